/*
 * Defines the MVP contract for the teacher list screen: it loads the user's organisation with its
 * teachers, lists teachers by organisation code and name, and saves the teachers chosen for a
 * course. The presenter takes plain arguments and the Model takes RequestBody instances where a
 * body is needed.
 */
package com.zennotro.zmosce.contract.teach;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * @des 老师列表界面逻辑契约
 */
public interface TeacherListContract {
    interface View extends BaseView {
        void onTeacherListSuccess(List<UserInfoBean> teacherList);

        void onGetOrgInfoAndTeacher(ClassChoiceBean orgChoiceBean);

        void onModifyChoiceTeacherSuccess();

        void showLoading();

        void hideLoading();

        void onError(String msg);
    }

    interface Presenter {
        void getOrgInfoAndTeacherListByUser();

        void getTeacherListByOrgCode(String code, String name);

        void modifyChoiceTeacher(String courseId, List<Integer> teacherIds);

    }

    interface Model {
        /**
         * These two Model calls return bare values rather than a BaseResponse, unlike
         * modifyChoiceTeacher, so they carry no wrapper for the presenter to unpack.
         */
        Observable<List<UserInfoBean>> getTeacherListByOrgCode(RequestBody body);

        Observable<ClassChoiceBean> getOrgInfoAndTeacherListByUser();

        /**
         * The response payload is untyped, and the matching View callback
         * onModifyChoiceTeacherSuccess carries no data.
         */
        Observable<BaseResponse<Object>> modifyChoiceTeacher(RequestBody body);
    }
}
