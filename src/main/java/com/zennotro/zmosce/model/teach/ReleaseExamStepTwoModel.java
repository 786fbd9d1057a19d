/*
 * Model for the second release-exam step: it passes the caller's request body to the shared
 * Retrofit API's getQuestionSizeByTableId endpoint and hands back the Observable of the
 * question-size response.
 */
package com.zennotro.zmosce.model.teach;

import com.zennotro.zmosce.bean.teach.QuestionSizeBean;
import com.zennotro.zmosce.contract.teach.ReleaseExamStepTwoContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class ReleaseExamStepTwoModel implements ReleaseExamStepTwoContract.Model {

    @Override
    public Observable<BaseResponse<QuestionSizeBean>> getQuestionSize(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getQuestionSizeByTableId(body);
    }
}
