/*
 * Reads and writes the user's profile through the Retrofit API. An update takes a request body the
 * caller has built and, like the read, yields an Observable of UserInfoBean.
 */
package com.zennotro.zmosce.model.mine;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.mine.PersonDataContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class PersonDataModel implements PersonDataContract.Model {

    @Override
    public Observable<BaseResponse<UserInfoBean>> updateUserInfo(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().updateUserInfo(requestBody);
    }

    @Override
    public Observable<BaseResponse<UserInfoBean>> getUserInfo(String userUuid) {
        // Issues the same API call as MineModel.getUserInfo.
        return RetrofitClient.getInstance().getApi().getUserInfo(userUuid);
    }
}
