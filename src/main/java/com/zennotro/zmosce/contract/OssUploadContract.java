/*
 * Defines a single round trip for a security token used for OSS uploads. The presenter's
 * getSecurityToken pairs with a model call that takes no arguments and emits a BaseResponse
 * wrapping a SecurityTokenBean. onSecurityTokenSuccess hands that bean to the view.
 */
package com.zennotro.zmosce.contract;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/**
 * OSS文件上传契约类
 */
public interface OssUploadContract {
    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void onError(String msg);

        void onSecurityTokenSuccess(SecurityTokenBean data);
    }

    interface Presenter {
        void getSecurityToken();
    }

    interface Model {
        Observable<BaseResponse<SecurityTokenBean>> getSecurityToken();
    }
}
