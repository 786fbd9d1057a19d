/*
 * Shows the list of practice stations with their rates. initData creates and attaches the
 * presenter on first use and requests the list. Pull-to-refresh calls initData again, and a
 * "station_question_list" event on the bus requests the list directly.
 * onQuestionStationRateListSuccess swaps between the empty view and the filled list, and
 * hideLoading ends the refresh animation.
 */
package com.zennotro.zmosce.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionExAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.question.StationListContract;
import com.zennotro.zmosce.presenter.question.StationListPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StationListActivity extends BaseMvpActivity<StationListPresenter> implements StationListContract.View {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;

    private QuestionExAdapter mAdapter;
    /**
     * Backing list handed to the adapter; results are written through mAdapter.getData().
     */
    private final List<StationBean > mList = new ArrayList<>();

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, StationListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_recycleview;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("试题练习");

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyDataView = findViewById(R.id.emptyDataView);

        // Only pull-to-refresh is enabled, since the rate list comes whole from one call that
        // takes no page argument.
        smartRefreshLayout.setEnableLoadMore(false);
        // Refresh goes through initData. Its null check reuses the attached presenter, so a
        // refresh only sends the request again.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new QuestionExAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new StationListPresenter();
            mPresenter.attachView(this);
        }

        mPresenter.getQuestionStationRateList();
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
    public void onQuestionStationRateListSuccess(List<StationBean> list) {
        // An empty or null result shows the empty view and hides the list; the adapter's old rows
        // are kept but not visible.
        if (CollectionUtils.isEmpty(list)) {
            emptyDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Clearing before addData replaces the old rows instead of appending to them.
            mAdapter.getData().clear();
            mAdapter.addData(list);
        }
    }

    /**
     * 订阅方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the "station_question_list" code triggers a reload; all other event codes are
        // ignored.
        switch (eventCenter.getCode()) {
            case "station_question_list":
                mPresenter.getQuestionStationRateList();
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
