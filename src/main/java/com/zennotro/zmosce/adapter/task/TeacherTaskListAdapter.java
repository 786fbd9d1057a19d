/*
 * Binds a teacher's exam-task rows: name, start and end dates, target classes, a status badge and
 * an action button. Two adapter-wide settings, currType and currStatus, choose the badge text and
 * the button's label and tag for every row. Callers set them with the setters, and rows pick up
 * the new values when they are next bound. The string tag on the button names its action for any
 * code that reads it.
 */
package com.zennotro.zmosce.adapter.task;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.TeacherTaskBean;
import com.zennotro.zmosce.util.TimeUtils;

import java.util.List;

public class TeacherTaskListAdapter extends BaseQuickAdapter<TeacherTaskBean, BaseViewHolder> {

    /**
     * Compared against "yue_juan"; null or any other value selects the exam-session branch.
     */
    private String currType;
    /**
     * A value of 0 selects the first case in each branch and any other value selects the second;
     * it defaults to 0.
     */
    private int currStatus = 0;
    /**
     * Tag values put on tv_view_exam to mark which action the button stands for.
     */
    public static final String TAG_FAST_SCORE = "fast_score";
    public static final String TAG_VIEW_EXAM = "view_exam";
    public static final String TAG_VIEW_EXAM_PLACE = "view_exam_place";
    public static final String TAG_VIEW_RECORD = "view_recerd";

    public TeacherTaskListAdapter(List<TeacherTaskBean> data){
        super(R.layout.item_task_list, data);
    }

    public void setCurrStatus(int currStatus) {
        this.currStatus = currStatus;
    }
    public void setCurrType(String currType) {
        this.currType = currType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherTaskBean item) {
        if(item == null) return;
        helper.setText(R.id.tv_exam_name, item.name);
        // Both timestamps go through Long.valueOf, are formatted as yyyy.MM.dd, and are joined
        // with a hyphen.
        helper.setText(R.id.tv_exam_time, "考试时间 | " + TimeUtils.getTimeFromByFormatStr(Long.valueOf(item.startTimeStamp),
                "yyyy.MM.dd") +"-"+ TimeUtils.getTimeFromByFormatStr(Long.valueOf(item.endTimeStamp),
                "yyyy.MM.dd"));
        helper.setText(R.id.tv_1, "考试对象：");
        helper.setText(R.id.tv_2, item.classStr);
        TextView tv_view_status = helper.getView(R.id.tv_exam_status);
        TextView tv_view_exam = helper.getView(R.id.tv_view_exam);
        if("yue_juan".equals(currType)){
            // With currStatus 0, rows get the score-now button and an orange unscored badge;
            // otherwise they get the view-paper button and a grey scored badge.
            if(currStatus == 0){
                tv_view_status.setVisibility(View.GONE);
                tv_view_exam.setText("立即评分");
                tv_view_exam.setTag(TAG_FAST_SCORE);
                tv_view_status.setVisibility(View.VISIBLE);
                tv_view_status.setText("试卷未评分");
                tv_view_status.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            }else{
                tv_view_exam.setText("查看试卷");
                tv_view_exam.setTag(TAG_VIEW_EXAM);
                tv_view_status.setVisibility(View.VISIBLE);
                tv_view_status.setText("试卷已评分");
                tv_view_status.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            }
        }else{
            tv_view_status.setVisibility(View.VISIBLE);
            // item.state is read only here: 1 gives the in-progress badge and the invigilate
            // button, and any other state gives the not-started badge. Both buttons carry
            // TAG_VIEW_EXAM_PLACE.
            if(currStatus==0){
                if(item.state==1){
                    tv_view_status.setText("正在进行");
                    tv_view_status.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
                    tv_view_exam.setText("立即监考");
                    tv_view_exam.setTag(TAG_VIEW_EXAM_PLACE);
                }else{
                    tv_view_status.setText("未开始");
                    tv_view_status.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
                    tv_view_exam.setText("查看考场");
                    tv_view_exam.setTag(TAG_VIEW_EXAM_PLACE);
                }
            }else{
                // Any nonzero currStatus marks every row as ended, with a grey badge and the
                // view-record action.
                tv_view_status.setText("已结束");
                tv_view_status.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
                tv_view_exam.setText("查看记录");
                tv_view_exam.setTag(TAG_VIEW_RECORD);
            }
        }
    }
}
