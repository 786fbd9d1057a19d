/*
 * Defines the roles for loading an exam's students. The presenter and the model each take one
 * String and use no RequestBody. The result arrives at onExamStudentListSuccess as a whole
 * ExamGroupBean rather than as a list.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/**
 * 考生列表契约类
 */
public interface ExamStudentListContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onExamStudentListSuccess(ExamGroupBean data);
    }

    interface Presenter {
        void getExamStudentList(String examId);
    }

    interface Model {
        Observable<BaseResponse<ExamGroupBean>> getExamStudentList(String examId);
    }
}
