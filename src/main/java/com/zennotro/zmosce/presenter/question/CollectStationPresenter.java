/*
 * Drives the favourites screens through CollectListContract: the per-station favourite counts, the
 * favourite questions under one chapter or catalog node, and that chapter's catalog tree. The two
 * lists come as BaseResponse of ListResponse and reach the view as plain lists when the flag is 0;
 * any other flag sends the server message to onError. The tree comes as the bare bean with no
 * flag, and its list goes to the view as is. Loading is shown on subscribe and hidden on error or
 * completion.
 */
package com.zennotro.zmosce.presenter.question;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.contract.question.CollectListContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.model.CollectStationModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Each of the three requests builds its own observer, and none waits for or reads another's
 * result. Each one shows loading when it starts and hides it when it ends.
 */
public class CollectStationPresenter extends BasePresenter<CollectListContract.View> implements CollectListContract.Presenter {

    /**
     * Set once in the constructor and never replaced, so all three requests go through the same
     * model instance.
     */
    private final CollectListContract.Model model;

    public CollectStationPresenter() {
        // The model is a concrete CollectStationModel. The constructor takes no parameter, so no
        // other model can be passed in.
        model = new CollectStationModel();
    }

    @Override
    public void getCollectStationList() {
        // With no attached view, the request is never made. No loading is shown and no view
        // callback fires, so the caller gets no sign that the call was skipped.
        if (!isViewAttached()) return;
        // Nothing runs until subscribe. The RxScheduler transformer is applied first, then the
        // view's bindAutoDispose, then this observer is attached.
        model.getCollectStationList().compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<CollectStationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs as the subscription starts, before any reply arrives. Its
                        // counterpart is the hideLoading in onError or onComplete, not anything in
                        // onNext.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<CollectStationBean>> response) {
                        // When the flag is 0, data and its list are expected to be present. A
                        // flag-0 reply without data would fail here before reaching the view.
                        if (response.getFlag() == 0) {
                            mView.onCollectStationListSuccess(response.getData().getList());
                        } else {
                            // A non-zero flag is not a stream error. Loading stays visible until
                            // onComplete, and this observer's onError is not called.
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only hides loading. The view gets no
                        // message and no list, so it keeps whatever it showed before.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getCollectQuestionList(String chapterUuid) {
        // Same attached-view guard as the station list: a detached view means no request and no
        // callback.
        if (!isViewAttached()) return;
        // chapterUuid goes to the model unchanged. Whether it names a chapter or a catalog node is
        // up to the caller.
        model.getCollectQuestionList(chapterUuid).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<QuestionStationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<QuestionStationBean>> response) {
                        if (response.getFlag() == 0) {
                            // The list is handed over as it is, so an empty list means zero
                            // favourites and the view must show that case itself.
                            mView.onCollectQuestionListSuccess(response.getData().getList());
                        } else {
                            mView.onError(response.getMessage());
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

    @Override
    public void getQuestionCatalogTreeList(int type, String chapterUuid) {
        if (!isViewAttached()) return;
        // type and chapterUuid both pass to the model unchanged; this presenter does not check
        // either value.
        model.getQuestionCatalogTreeList(type, chapterUuid).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<CourseTreeNodeTotalMapBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(CourseTreeNodeTotalMapBean bean) {
                        // No flag is checked here. Whatever list holds, empty or null, goes
                        // straight to the view, and a reply that cannot be parsed into the bean
                        // only reaches onError.
                        mView.onQuestionCatalogTreeSuccess(bean.list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the other two requests, a failure only hides loading and the
                        // view is not told.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
