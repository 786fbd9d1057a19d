/*
 * Defines the roles for loading an ExamDetailBean through two different requests. Both presenter
 * calls take a String, while both model calls take a RequestBody and emit the same bean type.
 * Either result therefore lands in the single onExamDetailSuccess callback.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * 考试详情契约类
 */
public interface ExamDetailContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onExamDetailSuccess(ExamDetailBean data);
    }

    interface Presenter {
        void getExamDetailList(String examId);

        void getJianKaoDetailList(String examId);
    }

    interface Model {
        Observable<BaseResponse<ExamDetailBean>> getExamDetailList(RequestBody body);
        Observable<BaseResponse<ExamDetailBean>> getJianKaoStationList(RequestBody body);
    }
}
