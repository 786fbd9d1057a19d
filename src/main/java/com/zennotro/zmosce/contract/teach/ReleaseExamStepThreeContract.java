/*
 * Defines the MVP contract for the third step of releasing an exam, which submits the exam and
 * counts the students in a chosen class. The Presenter takes a ReleaseExamRequest object or a
 * class id, and the Model takes RequestBody instances, so the presenter converts its inputs into
 * bodies before calling the Model.
 */
package com.zennotro.zmosce.contract.teach;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.teach.ClassStudentSizeBean;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * @des 发布考试第三步界面逻辑契约
 */
public interface ReleaseExamStepThreeContract {
    interface View extends BaseView {

        void onReleaseExamSuccess(boolean success);

        /**
         * The Model yields a ClassStudentSizeBean while this callback takes a plain int, so the
         * presenter extracts the count between them.
         */
        void onChoiceClassStudentCount(int count);

        void showLoading();

        void hideLoading();

        void onError(String msg);

    }

    interface Presenter {
        void getReleaseExam(ReleaseExamRequest examRequest);

        void getChoiceClassStudentCount(String classId);
    }

    interface Model {
        Observable<BaseResponse<Boolean>> getReleaseExam(RequestBody body);

        Observable<BaseResponse<ClassStudentSizeBean>> getChoiceClassStudentCount(
                RequestBody body);
    }

}
