/*
 * Serves the teacher's score screens: the number of groups in an exam (exam id passed as is), the
 * students' scores in one group, and the score ranking 20 rows a page. The callers pass
 * (page, 1-based group, examId) and (page, examId), whatever the contract names them; the bodies
 * are {"currentPage", "examGroup", "examId"} and {"currentPage", "pageSize": 20, "examId"}. The
 * ranking is unwrapped from data, result and list. Loading is shown on subscribe and hidden on
 * error or completion; a flag other than 0 sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.task;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.contract.exam.TeacherScoreContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.teach.TeacherScoreModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * The three requests share one model and one view but are independent. None reads another's
 * result, so the caller chooses the order in which they are made.
 */
public class TeacherScorePresenter extends BasePresenter<TeacherScoreContract.View> implements TeacherScoreContract.Presenter {

    /**
     * Fixed at construction; every request in this presenter goes through this one model.
     */
    private final TeacherScoreContract.Model model;

    public TeacherScorePresenter() {
        model = new TeacherScoreModel();
    }

    @Override
    public void getOSCEGroupSizeByExamId(String examId) {
        if (!isViewAttached()) return;
        // Unlike the other two requests, no JSON body is built here: the exam id string is passed
        // straight to the model.
        model.getOSCEGroupSizeByExamId(examId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ExamGroupBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ExamGroupBean> response) {
                        if (response.getFlag() == 0) {
                            // The whole ExamGroupBean goes to the view. This presenter reads
                            // nothing from it, so working out the number of groups is left to the
                            // view.
                            mView.onGroupSizeSuccess(response.getData());
                        } else {
                            // On a non-zero flag, onGroupSizeSuccess is not called. Loading is
                            // hidden later by onComplete, not here.
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides loading. The view is not told and receives no data
                        // for this request.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getStudentsScoreByGroup(int page, int examGroup, String examId) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        // page and examGroup are sent unchanged, and no page size goes with them, so the page
        // length is left to the server. For example, getStudentsScoreByGroup(1, 2, "e1") sends
        // {"currentPage":1,"examGroup":2,"examId":"e1"}, with key order following the HashMap.
        params.put("currentPage", page);
        params.put("examGroup", examGroup);
        params.put("examId", examId);
        model.getStudentsScoreByGroup(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<TeacherScoreBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<TeacherScoreBean> response) {
                        if (response.getFlag() == 0) {
                            // The TeacherScoreBean is passed on whole, without unwrapping, so the
                            // view sees everything the server put in data.
                            mView.onStudentsScoreSuccess(response.getData());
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

    @Override
    public void queryStudentScoreOrder(int page, String examId) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        // The page size is fixed at 20 and is not a parameter. For example,
        // queryStudentScoreOrder(3, "e1") sends currentPage 3 with pageSize 20, and the caller
        // cannot ask for a different page length.
        params.put("pageSize", 20);
        params.put("examId", examId);
        model.queryStudentScoreOrder(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<ScoreTableBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<ScoreTableBean>>> response) {
                        if (response.getFlag() == 0) {
                            // When the flag is 0, all three levels must be present: data, its
                            // result, and that page's list. Only the list reaches the view;
                            // anything else in data, result or the page response is not passed on.
                            mView.onQueryStudentScoreOrder(response.getData().getResult().getList());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here only hide loading, so the view gets no empty list that
                        // would mark the end of the ranking.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
