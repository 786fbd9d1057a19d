/*
 * Defines the roles for showing one managed exam's details and cancelling that exam. Both
 * presenter calls take an exam id, and both model methods take a single String. The details reach
 * the view as an ExamManageDetailBean, while the cancel result is forwarded as a raw Object.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamManageDetailBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/**
 * 考试管理详情契约类
 */
public interface ExamManageDetailContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onExamInfoSuccess(ExamManageDetailBean data);
        void onCancelExamSuccess(Object data);
    }

    interface Presenter {
        void getExamInfo(String examId);

        void cancelExam(String examId);
    }

    interface Model {
        Observable<BaseResponse<ExamManageDetailBean>> getExamInfo(String examId);
        Observable<BaseResponse<Object>> cancelExam(String examId);
    }
}
