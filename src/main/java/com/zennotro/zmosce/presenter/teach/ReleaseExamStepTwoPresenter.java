/*
 * Counts the usable questions among the chapters and questions chosen for one station of a new
 * exam. The caller passes the station key and the comma-joined chosen ids; only the ids are sent,
 * as {"uuidListStr": ids}, and the station key is handed back with the count so the view knows
 * which station it belongs to. Loading is shown on subscribe and hidden on error or completion; a
 * flag other than 0 sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.teach;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.teach.QuestionSizeBean;
import com.zennotro.zmosce.contract.teach.ReleaseExamStepTwoContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.teach.ReleaseExamStepTwoModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ReleaseExamStepTwoPresenter extends BasePresenter<ReleaseExamStepTwoContract.View> implements ReleaseExamStepTwoContract.Presenter {

    private final ReleaseExamStepTwoContract.Model model;

    public ReleaseExamStepTwoPresenter() {
        model = new ReleaseExamStepTwoModel();
    }

    @Override
    public void getQuestionSize(String station, String uuidListStr) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("uuidListStr", uuidListStr);
        model.getQuestionSize(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<QuestionSizeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<QuestionSizeBean> response) {
                        if (response.getFlag() == 0) {
                            mView.onGetQuestionSizeSuccess(station, response.getData().questionSize);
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
