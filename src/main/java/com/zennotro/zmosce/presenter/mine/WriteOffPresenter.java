/*
 * Requests removal of the current account through WriteOffContract.Model and tells the attached
 * view the outcome. The single request shows loading on subscribe and hides it on completion or
 * error. It reports success only when the response flag is 0.
 */
package com.zennotro.zmosce.presenter.mine;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.contract.mine.WriteOffContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.mine.WriteOffModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class WriteOffPresenter extends BasePresenter<WriteOffContract.View> implements WriteOffContract.Presenter {

    private WriteOffContract.Model model;

    public WriteOffPresenter() {
        model = new WriteOffModel();
    }

    @Override
    public void writeOffAccount() {
        if (!isViewAttached()) {
            return;
        }
        model.writeOffAccount().compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Any nonzero flag passes the server message to onError; hideLoading still
                        // follows in onComplete.
                        if (response.getFlag() == 0){
                            mView.onWriteOffAccountSuccess();
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides loading and passes the error message to the view.
                        mView.hideLoading();
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
