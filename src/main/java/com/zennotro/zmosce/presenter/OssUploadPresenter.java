/*
 * Requests a security token for an OssUploadContract view through SecurityTokenModel.
 * getSecurityToken returns early when no view is attached. Otherwise it subscribes through
 * RxScheduler and the view's auto-dispose binding, showing loading until the stream ends. A flag-0
 * SecurityTokenBean goes to onSecurityTokenSuccess, and any other flag sends the server message to
 * onError.
 */
package com.zennotro.zmosce.presenter;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.contract.OssUploadContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.SecurityTokenModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class OssUploadPresenter extends BasePresenter<OssUploadContract.View> implements OssUploadContract.Presenter {


    /**
     * Final, and fixed to a SecurityTokenModel in the constructor, so every token request uses
     * that model.
     */
    private final OssUploadContract.Model model;

    public OssUploadPresenter() {
        model = new SecurityTokenModel();
    }

    @Override
    public void getSecurityToken() {
        if (!isViewAttached()) {
            return;
        }
        model.getSecurityToken().compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<SecurityTokenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<SecurityTokenBean> securityTokenBeanBaseResponse) {
                        // The token bean is handed over only when the flag is 0.
                        if(securityTokenBeanBaseResponse.getFlag() == 0){
                            mView.onSecurityTokenSuccess(securityTokenBeanBaseResponse.getData());
                        }else{
                            mView.onError(securityTokenBeanBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures report the exception message before the loader is
                        // hidden, so the view learns that no token is coming.
                        mView.onError(e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
