/*
 * Defines the MVP contract for loading choice-question data by course name. The Presenter takes a
 * list of course names while the Model takes a prebuilt RequestBody, so the presenter has to build
 * the body. The returned list goes to the View through onGetChoiceQuestionSuccess.
 */
package com.zennotro.zmosce.contract.teach;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * @des 题库逻辑契约
 */
public interface ChoiceQuestionContract {
    interface View extends BaseView {
        void onGetChoiceQuestionSuccess(List<QuestionChoiceBean> list);

        void showLoading();

        void hideLoading();

        void onError(String msg);

    }

    interface Presenter {
        void queryChapterByCourseName(List<String> courseName);
    }

    interface Model {
        /**
         * The response wraps the whole list in one BaseResponse, and the View receives the
         * unwrapped list.
         */
        Observable<BaseResponse<List<QuestionChoiceBean>>> queryChapterByCourseName(RequestBody body);

    }

}
