/*
 * Binds a teacher's list of students with an avatar, a name and a score line whose text and color
 * follow the scoring state. The avatar is loaded through GlideUtil.
 */
package com.zennotro.zmosce.adapter.task;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.util.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeacherScoreAdapter extends BaseQuickAdapter<TeacherScoreBean.StudentScoreBean, BaseViewHolder> {

    public TeacherScoreAdapter(List<TeacherScoreBean.StudentScoreBean> data){
        super(R.layout.item_task_teacher_score, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherScoreBean.StudentScoreBean item) {
        if(item == null) return;
        CircleImageView iv_student_head = helper.getView(R.id.iv_student_head);
        TextView tv_student_name = helper.getView(R.id.tv_student_name);
        TextView tv_student_score = helper.getView(R.id.tv_student_score);
        GlideUtil.loadImage (getContext(), item.headportraitPath, iv_student_head);
        tv_student_name.setText(item.userName);
        helper.setText(R.id.tv_student_name, item.userName);
        //0.未评分 1.正在评分 2.评分完成
        if (item.scoreState == 2) {
            // Only a state of 2 shows the numeric score; any state other than 1 or 2 falls to the
            // last branch and reads as unscored.
            tv_student_score.setText("考试成绩：" + item.score);
            tv_student_score.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else if (item.scoreState == 1) {
            tv_student_score.setText("正在评分");
            tv_student_score.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        } else {
            tv_student_score.setText("未评分");
            tv_student_score.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
        }
        // This check runs after the state colors. When scoreRole is false, both texts turn grey
        // and override those colors. When it is true, only the name color is reset, which matters
        // because a recycled row may still carry the grey from an earlier item.
        if(!item.scoreRole){
            tv_student_name.setTextColor(getContext().getResources().getColor(R.color.color_bcc7ce));
            tv_student_score.setTextColor(getContext().getResources().getColor(R.color.color_bcc7ce));
        }else{
            tv_student_name.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }

    }
}
