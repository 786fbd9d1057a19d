/*
 * Defines the main screen's roles for loading user info and saving a device token. Both model
 * calls take a single String and emit an Observable BaseResponse. Only the UserInfoBean reaches
 * the view, because onSaveDeviceTokenSuccess takes no argument.
 */
package com.zennotro.zmosce.contract;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/**
 * Main模块契约类
 */
public interface MainContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onGetUserInfoSuccess(UserInfoBean data);

        void onSaveDeviceTokenSuccess();
    }

    interface Presenter {
        void getUserInfo(String uuid);

        void saveDeviceToken(String deviceToken);
    }

    interface Model {
        Observable<BaseResponse<UserInfoBean>> getUserInfo(String uuid);

        Observable<BaseResponse<Object>> saveDeviceToken(String deviceToken);
    }
}
