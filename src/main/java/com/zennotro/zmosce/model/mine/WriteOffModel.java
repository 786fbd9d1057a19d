/*
 * Sends the writeOffUser request through the Retrofit API and returns a raw BaseResponse
 * Observable, so its payload has no generic type.
 */
package com.zennotro.zmosce.model.mine;

import com.zennotro.zmosce.contract.mine.WriteOffContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class WriteOffModel implements WriteOffContract.Model {

    @Override
    public Observable<BaseResponse> writeOffAccount() {

        return RetrofitClient.getInstance().getApi().writeOffUser();
    }
}
