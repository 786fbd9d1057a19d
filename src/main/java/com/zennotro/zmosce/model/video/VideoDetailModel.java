/*
 * Model for the video detail page: two calls look up a video and its catalog by integer id, and a
 * third posts a courseware log body. Each is returned as an Observable from the shared Retrofit
 * API.
 */
package com.zennotro.zmosce.model.video;

import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.contract.video.VideoDetailContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class VideoDetailModel implements VideoDetailContract.Model {
    @Override
    public Observable<BaseResponse<ResultResponse<VideoBean>>> getVideoDetail(int id) {
        return RetrofitClient.getInstance().getApi().getVideoDetail(id);
    }

    @Override
    public Observable<BaseResponse<ResultResponse<VideoDetailCatalogBean>>> getVideoDetailCatalog(int id) {
        // The catalog lookup uses the same integer id as the detail lookup and goes through the
        // API's getVideoCatalogList endpoint.
        return RetrofitClient.getInstance().getApi().getVideoCatalogList(id);
    }

    @Override
    public Observable<BaseResponse<Object>> insertCoursewareLog(RequestBody body) {
        // The log response's data is typed Object, so a caller can rely only on the wrapper's own
        // fields such as flag and message.
        return RetrofitClient.getInstance().getApi().insertCoursewareLog(body);
    }
}
