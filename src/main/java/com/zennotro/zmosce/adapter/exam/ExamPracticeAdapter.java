/*
 * Binds exam station rows in one of two modes chosen by isViewExamQuestion. Review mode hides the
 * answer status and shows the time used, in the theme colour. Normal mode shows an answered or
 * unanswered label plus the score and duration text. In both modes, an examType of 1, 2 or 3 picks
 * the accent bar, gradient background and icon.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.util.TimeUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ExamPracticeAdapter extends BaseQuickAdapter<ExamStationBean, BaseViewHolder> {

    /**
     * Read on every bind. The setter does not notify, so rows already on screen keep the old mode
     * until they are rebound.
     */
    private boolean isViewExamQuestion = false;

    public void setViewExamQuestion(boolean viewExamQuestion) {
        isViewExamQuestion = viewExamQuestion;
    }

    public ExamPracticeAdapter(@Nullable List<ExamStationBean> data) {
        super(R.layout.item_exam_practice_station, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ExamStationBean examStationBean) {
        if (examStationBean == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_station_name, examStationBean.osceName);
        baseViewHolder.setText(R.id.tv_exam_one_hint, examStationBean.osceQuestionName);
        TextView textView = baseViewHolder.getView(R.id.tv_exam_station_status);
        TextView textView1 = baseViewHolder.getView(R.id.tv_exam_one_intro);
        if (isViewExamQuestion) {
            textView.setVisibility(View.GONE);
            // formatTimeS turns useExamTime into text. If that text holds a colon, its first two
            // parts become minutes and seconds, so "05:30" shows as 用时05分30秒. Otherwise the raw
            // value is shown with the seconds suffix.
            String useTime = TimeUtils.formatTimeS(examStationBean.useExamTime);
            if (useTime.contains(":")) {
                String[] split = useTime.split(":");
                textView1.setText("用时" + split[0] + "分" + split[1] + "秒");
            } else {
                textView1.setText("用时" + examStationBean.useExamTime + "秒");
            }
            textView1.setTextSize(14);
            // Clears the background and the drawables around the text, so the time used shows as
            // plain coloured text.
            textView1.setBackground(null);
            textView1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView1.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else {
            textView.setVisibility(View.VISIBLE);
            // isCommit 0 means not answered; any other value counts as answered.
            if (examStationBean.isCommit == 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("未答题");
                textView.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText("已答题");
                textView.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            }
            textView1.setText(examStationBean.osceScore + " | " + examStationBean.osceExamTime);
            textView1.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }

        View view = baseViewHolder.getView(R.id.view);
        View view1 = baseViewHolder.getView(R.id.v_station_bg);
        ImageView imageView = baseViewHolder.getView(R.id.iv_station_icon);
        // Types 1, 2 and 3 each select their own accent bar, gradient and icon. Any other value
        // changes none of them.
        if (examStationBean.examType == 1) {
            view.setBackgroundResource(R.drawable.bg_theme_conner_right_2);
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_1);
            imageView.setImageResource(R.mipmap.icon_exam_1);
        } else if (examStationBean.examType == 2) {
            view.setBackgroundResource(R.drawable.bg_f7812e_conner_right_2);
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_2);
            imageView.setImageResource(R.mipmap.icon_exam_2);
        } else if (examStationBean.examType == 3) {
            view.setBackgroundResource(R.drawable.bg_3b79f4_conner_right_2);
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_3);
            imageView.setImageResource(R.mipmap.icon_exam_3);
        }
    }
}
