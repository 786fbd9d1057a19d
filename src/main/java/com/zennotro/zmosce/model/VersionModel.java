/*
 * Sends version records and queries the version by passing the prepared request body straight to
 * the API service from RetrofitClient. Both Observables are returned unchanged, so building the
 * body and handling the reply fall to the caller.
 */
package com.zennotro.zmosce.model;

import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.contract.VersionContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class VersionModel implements VersionContract.Model {

    @Override
    public Observable<BaseResponse<Object>> addVersion(RequestBody body) {
        return RetrofitClient.getInstance().getApi().addVersion(body);
    }

    @Override
    public Observable<BaseResponse<VersionBean>> getVersion(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getVersion(body);
    }
}
