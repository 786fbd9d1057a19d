/*
 * Loads the paged message list, marks all messages read, and updates a single message's show
 * state, each by calling MessageContract.Model and forwarding the result to the attached view. All
 * three requests share one pattern: return early without a view, compose with
 * RxScheduler.Obs_io_main(), and bind through mView.bindAutoDispose(). Each shows loading on
 * subscribe and hides it on completion or error. Flag 0 selects the success callback, and other
 * flags forward the server message.
 */
package com.zennotro.zmosce.presenter.mine;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.MessageBean;
import com.zennotro.zmosce.contract.mine.MessageContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.mine.MessageModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {

    /**
     * Built as MessageModel in the constructor. The presenter holds no other state, so the current
     * page number is tracked by the caller.
     */
    private MessageContract.Model model;

    public MessagePresenter(){
        model = new MessageModel();
    }

    @Override
    public void getMessageList(int page ) {
        if (!isViewAttached()) {
            return;
        }

        // The page size is fixed at 20; callers pass only the page number.
        model.getMessageList(page,20).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<MessageBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<MessageBean>>> response) {
                        if (response.getFlag() == 0){
                            // The list sits three levels down: the BaseResponse data, then the
                            // ResultResponse result, then the PageResponse list. Only what
                            // getList() returns is handed to the view.
                            mView.onMessageListSuccess(response.getData().getResult().getList());
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed list request hides loading without telling the view, unlike
                        // readAllMsg and updateShowState below.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void readAllMsg() {
        if (!isViewAttached()) {
            return;
        }
        model.readAllMsg().compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.getFlag() == 0){
                            mView.onReadAllMsgSuccess();
                        }else{
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is shown before loading is hidden, so network
                        // failures surface to the user.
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
    public void updateShowState(String id) {
        if (!isViewAttached()) {
            return;
        }
        // The request body carries a single "id" entry, converted to a request body by
        // HttpUtils.createRequestBody.
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("id",id);
        RequestBody requestBody = HttpUtils.createRequestBody(stringMap);
        model.updateShowState(requestBody).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ResultResponse<Integer>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<Integer>> response) {
                        // The Integer inside ResultResponse is never read; a flag of 0 alone
                        // triggers onUpdateShowStateSuccess.
                        if (response.getFlag() == 0){
                            mView.onUpdateShowStateSuccess();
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
