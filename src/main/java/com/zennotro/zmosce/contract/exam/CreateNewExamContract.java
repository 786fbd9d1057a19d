/*
 * Defines the roles for creating a new exam and loading exam station lists. All three model calls
 * emit a BaseResponse wrapping a ListResponse of ExamStationBean. Each view callback receives that
 * unwrapped List.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 新建考试契约类
 */
public interface CreateNewExamContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onMockExamMessageSuccess(List<ExamStationBean> data);
        void onExamStationSuccess(List<ExamStationBean> data);
        void onCreateNewExamSuccess(List<ExamStationBean> data);
    }

    interface Presenter {
        void getMockExamMessage();

        /**
         * Only this call takes an argument, and its String must become the model's RequestBody;
         * the other two model calls take nothing.
         */
        void getExamStation(String examId);
        void createNewExam();
    }

    interface Model {
        Observable<BaseResponse<ListResponse<ExamStationBean>>> getMockExamMessage();

        Observable<BaseResponse<ListResponse<ExamStationBean>>> getExamStation(RequestBody body);
        Observable<BaseResponse<ListResponse<ExamStationBean>>> createNewExam();
    }
}
