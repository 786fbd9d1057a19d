/*
 * Lists mock-exam stations and starts them. Without an examId it loads the general mock-exam list;
 * with one it loads that exam's stations. Every success callback replaces the adapter rows.
 * Tapping a station that has no examUuid first asks the presenter to create an exam and remembers
 * the tapped position. onCreateNewExamSuccess then opens that station, keeps its examUuid as
 * examId so later reloads fetch that exam's stations, and posts a "task_exam_list" event. A
 * "mock_status" event or a pull-to-refresh reloads the list through initData.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamPracticeAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.CreateNewExamContract;
import com.zennotro.zmosce.presenter.exam.ExamStationPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模拟考试
 */
public class MockExamActivity extends BaseMvpActivity<ExamStationPresenter> implements CreateNewExamContract.View {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private final List<ExamStationBean> stationList = new ArrayList<>();
    private ExamPracticeAdapter mAdapter;
    private String examId;
    /**
     * The row tapped before createNewExam; it is read when the created list arrives and is only
     * meaningful between those two calls.
     */
    private int stationPos;

    public static void startActivity(Activity activity) {
        // A null examId makes initData load the general mock-exam list instead of one exam's
        // stations.
        startActivity(activity, null);
    }

    public static void startActivity(Activity activity, String examId) {
        Intent intent = new Intent(activity, MockExamActivity.class);
        intent.putExtra("examId", examId);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        examId = intent.getStringExtra("examId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_practice;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("模拟考试");

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                initData());

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamPracticeAdapter(stationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExamStationBean bean = mAdapter.getData().get(position);
            // A station without examUuid has no exam behind it yet, so one is created first and
            // the station is opened from onCreateNewExamSuccess.
            if (ZMStringUtil.isEmpty(bean.examUuid)) {
                stationPos = position;
                mPresenter.createNewExam();
            } else {
                QuestionActivity.startActivity(this, bean, "mock_exam");
            }
        });
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new ExamStationPresenter();
            mPresenter.attachView(this);
        }
        // A null or empty examId selects the general list; after an exam has been created, examId
        // is set and the station branch is taken instead.
        if (ZMStringUtil.isEmpty(examId)) {
            mPresenter.getMockExamMessage();
        } else {
            mPresenter.getExamStation(examId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {
            // Reloads through the same path as a pull-to-refresh, so whichever branch examId
            // selects is fetched again.
            case "mock_status":
                initData();
                break;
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
    public void onMockExamMessageSuccess(List<ExamStationBean> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            mAdapter.getData().clear();
            mAdapter.addData(list);
        }
    }

    @Override
    public void onCreateNewExamSuccess(List<ExamStationBean> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            mAdapter.getData().clear();
            mAdapter.addData(list);
            // stationPos indexes the newly returned list, so the created exam's list must keep the
            // tapped station at the same position it had before.
            ExamStationBean bean = list.get(stationPos);
            // From here on, refreshes and "mock_status" reloads call getExamStation with this id.
            examId = bean.examUuid;
            QuestionActivity.startActivity(this, bean, "mock_exam");
            EventBus.getDefault().post(new EventCenter<String>("task_exam_list"));
        }
    }

    @Override
    public void onExamStationSuccess(List<ExamStationBean> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            mAdapter.getData().clear();
            mAdapter.addData(list);
        }
    }

}
