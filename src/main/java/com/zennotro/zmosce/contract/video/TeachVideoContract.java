/*
 * Defines the MVP contract for the teaching-video screen, which first loads the video catalogue
 * tabs and then pages through the videos of one catalogue. The Model returns the responses in
 * nested wrappers, and the View receives flat lists, so the presenter unwraps BaseResponse,
 * ResultResponse and PageResponse in turn.
 */
package com.zennotro.zmosce.contract.video;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoCatalogBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * @des 教学视频界面逻辑契约
 */
public interface TeachVideoContract {
    interface View extends BaseView {
        void onVideoTabSuccess(List<VideoCatalogBean> videoCatalogBeans);
        void onVideoListSuccess(List<VideoBean> videoBeans);

        void showLoading();

        void hideLoading();

        void onError(String msg);
    }

    interface Presenter {
        void getVideoTabList();
        /**
         * The videoCatalog argument selects the tab, and pNum selects the page, which the
         * presenter puts into the request body.
         */
        void getVideoList(String videoCatalog,int pNum);
    }

    interface Model {
        /**
         * Takes no request body; the catalogue list needs no parameters.
         */
        Observable<BaseResponse<ListResponse<VideoCatalogBean>>> getVideoTabList();
        Observable<BaseResponse<ResultResponse<PageResponse<VideoBean>>>> getVideoList(RequestBody body);
    }
}
