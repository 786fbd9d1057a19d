/*
 * Binds one examiner per row of a score list. Each row shows the examiner's avatar and a single
 * line that joins the name with either the formatted score or an unscored label, and the line is
 * coloured to tell the two apart.
 */
package com.zennotro.zmosce.adapter.exam;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExaminerBean;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Desc: 考官评分列表适配器
 */
public class ExamStationTeacherScoreChildAdapter extends BaseQuickAdapter<ExaminerBean, BaseViewHolder> {

    public ExamStationTeacherScoreChildAdapter(List<ExaminerBean> data) {
        // The row layout is fixed here, and the list passed in becomes the adapter's data.
        super(R.layout.item_exam_station_teacher_score_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExaminerBean item) {
        if (item == null) {
            return;
        }
        TextView nameScoreTv = helper.getView(R.id.tv_teacher_name_score);
        CircleImageView headIv = helper.getView(R.id.tv_teacher_head);
        GlideUtil.loadHeadImage(getContext(), item.headportraitPath, headIv);
        // When isScore is false the score field is never read, so the row shows 未评分 and not a
        // number.
        if (item.isScore) {
            nameScoreTv.setText(item.userName + "："
                    + ZMStringUtil.getFormatScore(item.score) + "分");
            nameScoreTv.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else {
            nameScoreTv.setText(item.userName + "：未评分");
            nameScoreTv.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }

    }
}
