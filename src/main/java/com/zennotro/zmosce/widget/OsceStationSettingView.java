/*
 * Shows the settings card for one of three exam stations and keeps it in step with the shared
 * ReleaseExamManage singleton. initStationView stores the station key and callback and reloads the
 * embedded QuestionAddDelView. It then calls one per-station builder, which reads that station's
 * room-setting flag and random/custom question flag from the singleton and shows or hides rows to
 * match. Clicking the mode label flips the mode, writes it back to the singleton and rebuilds
 * through initStationView, so the singleton holds the lasting state. initStationView must run
 * before any click, because the click handlers read currStation and callback.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.util.ZMStringUtil;

public class OsceStationSettingView extends LinearLayout {

    /**
     * Values of choiceStatus; the singleton's per-station question flags store true only for the
     * random one.
     */
    public static final String CHOICE_RANDOM = "random";
    public static final String CHOICE_CUSTOM = "custom";


    private TextView tvTitle, tvGotoSetting, tvExamChoiceSubject, tv_subject_count, tv_choice_subject, tv_remark;
    private RelativeLayout rl_subject_count, rl_subject_count_setting;
    private View line1, line2, line3;

    private QuestionAddDelView questionAddDelView;

    /**
     * Every per-station builder overwrites this from the singleton, so the initial value lasts
     * only until the first initStationView.
     */
    private String choiceStatus = CHOICE_RANDOM;
    /**
     * Set only by initStationView, which ignores empty keys, so it stays null until a non-empty
     * key arrives.
     */
    private String currStation;

    private OsceStationSettingCallback callback;

    /**
     * onExamRoomSetting is fired by the room-setting label and onChoiceQuestion by the
     * question-picking label, both with the current station key.
     */
    public interface OsceStationSettingCallback {
        void onExamRoomSetting(String station);

        void onChoiceQuestion(String station);
    }

    public OsceStationSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OsceStationSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OsceStationSettingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_osce_station_setting, this, true);
        tvTitle = view.findViewById(R.id.tv_title);

        tvGotoSetting = view.findViewById(R.id.tv_goto_setting);
        tvExamChoiceSubject = view.findViewById(R.id.tv_exam_choice_subject);
        line1 = view.findViewById(R.id.line1);

        rl_subject_count = view.findViewById(R.id.rl_subject_count);
        tv_subject_count = view.findViewById(R.id.tv_subject_count);
        tv_choice_subject = view.findViewById(R.id.tv_choice_subject);
        line2 = view.findViewById(R.id.line2);

        rl_subject_count_setting = view.findViewById(R.id.rl_subject_count_setting);

        questionAddDelView = view.findViewById(R.id.questionAddDelView);

        line3 = view.findViewById(R.id.line3);
        tv_remark = view.findViewById(R.id.tv_remark);

        // Toggles the mode, stores it in the matching station flag as a boolean (true meaning
        // random), then redraws the whole card from the singleton.
        tvExamChoiceSubject.setOnClickListener(view1 -> {
            if (CHOICE_RANDOM.equals(choiceStatus)) {
                choiceStatus = CHOICE_CUSTOM;
            } else {
                choiceStatus = CHOICE_RANDOM;
            }
            switch (currStation) {
                case "station_one":
                    ReleaseExamManage.getInstance().stationOneQuestionStatue = CHOICE_RANDOM.equals(choiceStatus);
                    break;
                case "station_two":
                    ReleaseExamManage.getInstance().stationTwoQuestionStatue = CHOICE_RANDOM.equals(choiceStatus);
                    // On station two, switching to custom locks the stepper when the stored
                    // question size is 0, which also resets its count to 1, before the redraw
                    // below sets the lock again from the picked-question count.
                    if (CHOICE_CUSTOM.equals(choiceStatus)) {
                        int count = ReleaseExamManage.getInstance().getQuestionSizeByStation(currStation);
                        questionAddDelView.setCanOperation(count > 0);
                        questionAddDelView.setChoiceRandom(false);
                    }
                    break;
                case "station_three":
                    ReleaseExamManage.getInstance().stationThreeQuestionStatue = CHOICE_RANDOM.equals(choiceStatus);
                    break;
            }
            // Redrawing with the same station and callback re-reads the flag just written, so the
            // mode label and row visibility follow the new choice.
            initStationView(currStation, callback);
        });


        tvGotoSetting.setOnClickListener(view12 -> {
            if (callback != null)
                callback.onExamRoomSetting(currStation);
        });

        tv_choice_subject.setOnClickListener(view13 -> {
            if (callback != null)
                callback.onChoiceQuestion(currStation);
        });
    }

    /**
     * Hosts call this to show a station. An empty key returns before anything changes. An unknown
     * non-empty key updates the fields and the stepper but leaves every row as it was.
     */
    public void initStationView(String station, OsceStationSettingCallback callback) {
        if (ZMStringUtil.isEmpty(station)) return;
        this.currStation = station;
        this.callback = callback;

        questionAddDelView.init(currStation);

        switch (station) {
            case "station_one":
                initStationOneView();

                break;

            case "station_two":
                initStationTwoView();

                break;

            case "station_three":
                initStationThreeView();

                break;

            default:
                break;
        }
    }

    /**
     * Theme-colored text when the room is set, grey text otherwise.
     */
    public void initSettingExamRoomViewStatus(boolean status) {
        if (tvGotoSetting == null) return;
        if (status) {
            tvGotoSetting.setText("已设置");
            tvGotoSetting.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else {
            tvGotoSetting.setText("前往设置");
            tvGotoSetting.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Builders call this after setting the picking label, so its fixed label text replaces theirs.
     * For stations two and three a positive count unlocks the stepper, while a zero count leaves
     * its lock state unchanged.
     */
    public void initQuestionCount(int count) {
        if (tv_subject_count != null) {
            tv_subject_count.setText("已挑选" + count + "道题目");
            tv_choice_subject.setText("修改选题");
            if (count > 0 && ("station_two".equals(currStation)
                    || "station_three".equals(currStation))) {
                questionAddDelView.setCanOperation(true);
            }
        }

    }

    /**
     * Station one never shows the stepper or the remark; only the mode label and, in custom mode,
     * the picked-count row appear.
     */
    private void initStationOneView() {
        tvTitle.setText("第一考站");
        initSettingExamRoomViewStatus(ReleaseExamManage.getInstance().stationOneExamRoomSettingStatue);
        if (ReleaseExamManage.getInstance().stationOneQuestionStatue) {
            choiceStatus = CHOICE_RANDOM;
        } else {
            choiceStatus = CHOICE_CUSTOM;
        }
        if (CHOICE_CUSTOM.equals(choiceStatus)) {
            tvExamChoiceSubject.setText("自定义挑选");
            tv_choice_subject.setText("挑选试题");
            int count = ReleaseExamManage.getInstance().getQuestionCount(currStation);
            initQuestionCount(count);
            line1.setVisibility(VISIBLE);
            rl_subject_count.setVisibility(VISIBLE);
        } else {
            tvExamChoiceSubject.setText("随机挑选");
            line1.setVisibility(GONE);
            rl_subject_count.setVisibility(GONE);
        }
        line2.setVisibility(GONE);
        rl_subject_count_setting.setVisibility(GONE);
        line3.setVisibility(GONE);
        tv_remark.setVisibility(GONE);
    }

    /**
     * Station two always shows the stepper and remark. In custom mode the stepper is locked until
     * a question is picked and capped by the picked count; in random mode it is unlocked and
     * uncapped.
     */
    private void initStationTwoView() {
        tvTitle.setText("第二考站");
        initSettingExamRoomViewStatus(ReleaseExamManage.getInstance().stationTwoExamRoomSettingStatue);
        if (ReleaseExamManage.getInstance().stationTwoQuestionStatue) {
            choiceStatus = CHOICE_RANDOM;
        } else {
            choiceStatus = CHOICE_CUSTOM;
        }
        if (CHOICE_CUSTOM.equals(choiceStatus)) {
            tvExamChoiceSubject.setText("自定义挑选");
            tv_choice_subject.setText("挑选选题");
            int count = ReleaseExamManage.getInstance().getQuestionCount(currStation);
            initQuestionCount(count);
            questionAddDelView.setCanOperation(count > 0);
            questionAddDelView.setChoiceRandom(false);

            line1.setVisibility(VISIBLE);
            rl_subject_count.setVisibility(VISIBLE);
        } else {
            tvExamChoiceSubject.setText("随机挑选");
            questionAddDelView.setCanOperation(true);
            questionAddDelView.setChoiceRandom(true);

            line1.setVisibility(GONE);
            rl_subject_count.setVisibility(GONE);
        }


        line2.setVisibility(VISIBLE);
        rl_subject_count_setting.setVisibility(VISIBLE);

        line3.setVisibility(VISIBLE);
        tv_remark.setVisibility(VISIBLE);
    }

    /**
     * Same layout rules as station two; only the title and the singleton flags it reads differ.
     */
    private void initStationThreeView() {
        tvTitle.setText("第三考站");
        initSettingExamRoomViewStatus(ReleaseExamManage.getInstance().stationThreeExamRoomSettingStatue);
        if (ReleaseExamManage.getInstance().stationThreeQuestionStatue) {
            choiceStatus = CHOICE_RANDOM;
        } else {
            choiceStatus = CHOICE_CUSTOM;
        }
        if (CHOICE_CUSTOM.equals(choiceStatus)) {
            tvExamChoiceSubject.setText("自定义挑选");
            tv_choice_subject.setText("挑选选题");
            int count = ReleaseExamManage.getInstance().getQuestionCount(currStation);
            initQuestionCount(count);
            questionAddDelView.setCanOperation(count > 0);
            questionAddDelView.setChoiceRandom(false);

            line1.setVisibility(VISIBLE);
            rl_subject_count.setVisibility(VISIBLE);
        } else {
            tvExamChoiceSubject.setText("随机挑选");
            questionAddDelView.setCanOperation(true);
            questionAddDelView.setChoiceRandom(true);

            line1.setVisibility(GONE);
            rl_subject_count.setVisibility(GONE);
        }

        line2.setVisibility(VISIBLE);
        rl_subject_count_setting.setVisibility(VISIBLE);

        line3.setVisibility(VISIBLE);
        tv_remark.setVisibility(VISIBLE);
    }
}
