/*
 * Declares the MVP pieces for the collections screen: a course's question catalog tree, the
 * collected questions for a project, and the collected stations. Each Presenter call pairs with
 * one Model request and one View success callback, and failures go to onError.
 */
package com.zennotro.zmosce.contract.question;

import com.zennotro.zmosce.base.BaseView;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface CollectListContract {

    interface Presenter {
        void getQuestionCatalogTreeList(int type,String chapterUuid);
        void getCollectQuestionList(String chapterUuid);
        void getCollectStationList();
    }

    interface View extends BaseView {
        void onQuestionCatalogTreeSuccess(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> cases);
        void onCollectStationListSuccess(List<CollectStationBean> cases);
        void onCollectQuestionListSuccess(List<QuestionStationBean> list);
        void showLoading();
        void hideLoading();
        void onError(String message);
    }

    interface Model {
        /**
         * The tree comes back as the bare bean rather than inside BaseResponse. The View receives
         * only a list of CourseTreeNodeModel entries, so the nodes are pulled out of the bean
         * before the callback.
         */
        Observable<CourseTreeNodeTotalMapBean> getQuestionCatalogTreeList(int type,String chapterUuid);
        Observable<BaseResponse<ListResponse<QuestionStationBean>>> getCollectQuestionList(String id);
        Observable<BaseResponse<ListResponse<CollectStationBean>>> getCollectStationList();
    }
}
