/*
 * Loads one page of a student's exam list for the attached view. The page, finish state and
 * optional search text become a JSON request body. The model's observable is run through
 * RxScheduler.Obs_io_main and the view's bindAutoDispose, and the observer maps the reply onto
 * view callbacks. Loading is shown on subscribe and hidden on error or completion; a reply whose
 * flag is not 0 goes to onError with the server message.
 */
package com.zennotro.zmosce.presenter.exam;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.contract.exam.StudentExamContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.exam.StudentExamModel;
import com.zennotro.zmosce.util.GsonUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudentExamPresenter extends BasePresenter<StudentExamContract.View> implements StudentExamContract.Presenter {

    /**
     * Created once in the constructor and used for every request; it is final, so this presenter
     * always talks to a StudentExamModel.
     */
    private final StudentExamContract.Model model;

    public StudentExamPresenter() {
        this.model = new StudentExamModel();
    }

    /**
     * 考试信息
     *
     * @param currentPage 当前页
     * @param isFinish    完成状态
     */
    public void getStudentExamList(int currentPage, int isFinish) {
        // Passes no search text, which leaves the content key to the check in the three-argument
        // overload.
        getStudentExamList(currentPage, isFinish, null);
    }

    @Override
    public void getStudentExamList(int currentPage, int isFinish, String content) {
        // With no view attached the call returns before building the request, so nothing is sent
        // and no callback fires.
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        // Page size is fixed at 10. For example, currentPage 2 and isFinish 1 with no content give
        // a body holding just those three keys, in whatever order the HashMap yields.
        params.put("pageSize", 10);
        params.put("isFinish", isFinish);
        if (ZMStringUtil.isNotEmpty(content)) {
            params.put("content", content);
        }
        String paramsJson = GsonUtil.gsonString(params);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        model.getStudentExamList(jsonBody)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>> response) {
                        if (response.getFlag() == 0) {
                            // Flag 0 is the only success case; the list is unwrapped from data,
                            // then result, then list.
                            mView.onStudentExamListSuccess(response.getData().getResult().getList());
                        } else {
                            mView.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures hide the loading indicator and pass the error message
                        // to the view.
                        mView.hideLoading();
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}
