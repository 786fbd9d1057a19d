/*
 * Defines the roles for listing exams page by page and deleting one by id. The model wraps each
 * page as a BaseResponse of a ResultResponse of a PageResponse. The view receives only the List of
 * ExamMessageBean, so the implementation must unwrap all three layers.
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
 * 考试列表契约类
 */
public interface ExamListContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onExamListSuccess(List<ExamMessageBean> data);
        void onDeleteExamSuccess();
    }

    interface Presenter {
        /**
         * state and page must be packed into the model's RequestBody.
         */
        void getExamList(int state, int page);
        void deleteExam(String examId);
    }

    interface Model {
        Observable<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>> getExamList(RequestBody body);
        Observable<BaseResponse<Object>> deleteExam(String examId);
    }
}
