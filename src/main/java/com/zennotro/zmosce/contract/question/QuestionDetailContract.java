/*
 * Declares the MVP pieces for the question practice and exam screen. These cover loading catalog
 * trees, question details and image analyses, fetching mock and real exam papers, submitting
 * answers in several modes, recording exam time, and collecting questions. The Presenter takes
 * plain values or answer beans. Most Model requests take a RequestBody built from them, and each
 * result goes to a matching View callback or to onError.
 */
package com.zennotro.zmosce.contract.question;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.question.ExamAnswerBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.StationQuestionDetailBean;
import com.zennotro.zmosce.bean.question.StuAnswerBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface QuestionDetailContract {

    interface Presenter {
        void getQuestionCatalogTreeList(int type,String courseUuid);
        /**
         * The result reaches the View as onQuestionAnalysisSuccess, not through a callback named
         * after this request.
         */
        void getOsceQuestionImageList(String id);
        void getCollectQuestionMsgList(String questionUuid,String chapterUuid);
        void getQuestionDetail(String questionId,int type);
        void getMockQuestionList(String examId, int examType);
        /**
         * commitOSCEAnswer, mockSubmitAnswer, updateOSCEExamState and selfSubmitAnswer all take
         * the same ExamAnswerBean. The Presenter method chosen, not the bean type, decides which
         * request is sent and which success callback fires.
         */
        void commitOSCEAnswer(ExamAnswerBean examAnswerBean);
        /**
         * onQuestionDetailListSuccess takes a position alongside the list, so the View can match
         * the returned questions to the slot it asked for.
         */
        void getUserLastQuestionPracticeList(int questionFlag, int stationType,String chapterUuid);
        void submitAnswer(StuAnswerBean stuAnswerBean);
        void mockSubmitAnswer(ExamAnswerBean examAnswerBean);
        void updateOSCEExamState(ExamAnswerBean examAnswerBean);
        void selfSubmitAnswer(ExamAnswerBean examAnswerBean);
        /**
         * Served by the Model's getScoreRuleListToImg, whose String result reaches the View as an
         * image URL through onScoreRuleListToImgSuccess.
         */
        void getProjectDetailedListToImg(String quuid);
        void getExamQuestion( String examId,int examType,int examGroup);
        /**
         * The exam id, exam type, group and time used travel to the Model together in one
         * RequestBody. The View learns only of success, through onUpdateUseExamTimeSuccess, with
         * no data.
         */
        void updateUseExamTime( String examId,int examType,int examGroup,long useExamTime);

        void questionCollect(String questionUuid);
    }

    interface View extends BaseView {
        void onQuestionCatalogTreeSuccess(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> cases);
        void onScoreRuleListToImgSuccess(String imgUrl);
        void onQuestionAnalysisSuccess(List<QuestionAnalysisBean> list);
        void onCollectQuestionMsgListSuccess(List<StationQuestionDetailBean> questions);
        void onQuestionDetailSuccess(QuestionDetailBean  bean);
        void onExamQuestionSuccess(MockExamQuestionBean bean);
        void onMockQuestionListSuccess(MockExamQuestionBean bean);
        void onCommitOSCEAnswerSuccess();
        void onQuestionDetailListSuccess(int position,List<StationQuestionDetailBean> questions);

        void onSubmitAnswerSuccess(String result);
        void onMockSubmitAnswerSuccess();
        void onUpdateOSCEExamStateSuccess();
        void onQuestionCollectSuccess();

        void onSelfSubmitAnswerSuccess();
        void onUpdateUseExamTimeSuccess();
        void showLoading();
        void hideLoading();
        void onError(String message);

    }

    interface Model {
        Observable<CourseTreeNodeTotalMapBean> getQuestionCatalogTreeList(int type,String courseUuid);
        Observable<BaseResponse<String>> getScoreRuleListToImg(String quuid);
        Observable<BaseResponse<ListResponse<QuestionAnalysisBean>>> getOsceQuestionImageList(String id);
        Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> getCollectQuestionMsgList(String questionUuid, String chapterUuid);
        /**
         * Unlike the exam requests, this one takes plain arguments. Its bean sits inside
         * ResultResponse and must be unwrapped before onQuestionDetailSuccess.
         */
        Observable<BaseResponse<ResultResponse<QuestionDetailBean>>> getQuestionDetail( String questionId,int type);
        Observable<BaseResponse<MockExamQuestionBean>> getMockQuestionList(RequestBody body);
        Observable<BaseResponse<Object>> commitOSCEAnswer(RequestBody body);
        Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> getUserLastQuestionPracticeList(RequestBody body);
        Observable<BaseResponse<Object>> submitAnswer(RequestBody body);
        Observable<BaseResponse<Object>> mockSubmitAnswer(RequestBody body);
        Observable<BaseResponse<Object>> updateOSCEExamState(RequestBody body);
        Observable<BaseResponse<Object>> selfSubmitAnswer(RequestBody body);
        Observable<BaseResponse<Object>> updateUseExamTime(RequestBody body);
        Observable<BaseResponse<MockExamQuestionBean>> getExamQuestion(RequestBody body);
        Observable<BaseResponse<Object>> questionCollect(RequestBody body);
    }
}
