/*
 * Binds exam station rows without any answer status. Each row shows the station name, question
 * name, and score with duration. A place block is shown only when the station's examRule flag is
 * true. The examType value chooses the gradient background and icon.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ExamStationJianKaoAdapter extends BaseQuickAdapter<ExamStationBean, BaseViewHolder> {

    public ExamStationJianKaoAdapter(@Nullable List<ExamStationBean> data) {
        super(R.layout.item_exam_station_jian_kao, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ExamStationBean examStationBean) {
        if (examStationBean == null) {
            return;
        }

        baseViewHolder.setText(R.id.tv_station_name, examStationBean.osceName);

        baseViewHolder.setText(R.id.tv_exam_one_hint, examStationBean.osceQuestionName);

        baseViewHolder.setText(R.id.tv_exam_one_intro, examStationBean.osceScore + " | " + examStationBean.osceExamTime);

        LinearLayout linearLayout = baseViewHolder.getView(R.id.ll_exam_station_bottom);

        // The place text is set only when the block is visible. While hidden, the block keeps
        // whatever text a recycled holder last had, and that text is never seen.
        if (!examStationBean.examRule) {
            linearLayout.setVisibility(View.GONE);

        } else {
            linearLayout.setVisibility(View.VISIBLE);

            baseViewHolder.setText(R.id.tv_exam_place, "考场 | " + examStationBean.examPlace);
        }

        View view1 = baseViewHolder.getView(R.id.v_station_bg);
        ImageView imageView = baseViewHolder.getView(R.id.iv_station_icon);
        // Types 1, 2 and 3 each select their own gradient and icon. Other values change neither.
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
