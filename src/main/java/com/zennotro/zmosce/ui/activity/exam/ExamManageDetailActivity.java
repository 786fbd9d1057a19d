/*
 * Shows a managed exam's details to a teacher, first from the ExamMessageBean passed in the intent
 * and then again from the presenter's getExamInfo response. The cancel and edit actions are shown
 * only for state 0, and both are refused with a dialog while TimeUtils.isInTime reports the start
 * is within blockingTime minutes; the server's finalTime replaces the default of 15. A confirmed
 * cancel goes through the presenter, and on success the screen posts REFRESH_EXAM_LIST so
 * ExamManageFragment lists reload, then closes once the notice is confirmed.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamManageDetailBean;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.ExamManageDetailContract;
import com.zennotro.zmosce.presenter.exam.ExamManageDetailPresenter;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 考试详情
 */
public class ExamManageDetailActivity extends BaseMvpActivity<ExamManageDetailPresenter> implements ExamManageDetailContract.View, View.OnClickListener {
    private TextView tvExamName, tvExamIntro, tvStartEndTime;
    private LinearLayout llExamDetailBottom;
    /**
     * Taken only from the intent bean; onExamInfoSuccess does not update it, so the bottom bar
     * follows the state that was passed in.
     */
    private int status;
    /**
     * The intent copy, never replaced by the refreshed examInfo; every click handler and the info
     * request use its id and start time.
     */
    private ExamMessageBean examBean;
    /**
     * Minutes before the start in which cancelling and editing are refused; 15 until
     * onExamInfoSuccess overwrites it with finalTime.
     */
    private int blockingTime = 15;
    /**
     * The bean travels as a Serializable extra under "ExamMessageBean", which getIntentValue reads
     * back with the same key.
     */
    public static void startActivity(Activity activity, ExamMessageBean examMessageBean) {
        Intent intent = new Intent(activity, ExamManageDetailActivity.class);
        intent.putExtra("ExamMessageBean", examMessageBean);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        // Requires the extra to be present, since its state is read right away.
        examBean = (ExamMessageBean) getIntent().getSerializableExtra("ExamMessageBean");
        status = examBean.state;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_manage_detail;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("考试详情");

        TextView tv_notice_content = findViewById(R.id.tv_notice_content);
        tv_notice_content.requestFocus();
        tvExamName = findViewById(R.id.tv_exam_name);
        tvExamIntro = findViewById(R.id.tv_exam_intro);
        tvStartEndTime = findViewById(R.id.tv_start_end_time);
        llExamDetailBottom = findViewById(R.id.ll_exam_detail_bottom);
        findViewById(R.id.rl_view_exam_student).setOnClickListener(this);
        findViewById(R.id.rl_view_exam_place).setOnClickListener(this);
        findViewById(R.id.tv_cancel_exam).setOnClickListener(this);
        findViewById(R.id.tv_edit_exam).setOnClickListener(this);
        tvExamIntro.setOnClickListener(this);
        // Shows the intent data at once, before the network response arrives.
        initViewData(examBean);
    }

    /**
     * A null bean returns early and leaves the views as laid out.
     */
    private void initViewData(ExamMessageBean examBean) {
        if(examBean == null) {
            return;
        }
        tvExamName.setText(examBean.name);
        if(ZMStringUtil.isNotEmpty(examBean.instructions)){
            tvExamIntro.setVisibility(View.VISIBLE);
            tvExamIntro.setText(examBean.instructions);
        }else{
            tvExamIntro.setVisibility(View.GONE);
        }
        String startTime = TimeUtils.getTimeFromByFormatStr(examBean.startTimeStamp, "yyyy.MM.dd");
        String endTime = TimeUtils.getTimeFromByFormatStr(examBean.endTimeStamp, "yyyy.MM.dd");
        tvStartEndTime.setText("考试时间 | "+startTime+"-"+endTime);
        // Only state 0 shows the cancel and edit bar.
        llExamDetailBottom.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_view_exam_student://查看参考学生
                ViewExamStudentActivity.startActivity(ExamManageDetailActivity.this, examBean);
                break;
            case R.id.rl_view_exam_place://查看考试考站
                ViewExamStationActivity.startActivity(ExamManageDetailActivity.this, examBean);
                break;
            case R.id.tv_cancel_exam://取消考试
                // When isInTime returns true for the start timestamp, cancelling is refused and
                // the dialog names the limit, for example "再有30分钟" after finalTime 30.
                if(TimeUtils.isInTime(blockingTime, examBean.startTimeStamp)) {//此处传的为开考时间
                    //本次考试再有blockingTime分钟开考，不能取消本次考试
                    new CommonDialog(ExamManageDetailActivity.this).setTitle("提示")
                            .setMessage("本次考试再有"+blockingTime+"分钟开考，不能取消本次考试")
                            .setConfirmText("知道了")
                            .hideCancel().setCanCancel(true).show();
                } else {//确定取消考试吗？取消之后本次考试将作废
                    // The request is sent only from the confirm button; its result comes back
                    // through onCancelExamSuccess.
                    new CommonDialog(ExamManageDetailActivity.this).setTitle("提示")
                            .setMessage("确定取消考试吗？取消之后本次考试将作废")
                            .setConfirmText("确定")
                            .setConfirmListener(view -> {
                                mPresenter.cancelExam(examBean.id);
                            })
                            .setCancelText("取消")
                            .setCanCancel(true).show();

                }
                break;
            case R.id.tv_edit_exam://编辑考试
                if(TimeUtils.isInTime(blockingTime, examBean.startTimeStamp)) {//此处传的为开考时间
                    //本次考试再有blockingTime分钟开考，不能编辑本次考试
                    new CommonDialog(ExamManageDetailActivity.this).setTitle("提示")
                            .setMessage("本次考试再有"+blockingTime+"分钟开考，考试信息不能被编辑")
                            .setConfirmText("知道了")
                            .hideCancel().setCanCancel(true)
                            .show();
                } else {//编辑后本次考试只能修改“监考老师”，其他信息暂时不能修改
                    // Editing leads to the station list opened with the true flag, and the message
                    // says only the invigilator can be changed there.
                    new CommonDialog(ExamManageDetailActivity.this).setTitle("提示")
                            .setMessage("本次考试只能修改“监考老师”，其他信息暂时不能修改")
                            .setConfirmText("前去修改")
                            .setConfirmListener(view -> ViewExamStationActivity.startActivity(ExamManageDetailActivity.this, examBean, true))
                            .setCancelText("取消")
                            .setHideText( "- 监考老师信息在考场设置内修改 -")
                            .setCanCancel(true).show();
                }
                break;
            // Same collapse and expand toggle as in the exam detail screen: 2 or fewer lines
            // expands to 200, otherwise it shrinks back to 2.
            case R.id.tv_exam_intro:
                if(tvExamIntro.getMaxLines() <= 2){
                    tvExamIntro.setMaxLines(200);
                }else{
                    tvExamIntro.setMaxLines(2);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new ExamManageDetailPresenter();
            mPresenter.attachView(this);
        }
        // Needs examBean from initView, because its id is read here without a null check.
        mPresenter.getExamInfo(examBean.id);
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String error) {
        // Errors are only logged; the intent data stays on screen.
        LogUtil.e(error);
    }

    @Override
    public void onExamInfoSuccess(ExamManageDetailBean result) {
        if (result != null && result.examInfo != null) {
            // The server limit replaces blockingTime before the views are redrawn, so later cancel
            // and edit taps use it.
            blockingTime = result.finalTime;
            initViewData(result.examInfo);
        }
    }

    @Override
    public void onCancelExamSuccess(Object result) {
        //刷新列表
        EventBus.getDefault().post(new EventCenter<String>("REFRESH_EXAM_LIST"));
        // The dialog cannot be dismissed by cancelling or closing; the screen finishes only from
        // the confirm button.
        new CommonDialog(ExamManageDetailActivity.this).setTitle("提示")
                .setMessage("考试已取消！")
                .setConfirmText("好的")
                .setConfirmListener(view -> finish())
                .hideCancel().hideClose()
                .setCanCancel(false).show();

    }
}
