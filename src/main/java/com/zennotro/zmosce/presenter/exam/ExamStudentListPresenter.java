/*
 * Loads the groups and students of one exam, passing the exam id to the model as is. Loading is
 * shown on subscribe and hidden on error or completion; flag 0 is success and any other flag sends
 * the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.contract.exam.ExamStudentListContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.exam.ExamStudentListModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ExamStudentListPresenter extends BasePresenter<ExamStudentListContract.View> implements ExamStudentListContract.Presenter {

    private final ExamStudentListContract.Model model;

    public ExamStudentListPresenter() {
        model = new ExamStudentListModel();
    }

    @Override
    public void getExamStudentList(String examId) {
        if (!isViewAttached()) return;
        model.getExamStudentList(examId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ExamGroupBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ExamGroupBean> response) {
                        if (response.getFlag() == 0) {
                            mView.onExamStudentListSuccess(response.getData());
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
