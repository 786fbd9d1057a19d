/*
 * Drives a video detail screen: it fetches one video's details, fetches that video's catalog, and
 * records a courseware log entry. All three requests follow the same shape. Each skips the request
 * when no view is attached, takes an observable from the single VideoDetailModel, applies the
 * shared scheduler transformer, binds to the view through bindAutoDispose, and turns the response
 * envelope into view callbacks. Every request shows loading on subscribe and hides it on error or
 * completion, so calls issued together each toggle the same indicator on their own.
 */
package com.zennotro.zmosce.presenter.video;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.contract.video.VideoDetailContract;
import com.zennotro.zmosce.http.HttpUtils;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;
import com.zennotro.zmosce.model.video.VideoDetailModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class VideoDetailPresenter extends BasePresenter<VideoDetailContract.View> implements VideoDetailContract.Presenter{
    
    /**
     * This field is the only model the presenter uses, and it is created together with the
     * presenter.
     */
    private VideoDetailContract.Model model = new VideoDetailModel();
    
    @Override
    public void getVideoDetail(int videoId) {
        // With no attached view the method returns before subscribing, so none of the callbacks
        // run.
        if (!isViewAttached()) return;
        model.getVideoDetail(videoId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ResultResponse<VideoBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ResultResponse<VideoBean>> response) {
                // Flag 0 means success, and the VideoBean is unwrapped from the ResultResponse
                // before it is handed to the view.
                if (response.getFlag() == 0) {
                    mView.onVideoDetailSuccess(response.getData().getResult());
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
    public void getVideoDetailCatalog(int videoId) {
        if (!isViewAttached()) return;
        // This request does not depend on getVideoDetail. Both can be in flight at once, and
        // nothing here orders their callbacks.
        model.getVideoDetailCatalog(videoId).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ResultResponse<VideoDetailCatalogBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ResultResponse<VideoDetailCatalogBean>> response) {
                if (response.getFlag() == 0) {
                    mView.onVideoDetailCatalogSuccess(response.getData().getResult());
                } else {
                    mView.onError(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message goes to the view first, and the indicator is hidden here because
                // onComplete will not follow an error.
                mView.onError(e.getMessage());
                mView.hideLoading();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    public void insertCoursewareLog(int videoId) {
        insertCoursewareLog(videoId, 0);
    }

    @Override
    public void insertCoursewareLog(int coursewareId, int evolve) {
        if (!isViewAttached()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("coursewareId", coursewareId);
        params.put("evolve", evolve);
        RequestBody requestBody = HttpUtils.createRequestBody(params);
        // The payload is typed Object and never read. Success only triggers
        // onInsertCoursewareLogSuccess, with no data.
        model.insertCoursewareLog(requestBody).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
                if (response.getFlag() == 0) {
                    mView.onInsertCoursewareLogSuccess();
                } else {
                    mView.onError(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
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
