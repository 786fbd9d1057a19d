/*
 * Loads a student's paged exam list by passing the prepared request body to the API service from
 * RetrofitClient. The Observable is returned unchanged, so any filter or page settings must travel
 * in that body.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.contract.exam.StudentExamContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class StudentExamModel implements StudentExamContract.Model {
    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>> getStudentExamList(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getStudentExamList(requestBody);
    }
}
