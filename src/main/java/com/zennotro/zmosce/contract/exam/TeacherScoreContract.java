/*
 * Defines the roles for a teacher's score screens: group sizes for an exam, scores by group, and a
 * score table per station. The result shapes differ. The first two arrive as whole beans, while
 * queryStudentScoreOrder's BaseResponse of a ResultResponse of a PageResponse reaches the view as
 * a List of ScoreTableBean.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 老师成绩契约类
 */
public interface TeacherScoreContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onGroupSizeSuccess(ExamGroupBean data);
        void onStudentsScoreSuccess(TeacherScoreBean data);
        void onQueryStudentScoreOrder(List<ScoreTableBean> data);
    }

    interface Presenter {
        void getOSCEGroupSizeByExamId(String examId);

        /**
         * These parameters are packed into the model's RequestBody, whereas
         * getOSCEGroupSizeByExamId passes its exam id as a plain String.
         */
        void getStudentsScoreByGroup(int page, int examGroup, String examId);

        /**
         * Takes a page number but no page size.
         */
        void queryStudentScoreOrder(int page, String examId);
    }

    interface Model {
        Observable<BaseResponse<ExamGroupBean>> getOSCEGroupSizeByExamId(String examId);
        Observable<BaseResponse<TeacherScoreBean>> getStudentsScoreByGroup(RequestBody body);
        Observable<BaseResponse<ResultResponse<PageResponse<ScoreTableBean>>>> queryStudentScoreOrder(RequestBody body);
    }
}
