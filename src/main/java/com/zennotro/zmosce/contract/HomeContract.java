/*
 * Defines the home screen's view, presenter and model roles for notices, banners and videos.
 * Presenter calls take plain values, while the model takes a prepared RequestBody and emits an
 * Observable BaseResponse wrapping a ListResponse. The view receives only the unwrapped List, so
 * building the body and unwrapping the result both fall to the implementations.
 */
package com.zennotro.zmosce.contract;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.home.BannerBean;
import com.zennotro.zmosce.bean.home.NoticeBean;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 首页契约类
 */
public interface HomeContract {
    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void onError(String msg);
        
        void onNoticeSuccess(List<NoticeBean> data);
        void onBannerSuccess(List<BannerBean> data);
        void onVideoSuccess(List<VideoBean> data);
    }

    interface Presenter {
        void getNoticeList(int type);
        void getBannerList(int type);
        /**
         * Takes no argument, matching the model's video call, which needs no RequestBody.
         */
        void getHomeVideoList();
    }

    interface Model {
        Observable<BaseResponse<ListResponse<NoticeBean>>> getNoticeList(RequestBody body);
        Observable<BaseResponse<ListResponse<BannerBean>>> getBannerList(RequestBody body);
        Observable<BaseResponse<ListResponse<VideoBean>>> getHomeVideoList();
    }
}
