/*
 * Drives login and password recovery for a LoginContract view: login with account and password,
 * sending an auth code to a phone, checking that code, and resetting the password with it. Every
 * call follows the same shape. It returns if no view is attached, then subscribes to the
 * LoginModel Observable through RxScheduler and the view's auto-dispose binding, showing loading
 * on subscribe and hiding it on completion or error. A flag of 0 triggers the specific success
 * callback, and any other flag shows the server message. Network errors are also reported through
 * onError. The presenter keeps no state between calls, so ordering such as sending a code before
 * checking it is left to the view.
 */
package com.zennotro.zmosce.presenter;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.login.LoginRequest;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.LoginContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.LoginModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Always a LoginModel, set once in the constructor.
     */
    private LoginContract.Model model;

    public LoginPresenter() {
        model = new LoginModel();
    }

    @Override
    public void login(String account, String pwd) {
        if (!isViewAttached()) {
            return;
        }
        // The third LoginRequest argument is always true here, so callers cannot vary it.
        LoginRequest request = new LoginRequest(account, pwd, true);
        model.login(request).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<UserInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<UserInfoBean> userInfoBeanBaseResponse) {
                if (userInfoBeanBaseResponse.getFlag() == 0) {
                    // On flag 0 the returned UserInfoBean goes to onLoginSuccess, the same
                    // callback that checkAuthCode uses for type 0.
                    mView.onLoginSuccess(userInfoBeanBaseResponse.getData());
                } else {
                    mView.onError(userInfoBeanBaseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are prefixed with a Chinese "login failed" label before the exception
                // message, and the view is told before the loader is hidden.
                mView.onError("登录失败 - " + e.getMessage());
                mView.hideLoading();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void sendAuthCode(String phone, int authCodeType) {
        if (!isViewAttached()) {
            return;
        }
        // The auth-code type is passed through unchanged; checkAuthCode later treats type 0 as a
        // code login.
        model.sendAuthCode(phone, authCodeType).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        if (objectBaseResponse.getFlag() == 0) {
                            mView.onSendAuthCodeSuccess();
                        } else {
                            mView.onError(objectBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the raw exception message is shown, without the login prefix.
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
    public void checkAuthCode(String phone, String authCode, int authCodeType) {
        if (!isViewAttached()) {
            return;
        }

        model.checkAuthCode(phone, authCode, authCodeType).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoBean> userInfoBeanBaseResponse) {
                        if (userInfoBeanBaseResponse.getFlag() == 0) {
                            // Type 0 is treated as a code login and delivers the user info to
                            // onLoginSuccess; any other type only confirms the code, so type 1,
                            // for example, calls onCheckAuthCodeSuccess and ignores the returned
                            // data.
                            if (authCodeType == 0) {
                                mView.onLoginSuccess(userInfoBeanBaseResponse.getData());
                            } else {
                                mView.onCheckAuthCodeSuccess();
                            }
                        } else {
                            mView.onError(userInfoBeanBaseResponse.getMessage());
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
    public void updatePwdByAuthCode(String phone, String newPassword, String authCode) {
        if (!isViewAttached()) {
            return;
        }
        // Resets the password using the phone and auth code; the response data is untyped, so only
        // the flag decides the outcome.
        model.updatePwdByAuthCode(phone, newPassword, authCode).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<Object> userInfoBeanBaseResponse) {
                if (userInfoBeanBaseResponse.getFlag() == 0) {
                    // Success carries no data, and the view is only told that the reset went
                    // through.
                    mView.onUpdatePwdByAuthCodeSuccess();
                } else {
                    mView.onError(userInfoBeanBaseResponse.getMessage());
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
