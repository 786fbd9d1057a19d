/*
 * Defines the MVP contract for the video detail page: it loads a video's catalogue and its details
 * by id, and it records a courseware log entry. The two load calls pass the int id straight to the
 * Model. The log call goes through a RequestBody and reports success with no payload.
 */
package com.zennotro.zmosce.contract.video;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * @des 视频播放详情页逻辑契约
 */
public interface VideoDetailContract {
    interface View extends BaseView {
        void onVideoDetailCatalogSuccess(VideoDetailCatalogBean bean);
        void onVideoDetailSuccess(VideoBean bean);
        void onInsertCoursewareLogSuccess();

        void showLoading();

        void hideLoading();

        void onError(String msg);
    }

    interface Presenter {
        void getVideoDetailCatalog(int videoId);
        void getVideoDetail(int videoId);
        /**
         * The presenter packs videoId and when into the body for insertCoursewareLog. The View is
         * then only told that the call succeeded.
         */
        void insertCoursewareLog(int videoId,int when);
    }

    interface Model {
        Observable<BaseResponse<ResultResponse<VideoDetailCatalogBean>>> getVideoDetailCatalog(int videoId);
        Observable<BaseResponse<ResultResponse<VideoBean>>> getVideoDetail(int videoId);
        Observable<BaseResponse<Object>> insertCoursewareLog(RequestBody body);
    }
}
