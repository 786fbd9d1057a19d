/*
 * Loads one managed exam's details and cancels it, both by exam id passed to the model as is.
 * Loading is shown on subscribe and hidden on error or completion; flag 0 is success and any other
 * flag sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamManageDetailBean;
import com.zennotro.zmosce.contract.exam.ExamManageDetailContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.exam.ExamManageDetailModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Both methods use one observer pattern: loading on subscribe, a flag check in onNext, and hiding
 * the loading on error or completion.
 */
public class ExamManageDetailPresenter extends BasePresenter<ExamManageDetailContract.View> implements ExamManageDetailContract.Presenter {

    /**
     * The model is built in the constructor and shared by the info and cancel requests.
     */
    private final ExamManageDetailContract.Model model;

    public ExamManageDetailPresenter() {
        model = new ExamManageDetailModel();
    }

    @Override
    public void getExamInfo(String examId) {
        // Returns without a request or a callback when no view is attached, since mView would be
        // null in every handler.
        if (!isViewAttached()) return;
        // bindAutoDispose disposes the request at the view's ON_DESTROY, so a reply arriving after
        // that reaches no callback.
        model.getExamInfo(examId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ExamManageDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ExamManageDetailBean> response) {
                        if (response.getFlag() == 0) {
                            // The detail bean is passed on as received, including a null data
                            // field on a flag-0 reply.
                            mView.onExamInfoSuccess(response.getData());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the loading; the view gets no error text and
                        // keeps what it showed before.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void cancelExam(String examId) {
        // The same guard as getExamInfo: no attached view means no cancel request is sent.
        if (!isViewAttached()) return;
        model.cancelExam(examId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.getFlag() == 0) {
                            // Unlike deleteExam in the exam list, the reply data is passed to the
                            // view as an untyped Object.
                            mView.onCancelExamSuccess(response.getData());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure during cancel only hides the loading, so the view
                        // cannot tell it from a request that never finished.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
