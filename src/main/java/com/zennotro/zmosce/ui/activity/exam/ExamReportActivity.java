/*
 * Shows the report for one exam: either the score or a scoring-status message, the candidate and
 * exam names, the exam's date range, and a list of per-station scores. The exam arrives as a
 * serialized ExamMessageBean extra. Its id is sent to ExamDetailPresenter, and onExamDetailSuccess
 * fills the header views and replaces the adapter rows. Pull-to-refresh repeats the same request,
 * and hideLoading ends the refresh animation. Tapping a row opens QuestionScoreActivity for that
 * station with the same exam bean.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamStationViewScoreAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.contract.exam.ExamDetailContract;
import com.zennotro.zmosce.presenter.exam.ExamDetailPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionScoreActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 查看报告
 */
public class ExamReportActivity extends BaseMvpActivity<ExamDetailPresenter> implements ExamDetailContract.View {
    private TextView tv_exam_not_score, tv_exam_score, tv_exam_name, tv_start_end_time;
    private RelativeLayout rl_exam_score, rl_exam_not_score;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Backs the adapter; refreshes replace the rows in place through mAdapter.getData() rather
     * than swapping in a new list, so this instance stays the adapter's data.
     */
    private final List<ExamStationBean> stationList = new ArrayList<>();
    private ExamStationViewScoreAdapter mAdapter;
    private ExamMessageBean examBean;

    /**
     * The bean is stored under the key "ExamMessage", which getIntentValue reads back, so both
     * places must use the same key.
     */
    public static void startActivity(Activity activity, ExamMessageBean examBean) {
        Intent intent = new Intent(activity, ExamReportActivity.class);
        intent.putExtra("ExamMessage", examBean);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        examBean = (ExamMessageBean) intent.getSerializableExtra("ExamMessage");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_result_report;
    }

    @Override
    protected void initView() {
        // examBean is read first so it is already set for initData's request and for the row click
        // listener.
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("查看考试");

        rl_exam_score = findViewById(R.id.rl_exam_score);
        rl_exam_not_score = findViewById(R.id.rl_exam_not_score);
        tv_exam_not_score = findViewById(R.id.tv_exam_not_score);
        tv_exam_score = findViewById(R.id.tv_exam_score);
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_start_end_time = findViewById(R.id.tv_start_end_time);
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Load-more is off because the whole report comes in one response; a pull only re-runs
        // initData.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                initData());

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamStationViewScoreAdapter(stationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                QuestionScoreActivity.startActivity(this, mAdapter.getData().get(position), examBean, true));
    }

    @Override
    protected void initData() {
        // The presenter is created and attached only once, so repeated refreshes reuse the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new ExamDetailPresenter();
            mPresenter.attachView(this);
        }
        // Without an exam bean no request is sent and the views keep their layout defaults.
        if (examBean != null) {
            mPresenter.getExamDetailList(examBean.id);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation; showLoading has no visible counterpart.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onExamDetailSuccess(ExamDetailBean examDetailBean) {
        if (examDetailBean.examMessage != null) {
            // scoreState 2 shows the score panel. States 0 and 1 show the waiting panel with their
            // own message. Any other value shows the waiting panel with whatever text it already
            // holds.
            if (examDetailBean.examMessage.scoreState == 2) {
                rl_exam_score.setVisibility(View.VISIBLE);
                rl_exam_not_score.setVisibility(View.GONE);
                tv_exam_score.setText(ZMStringUtil.getFormatScore(examDetailBean.examMessage.score) + "分");
            } else {
                rl_exam_score.setVisibility(View.GONE);
                rl_exam_not_score.setVisibility(View.VISIBLE);
                if (examDetailBean.examMessage.scoreState == 0) {
                    tv_exam_not_score.setText("试卷未评分，请耐心等待!");
                } else if (examDetailBean.examMessage.scoreState == 1) {
                    tv_exam_not_score.setText("试卷评分中，请耐心等待!");
                }
            }
            tv_exam_name.setText("姓名:" + examDetailBean.examMessage.userName + " | 考试：" + examDetailBean.examMessage.name);

            // Both ends are formatted to the day only, so a start and end on the same day show the
            // same date twice.
            String start_time = TimeUtils.getTimeFromByFormatStr(examDetailBean.examMessage.startTimeStamp, "yyyy.MM.dd");
            String end_time = TimeUtils.getTimeFromByFormatStr(examDetailBean.examMessage.endTimeStamp, "yyyy.MM.dd");
            tv_start_end_time.setText("考试时间 | " + start_time + "-" + end_time);
        }
        // A null or empty station list leaves the previous rows on screen; a non-empty one
        // replaces them completely.
        if (CollectionUtils.isNotEmpty(examDetailBean.list)) {
            mAdapter.getData().clear();
            mAdapter.addData(examDetailBean.list);
        }
    }

}
