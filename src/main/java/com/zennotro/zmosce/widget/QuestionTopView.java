/*
 * An exam header that shows the station label and title chosen by exam type. Below that it either
 * shows the time used at a finished station or runs a one-second countdown. While counting, each
 * tick adds to the elapsed seconds and saves them through HawkUtil under a key built from the exam
 * id and type. A restarted countdown therefore resumes from the larger of the server and local
 * values. setFrom must be called before initViewData, because the timer reads from when it starts.
 * The callback given to init receives the three-minute hint and the finish event.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

public class QuestionTopView extends LinearLayout {

    private LinearLayout ll_time_content;
    private TextView tv_station_user_time;
    private TextView tv_exam_question_name;
    private TextView tv_exam_station;
    private TextView tv_count_down_mm;
    private TextView tv_count_down_ss;
    private CountDownTimer countDownTimer;
    private ExamCountDownCallback mCallback;
    /**
     * Both are set in initViewData and form the storage key for the elapsed time, so they must be
     * set before any tick saves.
     */
    private String examId;
    private int examType;
    /**
     * Counted in seconds. The timer multiplies by 1000 to get milliseconds.
     */
    private long totalTime, useExamTime;
    /**
     * Null, empty or "mock_exam" computes the remaining time from examTime. Any other value uses
     * the server's timeLeft.
     */
    private String from;

    public QuestionTopView(Context context) {
        super(context);
        initView();
    }

    public QuestionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exam_top_area, this, true);
        ll_time_content = rootView.findViewById(R.id.ll_time_content);
        tv_station_user_time = rootView.findViewById(R.id.tv_station_user_time);
        tv_exam_question_name = rootView.findViewById(R.id.tv_exam_question_name);
        tv_exam_station = rootView.findViewById(R.id.tv_exam_station);
        tv_count_down_mm = rootView.findViewById(R.id.tv_count_down_mm);
        tv_count_down_ss = rootView.findViewById(R.id.tv_count_down_ss);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * A null callback also cancels a running countdown.
     */
    public void init(ExamCountDownCallback callback) {
        this.mCallback = callback;
        if (mCallback == null)
            cancelCountDownTimer();
    }


    /**
     * Returns early when the bean or its studentMessage is missing, leaving examId and examType
     * unchanged.
     */
    public void initViewData(MockExamQuestionBean bean, ExamStationBean currentExamStationBean) {
        if (bean == null || bean.studentMessage == null)
            return;

        examId = bean.studentMessage.examUuid;
        examType = bean.studentMessage.examType;

        if (examType == 1) {//第一站
            tv_exam_station.setText("第一考站");
            tv_exam_question_name.setText("考试题目");
        } else if (examType == 2) {
            tv_exam_station.setText("第二考站");
            tv_exam_question_name.setText("体格检查");
        } else if (examType == 3) {
            tv_exam_station.setText("第三考站");
            tv_exam_question_name.setText("基本操作技能");
        }

        // A finished station hides the countdown and shows the server's used time. A missing
        // station bean starts the countdown.
        if (currentExamStationBean != null && currentExamStationBean.isFinishExam()) {
            ll_time_content.setVisibility(View.GONE);
            useExamTime = bean.studentMessage.useExamTime;

            String timeStr = TimeUtils.formatTimeS(useExamTime);
            tv_station_user_time.setText("本站用时:" + timeStr);
        } else {
            ll_time_content.setVisibility(View.VISIBLE);
            initCountTimer(bean);
        }
    }

    private void initCountTimer(MockExamQuestionBean bean) {
        if (bean == null)
            return;

        long time;
        // For example, with examTime 600, server useExamTime 100 and a stored 150, the later value
        // wins and the countdown starts at 450 seconds.
        if ("mock_exam".equals(from) || ZMStringUtil.isEmpty(from)) {
            totalTime = bean.studentMessage.examTime;
            useExamTime = bean.studentMessage.useExamTime;

            long localCacheTime = getLocalCacheTime();
            if (localCacheTime > useExamTime)
                useExamTime = localCacheTime;

            time = totalTime - useExamTime;
        } else {
            time = bean.studentMessage.timeLeft;
        }

        // Ticks once per second, and each tick advances and saves the elapsed count.
        long end = time + useExamTime;
        cancelCountDownTimer();
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                useExamTime++;
                saveLocalUseTime(useExamTime);

                long leftTime = end - useExamTime;
                // The hint fires only when leftTime equals 180 exactly, so it is raised at most
                // once per timer.
                if (leftTime == 180) {
                    if (mCallback != null) {
                        mCallback.onCountDownHint();
                    }
                }

                // The minutes and seconds fields are filled from millisUntilFinished rather than
                // from useExamTime. They are updated only when the formatted text splits into
                // exactly two parts.
                String timeStr = TimeUtils.formatTimeS(millisUntilFinished / 1000l);
                if (timeStr.contains(":")) {
                    String[] split = timeStr.split(":");
                    if (split.length == 2) {
                        tv_count_down_mm.setText(split[0]);
                        tv_count_down_ss.setText(split[1]);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (mCallback != null)
                    mCallback.onCountDownFinish(useExamTime);

                tv_count_down_mm.setText("00");
                tv_count_down_ss.setText("00");
            }
        }.start();
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getUseExamTime() {
        return useExamTime;
    }

    /**
     * Joins the two display fields with a colon, so the result is whatever the last tick wrote.
     */
    public String getTime() {
        return tv_count_down_mm.getText().toString() + ":" + tv_count_down_ss.getText().toString();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setQuestionName(String name) {
        if (ZMStringUtil.isEmpty(name))
            return;

        // Only the first station accepts a custom title. Stations 2 and 3 keep their fixed titles.
        if (tv_exam_question_name != null && examType == 1)
            tv_exam_question_name.setText(name);
    }

    private void saveLocalUseTime(long time) {
        // The key is examId + "_" + examType, for example "abc_1". It is the same key that
        // getLocalCacheTime reads.
        HawkUtil.putLong(examId + "_" + examType, time);
    }

    private long getLocalCacheTime() {
        return HawkUtil.getLong(examId + "_" + examType);
    }

    /**
     * Safe to call repeatedly. The field is nulled after cancel, so later calls do nothing.
     */
    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface ExamCountDownCallback {

        void onCountDownFinish(long useExamTime);

        void onCountDownHint();
    }
}
