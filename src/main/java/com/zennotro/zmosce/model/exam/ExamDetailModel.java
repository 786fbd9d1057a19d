/*
 * Retrieves an ExamDetailBean from one of two endpoints, a student one or a teacher one. The
 * request body is passed as given and the Observable is returned unchanged, so one screen can
 * render either result.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.contract.exam.ExamDetailContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class ExamDetailModel implements ExamDetailContract.Model {
    @Override
    public Observable<BaseResponse<ExamDetailBean>> getExamDetailList(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getStudentExamDetail(requestBody);
    }

    @Override
    public Observable<BaseResponse<ExamDetailBean>> getJianKaoStationList(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getTeacherJianKaoStationList(requestBody);
    }
}
