/*
 * Defines the roles for adding and reading version records. The presenter takes a VersionBean or
 * nothing, but both model calls take a RequestBody. Serializing the bean, and building a body even
 * for getVersion, therefore falls to the implementations. onAddVersionSuccess carries no payload,
 * while onGetVersionSuccess receives the unwrapped VersionBean.
 */
package com.zennotro.zmosce.contract;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * 版本升级契约类
 */
public interface VersionContract {
    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void onError(String msg);

        void onAddVersionSuccess();
        void onGetVersionSuccess(VersionBean data);
    }

    interface Presenter {
        void addVersion(VersionBean versionBean);
        void getVersion();
    }

    interface Model {
        Observable<BaseResponse<Object>> addVersion(RequestBody body);
        Observable<BaseResponse<VersionBean>> getVersion(RequestBody body);
    }
}
