/*
 * Loads the stations, rooms and invigilators of one exam, passing the exam id to the model as is.
 * Loading is shown on subscribe and hidden on error or completion; flag 0 is success and any other
 * flag sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.contract.exam.ExamStationListContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.exam.ExamStationListModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ExamStationListPresenter extends BasePresenter<ExamStationListContract.View> implements ExamStationListContract.Presenter {

    private final ExamStationListContract.Model model;

    public ExamStationListPresenter() {
        model = new ExamStationListModel();
    }

    @Override
    public void getExamStationList(String examId) {
        if (!isViewAttached()) return;
        model.getExamStationList(examId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ExamStationManageBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ExamStationManageBean> response) {
                        if (response.getFlag() == 0) {
                            mView.onExamStationListSuccess(response.getData());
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
