/*
 * Declares the MVP pieces for the scoring screen: loading a question's scoring sheet, submitting
 * scores, showing scoring-rule and analysis images, and loading an exam paper. Presenter calls map
 * to Model requests, several of which take a RequestBody, and results go to View callbacks or to
 * onError.
 */
package com.zennotro.zmosce.contract.question;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailScoreBean;
import com.zennotro.zmosce.bean.score.SubmitScoreBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface QuestionScoreContract {

    interface Presenter {
        /**
         * The int id reaches the Model inside a RequestBody rather than as a plain argument.
         */
        void getScoreQuestion(int studentId);

        /**
         * The SubmitScoreBean becomes the Model's RequestBody, and the String the server returns
         * is what onCommitQuestionsScoreSuccess receives.
         */
        void commitQuestionsScore(SubmitScoreBean submitScoreRequest);

        void getProjectDetailedListToImg(String quuid);

        void getOsceQuestionImageList(String id);

        void getExamQuestion(String examId, int examType, int examGroup);
    }

    interface View extends BaseView {
        void onCommitQuestionsScoreSuccess(String result);

        void onScoreQuestionSuccess(QuestionDetailScoreBean content);

        void onQuestionAnalysisSuccess(List<QuestionAnalysisBean> list);

        void onExamQuestionSuccess(MockExamQuestionBean mockExamQuestionBean);

        void onScoreRuleListToImgSuccess(String imgUrl);

        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse<String>> commitQuestionsScore(RequestBody body);
        Observable<BaseResponse<QuestionDetailScoreBean>> getScoreQuestion(RequestBody body);

        Observable<BaseResponse<ListResponse<QuestionAnalysisBean>>> getOsceQuestionImageList(String quuid);

        Observable<BaseResponse<String>> getScoreRuleListToImg(String quuid);

        Observable<BaseResponse<MockExamQuestionBean>> getExamQuestion(RequestBody body);
    }
}
