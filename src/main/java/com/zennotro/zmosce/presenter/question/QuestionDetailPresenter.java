/*
 * Turns screen requests for questions, exams, answers, OSCE state, score-rule images, catalog
 * trees and collections into model calls, and turns the replies into view callbacks. Each public
 * method first checks that a view is attached. It then builds a request body, either from a small
 * parameter map or from a bean serialized with Gson, or passes plain arguments. It gets an
 * Observable from the shared model and applies RxScheduler.Obs_io_main. It binds the stream to the
 * view through bindAutoDispose and subscribes an Observer that shows loading on subscribe and
 * routes the reply by its flag.
 */
package com.zennotro.zmosce.presenter.question;

import com.google.gson.Gson;
import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.question.ExamAnswerBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.StationQuestionDetailBean;
import com.zennotro.zmosce.bean.question.StuAnswerBean;
import com.zennotro.zmosce.contract.question.QuestionDetailContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.question.QuestionDetailModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class QuestionDetailPresenter
    extends BasePresenter<QuestionDetailContract.View>  implements QuestionDetailContract.Presenter{

    /**
     * Created once in the constructor and used by every request below. Apart from it, the
     * presenter reads only the mView reference and isViewAttached, which it gets from
     * BasePresenter.
     */
    private final QuestionDetailContract.Model model;
        /**
         * Ties the presenter to the concrete QuestionDetailModel, so there is no way to pass in a
         * different model.
         */
        public QuestionDetailPresenter(){
            model = new QuestionDetailModel();
        }

    @Override
    public void getQuestionDetail(String questionId,int flag) {
        // With no view attached, the method returns before any request is built, and no callback
        // ever fires. A call made before attaching or after detaching is dropped without notice.
        if(!isViewAttached())return;
        // questionId and flag go to the model unchanged, without being wrapped in a request body.
        Observable<BaseResponse<ResultResponse<QuestionDetailBean>>>  mObs =  model.getQuestionDetail(questionId,flag);
        // The scheduler transformer is applied before binding, so the observer below receives
        // everything through it. bindAutoDispose lets the view's lifecycle decide when the
        // subscription is disposed.
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<QuestionDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts as soon as the subscription is made, before any reply. It
                        // is paired with the hideLoading calls in onError and onComplete.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<QuestionDetailBean>> response) {
                        // A flag of 0 is treated as success. The payload is unwrapped twice,
                        // BaseResponse then ResultResponse, and only the inner result reaches the
                        // view.
                        if(response.getFlag()==0){
                            mView.onQuestionDetailSuccess(response.getData().getResult());

                        }else{
                            // Any other flag forwards the server's message. The loader is still
                            // hidden afterwards by onComplete, because the stream itself ended
                            // normally.
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onError and onComplete are mutually exclusive, so this is the
                        // only place the loader is hidden when the stream fails.
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        // Normal termination after onNext, so each outcome hides the loader
                        // exactly once.
                        mView.hideLoading();

                    }
                });
    }

    /**
     * Shorthand that fixes questionFlag at 0, so the resulting list reaches the view tagged 0.
     */
    public void getUserLastQuestionPracticeList(int stationType,String chapterUuid) {
        getUserLastQuestionPracticeList(0,stationType,chapterUuid);
    }

    @Override
    public void getUserLastQuestionPracticeList(int questionFlag,int stationType,String chapterUuid) {
        if(!isViewAttached())return;
        // Only stationType and chapterUuid go into the body. questionFlag never leaves the
        // presenter and is only echoed back to the view with the result.
        Map<String, Object> params = new HashMap<>();
        params.put("stationType",stationType);
        params.put("chapterUuid",chapterUuid);
        RequestBody requestBody =  HttpUtils.createRequestBody(params);
        Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> mObs =  model.getUserLastQuestionPracticeList(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<StationQuestionDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<StationQuestionDetailBean>> response) {
                        if(response.getFlag()==0){
                            // For example, a call with (1, 2, "c1") sends stationType 2 and
                            // chapterUuid "c1". On success the view receives
                            // onQuestionDetailListSuccess(1, list), where the list is unwrapped
                            // from the ListResponse.
                            mView.onQuestionDetailListSuccess(questionFlag,response.getData().getList());

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures pass the throwable's message to the view
                        // before hiding the loader. getMessage may return null when the throwable
                        // carries no message.
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    @Override
    public void getCollectQuestionMsgList(String questionUuid, String chapterUuid) {
        if(!isViewAttached())return;

        // Unlike the practice list, the parameters go to the model as plain strings, not as a
        // request body.
        Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> mObs =  model.getCollectQuestionMsgList(questionUuid,chapterUuid);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<StationQuestionDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<StationQuestionDetailBean>> response) {
                        if(response.getFlag()==0){
                            // Always tagged 0, the same tag the shorter
                            // getUserLastQuestionPracticeList form produces, so the view receives
                            // both lists through one callback with one tag.
                            mView.onQuestionDetailListSuccess(0,response.getData().getList());

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 获取模拟考试试题
     * @param examId
     * @param examType
     */
    @Override
    public void getMockQuestionList(String examId,int examType) {
        if(!isViewAttached())return;
        // The body carries examId and examType only. examType is boxed into the map as an Integer.
        Map<String, Object> params = new HashMap<>();
        params.put("examId",examId);
        params.put("examType",examType);

        RequestBody requestBody =  HttpUtils.createRequestBody(params);
        Observable<BaseResponse<MockExamQuestionBean>> mObs =  model.getMockQuestionList(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<MockExamQuestionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<MockExamQuestionBean> response) {
                        if(response.getFlag()==0){
                            // The data object goes to the view whole; there is no list or result
                            // wrapper to unwrap.
                            mView.onMockQuestionListSuccess(response.getData());

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 获取试卷试题
     * @param examId
     * @param examType
     */
    @Override
    public void getExamQuestion(String examId,int examType,int examGroup) {
        if(!isViewAttached())return;
        // Same body as getMockQuestionList plus examGroup. It goes through a separate model
        // method, and the result arrives at onExamQuestionSuccess instead.
        Map<String, Object> params = new HashMap<>();
        params.put("examId",examId);
        params.put("examType",examType);
        params.put("examGroup",examGroup);

        RequestBody requestBody =  HttpUtils.createRequestBody(params);
        Observable<BaseResponse<MockExamQuestionBean>> mObs =  model.getExamQuestion(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<MockExamQuestionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<MockExamQuestionBean> response) {
                        if(response.getFlag()==0){
                            mView.onExamQuestionSuccess(response.getData());

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 提交模拟/试卷试题答案
     * @param examAnswerBean
     */
    @Override
    public void mockSubmitAnswer(ExamAnswerBean examAnswerBean) {
        if(!isViewAttached())return;
        // The answer bean is serialized with a new Gson instance into a JSON string. Its
        // serialized field names become the JSON keys. createRequestBody is called here with that
        // string rather than a map.
        RequestBody requestBody = HttpUtils.createRequestBody(new Gson().toJson(examAnswerBean));
        Observable<BaseResponse<Object>> mObs =  model.mockSubmitAnswer(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if(response.getFlag()==0){
                            // The response payload is ignored: only the flag decides between the
                            // success callback and the error message.
                            mView.onMockSubmitAnswerSuccess();

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 提交自由练习
     * @param examAnswerBean
     */
    @Override
    public void selfSubmitAnswer(ExamAnswerBean examAnswerBean) {
        if(!isViewAttached())return;
        // Same serialization and flag handling as mockSubmitAnswer. Only the model method and the
        // success callback differ.
        RequestBody requestBody = HttpUtils.createRequestBody(new Gson().toJson(examAnswerBean));
        Observable<BaseResponse<Object>> mObs =  model.selfSubmitAnswer(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if(response.getFlag()==0){
                            mView.onSelfSubmitAnswerSuccess();

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 上传实际用时时间
     * @param examId
     * @param examType
     */
    @Override
    public void updateUseExamTime(String examId,int examType,int examGroup,long useExamTime) {
        if(!isViewAttached())return;
        Map<String, Object> params = new HashMap<>();
        params.put("examId",examId);
        params.put("examType",examType);
        params.put("examGroup",examGroup);
        // useExamTime is boxed into the map as a Long. The presenter passes on whatever value the
        // caller measured, without converting its unit.
        params.put("useExamTime",useExamTime);
        RequestBody requestBody = HttpUtils.createRequestBody(params);
        Observable<BaseResponse<Object>> mObs =  model.updateUseExamTime(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if(response.getFlag()==0){
                            // The success callback carries no data, so the view learns only that
                            // the time was accepted.
                            mView.onUpdateUseExamTimeSuccess();

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 提交OSCE试题
     * @param examAnswerBean
     */
    @Override
    public void commitOSCEAnswer(ExamAnswerBean examAnswerBean) {
        if(!isViewAttached())return;
        // The bean goes out as JSON in the same way as the other answer submissions. This one goes
        // through the OSCE commit endpoint of the model.
        RequestBody requestBody = HttpUtils.createRequestBody(new Gson().toJson(examAnswerBean));
        Observable<BaseResponse<Object>> mObs =  model.commitOSCEAnswer(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if(response.getFlag()==0){
                            mView.onCommitOSCEAnswerSuccess();

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 上传OSCE考试状态详情
     * @param examAnswerBean
     */
    @Override
    public void updateOSCEExamState(ExamAnswerBean examAnswerBean) {
        if(!isViewAttached())return;
        // This reuses ExamAnswerBean as the payload for a state update, serialized the same way as
        // the answer submissions.
        RequestBody requestBody = HttpUtils.createRequestBody(new Gson().toJson(examAnswerBean));
        Observable<BaseResponse<Object>> mObs =  model.updateOSCEExamState(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if(response.getFlag()==0){
                            // Only the flag matters here too; the payload the server returns is
                            // discarded.
                            mView.onUpdateOSCEExamStateSuccess();

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 提交自由练习结果及个人错题本
     * @param stuAnswerBean
     */
    @Override
    public void submitAnswer(StuAnswerBean stuAnswerBean) {
        if(!isViewAttached())return;
        // This takes a StuAnswerBean rather than an ExamAnswerBean, serialized to JSON with a new
        // Gson instance.
        RequestBody requestBody = HttpUtils.createRequestBody(new Gson().toJson(stuAnswerBean));
        Observable<BaseResponse<Object>> mObs =  model.submitAnswer(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if(response.getFlag()==0){
                            // The payload is turned into text with toString. The view gets the
                            // string form of whatever object the data field was parsed into, not
                            // the object itself.
                            mView.onSubmitAnswerSuccess(response.getData().toString());

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    @Override
    public void getOsceQuestionImageList(String questionId) {
        if(!isViewAttached())return;
        // The question id goes straight to the model, which returns a wrapped list of analysis
        // beans.
        Observable<BaseResponse<ListResponse<QuestionAnalysisBean>>> mObs =  model.getOsceQuestionImageList(questionId);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<QuestionAnalysisBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<QuestionAnalysisBean>> response) {
                        if(response.getFlag()==0){
                            // The list is unwrapped from the ListResponse and handed over as is.
                            mView.onQuestionAnalysisSuccess(response.getData().getList());

                        }else{
                            mView.onError(response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    @Override
    public void getProjectDetailedListToImg(String id) {

        if(!isViewAttached())return;



        // The method name the view calls and the model method differ; the id is forwarded
        // unchanged to getScoreRuleListToImg.
        Observable<BaseResponse<String>> mObs =  model.getScoreRuleListToImg(id);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        if(response.getFlag()==0){
                            // On success, the string payload goes to the view unchanged.
                            mView.onScoreRuleListToImgSuccess(response.getData());

                        }else{
                            // A non-zero flag is reported through the same success callback with
                            // an empty string instead of through onError. Both outcomes therefore
                            // reach the view through one method, and the server message is not
                            // passed on.
                            mView.onScoreRuleListToImgSuccess("");

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stream takes the same route and hands the view an empty string.
                        mView.onScoreRuleListToImgSuccess("");
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        // Reached only after a normal end of the stream, whichever flag came back.
                        mView.hideLoading();

                    }
                });

    }

    @Override
    public void getQuestionCatalogTreeList(int flag,String uuid)
    {
        if(!isViewAttached())return;
        // This model call yields the tree bean directly, not wrapped in BaseResponse, so there is
        // no flag to check and every emission counts as success.
        Observable<CourseTreeNodeTotalMapBean> mObs = model.getQuestionCatalogTreeList(flag,uuid);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<CourseTreeNodeTotalMapBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(CourseTreeNodeTotalMapBean dataBean) {
                        // The list field of each emitted bean is passed to the view as is.
                        mView.onQuestionCatalogTreeSuccess(dataBean.list);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other requests, failures report the throwable's message before
                        // hiding the loader.
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });


    }

    @Override
    public void questionCollect(String  resId) {
        if(!isViewAttached())return;
        Map<String, Object> params = new HashMap<>();
        // The collection type and the referenced table are fixed, so this call can only collect
        // rows of t_question, identified by resId.
        params.put("collectionType","收藏");
        params.put("refTable","t_question");
        params.put("resId",resId);
        RequestBody requestBody =  HttpUtils.createRequestBody(params);
        Observable<BaseResponse<Object>> mObs =  model.questionCollect(requestBody);
        mObs.compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // A zero flag produces the success callback. Any other flag forwards the
                        // server's message, and onComplete then hides the loader.
                        if(response.getFlag()==0){
                            mView.onQuestionCollectSuccess();

                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                        mView.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

}
