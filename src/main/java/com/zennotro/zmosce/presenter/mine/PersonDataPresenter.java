/*
 * Sends profile edits and fetches the profile for the attached view through
 * PersonDataContract.Model. updateUserInfo reads the stored user id from UserInfoManage and builds
 * a fresh UserInfoBean holding only the fields the caller supplied. It then serializes that bean
 * with Gson and posts it. getUserInfo loads a profile by id. Both show loading on subscribe, hide
 * it on completion or error, and treat flag 0 as success.
 */
package com.zennotro.zmosce.presenter.mine;

import com.google.gson.Gson;
import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.mine.PersonDataContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.model.mine.PersonDataModel;
import com.zennotro.zmosce.util.ZMStringUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.RequestBody;

public class PersonDataPresenter extends BasePresenter<PersonDataContract.View> implements PersonDataContract.Presenter {

    private PersonDataContract.Model model;

    public PersonDataPresenter(){
        model = new PersonDataModel();
    }

    @Override
    public void updateUserInfo(String headImage,String nickName,String gender) {
        // Without a view nothing is read or sent, including the stored user info.
        if (!isViewAttached()) {
            return;
        }

        // Only the user id is taken from the stored bean; none of its other fields are copied into
        // the request.
        UserInfoBean oldUserInfoBean = UserInfoManage.getInstance().getUserInfoBean();

        // Arguments that fail ZMStringUtil.isNotEmpty leave their fields unset, and Gson's default
        // serialization skips null fields. For example, updateUserInfo("", "Tom", "") sends a body
        // carrying only the user id and the name.
        UserInfoBean newUserInfoBean = new UserInfoBean();
        newUserInfoBean.setUserid(oldUserInfoBean.getUserid());
        if (ZMStringUtil.isNotEmpty(nickName)){
            newUserInfoBean.setName(nickName);
        }
        if (ZMStringUtil.isNotEmpty(gender)){
            newUserInfoBean.setGender(gender);
        }
        if (ZMStringUtil.isNotEmpty(headImage)){
            newUserInfoBean.setHeadportrait(headImage);
        }

        String json = new Gson().toJson(newUserInfoBean);
        RequestBody requestBody = HttpUtils.createRequestBody(json);
        model.updateUserInfo(requestBody).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoBean> response) {
                        if (response.getFlag() == 0){
                            // The UserInfoBean returned by the server, not the locally built one,
                            // is what onUpdateUserInfoSuccess receives.
                            mView.onUpdateUserInfoSuccess(response.getData());
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed update is reported with the throwable's message before loading
                        // is hidden.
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
    public void getUserInfo(String userId) {
        if (!isViewAttached()) {
            return;
        }
        model.getUserInfo(userId).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoBean> response) {
                        if (response.getFlag() == 0){
                            mView.onGetUserInfoSuccess(response.getData());
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here failures are reported with the throwable's message before loading
                        // is hidden.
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
