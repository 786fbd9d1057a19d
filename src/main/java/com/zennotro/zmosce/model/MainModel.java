/*
 * Loads the user's profile and saves the push channel ID by delegating to the API service from
 * RetrofitClient. Each Observable is returned unchanged, and the class holds no state and adds no
 * threading.
 */
package com.zennotro.zmosce.model;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.MainContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class MainModel implements MainContract.Model {

    @Override
    public Observable<BaseResponse<UserInfoBean>> getUserInfo(String userId) {
        return RetrofitClient.getInstance().getApi().getUserInfo(userId);
    }

    @Override
    public Observable<BaseResponse<Object>> saveDeviceToken(String pushChannelId) {
        return RetrofitClient.getInstance().getApi().saveDeviceToken(pushChannelId);
    }
}
