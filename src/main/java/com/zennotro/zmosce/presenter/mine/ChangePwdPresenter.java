/*
 * Drives the password screens by sending requests through ChangePwdContract.Model and reporting
 * outcomes to the attached view. Each public method first checks that a view is attached. It then
 * subscribes to the model's observable after compose(RxScheduler.Obs_io_main()) and
 * mView.bindAutoDispose(). Every subscription shows loading on subscribe and hides it on whichever
 * terminal event arrives. A response whose flag is 0 counts as success, and any other flag passes
 * the server message to onError.
 */
package com.zennotro.zmosce.presenter.mine;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.contract.mine.ChangePwdContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.mine.ChangePwdModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChangePwdPresenter extends BasePresenter<ChangePwdContract.View> implements ChangePwdContract.Presenter{

    /**
     * Created once in the constructor as ChangePwdModel and reused by every request in this
     * presenter.
     */
    private ChangePwdContract.Model model;

    public ChangePwdPresenter() {
        model = new ChangePwdModel();
    }

    @Override
    public void sendAuthCode(String phone, int type) {
        // With no view attached nothing is sent, because every callback and the bindAutoDispose
        // step go through mView.
        if (!isViewAttached()) {
            return;
        }
        model.sendAuthCode(phone,type).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // Only a nonzero flag reaches the view here. A flag of 0 produces no
                        // callback, so the view gets no explicit confirmation that the code was
                        // sent.
                        if (response.getFlag() != 0){
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the loading indicator; no message is passed
                        // on to the view.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // An observable ends with either onError or onComplete, so hideLoading
                        // runs once per request whether the flag was 0 or not.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void changePwdByAuthCode(String phone, String authCode, String pwd) {
        if (!isViewAttached()) {
            return;
        }
        model.changePwdByAuthCode(phone,authCode,pwd).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.getFlag() == 0){
                            mView.onChangePwdByAuthCodeSuccess();
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike sendAuthCode, transport failures are shown to the user through
                        // the throwable's message before loading is hidden.
                        mView.onError(e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void changePwd(String oldPwd, String newPwd) {
        if (!isViewAttached()) {
            return;
        }

        // The body is JSON with exactly two keys, e.g. {"oldPassword":"a1","newPassword":"b2"}. It
        // is serialized via GsonUtil and sent with an explicit UTF-8 JSON media type.
        Map<String,String> map = new HashMap<>();
        map.put("oldPassword",oldPwd);
        map.put("newPassword",newPwd);
        String json = GsonUtil.gsonString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

        model.changePwd(requestBody).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.getFlag() == 0){
                            mView.onChangePwdSuccess();
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
