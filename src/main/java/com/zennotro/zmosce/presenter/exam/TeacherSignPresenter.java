/*
 * Drives a teacher's sign-in screen: one call loads every student in an exam group, and another
 * updates one student's sign-in status. Both build a JSON body from their arguments and run the
 * model observable through RxScheduler.Obs_io_main and the view's bindAutoDispose. Loading is
 * shown on subscribe and hidden on error or completion. A flag of 0 passes the unwrapped data to a
 * success callback; any other flag sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.contract.exam.TeacherSignContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.exam.TeacherSignModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TeacherSignPresenter extends BasePresenter<TeacherSignContract.View> implements TeacherSignContract.Presenter {

    /**
     * Shared by both requests and fixed at construction.
     */
    private final TeacherSignContract.Model model;

    public TeacherSignPresenter() {
        this.model = new TeacherSignModel();
    }

    /**
     * 组内全部学员列表
     */
    @Override
    public void getGroupAllStudentList(int examType, String examUUID) {
        // If no view is attached, no request is made and no callbacks fire.
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("examType", examType);
        // The list request is keyed by exam type and exam UUID only; the group number is not part
        // of this body.
        params.put("examUUID", examUUID);
        String paramsJson = GsonUtil.gsonString(params);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        model.getGroupAllStudentList(jsonBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<TeacherSignBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<TeacherSignBean> response) {
                        if (response.getFlag() == 0) {
                            // Unlike the list presenters, the whole data object is passed on as
                            // one TeacherSignBean rather than a page list.
                            mView.onGroupAllStudentListSuccess(response.getData());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures only hide loading for this request; the view is not
                        // told.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 更新学员签到状态
     */
    @Override
    public void updateStudentSign(int examType, int examGroup, String examUUID, int userId) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("examType", examType);
        params.put("examGroup", examGroup);
        params.put("examUUID", examUUID);
        // The update body carries type, group, exam UUID and the student's userId, four keys in
        // all.
        params.put("userId", userId);
        String paramsJson = GsonUtil.gsonString(params);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        model.updateStudentSign(jsonBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        if (response.getFlag() == 0) {
                            // The server's string data is forwarded as is, so the view decides
                            // what it means.
                            mView.onUpdateStudentSignSuccess(response.getData());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here transport failures do reach the view as the throwable's message,
                        // before loading is hidden.
                        mView.onError(e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}
