/*
 * Model for the choice-question screen: it forwards a caller-built request body to the shared
 * Retrofit API's queryChapterByCourseName endpoint and returns that Observable unchanged, leaving
 * scheduling and flag checks to the presenter.
 */
package com.zennotro.zmosce.model.teach;

import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.contract.teach.ChoiceQuestionContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class ChoiceQuestionModel implements ChoiceQuestionContract.Model {

    @Override
    public Observable<BaseResponse<List<QuestionChoiceBean>>> queryChapterByCourseName(RequestBody body) {
        return RetrofitClient.getInstance().getApi().queryChapterByCourseName(body);
    }
}
