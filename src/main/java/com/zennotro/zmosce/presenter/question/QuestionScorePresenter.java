/*
 * Fetches and submits question-scoring data for one attached view. Each public method checks that
 * the view is attached, builds its request (a key-value map, a Gson-serialized bean, or a bare
 * paper id), calls the matching model method, and subscribes an observer that drives the view. The
 * observers share one shape: onSubscribe shows loading, onNext treats flag 0 as success and passes
 * getData() to a view callback, any other flag sends getMessage() to onError, and onComplete hides
 * loading. The methods do not depend on each other; the only shared state is the model built in
 * the constructor and the view held by BasePresenter.
 */
package com.zennotro.zmosce.presenter.question;

import com.google.gson.Gson;
import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailScoreBean;
import com.zennotro.zmosce.bean.score.SubmitScoreBean;
import com.zennotro.zmosce.contract.question.QuestionScoreContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.model.question.QuestionScoreModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class QuestionScorePresenter extends BasePresenter<QuestionScoreContract.View> implements QuestionScoreContract.Presenter {

    /**
     * Built once in the constructor and final, so every request from this presenter goes through
     * the same QuestionScoreModel instance.
     */
    private final QuestionScoreContract.Model model;

    public QuestionScorePresenter() {
        this.model = new QuestionScoreModel();
    }

    @Override
    public void getScoreQuestion(final int studentId) {
        // With no view attached, the method returns before any request is made; every observer
        // callback below dereferences mView, so this check comes first.
        if (!isViewAttached()) return;
        Map<String, Object> map = new HashMap<>();
        // A call with 12 builds a one-entry map {studentId=12}.
        map.put("studentId", studentId);
        RequestBody requestBody = HttpUtils.createRequestBody(map);
        // The model's observable is passed through RxScheduler.Obs_io_main and the view's
        // bindAutoDispose converter before the observer subscribes.
        model.getScoreQuestion(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<QuestionDetailScoreBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<QuestionDetailScoreBean> questionDetailScoreBeanBaseResponse) {
                        // Flag 0 marks success; any other flag sends the server's message to the
                        // view's onError.
                        if (questionDetailScoreBeanBaseResponse.getFlag() == 0) {
                            mView.onScoreQuestionSuccess(questionDetailScoreBeanBaseResponse.getData());
                        } else {
                            mView.onError(questionDetailScoreBeanBaseResponse.getMessage());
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
    public void getProjectDetailedListToImg(String paperId) {
        if (!isViewAttached()) return;
        // The paperId goes straight to the model as a parameter; no request body is built.
        model.getScoreRuleListToImg(paperId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        // Every outcome ends in onScoreRuleListToImgSuccess: the data on flag 0,
                        // an empty string on any other flag.
                        if (baseResponse.getFlag() == 0) {
                            mView.onScoreRuleListToImgSuccess(baseResponse.getData());
                        } else {
                            mView.onScoreRuleListToImgSuccess("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onScoreRuleListToImgSuccess("");
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getOsceQuestionImageList(String paperId) {
        if (!isViewAttached()) return;
        model.getOsceQuestionImageList(paperId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<QuestionAnalysisBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<QuestionAnalysisBean>> listBaseResponse) {
                        if (listBaseResponse.getFlag() == 0) {
                            // getData().getList() unwraps the ListResponse wrapper, and the
                            // resulting list is handed to the view unchanged.
                            mView.onQuestionAnalysisSuccess(listBaseResponse.getData().getList());
                        } else {
                            mView.onError(listBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure also reaches the view through onError with the
                        // throwable's message before loading is hidden.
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
    public void commitQuestionsScore(SubmitScoreBean scoreBean) {
        if (!isViewAttached()) return;
        // A new Gson instance serializes the whole SubmitScoreBean, and that JSON string becomes
        // the body, unlike the map-based requests.
        RequestBody requestBody = HttpUtils.createRequestBody(new Gson().toJson(scoreBean));
        model.commitQuestionsScore(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<String> submitScoreBeanBaseResponse) {
                        if (submitScoreBeanBaseResponse.getFlag() == 0) {
                            // On flag 0, the server's string data is returned to the view as the
                            // commit result.
                            mView.onCommitQuestionsScoreSuccess(submitScoreBeanBaseResponse.getData());
                        } else {
                            mView.onError(submitScoreBeanBaseResponse.getMessage());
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
    public void getExamQuestion(String examId, int examType, int examGroup) {
        if (!isViewAttached()) return;
        Map<String, Object> map = new HashMap<>();
        // A call with ("e1", 2, 3) builds {examId=e1, examType=2, examGroup=3}.
        map.put("examId",examId);
        map.put("examType",examType);
        map.put("examGroup",examGroup);

        RequestBody body = HttpUtils.createRequestBody(map);

        model.getExamQuestion(body)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<MockExamQuestionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<MockExamQuestionBean> mockExamQuestionBeanBaseResponse) {
                        if (mockExamQuestionBeanBaseResponse.getFlag() == 0) {
                            mView.onExamQuestionSuccess(mockExamQuestionBeanBaseResponse.getData());
                        } else {
                            mView.onError(mockExamQuestionBeanBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are reported to the view with the throwable's message, then
                        // loading is hidden.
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
