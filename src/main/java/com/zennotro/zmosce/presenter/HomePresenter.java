/*
 * Loads the home screen's banners, notices and videos for a HomeContract view. Each public method
 * first checks that the view is still attached and builds a JSON body where the endpoint needs
 * one. It then subscribes to the HomeModel Observable through the shared RxScheduler transformer
 * and the view's auto-dispose binding. A response with flag 0 goes to the matching success
 * callback, and any other flag sends the server message to onError. Loading is shown on subscribe
 * and hidden on completion or error, and network errors produce no message here.
 */
package com.zennotro.zmosce.presenter;

import com.zennotro.zmosce.base.BasePresenter;
import com.zennotro.zmosce.bean.home.BannerBean;
import com.zennotro.zmosce.bean.home.NoticeBean;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.contract.HomeContract;
import com.zennotro.zmosce.http.RxScheduler;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.model.HomeModel;
import com.zennotro.zmosce.util.GsonUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Created in the constructor as a HomeModel and never reassigned, so all three requests go
     * through the same model.
     */
    private HomeContract.Model model;

    public HomePresenter() {
        model = new HomeModel();
    }

    @Override
    public void getBannerList(int type) {
        // Returning early when no view is attached means no request is sent and mView is never
        // touched.
        if (!isViewAttached()) {
            return;
        }
        // The body has showFlag fixed at 1 plus the caller's type; for type 2 the map holds
        // showFlag=1 and type=2 before GsonUtil turns it into a JSON string.
        Map<String, Object> map = new HashMap<>();
        map.put("showFlag", 1);
        map.put("type",type);
        String jsonString = GsonUtil.gsonString(map);
        // The JSON media type with a UTF-8 charset tells the server to parse the body as JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // compose applies the shared RxScheduler transformer, and to(mView.bindAutoDispose()) ties
        // the subscription's disposal to the view so callbacks are not delivered after it is gone.
        model.getBannerList(requestBody).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ListResponse<BannerBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading shows on subscribe and is hidden in onComplete or onError, whichever
                // ends the stream.
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ListResponse<BannerBean>> bannerBeanListResponse) {
                // On flag 0 the banners are unwrapped from the ListResponse before reaching the
                // view; any other flag passes the server's message instead.
                if (bannerBeanListResponse.getFlag() == 0) {
                    mView.onBannerSuccess(bannerBeanListResponse.getData().getList());
                } else {
                    mView.onError(bannerBeanListResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport or parse failure only hides the loader; no error text reaches the
                // view.
                mView.hideLoading();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });

    }

    @Override
    public void getNoticeList(int type) {
        if (!isViewAttached()) {
            return;
        }
        // Same body shape as the banner request: showFlag 1 plus the caller's type.
        Map<String, Object> map = new HashMap<>();
        map.put("showFlag", 1);
        map.put("type",type);
        String jsonString = GsonUtil.gsonString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        model.getNoticeList(requestBody).compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ListResponse<NoticeBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ListResponse<NoticeBean>> listBaseResponse) {
                if (listBaseResponse.getFlag() == 0) {
                    mView.onNoticeSuccess(listBaseResponse.getData().getList());
                } else {
                    mView.onError(listBaseResponse.getMessage());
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
    public void getHomeVideoList() {
        if (!isViewAttached()) {
            return;
        }
        // No request body is built, because the home video list is requested without parameters.
        model.getHomeVideoList().compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseResponse<ListResponse<VideoBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseResponse<ListResponse<VideoBean>> homeVideoInfoBeans) {
                if (homeVideoInfoBeans.getFlag() == 0) {
                    mView.onVideoSuccess(homeVideoInfoBeans.getData().getList());
                } else {
                    mView.onError(homeVideoInfoBeans.getMessage());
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
