/*
 * Lists the questions the user has collected under one chapter, with a filter that narrows the
 * list to one catalog node. The course name and chapter uuid come through the intent. initData
 * requests both the question list and the catalog tree for that chapter. The filter button passes
 * catalogList to QuestionHelper.showCatalog, and the node it picks, or the chapter when nothing is
 * picked, decides the next request. Tapping a row opens QuestionActivity. Pull-to-refresh and the
 * "collect_question_list" event both reload by chapterUuid, so any filter choice is not kept after
 * them.
 */
package com.zennotro.zmosce.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.CommentExListAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.question.CollectListContract;
import com.zennotro.zmosce.manage.QuestionHelper;
import com.zennotro.zmosce.presenter.question.CollectStationPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏的试题列表
 */
public class CollectQuestionActivity extends BaseMvpActivity<CollectStationPresenter> implements CollectListContract.View {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;

    private String courseName;
    /**
     * May be null when the starter passes none; it is forwarded to the presenter unchanged.
     */
    private String chapterUuid;  //查询的章节uuid
    /**
     * The uuid the shown list was loaded by: the node picked in 筛选, or chapterUuid. A tapped row's
     * position is within that list, so it is sent with this uuid.
     */
    private String listUuid;

    private CommentExListAdapter mAdapter;
    private final List<QuestionStationBean> mList = new ArrayList<>();

    /**
     * Filled by onQuestionCatalogTreeSuccess. The same list object is passed to showCatalog on
     * every tap, so it is empty until the tree response arrives.
     */
    private final List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> catalogList = new ArrayList<>();

    public static void startActivity(Activity activity, String courseName, String chapterUuid) {
        Intent intent = new Intent(activity, CollectQuestionActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterUuid", chapterUuid);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        courseName = getIntent().getStringExtra("courseName");
        chapterUuid = getIntent().getStringExtra("chapterUuid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_station_list;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        String headContent = "收藏列表";
        // The title falls back to "收藏列表" when no course name was passed.
        if (ZMStringUtil.isNotEmpty(courseName)) {
            headContent = courseName;
        }
        // Styles the title bar's right text, which gets the "筛选" label from initHead, in dark grey
        // with a catalog icon on its left.
        TextView tvRight = titleBar.getTvRight();
        tvRight.setTextColor(getResources().getColor(R.color.color_333333));
        tvRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_catalog_select, 0, 0, 0);
        titleBar.initHead(headContent, "筛选", ()-> QuestionHelper.showCatalog(this, catalogList, catalogUuid -> {
                // A non-empty node uuid reloads only that node's questions; an empty one falls
                // back to the whole chapter.
                if (ZMStringUtil.isNotEmpty(catalogUuid)) {
                    getCollectQuestionList(catalogUuid);
                } else {
                    getCollectQuestionList(chapterUuid);
                }
            }));

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyDataView = findViewById(R.id.emptyDataView);

        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getData());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CommentExListAdapter(mList);
        mAdapter.setCollect(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            QuestionStationBean questionStationBean = mAdapter.getData().get(position);
            // Passes the row's position within the list currently shown, with the uuid it was
            // loaded by.
            QuestionActivity.startActivity(this, questionStationBean.questionUuid, listUuid, position, questionStationBean.courseName);
        });
    }


    private void getData() {
        // Refresh always uses chapterUuid, which drops any node picked in the filter.
        getCollectQuestionList(chapterUuid);
    }

    private void getCollectQuestionList(String uuid) {
        listUuid = uuid;
        mPresenter.getCollectQuestionList(uuid);
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new CollectStationPresenter();
            mPresenter.attachView(this);
        }
        // The list request and the tree request are sent one after another and have separate
        // callbacks, so either result can be handled first.
        getCollectQuestionList(chapterUuid);  //收藏问题列表
        mPresenter.getQuestionCatalogTreeList(1, chapterUuid);  //筛选章节信息
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onCollectStationListSuccess(List<CollectStationBean> list) {

    }

    @Override
    public void onCollectQuestionListSuccess(List<QuestionStationBean> list) {
        // An empty result hides the list and shows the empty view; the adapter keeps its old rows,
        // and they show again on the next non-empty result.
        if (CollectionUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            emptyDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyDataView.setVisibility(View.GONE);
            // Clearing before addData replaces the rows instead of appending to them.
            mAdapter.getData().clear();
            mAdapter.addData(list);
        }
    }

    @Override
    public void onQuestionCatalogTreeSuccess(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> list) {
        // Replaces the catalog contents in place, so the list object given to showCatalog stays
        // the same.
        catalogList.clear();
        catalogList.addAll(list);
    }

    /**
     * 订阅方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the "collect_question_list" code triggers a reload, always for the whole chapter.
        switch (eventCenter.getCode()) {
            case "collect_question_list":
                // The guard skips the reload when an event arrives before initData has created the
                // presenter.
                if(mPresenter != null) {
                    getCollectQuestionList(chapterUuid);
                }
                break;
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true opts this activity into event-bus delivery, so onEventMainThread receives
        // events.
        return true;
    }

}
