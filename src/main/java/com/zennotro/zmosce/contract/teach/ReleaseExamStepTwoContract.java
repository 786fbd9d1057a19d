/*
 * Defines the MVP contract for the second step of releasing an exam, which fetches the number of
 * questions for a chapter in a question bank. The presenter turns the chapter and bank ids into a
 * RequestBody for the Model.
 */
package com.zennotro.zmosce.contract.teach;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.teach.QuestionSizeBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * @des 发布考试第二步界面逻辑契约
 */
public interface ReleaseExamStepTwoContract {
    interface View extends BaseView {

        /**
         * The chapterId is passed back with the count so the view can tell which chapter a result
         * belongs to.
         */
        void onGetQuestionSizeSuccess(String chapterId, int count);


        void showLoading();

        void hideLoading();

        void onError(String msg);

    }

    interface Presenter {
        void getQuestionSize(String chapterId, String questionBankId);
    }

    interface Model {
        Observable<BaseResponse<QuestionSizeBean>> getQuestionSize(RequestBody body);
    }

}
