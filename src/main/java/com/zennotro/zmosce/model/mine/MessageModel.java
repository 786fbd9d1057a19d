/*
 * Supplies the message screen's network calls by forwarding each one to the Retrofit API: a paged
 * message list, marking all messages read, and changing a message's show state from a request
 * body. Each result comes back as an Observable that has not been subscribed yet.
 */
package com.zennotro.zmosce.model.mine;

import com.zennotro.zmosce.bean.MessageBean;
import com.zennotro.zmosce.contract.mine.MessageContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class MessageModel implements MessageContract.Model {

    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<MessageBean>>>> getMessageList(int page, int limit) {
        // Page comes before limit here, and both are passed on in that same order.
        return RetrofitClient.getInstance().getApi().getMessageList(page, limit);
    }

    @Override
    public Observable<BaseResponse<Object>> readAllMsg() {
        return RetrofitClient.getInstance().getApi().readAllMsg();
    }

    @Override
    public Observable<BaseResponse<ResultResponse<Integer>>> updateShowState(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().updateShowState(requestBody);
    }
}
