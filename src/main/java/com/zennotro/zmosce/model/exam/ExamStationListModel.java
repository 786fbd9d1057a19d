/*
 * Fetches the station data for one exam by passing its exam ID to the API service from
 * RetrofitClient, and returns the Observable unchanged for the caller to subscribe to.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.contract.exam.ExamStationListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class ExamStationListModel implements ExamStationListContract.Model {
    @Override
    public Observable<BaseResponse<ExamStationManageBean>> getExamStationList(String examId) {
        return RetrofitClient.getInstance().getApi().getExamStationList(examId);
    }
}
