/*
 * Loads the chapter and question tree of the given courses for choosing exam questions. The
 * course names are sent as {"courseName": [names]}, and the list in data reaches the view when the
 * flag is 0; any other flag sends the server message to onError. Loading is shown on subscribe and
 * hidden on error or completion.
 */
package com.zennotro.zmosce.presenter.teach;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.contract.teach.ChoiceQuestionContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.teach.ChoiceQuestionModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceQuestionPresenter extends BasePresenter<ChoiceQuestionContract.View> implements ChoiceQuestionContract.Presenter {

    private final ChoiceQuestionContract.Model model;

    public ChoiceQuestionPresenter() {
        model = new ChoiceQuestionModel();
    }

    @Override
    public void queryChapterByCourseName(List<String> courseName) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("courseName", courseName);
        model.queryChapterByCourseName(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<List<QuestionChoiceBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<List<QuestionChoiceBean>> response) {
                        if (response.getFlag() == 0) {
                            mView.onGetChoiceQuestionSuccess(response.getData());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
