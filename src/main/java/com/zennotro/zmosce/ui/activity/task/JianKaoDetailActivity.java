/*
 * Shows one exam's invigilation details (name, instructions, date range) and its list of exam
 * stations, loaded through ExamDetailPresenter. initView reads the intent extras, wires the views
 * and pull-to-refresh, and builds the adapter over stationList. initData attaches the presenter on
 * first use and sends a request only when examId is non-empty. The presenter answers through
 * onExamDetailSuccess, which fills the header and replaces the station list, and hideLoading ends
 * the refresh animation. Tapping a station opens TeacherSignActivity only when its examRule flag
 * is set; otherwise a one-button notice dialog appears.
 */
package com.zennotro.zmosce.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamStationJianKaoAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.contract.exam.ExamDetailContract;
import com.zennotro.zmosce.presenter.exam.ExamDetailPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 监考详情
 */
public class JianKaoDetailActivity extends BaseMvpActivity<ExamDetailPresenter> implements ExamDetailContract.View {

    private TextView tv_exam_name;
    private TextView tv_exam_intro;
    private TextView tv_start_end_time;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private ExamStationJianKaoAdapter mAdapter;
    private String examId;
    private int currStatus;
    /**
     * Handed to the adapter at construction; later updates go through mAdapter.getData() rather
     * than this field.
     */
    private final List<ExamStationBean> stationList = new ArrayList<>();

    /**
     * Convenience overload that passes status 0, the same default getIntentValue falls back to
     * when the extra is missing.
     */
    public static void startActivity(Activity activity, String examId) {
        startActivity(activity, examId, 0);
    }

    public static void startActivity(Activity activity, String examId, int currStatus) {
        Intent intent = new Intent(activity, JianKaoDetailActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("currStatus", currStatus);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_jian_kao_detail;
    }

    @Override
    public void showLoading() {
    }

    /**
     * Must run before anything reads examId, which is why initView calls it first.
     */
    private void getIntentValue() {
        examId = getIntent().getStringExtra("examId");
        currStatus = getIntent().getIntExtra("currStatus", 0);
    }

    @Override
    protected void initView() {
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("监考考试");
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_start_end_time = findViewById(R.id.tv_start_end_time);
        tv_exam_intro = findViewById(R.id.tv_exam_intro);
        // Each tap flips the intro between collapsed (2 lines) and effectively unlimited (200
        // lines). Any current maximum of 2 or less counts as collapsed, so the next tap expands
        // it.
        tv_exam_intro.setOnClickListener(view -> {
            if (tv_exam_intro.getMaxLines() <= 2) {
                tv_exam_intro.setMaxLines(200);
            } else {
                tv_exam_intro.setMaxLines(2);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only pull-to-refresh is offered, because the request takes no page number; a refresh
        // simply re-runs initData.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamStationJianKaoAdapter(stationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the adapter's own data so the position matches the row that was actually
            // displayed.
            ExamStationBean bean = mAdapter.getData().get(position);
            if(bean.examRule) {
                TeacherSignActivity.startActivity(this, bean);
            } else {
                new CommonDialog(this)
                        .setTitle("提示")
                        .setMessage("您没有该考站的监考权限")
                        .setConfirmText("知道了")
                        .hideCancel()
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created and attached only on the first call; later refreshes reuse it.
        if (mPresenter == null) {
            mPresenter = new ExamDetailPresenter();
            mPresenter.attachView(this);
        }
        // With an empty or missing examId no request is sent.
        if (ZMStringUtil.isNotEmpty(examId)) {
            mPresenter.getJianKaoDetailList(examId);
        }
    }

    @Override
    public void hideLoading() {
        // Called when a request finishes, ending the pull-to-refresh animation.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onExamDetailSuccess(ExamDetailBean bean) {
        // A null response leaves the whole screen unchanged.
        if (bean == null) {
            return;
        }
        if(bean.examMessage != null) {
            tv_exam_name.setText(bean.examMessage.name);
            if (ZMStringUtil.isNotEmpty(bean.examMessage.instructions)) {
                tv_exam_intro.setText(bean.examMessage.instructions);
                tv_exam_intro.setVisibility(View.VISIBLE);
            } else {
                tv_exam_intro.setVisibility(View.GONE);
            }

            // Both timestamps are formatted to day precision as year.month.day and joined with "-"
            // after the fixed label.
            String startTime = TimeUtils.getTimeFromByFormatStr(bean.examMessage.startTimeStamp, "yyyy.MM.dd");
            String endTime = TimeUtils.getTimeFromByFormatStr(bean.examMessage.endTimeStamp, "yyyy.MM.dd");
            tv_start_end_time.setText("考试时间 | " + startTime + "-" + endTime);
        }

        // A null or empty station list keeps the stations already shown; a non-empty list replaces
        // them completely.
        if (CollectionUtils.isNotEmpty(bean.list)) {
            mAdapter.getData().clear();
            mAdapter.addData(bean.list);
        }
    }

}
