/*
 * Gets an exam's student grouping by passing the exam ID to the API's getOSCEGroupSizeByExamId and
 * returning its Observable of ExamGroupBean unchanged.
 */
package com.zennotro.zmosce.model.exam;

import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.contract.exam.ExamStudentListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

public class ExamStudentListModel implements ExamStudentListContract.Model {

    @Override
    public Observable<BaseResponse<ExamGroupBean>> getExamStudentList(String examId) {
        return RetrofitClient.getInstance().getApi().getOSCEGroupSizeByExamId(examId);
    }
}
