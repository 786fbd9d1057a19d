/*
 * Collects the first step of releasing an exam, namely its name, instructions, start time and end
 * time, and prefills them from the ReleaseExamRequest singleton so earlier input reappears. Time
 * pickers write startTime and endTime through timePickerCallBack. That callback opens the end
 * picker right after a first start pick and forces the end time to be picked again when it is not
 * after the start. Next validates the values, stores them with addOneStep and opens step two.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.manage.TimePickerManage;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.ReleaseExamStepView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

/**
 * description: 发布考试
 */
public class ReleaseTextStepOneActivity extends BaseMvpActivity implements View.OnClickListener {

    private EditText et_exam_name, et_exam_dec;
    private TextView tv_end_time, tv_start_time;
    /**
     * startTime and endTime hold the picked strings and are what validation uses, not the TextView
     * text.
     */
    private String examName, examInstructions, startTime, endTime;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ReleaseTextStepOneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_exam_step_1;
    }

    @Override
    protected void initView() {
        setFullScreen();
        titleBar.initThemeHead("发布考试");
        ReleaseExamStepView stepView = findViewById(R.id.stepView);
        stepView.initStepView("step_one");
        et_exam_name = findViewById(R.id.et_exam_name);
        et_exam_dec = findViewById(R.id.et_exam_dec);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        initViewAction();
        setViewData();
    }

    private void initViewAction() {
        findViewById(R.id.ll_input_area).setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }


    private void setViewData() {
        examName = ReleaseExamRequest.getInstance().getName();
        if (ZMStringUtil.isNotEmpty(examName)) {
            et_exam_name.setText(examName);
        }
        examInstructions = ReleaseExamRequest.getInstance().getInstructions();
        if (ZMStringUtil.isNotEmpty(examInstructions)) {
            et_exam_dec.setText(examInstructions);
        }
        startTime = ReleaseExamRequest.getInstance().getStartDate();
        if (ZMStringUtil.isNotEmpty(startTime)) {
            // The space becomes a newline so the date and time show on two lines; the stored value
            // keeps the space.
            tv_start_time.setText(startTime.replace(" ", "\n"));
        }
        endTime = ReleaseExamRequest.getInstance().getEndDate();
        if (ZMStringUtil.isNotEmpty(endTime)) {
            tv_end_time.setText(endTime.replace(" ", "\n"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_input_area:
                KeyBoardUtil.hideSoftKeyboard(this);
                break;
            case R.id.tv_start_time:
                KeyBoardUtil.hideSoftKeyboard(this);
                showTimePicker(0, tv_start_time);
                break;
            case R.id.tv_end_time:
                KeyBoardUtil.hideSoftKeyboard(this);
                showTimePicker(1, tv_end_time);
                break;
            case R.id.tv_next:
                examName = et_exam_name.getText().toString();
                examInstructions = et_exam_name.getText().toString();
                examInstructions = et_exam_dec.getText().toString();
                // All spaces are removed from the name, so "期中 考试" becomes "期中考试"; the
                // instructions are kept as typed.
                examName = examName.replace(" ", "").trim();
                checkAndSaveNext();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. An end strictly before the start fails,
     * equal times pass here, and a start earlier than TimeUtils.getCurrentTime() also fails.
     */
    private void checkAndSaveNext() {
        if (ZMStringUtil.isEmpty(examName)) {
            ToastUtils.showShort("考试名称不能为空");
            return;
        }
        if (ZMStringUtil.isEmpty(startTime)) {
            ToastUtils.showShort("请选择开始时间");
            return;
        }
        if (ZMStringUtil.isEmpty(endTime)) {
            ToastUtils.showShort("请选择结束时间");
            return;
        }
        long startSeconds = TimeUtils.timeStrToSecond(startTime);
        long endSeconds = TimeUtils.timeStrToSecond(endTime);
        if (endSeconds < startSeconds) {
            ToastUtils.showShort("请正确选择考试时间");
            return;
        }
        if (startSeconds < TimeUtils.getCurrentTime()) {
            ToastUtils.showShort("请正确选择考试时间");
            return;
        }
        ReleaseExamRequest.getInstance().addOneStep(examName, startTime, endTime, examInstructions);
        ReleaseTextStepTwoActivity.startActivity(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void showTimePicker(int type, TextView view) {
        // The start picker always opens at startTime; the end picker opens at endTime, or at
        // startTime when no end has been chosen yet.
        if (type == 0 || ZMStringUtil.isEmpty(endTime)) {
            TimePickerManage.getInstance()
                    .selectTimeToDay(this, type, startTime, timePickerCallBack)
                    .build()
                    .show(view);
        } else {
            TimePickerManage.getInstance()
                    .selectTimeToDay(this, type, endTime, timePickerCallBack)
                    .build()
                    .show(view);
        }
    }

    /**
     * A start pick (type 0) also opens the end picker when no end is set. Once both are set and
     * the start is not earlier than the end, a dialog that cannot be dismissed is shown, and
     * confirming it clears the end time and reopens the end picker.
     */
    private final TimePickerManage.TimePickerCallBack timePickerCallBack = new TimePickerManage.TimePickerCallBack() {
        @Override
        public void onTimePicker(int type, String selectTime) {
            if (type == 0) {
                startTime = selectTime;
                if (ZMStringUtil.isEmpty(endTime))
                    showTimePicker(1, tv_end_time);
            } else {
                endTime = selectTime;
            }

            if (ZMStringUtil.isNotEmpty(startTime) && ZMStringUtil.isNotEmpty(endTime)) {
                if (TimeUtils.timeStrToSecond(startTime) >= TimeUtils.timeStrToSecond(endTime)) {
                    new CommonDialog(ReleaseTextStepOneActivity.this).setTitle("提示")
                            .setMessage("开始时间不能晚于结束时间")
                            .setConfirmText("知道了")
                            .setConfirmListener(view -> {
                                endTime = "";
                                tv_end_time.setText(endTime);
                                showTimePicker(1, tv_end_time);
                            })
                            .hideClose()
                            .hideCancel()
                            .setCanCancel(false)
                            .show();
                }
            }
        }
    };
}
