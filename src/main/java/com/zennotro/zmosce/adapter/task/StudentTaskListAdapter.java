/*
 * Binds a student's practice-exam rows: the exam name, the creation time formatted as yyyy.MM.dd
 * HH:mm, the progress text, and a status badge whose content depends on whether the exam is
 * finished.
 */
package com.zennotro.zmosce.adapter.task;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.util.TimeUtils;

import java.util.List;

public class StudentTaskListAdapter extends BaseQuickAdapter<StudentTaskBean, BaseViewHolder> {

    public StudentTaskListAdapter(List<StudentTaskBean> data){
        super(R.layout.item_task_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentTaskBean item) {
        if(item == null) return;
        helper.setText(R.id.tv_exam_name, item.examName);
        helper.setText(R.id.tv_exam_time, "模拟时间 | " + TimeUtils.getTimeFromByFormatStr(Long.valueOf(item.createTimeStamp),
                "yyyy.MM.dd HH:mm"));
        TextView tv_exam_status = helper.getView(R.id.tv_exam_status);
        // Only an isFinish of 0 counts as unfinished; any other value takes the finished branch,
        // which shows the elapsed-time badge.
        if(item.isFinish == 0){
            tv_exam_status.setVisibility(View.GONE);
            helper.setText(R.id.tv_view_exam, "继续答题");
            helper.setText(R.id.tv_1, "未完成");
            helper.setText(R.id.tv_2, item.percentQuestion);
        }else{
            tv_exam_status.setVisibility(View.VISIBLE);
            tv_exam_status.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            String s = TimeUtils.formatTimeS(item.useExamTime);
            // The formatted time is split on colons and only the first two parts are used, so
            // "05:30" reads 用时 05分30秒; without a colon, the raw useExamTime is shown in seconds.
            if(s.contains(":")){
                String [] strs = s.split(":");
                tv_exam_status.setText("用时 "+strs[0]+"分"+strs[1]+"秒");
            }else{
                tv_exam_status.setText("用时 "+item.useExamTime+"秒");
            }
            helper.setText(R.id.tv_view_exam, "查看试卷");
            helper.setText(R.id.tv_1, "已完成");
            helper.setText(R.id.tv_2, item.percentQuestion);
        }
    }
}
