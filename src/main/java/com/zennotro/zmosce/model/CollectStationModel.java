/*
 * Forwards each collect-list request to the shared API service from RetrofitClient and returns its
 * Observable unchanged. The class keeps no state, so scheduling and error handling fall to whoever
 * subscribes.
 */
package com.zennotro.zmosce.model;

import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.contract.question.CollectListContract;
import com.zennotro.zmosce.http.RetrofitClient;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

public class CollectStationModel implements CollectListContract.Model {

    @Override
    public Observable<BaseResponse<ListResponse<CollectStationBean>>> getCollectStationList() {
        return RetrofitClient.getInstance().getApi().getCollectStationList();
    }

    @Override
    public Observable<BaseResponse<ListResponse<QuestionStationBean>>> getCollectQuestionList(String chapterUuid) {
        return RetrofitClient.getInstance().getApi().getCollectQuestionList(chapterUuid);
    }

    /**
     * The result is the bare tree bean, not a BaseResponse, so callers read it directly. The
     * chapter-list endpoint is reused, with both arguments passed through as given.
     */
    @Override
    public Observable<CourseTreeNodeTotalMapBean> getQuestionCatalogTreeList(int type, String courseUuid) {
        return RetrofitClient.getInstance().getApi().getOsceCourseChapterList(type, courseUuid);
    }
}
