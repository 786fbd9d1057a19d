/*
 * Fetches the per-station practice statistics list from the Retrofit API and returns the
 * unsubscribed Observable for the presenter to handle. No arguments are sent, so the request is
 * the same on every call.
 */
package com.zennotro.zmosce.model.question;

import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.contract.question.StationListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

public class StationListModel implements StationListContract.Model {

    /**
     * 题库的站点习题正确率
     */
    @Override
    public Observable<BaseResponse<ListResponse<StationBean>>> getQuestionStationRateList() {

        return RetrofitClient.getInstance().getApi().getQuestionStationRateList();
    }
}
