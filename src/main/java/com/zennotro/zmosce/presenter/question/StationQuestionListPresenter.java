/*
 * Loads daily question lists for a view through three request methods that differ only in the
 * model call they make. Each method checks that the view is attached, subscribes to the model's
 * observable through RxScheduler.Obs_io_main and the view's bindAutoDispose, shows loading on
 * subscribe and hides it on completion or failure. On flag 0, the ListResponse is unwrapped with
 * getData().getList(); any other flag sends the server message to onError. All three deliver to
 * the same view callback, onQuestionListEverydaySuccess, so the callback alone does not say which
 * request produced the list.
 */
package com.zennotro.zmosce.presenter.question;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.contract.question.StationQuestionListContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.model.question.StationQuestionListModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class StationQuestionListPresenter extends BasePresenter<StationQuestionListContract.View> implements StationQuestionListContract.Presenter {

    /**
     * Built once in the constructor and shared by all three request methods.
     */
    private final StationQuestionListContract.Model model;

    public StationQuestionListPresenter() {
        this.model = new StationQuestionListModel();
    }

    @Override
    public void getQuestionListEveryday() {
        // Without an attached view nothing is requested; the observer dereferences mView in every
        // callback.
        if (!isViewAttached()) return;
        model.getQuestionListEveryday()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<QuestionStationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<QuestionStationBean>> listBaseResponse) {
                        // Flag 0 marks success, and only then is the paged wrapper unwrapped for
                        // the view.
                        if (listBaseResponse.getFlag() == 0) {
                            mView.onQuestionListEverydaySuccess(listBaseResponse.getData().getList());
                        } else {
                            mView.onError(listBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only hides loading; no error reaches the view.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getCaseQuestionListEveryday() {
        if (!isViewAttached()) return;
        // Same flow as getQuestionListEveryday, but the data comes from the model's case-question
        // call.
        model.getCaseQuestionListEveryday()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<QuestionStationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<QuestionStationBean>> listBaseResponse) {
                        if (listBaseResponse.getFlag() == 0) {
                            // Reports through the plain daily-list callback rather than a
                            // case-specific one.
                            mView.onQuestionListEverydaySuccess(listBaseResponse.getData().getList());
                        } else {
                            mView.onError(listBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other two methods, a failure only hides loading.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getHotQuestionListEveryday() {
        if (!isViewAttached()) return;
        // Hot-question variant of the same flow, using the model's hot-question call.
        model.getHotQuestionListEveryday()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<QuestionStationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<QuestionStationBean>> listBaseResponse) {
                        if (listBaseResponse.getFlag() == 0) {
                            // The hot list also lands in onQuestionListEverydaySuccess, so the
                            // view must track which of the three requests it last made.
                            mView.onQuestionListEverydaySuccess(listBaseResponse.getData().getList());
                        } else {
                            mView.onError(listBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}
