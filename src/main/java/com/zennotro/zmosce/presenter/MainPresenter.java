/*
 * Fetches the signed-in user's info and registers a device token for a MainContract view. Both
 * calls return early if no view is attached. Otherwise they run the MainModel Observable through
 * RxScheduler and the view's auto-dispose binding, showing loading until the stream completes or
 * fails. A flag of 0 reaches the success callback and any other flag sends the server message to
 * onError. Network errors only hide the loader.
 */
package com.zennotro.zmosce.presenter;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.MainContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.MainModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    private MainContract.Model model;

    public MainPresenter() {
        model = new MainModel();
    }

    @Override
    public void getUserInfo(String account) {
        if (!isViewAttached()) {
            return;
        }
        // The account string goes to the model as given, and on flag 0 the resulting UserInfoBean
        // is passed to onGetUserInfoSuccess.
        model.getUserInfo(account).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<UserInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<UserInfoBean> userInfoBeanBaseResponse) {
                if (userInfoBeanBaseResponse.getFlag() == 0) {
                    mView.onGetUserInfoSuccess(userInfoBeanBaseResponse.getData());
                } else {
                    mView.onError(userInfoBeanBaseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup reports nothing to the view beyond hiding the loader.
                mView.hideLoading();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });

    }

    @Override
    public void saveDeviceToken(String deviceToken) {
        if (!isViewAttached()) {
            return;
        }

        // Only the flag matters for the token save: the Object data is ignored, and
        // onSaveDeviceTokenSuccess takes no arguments.
        model.saveDeviceToken(deviceToken).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<Object> objectBaseResponse) {
                if (objectBaseResponse.getFlag() == 0) {
                    mView.onSaveDeviceTokenSuccess();
                } else {
                    mView.onError(objectBaseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // As with getUserInfo, a network failure here gives the view no message.
                mView.hideLoading();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }
}
