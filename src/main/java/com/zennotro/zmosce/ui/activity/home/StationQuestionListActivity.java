/*
 * Shows a pull-to-refresh list of question stations for one of three categories chosen by the int
 * extra "type". That type sets the title, decides which presenter request getData sends, and is
 * passed on to QuestionActivity when a row is tapped. Pull-to-refresh and an EventBus event with
 * code "station_question_list" both run initData, which creates and attaches the presenter on
 * first use and then fetches. A result replaces the adapter's rows, an empty result shows the
 * placeholder view instead, and hideLoading stops the refresh indicator.
 */
package com.zennotro.zmosce.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.CommentExListAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.question.StationQuestionListContract;
import com.zennotro.zmosce.presenter.question.StationQuestionListPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 站名列表 - 每日一练、典型病例、热门试题
 */
public class StationQuestionListActivity extends BaseMvpActivity<StationQuestionListPresenter> implements StationQuestionListContract.View {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;

    private CommentExListAdapter mAdapter;
    /**
     * Handed to the adapter when it is built; the click listener indexes this list by the clicked
     * position, so it relies on the adapter showing these same rows.
     */
    private final List<QuestionStationBean> mList = new ArrayList<>();

    private int questionType;//类型：0 每日一练， 1 典型病例，2 热门试题

    public static void startActivity(Activity context, int questionType) {
        Intent intent = new Intent(context, StationQuestionListActivity.class);
        intent.putExtra("type", questionType);
        context.startActivity(intent);
    }

    private void getIntentValue() {
        // A missing extra falls back to 0, so a launch without a type behaves as the first
        // category.
        questionType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_recycleview;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();

        // A type outside 0 to 2 sets no title here, and getData then sends no request either.
        if (questionType == 0) {
            titleBar.initHead("每日一练");
        } else if (questionType == 1) {
            titleBar.initHead("典型病例");
        } else if (questionType == 2) {
            titleBar.initHead("热门试题");
        }

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyDataView = findViewById(R.id.emptyDataView);

        // A pull runs initData again, which reuses the presenter that already exists and only
        // sends a new request.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
        // Only pull-to-refresh is offered, because each result replaces the whole list instead of
        // adding to it.
        smartRefreshLayout.setEnableLoadMore(false);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CommentExListAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            QuestionStationBean questionStationBean = mList.get(position);
            // The category is forwarded so the question screen gets the same type this list was
            // opened with.
            QuestionActivity.startActivity(this, questionType, questionStationBean);
        });
    }

    @Override
    protected void initData() {
        // The presenter is created lazily, so repeated calls from refresh and from the event share
        // one attached presenter.
        if (mPresenter == null) {
            mPresenter = new StationQuestionListPresenter();
            mPresenter.attachView(this);
        }
        getData();
    }

    private void getData() {
        if (questionType == 0) {
            mPresenter.getQuestionListEveryday();
        } else if (questionType == 1) {
            mPresenter.getCaseQuestionListEveryday();
        } else if (questionType == 2) {
            mPresenter.getHotQuestionListEveryday();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onQuestionListEverydaySuccess(List<QuestionStationBean> list) {
        // On an empty result the list is hidden but its old rows are left in the adapter, and the
        // placeholder is shown.
        if (CollectionUtils.isEmpty(list)) {
            emptyDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Clearing before adding makes a refresh replace the rows instead of duplicating them.
        mAdapter.getData().clear();
        mAdapter.addData(list);
    }

    @Override
    public void onCaseQuestionListEverydaySuccess(List<QuestionStationBean> list) {

    }

    @Override
    public void onHotQuestionListEverydaySuccess(List<QuestionStationBean> list) {

    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Runs on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        String name = eventCenter.getCode();

        // Any other event code falls through and is ignored.
        switch (name) {
            case "station_question_list":
                initData();
                break;
        }
    }
}
