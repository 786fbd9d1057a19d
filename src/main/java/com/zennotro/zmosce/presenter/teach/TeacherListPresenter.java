/*
 * Serves the class and teacher pickers: the teacher's organisation tree, the teachers of one
 * organisation filtered by name ({"orgCode", "name"}), and replacing the invigilators of one exam
 * room ({"uuid": room uuid, "teacherIds": [user ids]}). The first two replies are bare values with
 * no flag and go to the view as they are; the third is a BaseResponse whose flag 0 is success and
 * whose other flags send the server message to onError. Loading is shown on subscribe and hidden
 * on error or completion.
 */
package com.zennotro.zmosce.presenter.teach;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.contract.teach.TeacherListContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.model.teach.TeacherListModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Of the three requests, only modifyChoiceTeacher gets a BaseResponse with a flag and reports
 * failures to the view. The two lookups hand bare values over and stay silent on errors.
 */
public class TeacherListPresenter extends BasePresenter<TeacherListContract.View> implements TeacherListContract.Presenter {

    /**
     * Set once in the constructor; all three requests go through this one model.
     */
    private final TeacherListContract.Model model;

    public TeacherListPresenter() {
        model = new TeacherListModel();
    }

    @Override
    public void getOrgInfoAndTeacherListByUser() {
        if (!isViewAttached()) return;
        // No argument or body is sent: the model is asked for the tree with nothing from the
        // caller.
        model.getOrgInfoAndTeacherListByUser().compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<ClassChoiceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(ClassChoiceBean bean) {
                        // No flag is checked. Whatever ClassChoiceBean the reply parses into goes
                        // to the view unchanged, including a partly empty one.
                        mView.onGetOrgInfoAndTeacher(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides loading, so the view receives no tree and no
                        // message.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getTeacherListByOrgCode(String orgCode, String name) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("orgCode", orgCode);
        // name is sent unchanged and can be empty; filtering by it is left to the server. For
        // example, getTeacherListByOrgCode("o1", "") sends {"orgCode":"o1","name":""}.
        params.put("name", name);
        model.getTeacherListByOrgCode(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<List<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(List<UserInfoBean> list) {
                        // The list goes to the view as it is, so an empty result arrives as an
                        // empty list rather than an error.
                        mView.onTeacherListSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the tree request, a failure here only hides loading and the view
                        // is not told.
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void modifyChoiceTeacher(String uuid, List<Integer> teacherIds) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        // teacherIds becomes a JSON array of numbers. For example, uuid "r1" with [3, 7] sends
        // {"uuid":"r1","teacherIds":[3,7]}, and duplicates or an empty list are sent as they
        // stand.
        params.put("teacherIds", teacherIds);
        model.modifyChoiceTeacher(HttpUtils.createRequestBody(GsonUtil.gsonString(params)))
                .compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.getFlag() == 0) {
                            // The reply data is not read. The view only learns that the server
                            // accepted the change, not what the room's invigilators are now.
                            mView.onModifyChoiceTeacherSuccess();
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error is reported, so the view can show its
                        // message without the loading indicator still on screen.
                        mView.hideLoading();
                        // This is the only observer in this presenter that passes a failure on to
                        // the view. e.getMessage() can be null for exceptions created without a
                        // message.
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}
