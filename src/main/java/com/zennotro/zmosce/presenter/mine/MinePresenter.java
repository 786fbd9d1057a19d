/*
 * Fetches the unread message count and the user's profile for the attached view through
 * MineContract.Model. Both requests return early without a view, show loading when subscribed, and
 * hide it when the stream ends either way. A flag of 0 leads to the success callback, and any
 * other flag passes the server message to onError.
 */
package com.zennotro.zmosce.presenter.mine;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.mine.MineContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.mine.MineModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    /**
     * Assigned a MineModel in the constructor and shared by both requests.
     */
    private MineContract.Model model;

    public MinePresenter() {
        model = new MineModel();
    }


    @Override
    public void getUnreadCount() {
        // Returns before any request is built when no view is attached, since the callbacks
        // dereference mView.
        if (!isViewAttached()) {
            return;
        }
        model.getUnreadCount().compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ResultResponse<Integer>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<Integer>> response) {
                        if (response.getFlag() == 0){
                            // A successful response with no data or no result still reports a
                            // count. For example, flag 0 with data null calls
                            // onUnreadCountSuccess(0), so this path never hands the view a null
                            // count.
                            if (response.getData() != null && response.getData().getResult() != null){
                                mView.onUnreadCountSuccess(response.getData().getResult());
                            }else{
                                mView.onUnreadCountSuccess(0);
                            }
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed unread-count request is silent apart from hiding loading.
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
                            // The UserInfoBean from getData is passed to the view as received.
                            mView.onGetUserInfoSuccess(response.getData());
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
