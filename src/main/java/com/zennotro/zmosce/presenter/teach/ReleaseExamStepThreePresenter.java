/*
 * Publishes the new exam and counts the students of the chosen classes. getReleaseExam sends the
 * whole ReleaseExamRequest serialised with Gson; getChoiceClassStudentCount sends
 * {"classCode": comma-joined class codes} and hands the view the studentSize of the reply. Loading
 * is shown on subscribe and hidden on error or completion; a flag other than 0 sends the server
 * message to onError, which this screen shows in a dialog.
 */
package com.zennotro.zmosce.presenter.teach;

import com.google.gson.Gson;
import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.teach.ClassStudentSizeBean;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.contract.teach.ReleaseExamStepThreeContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.teach.ReleaseExamStepThreeModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * The two requests are independent and can be made in either order. Each has its own observer,
 * which shows loading when it starts and hides it when it ends.
 */
public class ReleaseExamStepThreePresenter extends BasePresenter<ReleaseExamStepThreeContract.View> implements ReleaseExamStepThreeContract.Presenter {

    /**
     * Set once in the constructor; both publishing and the student count go through it.
     */
    private final ReleaseExamStepThreeContract.Model model;

    public ReleaseExamStepThreePresenter() {
        model = new ReleaseExamStepThreeModel();
    }

    @Override
    public void getReleaseExam(ReleaseExamRequest examRequest) {
        if (!isViewAttached()) return;
        // This uses a new plain Gson instance rather than GsonUtil, so the request is serialised
        // with Gson's default settings whatever GsonUtil configures. Under those defaults, null
        // fields of the request are left out of the JSON.
        model.getReleaseExam(HttpUtils.createRequestBody(new Gson().toJson(examRequest)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown before the request goes out and is hidden only in
                        // onError or onComplete.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        if (response.getFlag() == 0) {
                            // Boolean.TRUE.equals turns both null and false into false. The view
                            // therefore gets true only for flag 0 with data true; for example,
                            // flag 0 with data null gives false.
                            mView.onReleaseExamSuccess(Boolean.TRUE.equals(response.getData()));
                        } else {
                            // On a non-zero flag, onReleaseExamSuccess is not called at all. The
                            // view gets either a boolean result or an error message, never both
                            // for one reply.
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides loading. No dialog is shown and no result reaches
                        // the view, so the exam's state after a failed publish is not reported
                        // here.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getChoiceClassStudentCount(String classCode) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        // classCode goes out as a single string that the caller has already joined. For example,
        // "c1,c2" becomes {"classCode":"c1,c2"}, and an empty string is sent as it is.
        params.put("classCode", classCode);
        model.getChoiceClassStudentCount(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ClassStudentSizeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ClassStudentSizeBean> response) {
                        if (response.getFlag() == 0) {
                            // When the flag is 0, data must be present. Only its studentSize
                            // reaches the view, and nothing else from the reply is passed on.
                            mView.onChoiceClassStudentCount(response.getData().studentSize);
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with publishing, a failure here only hides loading and no count
                        // reaches the view.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
