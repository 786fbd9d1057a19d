/*
 * Shows the user's question-station progress: a list of stations plus an overall completion
 * percentage, shown both as text and as a round progress bar. Each refresh, and the first
 * initData, asks StationListPresenter for the station rate list. The response recomputes the top
 * progress and replaces the list contents. Load-more is disabled, so the whole list arrives in one
 * response.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionExAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.contract.question.StationListContract;
import com.zennotro.zmosce.presenter.question.StationListPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MineStudyActivity extends BaseMvpActivity<StationListPresenter> implements StationListContract.View {

    private final List<StationBean> mList = new ArrayList<>();
    private QuestionExAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RoundProgressBar progressBar;
    private TextView tv_progress;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineStudyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_study;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("我的学习");
        tv_progress = findViewById(R.id.tv_progress);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new QuestionExAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Sums total and completedCount over every station and derives a truncated percent. For
     * example, a station with 4 of 10 done and another with 3 of 10 give 7 of 20, which is 35%. An
     * empty list returns early and leaves the previous text and bar unchanged.
     */
    private void initTopProgressView(List<StationBean> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // 计算完成度=已做题的数/总数（根据各个考站的字段计算）
        int completedCount = 0;
        int totalCount = 0;
        for (int i = 0; i < data.size(); i++) {
            totalCount += data.get(i).total;
            completedCount += data.get(i).completedCount;
        }

        // 百分数
        int percent = 0;
        // With no completed questions the division is skipped and 0% is shown.
        if (completedCount > 0) {
            percent = (int) ((double) completedCount / totalCount * 100);
        }
        tv_progress.setText(percent + "%");

        // The bar is clamped to 0–100 while the text uses the raw percent, so the two differ only
        // when the summed completed counts exceed the summed totals.
        int progress = Math.max(Math.min(percent, 100), 0);
        // 进度：0~100
        progressBar.setProgress(progress);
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
        // Only a refresh needs finishing, since load-more is never enabled on this screen.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onQuestionStationRateListSuccess(List<StationBean> data) {
        initTopProgressView(data);
        mAdapter.getData().clear();
        mAdapter.addData(data);
    }
}
