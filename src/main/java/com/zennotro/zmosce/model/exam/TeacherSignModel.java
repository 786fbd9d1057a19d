/*
 * Lists the students of a group and sends a student sign update by passing the request body to the
 * API service from RetrofitClient. Each Observable is returned unchanged.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.contract.exam.TeacherSignContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class TeacherSignModel implements TeacherSignContract.Model {

    @Override
    public Observable<BaseResponse<TeacherSignBean>> getGroupAllStudentList(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getGroupAllStudentList(body);
    }

    /**
     * The reply payload here is a plain String rather than a bean.
     */
    @Override
    public Observable<BaseResponse<String>> updateStudentSign(RequestBody body) {
        return RetrofitClient.getInstance().getApi().updateStudentSign(body);
    }
}
