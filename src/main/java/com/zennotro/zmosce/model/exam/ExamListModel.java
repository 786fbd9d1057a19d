/*
 * Loads a paged exam list and deletes exams by forwarding to the API service from RetrofitClient,
 * returning each Observable unchanged.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.contract.exam.ExamListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class ExamListModel implements ExamListContract.Model {
    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>> getExamList(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getExamList(requestBody);
    }

    /**
     * The argument is a String, and it goes as is to the API's deleteExam rather than as a
     * RequestBody.
     */
    @Override
    public Observable<BaseResponse<Object>> deleteExam(String examId) {
        return RetrofitClient.getInstance().getApi().deleteExam(examId);
    }
}
