/*
 * Loads one exam with its stations for the student detail and report screens, or with the
 * invigilated stations for the teacher's invigilation screen. Both calls send {"examId": id} and
 * deliver the ExamDetailBean to onExamDetailSuccess. Loading is shown on subscribe and hidden on
 * error or completion (the views end their pull-to-refresh there); flag 0 is success and any other
 * flag sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.contract.exam.ExamDetailContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.exam.ExamDetailModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ExamDetailPresenter extends BasePresenter<ExamDetailContract.View> implements ExamDetailContract.Presenter {

    private final ExamDetailContract.Model model;

    public ExamDetailPresenter() {
        model = new ExamDetailModel();
    }

    @Override
    public void getExamDetailList(String examId) {
        if (!isViewAttached()) return;
        load(model.getExamDetailList(body(examId)));
    }

    @Override
    public void getJianKaoDetailList(String examId) {
        if (!isViewAttached()) return;
        load(model.getJianKaoStationList(body(examId)));
    }

    private RequestBody body(String examId) {
        Map<String, Object> params = new HashMap<>();
        params.put("examId", examId);
        return HttpUtils.createRequestBody(GsonUtil.gsonString(params));
    }

    /**
     * Both requests answer with the same bean, so they share one observer.
     */
    private void load(Observable<BaseResponse<ExamDetailBean>> observable) {
        observable.compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ExamDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ExamDetailBean> response) {
                        if (response.getFlag() == 0) {
                            mView.onExamDetailSuccess(response.getData());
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
