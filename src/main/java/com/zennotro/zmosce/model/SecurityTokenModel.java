/*
 * Requests a security token through the API service from RetrofitClient and returns the Observable
 * unchanged, leaving subscription, threading and error handling to the caller.
 */
package com.zennotro.zmosce.model;

import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.contract.OssUploadContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class SecurityTokenModel implements OssUploadContract.Model {

    @Override
    public Observable<BaseResponse<SecurityTokenBean>> getSecurityToken() {
        return RetrofitClient.getInstance().getApi().getSecurityToken();
    }
}
