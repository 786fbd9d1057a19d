/*
 * Lets a teacher browse the student scores of one exam, one exam group at a time, and open a
 * student's scoring screen. initData attaches TeacherScorePresenter on first use, requests scores
 * for group examGroupPos + 1, and asks for the number of groups. onGroupSizeSuccess stores that
 * count, and the group selector dialog does nothing until it is non-zero. onStudentsScoreSuccess
 * fills the list and header, and shows the score-sheet and chart buttons only when scoreState is
 * 2. examGroupPos is 0-based on screen, but the server and TeacherScoreDetailActivity receive it
 * as a 1-based group number.
 */
package com.zennotro.zmosce.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.task.TeacherScoreAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.contract.exam.TeacherScoreContract;
import com.zennotro.zmosce.presenter.task.TeacherScorePresenter;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.widget.dialog.ChangeExamGroupDialog;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师查看成绩
 */
public class TeacherScoreActivity extends BaseMvpActivity<TeacherScorePresenter> implements TeacherScoreContract.View, View.OnClickListener {

    /**
     * Zero-based index of the selected group; 1 is added before it is sent anywhere, so index 0
     * requests group 1.
     */
    private int examGroupPos = 0;
    /**
     * Only ever set to 1 in this class, so every score response replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private String examId;
    private int currStatus;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private TeacherScoreAdapter mAdapter;
    private final List<TeacherScoreBean.StudentScoreBean> scoreBeans = new ArrayList<>();
    private TextView tv_exam_name;
    private TextView tv_exam_time;
    private TextView tv_select_exam_class;
    //考试批次数量
    private int examGroupSize;
    private LinearLayout ll_bottom_btn;
    private RelativeLayout rlScoreChart;
    private RelativeLayout rlScoreTable;

    public static void startActivity(Activity activity, String examId) {
        startActivity(activity, examId, 0);
    }

    public static void startActivity(Activity activity, String examId, int currStatus) {
        Intent intent = new Intent(activity, TeacherScoreActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("currStatus", currStatus);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_teacher_score;
    }

    @Override
    public void showLoading() {

    }

    private void getIntentValue() {
        examId = getIntent().getStringExtra("examId");
        currStatus = getIntent().getIntExtra("currStatus", 0);
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("考场信息");

        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_exam_time = findViewById(R.id.tv_exam_time);
        tv_select_exam_class = findViewById(R.id.tv_select_exam_class);
        tv_select_exam_class.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        // A refresh re-requests the current group's scores and the group count.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        rlScoreChart = findViewById(R.id.rl_chart);
        rlScoreTable = findViewById(R.id.rl_chart2);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new TeacherScoreAdapter(scoreBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row is read from the adapter's data so it matches the tapped position.
            TeacherScoreBean.StudentScoreBean bean = (TeacherScoreBean.StudentScoreBean) adapter.getData().get(position);
            if(bean.scoreRole) {
                // Passes the selected group as a 1-based number, matching what the score request
                // used.
                TeacherScoreDetailActivity.startActivity(this, bean, examGroupPos + 1);
            } else {
                new CommonDialog(this)
                        .setTitle("提示")
                        .setMessage("您没有该学生的评分权限")
                        .setConfirmText("知道了")
                        .hideCancel()
                        .show();
            }

        });
    }

    private void changeExamGroup(int count) {
        // Until onGroupSizeSuccess has stored a non-zero count, tapping the selector does nothing.
        if (count == 0) {
            return;
        }
        ChangeExamGroupDialog dialog = new ChangeExamGroupDialog(this);
        // Gravity is set before show() to make the dialog a bottom sheet, and the full-width
        // layout is applied after show().
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.init(count, examGroupPos);
        // The callback receives the picked 0-based index and its display name. The label stays
        // hidden until the first pick; page is reset and that group's scores are reloaded.
        dialog.setCallback((examGroupPos, groupName) -> {
            tv_select_exam_class.setText(groupName);
            tv_select_exam_class.setVisibility(View.VISIBLE);
            this.examGroupPos = examGroupPos;
            page = 1;
            getStudentsScoreByGroup(examGroupPos + 1);
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // rl_chart and rl_chart2 get this listener only when scoreState is 2, so those two cases
        // occur only then.
        switch (v.getId()) {
            case R.id.tv_select_exam_class:
                changeExamGroup(examGroupSize);
                break;
            case R.id.rl_chart:
                ScoreChartActivity.startActivity(this, examId);
                break;
            case R.id.rl_chart2:
                ScoreTableActivity.startActivity(this, examId);
                break;
        }
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new TeacherScorePresenter();
            mPresenter.attachView(this);
        }
        // Scores and group count are requested back to back, and neither callback depends on the
        // other arriving first.
        getStudentsScoreByGroup(examGroupPos + 1);

        //获取批次数量
        mPresenter.getOSCEGroupSizeByExamId(examId);
    }

    private void getStudentsScoreByGroup(int i) {
        // Arguments are page, 1-based group number and examId, in that order.
        mPresenter.getStudentsScoreByGroup(page, i, examId);
    }

    @Override
    public void hideLoading() {
        // Only the refresh is finished, since load-more stays disabled on this screen.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onStudentsScoreSuccess(TeacherScoreBean bean) {
        // A null response leaves the list and header unchanged.
        if (bean == null) {
            return;
        }
        if (bean.result != null) {
            List<TeacherScoreBean.StudentScoreBean> list = bean.result.list;
            // On page 1 the old rows are cleared first, so switching groups shows only the new
            // group's students.
            if (page == 1) {
                mAdapter.getData().clear();
            }
            mAdapter.addData(list);

        }
        //更新顶部的考试信息
        ExamMessageBean examMessage = bean.examMessage;
        // The header is rewritten on every response, including group changes; dates use day
        // precision and are joined with "-".
        tv_exam_name.setText(examMessage.name);
        String startTime = TimeUtils.getTimeFromByFormatStr(examMessage.startTimeStamp, "yyyy.MM.dd");
        String endTime = TimeUtils.getTimeFromByFormatStr(examMessage.endTimeStamp, "yyyy.MM.dd");
        tv_exam_time.setText("考试时间 | " + startTime + "-" + endTime);

        if (examMessage.scoreState == 2) {
            //scoreState 为 2 时才显示成绩单和成绩分析按钮
            ll_bottom_btn.setVisibility(View.VISIBLE);
            // Click listeners are attached only in this branch; the else branch hides the
            // container without detaching them.
            rlScoreChart.setOnClickListener(this);
            rlScoreTable.setOnClickListener(this);
        } else {
            ll_bottom_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupSizeSuccess(ExamGroupBean bean) {
        // Stored for changeExamGroup; a count of 0 keeps the group selector inactive.
        examGroupSize = bean.groupSize;
    }

    @Override
    public void onQueryStudentScoreOrder(List<ScoreTableBean> list) {

    }
}
