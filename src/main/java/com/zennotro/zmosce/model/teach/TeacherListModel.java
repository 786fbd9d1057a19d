/*
 * Model for the teacher list in which each method delegates to the shared Retrofit API and returns
 * its Observable unchanged. It covers the user's organisation and teacher list, teachers by
 * organisation code, and saving the chosen teacher.
 */
package com.zennotro.zmosce.model.teach;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.contract.teach.TeacherListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class TeacherListModel implements TeacherListContract.Model {
    @Override
    public Observable<ClassChoiceBean> getOrgInfoAndTeacherListByUser() {
        // These first two streams carry the bean or list directly, with no BaseResponse flag for a
        // caller to check.
        return RetrofitClient.getInstance().getApi().getOrgInfoAndTeacherListByUser();
    }

    @Override
    public Observable<List<UserInfoBean>> getTeacherListByOrgCode(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getTeacherListByOrgCode(body);
    }

    @Override
    public Observable<BaseResponse<Object>> modifyChoiceTeacher(RequestBody body) {
        // Saving the chosen teacher goes through the API's editExam endpoint, with whatever body
        // the caller built.
        return RetrofitClient.getInstance().getApi().editExam(body);
    }
}
