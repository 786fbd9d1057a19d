/*
 * Forwards the password-change steps to the shared Retrofit API: one call asks for a verification
 * code for an account, one changes the password using that code, and one sends a request body the
 * caller has already built. Nothing here subscribes, picks threads or checks the response; the
 * caller does all of that.
 */
package com.zennotro.zmosce.model.mine;

import com.zennotro.zmosce.contract.mine.ChangePwdContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class ChangePwdModel implements ChangePwdContract.Model {

    /**
     * 发送验证码
     *
     * @return 返回信息 验证码
     */
    @Override
    public Observable<BaseResponse<Object>> sendAuthCode(String account, int changePasswordType) {
        // No range check is made on changePasswordType, so any int reaches the request unchanged.
        return RetrofitClient.getInstance().getApi().sendAuthCode(account, changePasswordType);
    }

    /**
     * 通过验证码修改密码
     *
     * @param account                       账号
     * @param authCodeParam                 验证码
     * @param repeatConfirmPasswordNewParam 新密码
     */
    @Override
    public Observable<BaseResponse<Object>> changePwdByAuthCode(String account, String authCodeParam, String repeatConfirmPasswordNewParam) {
        return RetrofitClient.getInstance().getApi().changePwdByAuthCode(account, authCodeParam, repeatConfirmPasswordNewParam);
    }

    @Override
    public Observable<BaseResponse<Object>> changePwd(RequestBody requestBody) {

        return RetrofitClient.getInstance().getApi().changePassword(requestBody);
    }
}
