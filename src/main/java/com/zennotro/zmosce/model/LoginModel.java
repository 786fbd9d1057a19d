/*
 * Passes login and password-reset requests, arguments unchanged, to the API service from
 * RetrofitClient and returns its Observable. No state is kept, so any order, such as sending a
 * code before checking it, rests with the caller.
 */
package com.zennotro.zmosce.model;

import com.zennotro.zmosce.bean.login.LoginRequest;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.LoginContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<BaseResponse<UserInfoBean>> login(LoginRequest loginRequest) {
        return RetrofitClient.getInstance().getApi().login(loginRequest);
    }

    @Override
    public Observable<BaseResponse<Object>> sendAuthCode(String phoneNumber, int type) {
        return RetrofitClient.getInstance().getApi().sendAuthCode(phoneNumber, type);
    }

    @Override
    public Observable<BaseResponse<UserInfoBean>> checkAuthCode(String phoneNumber, String authCode, int type) {
        return RetrofitClient.getInstance().getApi().checkAuthCode(phoneNumber, authCode, type);
    }

    /**
     * Arguments go to the API call in the same order, auth code first and password last.
     */
    @Override
    public Observable<BaseResponse<Object>> updatePwdByAuthCode(String phone, String newPassword, String authCode) {
        return RetrofitClient.getInstance().getApi().updatePwdByAuthCode(phone, newPassword, authCode);
    }
}
