/*
 * Declares the MVP pieces for listing stations with their rates: one request with no arguments,
 * whose list goes to onQuestionStationRateListSuccess, with onError for failures.
 */
package com.zennotro.zmosce.contract.question;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface StationListContract {

    interface Presenter {
        void getQuestionStationRateList();
    }

    interface View extends BaseView {
        void onQuestionStationRateListSuccess(List<StationBean> list);
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        Observable<BaseResponse<ListResponse<StationBean>>> getQuestionStationRateList();
    }
}
