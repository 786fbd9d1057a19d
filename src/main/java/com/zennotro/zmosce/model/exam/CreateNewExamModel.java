/*
 * Fetches exam station lists by forwarding each call to the API service from RetrofitClient and
 * returning its Observable unchanged. All three methods yield the same station-list response type,
 * so a presenter can handle their results alike.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.contract.exam.CreateNewExamContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class CreateNewExamModel implements CreateNewExamContract.Model {
    @Override
    public Observable<BaseResponse<ListResponse<ExamStationBean>>> createNewExam() {
        return RetrofitClient.getInstance().getApi().createNewExam();
    }

    @Override
    public Observable<BaseResponse<ListResponse<ExamStationBean>>> getMockExamMessage() {
        return RetrofitClient.getInstance().getApi().getMockExamMessage();
    }

    /**
     * Maps to the API's getExamTaskStationList, not to a method of the same name.
     */
    @Override
    public Observable<BaseResponse<ListResponse<ExamStationBean>>> getExamStation(RequestBody requestBody) {
        return RetrofitClient.getInstance().getApi().getExamTaskStationList(requestBody);
    }
}
