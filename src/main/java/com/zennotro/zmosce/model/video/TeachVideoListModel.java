/*
 * Model for the teaching-video list, served straight from the shared Retrofit API: one call loads
 * the video category tabs and the other loads a page of videos for a request body that the caller
 * builds.
 */
package com.zennotro.zmosce.model.video;

import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoCatalogBean;
import com.zennotro.zmosce.contract.video.TeachVideoContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class TeachVideoListModel implements TeachVideoContract.Model {
    @Override
    public Observable<BaseResponse<ListResponse<VideoCatalogBean>>> getVideoTabList() {
        // The tab request sends no parameters from the client.
        return RetrofitClient.getInstance().getApi().getVideoTabList();
    }

    @Override
    public Observable<BaseResponse<ResultResponse<PageResponse<VideoBean>>>> getVideoList(RequestBody body) {
        // Videos are wrapped in ResultResponse and PageResponse layers inside the BaseResponse, so
        // callers unwrap twice to reach the VideoBean entries.
        return RetrofitClient.getInstance().getApi().getVideoList(body);
    }


}
