/*
 * Offers three list queries that take no parameters. Each forwards to its own Retrofit API method,
 * and all three share the QuestionStationBean list type, so a caller can handle any of the three
 * results with the same code.
 */
package com.zennotro.zmosce.model.question;

import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.contract.question.StationQuestionListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

public class StationQuestionListModel implements StationQuestionListContract.Model {

    /**
     * 获取站点管理列表数据
     */
    @Override
    public Observable<BaseResponse<ListResponse<QuestionStationBean>>> getQuestionListEveryday() {
        // None of the three methods takes arguments, so each one sends an identical request every
        // time it is called.
        return RetrofitClient.getInstance().getApi().getQuestionListEveryday();
    }

    /**
     * 获取站点管理列表-病例分析题-数据
     */
    @Override
    public Observable<BaseResponse<ListResponse<QuestionStationBean>>> getCaseQuestionListEveryday() {
        return RetrofitClient.getInstance().getApi().getCaseQuestionListEveryday();
    }

    /**
     * 获取站点管理列表-热门题-数据
     */
    @Override
    public Observable<BaseResponse<ListResponse<QuestionStationBean>>> getHotQuestionListEveryday() {
        return RetrofitClient.getInstance().getApi().getHotQuestionListEveryday();
    }

}
