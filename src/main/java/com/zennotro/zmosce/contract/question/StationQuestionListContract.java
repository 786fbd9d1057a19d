/*
 * Declares the MVP pieces for three daily question lists: regular, hot and case questions. All
 * three Model requests return the same response type, so the separate View callbacks are what tell
 * the screen which list arrived.
 */
package com.zennotro.zmosce.contract.question;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface StationQuestionListContract {

    interface Presenter {

        void getQuestionListEveryday();

        void getHotQuestionListEveryday();

        void getCaseQuestionListEveryday();
    }

    interface View extends BaseView {

        void onQuestionListEverydaySuccess(List<QuestionStationBean> cases);

        void onHotQuestionListEverydaySuccess(List<QuestionStationBean> cases);

        void onCaseQuestionListEverydaySuccess(List<QuestionStationBean> cases);

        void showLoading();

        void hideLoading();

        void onError(String message);
    }

    interface Model {

        /**
         * None of the three requests takes a parameter, so they differ only in which method is
         * called.
         */
        Observable<BaseResponse<ListResponse<QuestionStationBean>>> getQuestionListEveryday();

        Observable<BaseResponse<ListResponse<QuestionStationBean>>> getHotQuestionListEveryday();

        Observable<BaseResponse<ListResponse<QuestionStationBean>>> getCaseQuestionListEveryday();
    }
}
