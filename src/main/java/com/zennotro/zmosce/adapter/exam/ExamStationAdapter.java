/*
 * Binds exam station rows for a candidate. Each row gets an answered or unanswered label, the
 * station and question names, score and duration, exam place and time window, and a type-specific
 * background and icon. The answered state comes from isAnswerQuestion. The bottom block with place
 * and time is always shown.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.util.TimeUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ExamStationAdapter extends BaseQuickAdapter<ExamStationBean, BaseViewHolder> {

    public ExamStationAdapter(@Nullable List<ExamStationBean> data) {
        super(R.layout.item_exam_station, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ExamStationBean examStationBean) {
        if (examStationBean == null) {
            return;
        }
        TextView textView = baseViewHolder.getView(R.id.tv_exam_station_status);
        // Both branches set the label visible, so a recycled holder never keeps a hidden status
        // label.
        if (examStationBean.isAnswerQuestion()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("已答题");
            textView.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("未答题");
            textView.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
        }
        baseViewHolder.setText(R.id.tv_station_name, examStationBean.osceName);
        baseViewHolder.setText(R.id.tv_exam_one_hint, examStationBean.osceQuestionName);
        baseViewHolder.setText(R.id.tv_exam_one_intro, examStationBean.osceScore + " | " + examStationBean.osceExamTime);
        LinearLayout linearLayout = baseViewHolder.getView(R.id.ll_exam_station_bottom);
        // Made visible on every bind, whatever the layout's default is.
        linearLayout.setVisibility(View.VISIBLE);
        baseViewHolder.setText(R.id.tv_exam_place, "考场 | " + examStationBean.examPlace);
        // The start shows both date and time, but the end shows only hours and minutes, so the
        // end's date is not displayed.
        baseViewHolder.setText(R.id.tv_exam_time, "考试时间 | "
                + TimeUtils.getTimeFromByFormatStr(examStationBean.startTimeStamp, "yyyy.MM.dd HH:mm")
                + " - "
                + TimeUtils.getTimeFromByFormatStr(examStationBean.endTimeStamp, "HH:mm"));
        View view1 = baseViewHolder.getView(R.id.v_station_bg);
        ImageView imageView = baseViewHolder.getView(R.id.iv_station_icon);
        // Types 1, 2 and 3 each pick their own gradient and icon. Any other value changes neither.
        if (examStationBean.examType == 1) {
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_1);
            imageView.setImageResource(R.mipmap.icon_exam_1);
        } else if (examStationBean.examType == 2) {
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_2);
            imageView.setImageResource(R.mipmap.icon_exam_2);
        } else if (examStationBean.examType == 3) {
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_3);
            imageView.setImageResource(R.mipmap.icon_exam_3);
        }
    }
}
