/*
 * Declares the MVP pieces for cancelling the account: one request with no arguments, whose outcome
 * reaches the View as a success callback, with onError for failures.
 */
package com.zennotro.zmosce.contract.mine;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

// 注销契约类
public interface WriteOffContract {
    interface Presenter {
        void writeOffAccount();
    }

    interface View extends BaseView {
        void onWriteOffAccountSuccess();
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse> writeOffAccount();
    }
}
