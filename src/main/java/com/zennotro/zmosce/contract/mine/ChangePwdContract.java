/*
 * Declares the MVP pieces for changing a password, either with a code sent to a phone number or
 * with the old password. Each Presenter call maps to one Model request, and the outcome reaches
 * the View through its own success callback or through onError.
 */
package com.zennotro.zmosce.contract.mine;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

// 修改密码契约类
public interface ChangePwdContract {
    interface Presenter {
        void sendAuthCode(String phone, int type);
        void changePwdByAuthCode(String phone, String authCode, String newPwd);
        void changePwd(String oldPwd, String newPwd);
    }

    interface View extends BaseView {
        void onSendAuthCodeSuccess();
        void onChangePwdByAuthCodeSuccess();
        void onChangePwdSuccess();
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse<Object>> sendAuthCode(String phone, int type);
        Observable<BaseResponse<Object>> changePwdByAuthCode(String phone, String authCode, String newPwd);
        /**
         * Unlike the code-based call, this one takes only a RequestBody, so the old and new
         * passwords reach the Model packed into one body.
         */
        Observable<BaseResponse<Object>> changePwd(RequestBody body);
    }
}
