/*
 * Reads one exam's details and cancels an exam, both keyed by exam ID, by delegating to the API
 * service from RetrofitClient. The Observables are returned unchanged, and no state links the two
 * calls.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamManageDetailBean;
import com.zennotro.zmosce.contract.exam.ExamManageDetailContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class ExamManageDetailModel implements ExamManageDetailContract.Model {
    @Override
    public Observable<BaseResponse<ExamManageDetailBean>> getExamInfo(String examId) {
        return RetrofitClient.getInstance().getApi().getExamInfo(examId);
    }

    @Override
    public Observable<BaseResponse<Object>> cancelExam(String examId) {
        return RetrofitClient.getInstance().getApi().cancelExam(examId);
    }
}
