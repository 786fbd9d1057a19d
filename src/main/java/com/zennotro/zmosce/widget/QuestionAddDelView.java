/*
 * Minus/plus stepper for a station's question count or an exam room's student count. init(station)
 * picks question-count mode and init(station, position) picks student-count mode; both load the
 * starting value from ReleaseExamManage. Only question-count mode writes changes back to the
 * singleton; in student-count mode the host reads the value through getCount. canOperation and
 * isChoiceRandom are set by the host; the first gates both icons and the second decides whether
 * increments are capped.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.util.ToastUtils;

public class QuestionAddDelView extends LinearLayout {

    public static final String TYPE_QUESTION_COUNT = "question_count";
    public static final String TYPE_STUDENT_COUNT = "student_count";

    private String currType;

    private String station;
    private int examRoomIndex;

    /**
     * When false, both icons only show a toast; setting it false also resets the count to 1.
     */
    private boolean canOperation = true;
    /**
     * When false, stations two and three cap the count at the number of picked questions.
     */
    private boolean isChoiceRandom = true;

    private int count = 1;
    private TextView tvQuestionCount;


    public QuestionAddDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionAddDelView(Context context) {
        super(context);
        initView();
    }

    public QuestionAddDelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void setCanOperation(boolean canOperation) {
        this.canOperation = canOperation;
        if (!canOperation) {
            count = 1;
            setCount(count);
        }
    }

    public void setChoiceRandom(boolean choiceRandom) {
        isChoiceRandom = choiceRandom;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_add_subtract, this, true);
        ImageView ivAdd = view.findViewById(R.id.iv_add);
        ImageView ivDelete = view.findViewById(R.id.iv_delete);
        tvQuestionCount = view.findViewById(R.id.tv_question_count);
        // Placeholder until init or setCount runs; setCount replaces a 0 with 1.
        tvQuestionCount.setText("0");

        ivDelete.setOnClickListener(view1 -> {
            if (!canOperation) {
                ToastUtils.showLong("请先挑选试题");
                return;
            }
            // Decrements with a floor of 1: from 1 it stays 1, and in question-count mode that
            // unchanged value is still saved.
            count = count - 1;
            if (count <= 1) {
                count = 1;
            }
            if (TYPE_QUESTION_COUNT.equals(currType)) {
                ReleaseExamManage.getInstance().setQuestionSizeByStation(station, count);
            }
            tvQuestionCount.setText(count + "");

        });
        ivAdd.setOnClickListener(view1 -> {
            if (!canOperation) {
                ToastUtils.showLong("请先挑选试题");
                return;
            }
            // Increments first, then backs out at the cap: with 3 picked questions and count 3,
            // the new 4 exceeds 3, so a toast shows and the count returns to 3 without saving.
            count = count + 1;
            if (!isChoiceRandom) {
                if ("station_two".equals(station) || "station_three".equals(station)) {
                    int question = ReleaseExamManage.getInstance().getQuestionCount(station);
                    if (count > question) {
                        ToastUtils.showShort("考题数量不能大于已挑选试题");
                        count = count - 1;
                        return;
                    }
                }
            }
            if (TYPE_QUESTION_COUNT.equals(currType)) {
                ReleaseExamManage.getInstance().setQuestionSizeByStation(station, count);
            }

            tvQuestionCount.setText(count + "");
        });
    }

    /**
     * Starts from the station's stored size; a stored 0 is shown as 1.
     */
    public void init(String station) {
        currType = TYPE_QUESTION_COUNT;
        this.station = station;
        int size = ReleaseExamManage.getInstance().getQuestionSizeByStation(station);
        setCount(size);
    }

    /**
     * The loaded student count is never written back by the icons.
     */
    public void init(String station, int position) {
        currType = TYPE_STUDENT_COUNT;
        this.station = station;
        this.examRoomIndex = position;

        int count = ReleaseExamManage.getInstance().getStudentCount(station, position);
        setCount(count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int mCount) {
        // A stored 0 becomes 1; other values, including negatives, pass through unchanged.
        if (mCount == 0) mCount = 1;
        count = mCount;
        tvQuestionCount.setText(count + "");
    }
}
