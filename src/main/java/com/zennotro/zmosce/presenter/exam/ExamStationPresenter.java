/*
 * Drives the mock-exam screens through CreateNewExamContract: it loads the three station cards,
 * creates a new mock exam, and loads the stations of an existing one, whose id is sent as
 * {"examId": id}. Every reply is a ListResponse of ExamStationBean unwrapped to its list. Loading
 * is shown on subscribe and hidden on error or completion; flag 0 is success and any other flag
 * sends the server message to onError.
 */
package com.zennotro.zmosce.presenter.exam;

import androidx.core.util.Consumer;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.contract.exam.CreateNewExamContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.model.exam.CreateNewExamModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamStationPresenter extends BasePresenter<CreateNewExamContract.View> implements CreateNewExamContract.Presenter {

    private final CreateNewExamContract.Model model;

    public ExamStationPresenter() {
        model = new CreateNewExamModel();
    }

    @Override
    public void getMockExamMessage() {
        if (!isViewAttached()) return;
        load(model.getMockExamMessage(), mView::onMockExamMessageSuccess);
    }

    @Override
    public void getExamStation(String examId) {
        if (!isViewAttached()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("examId", examId);
        load(model.getExamStation(HttpUtils.createRequestBody(GsonUtil.gsonString(params))), mView::onExamStationSuccess);
    }

    @Override
    public void createNewExam() {
        if (!isViewAttached()) return;
        load(model.createNewExam(), mView::onCreateNewExamSuccess);
    }

    /**
     * The three calls differ only in their request and in the view callback given the list.
     */
    private void load(Observable<BaseResponse<ListResponse<ExamStationBean>>> observable, Consumer<List<ExamStationBean>> success) {
        observable.compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseResponse<ListResponse<ExamStationBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<ListResponse<ExamStationBean>> response) {
                        if (response.getFlag() == 0) {
                            success.accept(response.getData().getList());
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
