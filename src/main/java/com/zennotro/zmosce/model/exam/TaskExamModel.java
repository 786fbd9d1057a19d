/*
 * Loads paged exam task lists, one for students and two for teachers, by forwarding the request
 * body to the API service from RetrofitClient and returning each Observable unchanged. The two
 * teacher calls share TeacherTaskBean as their item type but hit separate endpoints, so the caller
 * picks the list by choosing the method.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.bean.exam.TeacherTaskBean;
import com.zennotro.zmosce.contract.exam.TaskExamContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class TaskExamModel implements TaskExamContract.Model {
    /**
     * Forwards to the API's getExamTaskList.
     */
    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<StudentTaskBean>>>> getTaskListExam(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getExamTaskList(body);
    }

    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>> getTeacherMockTaskList(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getTeacherMockTaskList(body);
    }

    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>> getTeacherExaminerTaskList(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getTeacherExaminerTaskList(body);
    }
}
