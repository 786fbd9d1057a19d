/*
 * Loads one student's station scores for the teacher's score detail screen. The caller passes the
 * student's exam uuid, the group and the student's user id (the contract names them studentId,
 * groupId and stationId), sent as {"examId", "examGroup", "userId"}. Loading is shown on subscribe
 * and hidden on error or completion; flag 0 is success and any other flag sends the server message
 * to onError.
 */
package com.zennotro.zmosce.presenter.task;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.TeacherScoreDetailBean;
import com.zennotro.zmosce.contract.exam.TeacherScoreDetailContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.teach.TeacherScoreDetailModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class TeacherScoreDetailPresenter extends BasePresenter<TeacherScoreDetailContract.View> implements TeacherScoreDetailContract.Presenter {

    private final TeacherScoreDetailContract.Model model;

    public TeacherScoreDetailPresenter() {
        model = new TeacherScoreDetailModel();
    }

    @Override
    public void getStudentScoreStation(String examId, int examGroup, int userId) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("examId", examId);
        params.put("examGroup", examGroup);
        params.put("userId", userId);
        model.getStudentScoreStation(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<TeacherScoreDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<TeacherScoreDetailBean> response) {
                        if (response.getFlag() == 0) {
                            mView.onStudentScoreStationSuccess(response.getData());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
