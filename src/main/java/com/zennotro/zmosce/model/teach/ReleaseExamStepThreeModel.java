/*
 * Model for the third release-exam step, made of two thin pass-throughs to the shared Retrofit
 * API: one fetches a student-count bean for the chosen classes, the other submits the release and
 * yields a Boolean result.
 */
package com.zennotro.zmosce.model.teach;

import com.zennotro.zmosce.bean.teach.ClassStudentSizeBean;
import com.zennotro.zmosce.contract.teach.ReleaseExamStepThreeContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class ReleaseExamStepThreeModel implements ReleaseExamStepThreeContract.Model {

    @Override
    public Observable<BaseResponse<ClassStudentSizeBean>> getChoiceClassStudentCount(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getChoiceClassStudentCount(body);
    }

    @Override
    public Observable<BaseResponse<Boolean>> getReleaseExam(RequestBody body) {
        // The contract method getReleaseExam is served by the API's releaseOsceExam endpoint.
        return RetrofitClient.getInstance().getApi().releaseOsceExam(body);
    }
}
