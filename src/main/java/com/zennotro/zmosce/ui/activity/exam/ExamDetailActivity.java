/*
 * Shows one OSCE exam's header and its list of stations for the examinee, and decides for each
 * tapped station whether to open the answering screen, the score screen or an explanatory dialog.
 * The exam id and status arrive through the intent built by startActivity. The station list is
 * requested from the presenter on every onResume and on pull-to-refresh. onExamDetailSuccess fills
 * the header, replaces the list and keeps the loaded bean so that later taps can pass its
 * examMessage on, while hideLoading ends the refresh indicator.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamStationAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.ExamDetailContract;
import com.zennotro.zmosce.presenter.exam.ExamDetailPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionScoreActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OSCE 考试详情
 */
public class ExamDetailActivity extends BaseMvpActivity<ExamDetailPresenter> implements ExamDetailContract.View  {
    private TextView tv_exam_name,tv_start_end_time,tv_exam_intro;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private ExamStationAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is built; later updates go through
     * mAdapter.getData() and addData rather than through this field.
     */
    private final List<ExamStationBean> stationList = new ArrayList<>();
    //考试id
    private String examId;
    /**
     * Status passed in by the caller, 0 when the extra is missing; only the value 1 lets a station
     * in state 2 open the score screen.
     */
    private int currStatus;

    /**
     * The extra keys written here must match the ones read back in getIntentValue.
     */
    public static void startActivity(Activity activity, String examId, int currStatus) {
        Intent intent = new Intent(activity, ExamDetailActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("currStatus", currStatus);
        activity.startActivity(intent);
    }
    /**
     * When the extras are absent, currStatus falls back to 0 and examId stays null, so
     * getExamDetailList later sends no request.
     */
    private void getIntentValue() {
        currStatus = getIntent().getIntExtra("currStatus", 0);
        examId = getIntent().getStringExtra("examId");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_detail;
    }

    @Override
    protected void initView() {
        // Runs first so examId and currStatus are set before any request or tap can use them.
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("OSCE考试");

        TextView tv_notice_content = findViewById(R.id.tv_notice_content);
        tv_notice_content.requestFocus();
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_start_end_time = findViewById(R.id.tv_start_end_time);
        tv_exam_intro = findViewById(R.id.tv_exam_intro);
        // Toggles the intro between collapsed and expanded: any max of 2 or fewer counts as
        // collapsed, so a 2-line view grows to 200 lines and the next tap shrinks it back to 2.
        tv_exam_intro.setOnClickListener(view -> {
            if(tv_exam_intro.getMaxLines() <= 2){
                tv_exam_intro.setMaxLines(200);
            }else{
                tv_exam_intro.setMaxLines(2);
            }

        });
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Load-more is off because one response carries the whole station list; only
        // pull-to-refresh asks again.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getExamDetailList());
        // Must come after recyclerView is looked up above, since initAdapter attaches the adapter
        // to it.
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamStationAdapter(stationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The checks run in a fixed order: sign-in flag first, then station state. For example a
        // station with signFlag 2 and state 1 shows the finished dialog and never reaches the
        // question screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExamStationBean stationBean = mAdapter.getData().get(position);

            if(stationBean.signFlag == 0) {
                notSignNoJoinExam();
            } else if(stationBean.signFlag == 2){
                examFinish();
            } else if(stationBean.state == 0) {
                examNotStart();
            } else if(stationBean.state == 1) {
                // Either an earlier submission or the joinExamRule flag blocks re-entry into a
                // running station.
                if(stationBean.isFinish == 1 || stationBean.joinExamRule == 1){
                    examAlreadySubmitAnswer();
                }else{
                    // examDetailBean stays null until the first successful response, so a tap
                    // before then opens nothing.
                    if(examDetailBean != null) {
                        QuestionActivity.startActivity(this, stationBean, examDetailBean.examMessage);
                    }
                }
            } else if(stationBean.state == 2) {
                // A station in state 2 opens the score view only when currStatus is 1; otherwise
                // the dialog says the paper is submitted and can be viewed after the exam ends.
                if(currStatus == 1){
                    QuestionScoreActivity.startActivity(this,stationBean, examDetailBean.examMessage,true);
                }else{
                    //显示已交卷
                    new CommonDialog(ExamDetailActivity.this).setTitle("提示").setMessage("当前考站已交卷，请等待考试结束后查看试卷").setConfirmText("知道了").hideCancel().show();
                }
            }
        });
    }
    //显示请耐心等待老师叫号签到后才能进入该考站
    private void notSignNoJoinExam() {
        new CommonDialog(ExamDetailActivity.this).setTitle("提示").setMessage("请耐心等待老师叫号签到后才能进入该考站").setConfirmText("知道了").hideCancel().show();
    }
    //显示请耐心等待，考试时间未开始，不能进入考试
    private void examNotStart() {
        new CommonDialog(ExamDetailActivity.this).setTitle("提示").setMessage("请耐心等待，考试时间未开始，不能进入考试").setConfirmText("知道了").hideCancel().show();
    }
    //显示您已经提交试卷，暂时无法进入考场
    private void examAlreadySubmitAnswer() {
        new CommonDialog(ExamDetailActivity.this).setTitle("提示").setMessage("您已经提交试卷，暂时无法进入考场").setConfirmText("知道了").hideCancel().show();
    }

    //显示考试已结束，暂时无法进入考场
    private void examFinish() {
        new CommonDialog(ExamDetailActivity.this).setTitle("提示").setMessage("考试已结束，暂时无法进入考场").setConfirmText("知道了").hideCancel().show();
    }

    /**
     * An empty or null examId sends no request.
     */
    private void getExamDetailList(){
        if(ZMStringUtil.isNotEmpty(examId)){
            mPresenter.getExamDetailList(examId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the foreground, so station states reflect
        // what happened on the question screens.
        getExamDetailList();
    }

    @Override
    protected void initData() {
        // Creates and attaches the presenter only once; later calls, such as from the
        // "exam_status" event, keep the existing instance.
        if (mPresenter == null) {
            mPresenter = new ExamDetailPresenter();
            mPresenter.attachView(this);
        }

    }
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh indicator started by the refresh listener.
        smartRefreshLayout.finishRefresh();
    }
    /**
     * Last successful detail response; null until the first one arrives and never reset.
     */
    private ExamDetailBean examDetailBean;
    @Override
    public void onExamDetailSuccess(ExamDetailBean data) {
        // A null response leaves the header and list as they were.
        if(data != null) {
            examDetailBean = data;
            if(data.examMessage != null){
                tv_exam_name.setText(data.examMessage.name);
                //设置考试简介
                if(ZMStringUtil.isNotEmpty(data.examMessage.instructions)){
                    tv_exam_intro.setVisibility(View.VISIBLE);
                    tv_exam_intro.setText(data.examMessage.instructions);
                }else{
                    tv_exam_intro.setVisibility(View.GONE);
                }
                // Both timestamps are cut to day precision and joined with a hyphen after the
                // "考试时间 | " prefix.
                String startTime = TimeUtils.getTimeFromByFormatStr(data.examMessage.startTimeStamp, "yyyy.MM.dd");
                String endTime = TimeUtils.getTimeFromByFormatStr(data.examMessage.endTimeStamp, "yyyy.MM.dd");
                tv_start_end_time.setText("考试时间 | "+startTime+"-"+endTime);
            }
            // A null or empty station list keeps the previously shown stations instead of clearing
            // them.
            if(CollectionUtils.isNotEmpty(data.list)) {
                mAdapter.getData().clear();
                mAdapter.addData(data.list);
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts into EventBus so onEventMainThread receives posted events.
        return true;
    }

    /**
     * Runs on the main thread; only the "exam_status" code is handled, and all other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        String eventTag = event.getCode();
        switch (eventTag){
            case "exam_status":
                initData();
                break;
        }
    }
}
