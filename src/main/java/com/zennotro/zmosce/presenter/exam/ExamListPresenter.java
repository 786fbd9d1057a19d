/*
 * Pages through the exams a teacher manages and deletes voided ones. The caller passes the status
 * tab (0 not started, 1 running, 2 ended, 3 voided) and the 1-based page where the contract names
 * pageNum and pageSize, so the body is {"state", "currentPage", "pageSize": 10}. The page list is
 * unwrapped from data, result and list. Loading is shown on subscribe and hidden on error or
 * completion; a flag other than 0 sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.contract.exam.ExamListContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.exam.ExamListModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request follows the same order: check the view, build the call, run it on io, bind it to
 * the view's lifecycle, and report back on the main thread.
 */
public class ExamListPresenter extends BasePresenter<ExamListContract.View> implements ExamListContract.Presenter {

    /**
     * The model is created once per presenter and reused for both the list and delete calls.
     */
    private final ExamListContract.Model model;

    public ExamListPresenter() {
        model = new ExamListModel();
    }

    /**
     * For example, getExamList(2, 3) asks for ended exams on the third page of 10, which is items
     * 21 to 30 when pages are 1-based.
     */
    @Override
    public void getExamList(int state, int page) {
        // Without an attached view nothing is sent; the caller gets no callback, so a
        // pull-to-refresh it started stays open.
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("state", state);
        params.put("currentPage", page);
        // The page size is fixed here and is not a parameter, so every caller pages in steps of
        // 10.
        params.put("pageSize", 10);
        model.getExamList(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>> response) {
                        if (response.getFlag() == 0) {
                            // The list is read through data, result and list in turn; if list is
                            // missing from a flag-0 reply, the view receives null.
                            mView.onExamListSuccess(response.getData().getResult().getList());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are not forwarded to onError, so the view learns of a failed page
                        // only through hideLoading.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void deleteExam(String examId) {
        if (!isViewAttached()) return;
        // Unlike the list request, the exam id goes to the model as a plain string rather than as
        // a JSON body.
        model.deleteExam(examId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.getFlag() == 0) {
                            // Only the fact of success is reported; any data in the reply is
                            // dropped, and the view decides whether to reload.
                            mView.onDeleteExamSuccess();
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the list call, a thrown error only hides the loading.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
