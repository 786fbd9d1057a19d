/*
 * Defines the roles for three paged task lists: one of StudentTaskBean and two of TeacherTaskBean.
 * Every presenter call takes the same page number, page size and exam name. Every model call takes
 * a RequestBody and emits a BaseResponse of a ResultResponse of a PageResponse, which the view
 * receives as a plain List.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.bean.exam.TeacherTaskBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 任务考试契约类
 */
public interface TaskExamContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onTeacherExaminerTaskListSuccess(List<TeacherTaskBean> data);
        void onTeacherMockTaskSuccess(List<TeacherTaskBean> data);
        void onStudentMockTaskSuccess(List<StudentTaskBean> data);
    }

    interface Presenter {
        /**
         * Its StudentTaskBean results can only go to onStudentMockTaskSuccess, the one callback
         * typed for that bean.
         */
        void getTaskListExam(int pageNum, int isFinish, String examName);

        void getTeacherExaminerTaskList(int pageNum, int currentStatus, String examName);

        void getTeacherMockTaskList(int pageNum, int currentStatus, String examName);
    }

    interface Model {
        Observable<BaseResponse<ResultResponse<PageResponse<StudentTaskBean>>>> getTaskListExam(RequestBody body);

        Observable<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>> getTeacherExaminerTaskList(RequestBody body);

        Observable<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>> getTeacherMockTaskList(RequestBody body);
    }
}
