/*
 * Defines the roles for loading exam stations. The presenter and the model each take one String
 * rather than a RequestBody. The resulting ExamStationManageBean is a whole bean, not a list, and
 * is handed to onExamStationListSuccess as is.
 */
package com.zennotro.zmosce.contract.exam;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.http.bean.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/**
 * 考站列表契约类
 */
public interface ExamStationListContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String msg);

        void onExamStationListSuccess(ExamStationManageBean data);
    }

    interface Presenter {
        void getExamStationList(String examId);
    }

    interface Model {
        Observable<BaseResponse<ExamStationManageBean>> getExamStationList(String examId);
    }
}
