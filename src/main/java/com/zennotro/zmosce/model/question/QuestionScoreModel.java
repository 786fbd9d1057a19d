/*
 * Supplies the scoring screen's calls, each forwarded to the Retrofit API. It loads the question
 * to score from a request body, loads the exam paper, and loads score-rule and analysis-image data
 * by uuid. It also submits the scores. Three of these calls are the same ones QuestionDetailModel
 * makes.
 */
package com.zennotro.zmosce.model.question;

import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailScoreBean;
import com.zennotro.zmosce.contract.question.QuestionScoreContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class QuestionScoreModel implements QuestionScoreContract.Model {
    @Override
    public Observable<BaseResponse<QuestionDetailScoreBean>> getScoreQuestion(RequestBody requestBody) {
        // Forwards to getScoreQuestionList even though this method is named getScoreQuestion.
        return RetrofitClient.getInstance().getApi().getScoreQuestionList(requestBody);
    }

    @Override
    public Observable<BaseResponse<MockExamQuestionBean>> getExamQuestion(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getExamQuestion(requestBody);
    }

    @Override
    public Observable<BaseResponse<String>> getScoreRuleListToImg(String uuid) {
        return RetrofitClient.getInstance().getApi().getScoreRuleListToImg(uuid);
    }

    @Override
    public Observable<BaseResponse<ListResponse<QuestionAnalysisBean>>> getOsceQuestionImageList(String uuid) {

        return RetrofitClient.getInstance().getApi().getOsceQuestionImageListByQuuid(uuid);
    }

    @Override
    public Observable<BaseResponse<String>> commitQuestionsScore(RequestBody requestBody) {
        // The commit returns a String payload inside BaseResponse; what that string means is left
        // to the caller.
        return RetrofitClient.getInstance().getApi().commitQuestionsScore(requestBody);
    }
}
