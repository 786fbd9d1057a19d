/*
 * Forwards the profile page's two queries to the Retrofit API: the unread count wrapped in a
 * ResultResponse, and the user info for a given userUuid. Neither result is cached or changed.
 */
package com.zennotro.zmosce.model.mine;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.mine.MineContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

public class MineModel implements MineContract.Model {

    @Override
    public Observable<BaseResponse<ResultResponse<Integer>>> getUnreadCount() {

        return RetrofitClient.getInstance().getApi().getUnreadCount();
    }

    @Override
    public Observable<BaseResponse<UserInfoBean>> getUserInfo(String userUuid) {
        return RetrofitClient.getInstance().getApi().getUserInfo(userUuid);
    }
}
