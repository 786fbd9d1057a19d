/*
 * Declares the MVP pieces for viewing and editing the user's profile. Reads go by user id. Edits
 * pass the nickname, sex and birthday, which the Model receives packed into a RequestBody. Both
 * calls hand a UserInfoBean to the View.
 */
package com.zennotro.zmosce.contract.mine;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

// 个人资料契约类
public interface PersonDataContract {
    interface Presenter {
        void getUserInfo(String id);
        void updateUserInfo(String headImage, String nickName, String gender);
    }

    interface View extends BaseView {
        void onGetUserInfoSuccess(UserInfoBean info);
        void onUpdateUserInfoSuccess(UserInfoBean info);
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse<UserInfoBean>> getUserInfo(String id);
        Observable<BaseResponse<UserInfoBean>> updateUserInfo(RequestBody body);
    }
}
