/*
 * Adds and reads the app version record for a VersionContract view. addVersion serialises the
 * caller's VersionBean with Gson as the body; getVersion sends an empty JSON object, since the
 * server picks the product from the request headers. Loading is shown on subscribe and hidden on
 * error or completion; flag 0 is success and any other flag sends the server message to onError.
 */
package com.zennotro.zmosce.presenter;

import com.google.gson.Gson;
import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.contract.VersionContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.VersionModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class VersionPresenter extends BasePresenter<VersionContract.View> implements VersionContract.Presenter {

    /**
     * Each presenter builds its own VersionModel in the constructor; only the view arrives later,
     * through attachView.
     */
    private final VersionContract.Model model;

    public VersionPresenter() {
        model = new VersionModel();
    }

    @Override
    public void addVersion(VersionBean versionBean) {
        // With no view attached the method returns before any request is built, because every
        // callback below calls into mView.
        if (!isViewAttached()) return;
        // Gson writes the bean's non-null fields as the JSON body; a null versionBean becomes the
        // body null.
        model.addVersion(HttpUtils.createRequestBody(new Gson().toJson(versionBean)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    // Runs once, before the request goes out, so showLoading always comes before
                    // the matching hideLoading.
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // A non-zero flag is still a successful HTTP reply, so after onError the
                        // stream completes and onComplete hides the loading.
                        if (response.getFlag() == 0) {
                            mView.onAddVersionSuccess();
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only hides the loading; the Throwable is
                        // not handed to the view.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getVersion() {
        if (!isViewAttached()) return;
        // A new "{}" body is built on every call, so repeated calls never share one RequestBody.
        model.getVersion(HttpUtils.createRequestBody("{}"))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<VersionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<VersionBean> response) {
                        if (response.getFlag() == 0) {
                            // The data is passed on unchanged, so the view receives null when a
                            // flag-0 reply has no data.
                            mView.onGetVersionSuccess(response.getData());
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
}
