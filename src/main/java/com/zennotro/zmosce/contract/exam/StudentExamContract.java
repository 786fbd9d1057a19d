/*
 * Defines the roles for a student's paged exam list filtered by exam name. The presenter's page
 * number, page size and name must be packed into the model's RequestBody. The model's BaseResponse
 * of a ResultResponse of a PageResponse is then reduced to a List of ExamMessageBean for the view.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 考生的考试契约类
 */
public interface StudentExamContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onStudentExamListSuccess(List<ExamMessageBean> data);
    }

    interface Presenter {
        void getStudentExamList(int pageNum, int isFinish, String examName);
    }

    interface Model {
        Observable<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>>
        getStudentExamList(RequestBody body);
    }
}
