/*
 * Shows the user's collected questions grouped per station, with a header that counts the total
 * number of collected questions. initData creates the presenter if needed and requests the station
 * list. Pull-to-refresh and a "collect_question_list" event on the bus both request the list
 * again. onCollectStationListSuccess fills the header and the list. hideLoading ends the
 * pull-to-refresh animation, and the question-list and catalog callbacks of the shared contract
 * are left empty here.
 */
package com.zennotro.zmosce.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.CollectStationAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.question.CollectListContract;
import com.zennotro.zmosce.presenter.question.CollectStationPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectFileActivity extends BaseMvpActivity<CollectStationPresenter> implements CollectListContract.View {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;
    private TextView tv_collect_count;
    private LinearLayout ll_top_view;

    /**
     * Sum of the totals of all stations in the latest non-empty result; it is reset before each
     * sum.
     */
    private int collectQuestionCount = 0;
    private CollectStationAdapter mAdapter;
    private final List<CollectStationBean> mList = new ArrayList<>();

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CollectFileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_station_list;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("收藏夹");
        ll_top_view = findViewById(R.id.ll_top_view);
        tv_collect_count = findViewById(R.id.tv_collect_count);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyDataView = findViewById(R.id.emptyDataView);

        // Only pull-to-refresh is enabled, since the list comes whole from one call that takes no
        // page argument.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getData());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CollectStationAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Relies on mPresenter, which initData sets up.
     */
    private void getData() {
        mPresenter.getCollectStationList();
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new CollectStationPresenter();
            mPresenter.attachView(this);
        }
        getData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Stops the refresh spinner so a pull-to-refresh does not keep spinning after the request
        // finishes.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onCollectStationListSuccess(List<CollectStationBean> list) {
        // On an empty or null result the empty view is shown, and the adapter rows and the count
        // header are cleared.
        if (CollectionUtils.isEmpty(list)) {
            emptyDataView.setVisibility(View.VISIBLE);
            ll_top_view.setVisibility(View.GONE);
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        } else {
            collectQuestionCount = 0;
            // Adds up the totals of every station. For example, totals 3, 5 and 0 give 8, and the
            // header shows "8道题".
            for (CollectStationBean stationBean : list) {
                collectQuestionCount += stationBean.total;
            }
            // The header is only made visible when the sum is positive; otherwise it is hidden.
            if (collectQuestionCount > 0) {
                ll_top_view.setVisibility(View.VISIBLE);
                tv_collect_count.setText(collectQuestionCount + "道题");
            } else {
                ll_top_view.setVisibility(View.GONE);
            }
            emptyDataView.setVisibility(View.GONE);
            // Clearing before addData replaces the old rows instead of appending to them.
            mAdapter.getData().clear();
            mAdapter.addData(list);
        }
    }

    @Override
    public void onCollectQuestionListSuccess(List<QuestionStationBean> list) {

    }

    @Override
    public void onQuestionCatalogTreeSuccess(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> list) {

    }

    /**
     * 订阅方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the "collect_question_list" code triggers a reload; all other event codes are
        // ignored.
        switch (eventCenter.getCode()) {
            case "collect_question_list":
                // The guard skips the reload when an event arrives before initData has created the
                // presenter.
                if(mPresenter!=null) {
                    mPresenter.getCollectStationList();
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
