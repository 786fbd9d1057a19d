/*
 * Loads the station list for a view. getQuestionStationRateList checks that the view is attached,
 * asks StationListModel for the data with no parameters, and subscribes an observer that shows
 * loading on subscribe and hides it on completion or failure. On flag 0, the ListResponse is
 * unwrapped with getData().getList() and sent to onQuestionStationRateListSuccess; any other flag
 * sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.question;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.contract.question.StationListContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.model.question.StationListModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class StationListPresenter extends BasePresenter<StationListContract.View> implements StationListContract.Presenter {

    private final StationListContract.Model model;

    public StationListPresenter() {
        this.model = new StationListModel();
    }

    @Override
    public void getQuestionStationRateList() {
        // Returns without requesting when no view is attached, because every callback below uses
        // mView.
        if (!isViewAttached()) return;
        model.getQuestionStationRateList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<StationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<StationBean>> listBaseResponse) {
                        if (listBaseResponse.getFlag() == 0) {
                            mView.onQuestionStationRateListSuccess(listBaseResponse.getData().getList());
                        } else {
                            mView.onError(listBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only hides loading; the view gets no error callback.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
