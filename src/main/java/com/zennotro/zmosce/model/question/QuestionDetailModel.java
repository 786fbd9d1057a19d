/*
 * Gathers every network call the question-answering screen needs and forwards each one to the
 * Retrofit API unchanged. The calls cover loading a question or a list of questions, fetching mock
 * and OSCE exam papers, and submitting answers in self-practice, mock and OSCE modes. They also
 * update exam state and time, load analysis images and score rules, fetch the catalog tree and
 * collect a question. Most calls take a RequestBody built by the caller, so the request fields are
 * set outside this class. No call order is enforced here.
 */
package com.zennotro.zmosce.model.question;

import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.StationQuestionDetailBean;
import com.zennotro.zmosce.contract.question.QuestionDetailContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class QuestionDetailModel implements QuestionDetailContract.Model {
    @Override
    public Observable<BaseResponse<ResultResponse<QuestionDetailBean>>> getQuestionDetail(String questionUuid, int questionType) {
        return RetrofitClient.getInstance().getApi().getUserQuestionDetailByUuidAndType(questionUuid,questionType);
    }

    @Override
    public Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> getUserLastQuestionPracticeList(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getUserLastQuestionPracticeList(requestBody);
    }

    @Override
    public Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> getCollectQuestionMsgList(String questionUuid, String chapterUuid) {
        return RetrofitClient.getInstance().getApi().getCollectQuestionMsgList(questionUuid,chapterUuid);

    }

    /**
     * 模拟题目
     */
    @Override
    public Observable<BaseResponse<MockExamQuestionBean>> getMockQuestionList(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getMockQuestionList(requestBody);
    }

    /**
     * 获取OSCE考卷题目
     */
    @Override
    public Observable<BaseResponse<MockExamQuestionBean>> getExamQuestion(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getExamQuestion(requestBody);
    }

    /**
     * 提交模拟单个题目答案
     */
    @Override
    public Observable<BaseResponse<Object>> mockSubmitAnswer(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().submitMockSingleQuestionAnswer(requestBody);
    }

    /**
     * 自身提交习题答案
     */
    @Override
    public Observable<BaseResponse<Object>> selfSubmitAnswer(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().selfSubmitQuestionAnswer(requestBody);
    }

    /**
     * 提交OSCE单个题目答案
     */
    @Override
    public Observable<BaseResponse<Object>> commitOSCEAnswer(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().commitOSCESingleAnswer(requestBody);
    }

    /**
     * OSCE修改考试状态
     */
    @Override
    public Observable<BaseResponse<Object>> updateOSCEExamState(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().updateOSCEExamState(requestBody);
    }

    /**
     * 模拟修改考试答题用时
     */
    @Override
    public Observable<BaseResponse<Object>> updateUseExamTime(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().updateUseExamTime(requestBody);
    }

    @Override
    public Observable<BaseResponse<Object>> submitAnswer(RequestBody requestBody) {
        // Forwards to its own submitAnswer endpoint, which is separate from the three
        // mode-specific submit calls above.
        return RetrofitClient.getInstance().getApi().submitAnswer(requestBody);
    }

    @Override
    public Observable<BaseResponse<ListResponse<QuestionAnalysisBean>>> getOsceQuestionImageList(String uuid) {

        // The uuid is forwarded as is; QuestionScoreModel makes this same call.
        return RetrofitClient.getInstance().getApi().getOsceQuestionImageListByQuuid(uuid);
    }

    @Override
    public Observable<BaseResponse<String>> getScoreRuleListToImg(String uuid) {
        // Yields a String payload, unlike the list-typed image call above.
        return RetrofitClient.getInstance().getApi().getScoreRuleListToImg(uuid);
    }

    @Override
    public Observable<CourseTreeNodeTotalMapBean> getQuestionCatalogTreeList(int type, String courseUuid)
    {
        // Unlike every other call here, the result is not wrapped in BaseResponse, so the caller
        // reads CourseTreeNodeTotalMapBean directly. type is passed first and courseUuid
        // second.
        return RetrofitClient.getInstance().getApi().getOsceCourseChapterList(type,courseUuid);
    }

    /**
     * 收藏题目
     */
    @Override
    public Observable<BaseResponse<Object>> questionCollect(RequestBody body) {
        return RetrofitClient.getInstance().getApi().questionCollect(body);
    }
}
