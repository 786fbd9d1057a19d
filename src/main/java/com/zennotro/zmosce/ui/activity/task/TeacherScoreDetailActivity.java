/*
 * Shows one student's exam result for a teacher: a header with the score state, the student's
 * name, the exam name and the exam dates, followed by a list of stations. The exam record and
 * group number come from the launching Intent and feed one presenter request. That request runs on
 * first load, on pull-to-refresh and whenever a "score_station" EventBus event arrives. Each
 * response rebuilds the header and replaces every station row. Tapping a station opens scoring
 * only when the teacher has the scoring role for it; otherwise a notice dialog is shown.
 */
package com.zennotro.zmosce.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamStationTeacherScoreAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ScoreStationBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreDetailBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.TeacherScoreDetailContract;
import com.zennotro.zmosce.presenter.task.TeacherScoreDetailPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionScoreActivity;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherScoreDetailActivity extends BaseMvpActivity<TeacherScoreDetailPresenter> implements
        TeacherScoreDetailContract.View {

    private RelativeLayout rl_exam_score, rl_exam_not_score;
    private TextView tv_exam_name, tv_start_end_time;
    private TextView tv_exam_not_score, tv_exam_score;
    /**
     * Read from the Intent in getIntentValue; its examUuid and userId are the request keys, and
     * when it is null no request is ever sent.
     */
    private TeacherScoreBean.StudentScoreBean studentScoreBean;
    /**
     * Defaults to 0 when the launching Intent carries no "examGroup" extra.
     */
    private int examGroup;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private ExamStationTeacherScoreAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; later refreshes go through
     * mAdapter.getData() rather than this field.
     */
    private final List<ScoreStationBean> stationList = new ArrayList<>();

    /**
     * The extra keys written here must match the ones read in getIntentValue; the bean travels as
     * a Serializable extra.
     */
    public static void startActivity(Activity mContext,
                                     TeacherScoreBean.StudentScoreBean bean, int examGroup) {
        Intent intent = new Intent(mContext, TeacherScoreDetailActivity.class);
        intent.putExtra("StudentScoreBean", bean);
        intent.putExtra("examGroup", examGroup);
        mContext.startActivity(intent);
    }

    /**
     * Runs first in initView, so studentScoreBean and examGroup are set before initData can use them.
     */
    private void getIntentValue() {
        studentScoreBean = (TeacherScoreBean.StudentScoreBean) getIntent().getSerializableExtra("StudentScoreBean");
        examGroup = getIntent().getIntExtra("examGroup", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_teacher_score_detail;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("考生试卷");
        rl_exam_score = findViewById(R.id.rl_exam_score);
        rl_exam_not_score = findViewById(R.id.rl_exam_not_score);
        tv_exam_not_score = findViewById(R.id.tv_exam_not_score);
        tv_exam_score = findViewById(R.id.tv_exam_score);
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_start_end_time = findViewById(R.id.tv_start_end_time);

        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Load-more is turned off because each request returns the whole station list, so only
        // pull-to-refresh re-requests.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
        });
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamStationTeacherScoreAdapter(stationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // A station with scoreRole set opens QuestionScoreActivity: the three-argument overload
        // when myScoreState is 0, and the overload with an extra true flag for any other value. A
        // station without the role only shows a dialog and opens nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked row is read from the adapter's current data, so it reflects the latest
            // response rather than stale intent values.
            ScoreStationBean station = mAdapter.getData().get(position);
            if (station.scoreRole) {
                if (station.myScoreState == 0) {
                    QuestionScoreActivity.startActivity(this, station.studentId, station.examType);
                } else {
                    QuestionScoreActivity.startActivity(this, station.studentId, station.examType, true);
                }
            } else {
                new CommonDialog(this)
                        .setTitle("提示")
                        .setMessage("您没有该考站的评分权限")
                        .setConfirmText("知道了")
                        .hideCancel()
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created and attached only once, so repeated calls from refresh and
        // events reuse the same instance.
        if (mPresenter == null) {
            mPresenter = new TeacherScoreDetailPresenter();
            mPresenter.attachView(this);
        }
        if (studentScoreBean != null) {
            mPresenter.getStudentScoreStation(studentScoreBean.examUuid, examGroup, studentScoreBean.userId);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation; showLoading is empty, so this is the only loading
        // feedback.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onStudentScoreStationSuccess(TeacherScoreDetailBean bean) {
        // A null response leaves the header and the rows exactly as they were.
        if (bean == null) return;
        if (bean.examMessage != null) {
            // scoreState: 0 not scored, 1 scoring in progress, 2 final score available
            if (bean.examMessage.scoreState == 0) {
                // The two layouts are exclusive: states 0 and 1 show the not-scored panel with
                // different texts, and state 2 shows the score panel. Any other value leaves both
                // panels unchanged.
                rl_exam_score.setVisibility(View.GONE);
                rl_exam_not_score.setVisibility(View.VISIBLE);
                tv_exam_not_score.setText("试卷未评分，请抓紧时间批阅!");
            } else if (bean.examMessage.scoreState == 1) {
                rl_exam_score.setVisibility(View.GONE);
                rl_exam_not_score.setVisibility(View.VISIBLE);
                tv_exam_not_score.setText("试卷评分中，正在等待最终成绩!");
            } else if (bean.examMessage.scoreState == 2) {
                rl_exam_not_score.setVisibility(View.GONE);
                rl_exam_score.setVisibility(View.VISIBLE);

                // The formatted score gets the "分" suffix appended, so the view shows the
                // formatted number followed by that unit.
                String score = ZMStringUtil.getFormatScore(bean.examMessage.score) + "分";
                tv_exam_score.setText(score);
            }

            // Both timestamps use the same "yyyy.MM.dd" pattern and are joined as start-end after
            // the "考试时间 | " label.
            String startDate = TimeUtils.getTimeFromByFormatStr(bean.examMessage.startTimeStamp, "yyyy.MM.dd");
            String endDate = TimeUtils.getTimeFromByFormatStr(bean.examMessage.endTimeStamp, "yyyy.MM.dd");
            tv_start_end_time.setText("考试时间 | " + startDate + "-" + endDate);
            tv_exam_name.setText("姓名: " + bean.examMessage.userName + " | 考试: " + bean.examMessage.name);
        }

        // Clearing and then adding replaces every row. This runs even when examMessage is null, so
        // the list can update while the header keeps older text.
        mAdapter.getData().clear();
        mAdapter.addData(bean.list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {
            // Only this code triggers a reload through initData; all other codes are ignored.
            case "score_station":
                initData();
                break;
        }
    }
}
