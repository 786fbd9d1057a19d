/*
 * Fetches the home screen's banners, notices and videos through the API service that
 * RetrofitClient supplies on each call, and returns the Observables as they are. No state is
 * shared between calls, so the three loads are independent and may run in any order.
 */
package com.zennotro.zmosce.model;

import com.zennotro.zmosce.bean.home.BannerBean;
import com.zennotro.zmosce.bean.home.NoticeBean;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.contract.HomeContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public class HomeModel implements HomeContract.Model {

    @Override
    public Observable<BaseResponse<ListResponse<BannerBean>>> getBannerList(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getBannerList(body);
    }

    @Override
    public Observable<BaseResponse<ListResponse<NoticeBean>>> getNoticeList(RequestBody body) {
        return RetrofitClient.getInstance().getApi().getNoticeList(body);
    }

    @Override
    public Observable<BaseResponse<ListResponse<VideoBean>>> getHomeVideoList() {
        return RetrofitClient.getInstance().getApi().getHomeVideoList();
    }
}
