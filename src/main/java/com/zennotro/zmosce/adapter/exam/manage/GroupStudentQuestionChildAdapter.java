/*
 * Lists, for one student, each exam station with its place and any question, using the question
 * row layout shared with ExamStationQuestionChildAdapter.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.List;

/**
 * 分组下学生子项的考站数据
 */
public class GroupStudentQuestionChildAdapter extends BaseQuickAdapter<ExamGroupBean.Group.Student.ExamPlaceInfo, BaseViewHolder> {

    public GroupStudentQuestionChildAdapter(List<ExamGroupBean.Group.Student.ExamPlaceInfo> data) {
        super(R.layout.item_exam_manage_station_question_chlid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamGroupBean.Group.Student.ExamPlaceInfo item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_question_num, item.stationName + ":");
        TextView tvExamInfo = helper.getView(R.id.tv_question_name);
        // The text color is set on every bind, overriding whatever color the shared layout
        // defines.
        tvExamInfo.setTextColor(getContext().getResources().getColor(R.color.color_333333));

        // When questionStr is empty, only examPlace shows; otherwise the two are joined with two
        // spaces on each side of a bar, so place A with question B reads A  |  B.
        if (ZMStringUtil.isEmpty(item.questionStr)) {
            tvExamInfo.setText(item.examPlace);
        } else {
            tvExamInfo.setText(item.examPlace + "  |  " + item.questionStr);
        }
    }
}
