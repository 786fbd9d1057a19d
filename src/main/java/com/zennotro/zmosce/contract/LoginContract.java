/*
 * Defines login and password reset by verification code across the view, presenter and model
 * roles. The presenter takes a raw account and password, but the model's login takes a
 * LoginRequest, so the presenter side must wrap them first. Sending a code and updating the
 * password emit BaseResponse<Object>, and the view never sees that payload because their success
 * callbacks take no arguments.
 */
package com.zennotro.zmosce.contract;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.login.LoginRequest;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/**
 * 登录模块契约类
 */
public interface LoginContract {
    
    /**
     * View 接口
     */
    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void onError(String message);
        
        void onLoginSuccess(UserInfoBean userInfo);
        void onSendAuthCodeSuccess();
        void onCheckAuthCodeSuccess();
        void onUpdatePwdByAuthCodeSuccess();
    }
    
    /**
     * Presenter 接口
     */
    interface Presenter {
        void login(String account, String password);
        void sendAuthCode(String phone, int type);
        void checkAuthCode(String phone, String authCode, int type);
        void updatePwdByAuthCode(String phone, String newPassword, String authCode);
    }
    
    /**
     * Model 接口
     */
    interface Model {
        Observable<BaseResponse<UserInfoBean>> login(LoginRequest request);
        Observable<BaseResponse<Object>> sendAuthCode(String phone, int type);
        /**
         * Unlike sendAuthCode, a successful check emits a UserInfoBean, yet onCheckAuthCodeSuccess
         * receives nothing.
         */
        Observable<BaseResponse<UserInfoBean>> checkAuthCode(String phone, String authCode, int type);
        Observable<BaseResponse<Object>> updatePwdByAuthCode(String phone, String newPassword, String authCode);
    }
}
