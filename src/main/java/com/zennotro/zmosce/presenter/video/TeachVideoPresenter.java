/*
 * Loads teaching-video data for a view: the chapter tabs, and a paged list of videos for one
 * chapter. Each method first checks that a view is attached and then asks the model for an
 * observable. It applies the shared scheduler transformer, binds the subscription to the view
 * through bindAutoDispose, and maps the response envelope onto view callbacks. Loading is shown in
 * onSubscribe and hidden only in onError or onComplete, so a successful onNext leaves the
 * indicator up until completion.
 */
package com.zennotro.zmosce.presenter.video;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoCatalogBean;
import com.zennotro.zmosce.contract.video.TeachVideoContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.video.TeachVideoListModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class TeachVideoPresenter extends BasePresenter<TeachVideoContract.View> implements TeachVideoContract.Presenter {

    /**
     * One model instance is created with the presenter and never replaced, so every request from
     * this presenter goes through the same TeachVideoListModel.
     */
    private TeachVideoContract.Model model = new TeachVideoListModel();

    @Override
    public void getVideoTabList() {
        // Without an attached view no request is made at all, which lets the callbacks below use
        // mView without further null checks.
        if (!isViewAttached()) return;
        model.getVideoTabList().compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ListResponse<VideoCatalogBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ListResponse<VideoCatalogBean>> response) {
                // A flag of 0 marks success. Any other value sends the server message to the view,
                // and onComplete still hides the indicator afterwards.
                if (response.getFlag() == 0) {
                    mView.onVideoTabSuccess(response.getData().getList());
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

    @Override
    public void getVideoList(String chapterUuid, int pageIndex) {
        if (!isViewAttached()) return;
        // The map is turned into the request body by HttpUtils, so its keys must match what the
        // server reads. The limit is fixed at 10, so pageIndex is the only paging input and the
        // caller must advance it itself.
        HashMap<String, Object> params = new HashMap<>();
        params.put("chapterUuid", chapterUuid);
        params.put("page", pageIndex);
        params.put("limit", 10);
        RequestBody requestBody = HttpUtils.createRequestBody(params);
        model.getVideoList(requestBody).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ResultResponse<PageResponse<VideoBean>>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ResultResponse<PageResponse<VideoBean>>> response) {
                if (response.getFlag() == 0) {
                    // The list sits one level deeper here (data, then result, then list) than in
                    // the tab call, which reads data.list directly.
                    mView.onVideoListSuccess(response.getData().getResult().getList());
                } else {
                    mView.onError(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Rx never calls onComplete after onError, so this handler has to hide the
                // indicator itself after passing the throwable's message to the view.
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
