/*
 * Declares the MVP pieces for the message list: a paged fetch, marking one message, and marking
 * all messages as read. Each Presenter call maps to one Model request, whose result goes to a View
 * success callback or to onError.
 */
package com.zennotro.zmosce.contract.mine;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.MessageBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

// 消息列表契约类
public interface MessageContract {
    interface Presenter {
        /**
         * Only the page number comes in, so whatever implements the Presenter must supply the page
         * size the Model asks for.
         */
        void getMessageList(int page);
        void updateShowState(String msgId);
        void readAllMsg();
    }

    interface View extends BaseView {
        /**
         * Receives a plain list, so the paged wrapper the Model returns is unwrapped before this
         * call.
         */
        void onMessageListSuccess(List<MessageBean> list);
        void onUpdateShowStateSuccess();
        void onReadAllMsgSuccess();
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse<ResultResponse<PageResponse<MessageBean>>>> getMessageList(int page, int size);
        Observable<BaseResponse<ResultResponse<Integer>>> updateShowState(RequestBody body);
        Observable<BaseResponse<Object>> readAllMsg();
    }
}
