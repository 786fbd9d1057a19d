/*
 * Declares the MVP pieces for the personal home screen: fetching the unread message count and
 * fetching the user's profile by id. Results go to the View, and failures go to onError.
 */
package com.zennotro.zmosce.contract.mine;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

// 我的首页契约类
public interface MineContract {
    interface Presenter {
        void getUnreadCount();
        void getUserInfo(String id);
    }

    interface View extends BaseView {
        /**
         * Gets a primitive int, while the Model yields an Integer inside two wrappers that must be
         * unwrapped first.
         */
        void onUnreadCountSuccess(int count);
        void onGetUserInfoSuccess(UserInfoBean info);
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse<ResultResponse<Integer>>> getUnreadCount();
        Observable<BaseResponse<UserInfoBean>> getUserInfo(String id);
    }
}
