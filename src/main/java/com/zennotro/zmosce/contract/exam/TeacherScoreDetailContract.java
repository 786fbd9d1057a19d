/*
 * Defines the roles for one student's score at a given station. The presenter takes a String
 * student id together with int group and station ids, all of which must be packed into the model's
 * RequestBody. The resulting TeacherScoreDetailBean reaches onStudentScoreStationSuccess once
 * unwrapped from its BaseResponse.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.TeacherScoreDetailBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * 老师成绩详情契约类
 */
public interface TeacherScoreDetailContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onStudentScoreStationSuccess(TeacherScoreDetailBean data);
    }

    interface Presenter {
        void getStudentScoreStation(String examId, int examGroup, int userId);
    }

    interface Model {
        Observable<BaseResponse<TeacherScoreDetailBean>> getStudentScoreStation(RequestBody body);
    }
}
