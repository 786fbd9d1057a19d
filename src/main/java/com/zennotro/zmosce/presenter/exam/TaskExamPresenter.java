/*
 * Fetches paged task lists for three audiences: a student's assessment tasks, a teacher's mock
 * tasks and a teacher's examiner tasks. Each goes through its own model call but follows the same
 * steps. Each method checks that the view is attached, then builds a map of pageSize 10,
 * currentPage, isFinish and optional content. It sends that map as a JSON body and subscribes
 * through RxScheduler.Obs_io_main and the view's bindAutoDispose. Replies with flag 0 go to a list
 * callback specific to the method; other flags, and transport errors, go to onError. Loading is
 * shown on subscribe and hidden on error or completion.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.bean.exam.TeacherTaskBean;
import com.zennotro.zmosce.contract.exam.TaskExamContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.exam.TaskExamModel;
import com.zennotro.zmosce.util.GsonUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TaskExamPresenter extends BasePresenter<TaskExamContract.View> implements TaskExamContract.Presenter {

    /**
     * A single TaskExamModel is shared by all three requests; it is set in the constructor and
     * never replaced.
     */
    private final TaskExamContract.Model model;

    public TaskExamPresenter() {
        this.model = new TaskExamModel();
    }

    /**
     * 获取学员考核任务列表
     *
     * @param currentPage 当前页
     * @param isFinish    完成状态
     */
    public void getTaskListExam(int currentPage, int isFinish) {
        // Forwards with an empty search string; whether a content key is added is decided by
        // ZMStringUtil.isNotEmpty in the overload.
        getTaskListExam(currentPage, isFinish, "");
    }

    @Override
    public void getTaskListExam(int currentPage, int isFinish, String content) {
        // Returns silently when no view is attached, so no request is made and showLoading is
        // never called.
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("currentPage", currentPage);//当前页
        params.put("isFinish", isFinish);// 完成状态
        // Content is sent only when it passes the isNotEmpty check; otherwise the body has just
        // the three paging keys.
        if (ZMStringUtil.isNotEmpty(content)) {
            params.put("content", content);// 搜索内容
        }
        String paramsJson = GsonUtil.gsonString(params);
        // The Gson-built JSON string is wrapped as a UTF-8 body with a JSON media type, and that
        // body is what the model call receives.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        model.getTaskListExam(jsonBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<StudentTaskBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<StudentTaskBean>>> response) {
                        if (response.getFlag() == 0) {
                            // A flag of 0 marks success; the page list is taken from data, then
                            // result, then list, and handed to onStudentMockTaskSuccess.
                            mView.onStudentMockTaskSuccess(response.getData().getResult().getList());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the teacher methods below, the failure message reaches the view
                        // before loading is hidden.
                        mView.onError(e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 获取老师端模拟任务列表
     */
    @Override
    public void getTeacherMockTaskList(int currentPage, int currentStatus, String content) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("currentPage", currentPage);//当前页
        // The status argument is sent under the isFinish key, the same key the student list uses.
        params.put("isFinish", currentStatus);// 完成状态
        if (ZMStringUtil.isNotEmpty(content)) {
            params.put("content", content);// 搜索内容
        }
        String paramsJson = GsonUtil.gsonString(params);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        model.getTeacherMockTaskList(jsonBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>> response) {
                        if (response.getFlag() == 0) {
                            // Mock tasks arrive as TeacherTaskBean pages and go to
                            // onTeacherMockTaskSuccess.
                            mView.onTeacherMockTaskSuccess(response.getData().getResult().getList());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is reported to the view before loading is
                        // hidden. This matters because onComplete does not run after onError, so
                        // this is the only place loading is cleared on failure.
                        mView.onError(e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Runs when the source ends normally, after any onNext. A non-zero flag
                        // reported in onNext therefore still has its loading cleared here.
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 获取老师端考官任务列表
     *
     * @param currentPage   当前页
     * @param currentStatus 完成状态
     * @param content       搜索内容
     */
    @Override
    public void getTeacherExaminerTaskList(int currentPage, int currentStatus, String content) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("currentPage", currentPage);//当前页
        params.put("isFinish", currentStatus);// 完成状态
        if (ZMStringUtil.isNotEmpty(content)) {
            params.put("content", content);// 搜索内容
        }
        String paramsJson = GsonUtil.gsonString(params);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        // Builds the same body as the mock list but sends it through getTeacherExaminerTaskList,
        // so only the model call differs.
        model.getTeacherExaminerTaskList(jsonBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>> response) {
                        if (response.getFlag() == 0) {
                            // The success list goes to onTeacherExaminerTaskListSuccess; the
                            // unwrapping path matches the mock list.
                            mView.onTeacherExaminerTaskListSuccess(response.getData().getResult().getList());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with mock tasks, the failure message reaches the view before loading
                        // is hidden.
                        mView.onError(e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}
