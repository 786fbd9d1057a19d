/*
 * Defines the roles for sign-in: loading a group's student list and updating one student's sign
 * status. The arguments of both presenter calls must be packed into the model's RequestBody. The
 * list arrives as a TeacherSignBean, and the update's String payload is forwarded to
 * onUpdateStudentSignSuccess.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * 老师签到契约类
 */
public interface TeacherSignContract {
    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void onError(String msg);
        void onGroupAllStudentListSuccess(TeacherSignBean data);
        void onUpdateStudentSignSuccess(String data);
    }

    interface Presenter {
        void getGroupAllStudentList(int examType, String examUuid);
        void updateStudentSign(int examType, int examGroup, String examUuid, int userId);
    }

    interface Model {
        Observable<BaseResponse<TeacherSignBean>> getGroupAllStudentList(RequestBody body);
        Observable<BaseResponse<String>> updateStudentSign(RequestBody body);
    }
}
