/*
 * Model behind the teacher score screens, with three pass-throughs to the shared Retrofit API:
 * students' scores by group, the group size for an exam, and a paged student score order.
 */
package com.zennotro.zmosce.model.teach;

import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.contract.exam.TeacherScoreContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class TeacherScoreModel implements TeacherScoreContract.Model {
    @Override
    public Observable<BaseResponse<TeacherScoreBean>> getStudentsScoreByGroup(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getStudentsScoreByGroup(body);
    }

    @Override
    public Observable<BaseResponse<ExamGroupBean>> getOSCEGroupSizeByExamId(String examId) {
        // This call takes a plain String rather than a JSON RequestBody and passes it to the API
        // unchanged.
        return RetrofitClient.getInstance().getApi().getOSCEGroupSizeByExamId(examId);
    }

    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<ScoreTableBean>>>> queryStudentScoreOrder(RequestBody body) {
        // The score order arrives wrapped three deep, as BaseResponse, then ResultResponse, then
        // PageResponse, so callers must unwrap each layer to reach the ScoreTableBean items.
        return RetrofitClient.getInstance().getApi().queryStudentScoreOrder(body);
    }

}
