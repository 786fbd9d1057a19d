/*
 * Model for a teacher's per-student score detail: it forwards the request body to the shared
 * Retrofit API's getStudentScoreStation endpoint and returns that Observable, so the presenter
 * owns scheduling and flag checks.
 */
package com.zennotro.zmosce.model.teach;

import com.zennotro.zmosce.bean.exam.TeacherScoreDetailBean;
import com.zennotro.zmosce.contract.exam.TeacherScoreDetailContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class TeacherScoreDetailModel implements TeacherScoreDetailContract.Model {

    @Override
    public Observable<BaseResponse<TeacherScoreDetailBean>> getStudentScoreStation(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getStudentScoreStation(body);
    }
}
