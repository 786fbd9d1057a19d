/*
 * Binds the exam-group rows for teacher sign-in. Each row shows a status badge from the group's
 * state, a title numbered by position, a time range, and a nested list of the group's students.
 * Every bind builds a fresh SignGroupStudentAdapter and passes it the group state and the sign
 * callback held here. The nested list first shows three students, with a toggle that appends or
 * trims the rest. The expanded flag lives on the bean, and the click handler both reads and
 * changes it.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 教师签到考组列表适配器
 */
public class SignGroupAdapter extends BaseQuickAdapter<TeacherSignBean.GroupSignBean, BaseViewHolder> {

    public SignGroupAdapter(List<TeacherSignBean.GroupSignBean> data) {
        super(R.layout.item_sign_group, data);
    }


    /**
     * Each bind reads this field and hands it to the child adapter, so it must be set before rows
     * are bound; rows bound earlier keep the old value.
     */
    private SignGroupStudentAdapter.SignCallback signCallback;

    public void setSignCallback(SignGroupStudentAdapter.SignCallback callback) {
        this.signCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherSignBean.GroupSignBean item) {
        if (item == null) {
            return;
        }
        int layoutPosition = helper.getLayoutPosition();
        TextView examStationStateTv = helper.getView(R.id.tv_exam_group_status);
// * 考试状态 0：未开始 1：进行中 2：已结束

        examStationStateTv.setVisibility(View.VISIBLE);
        // A state outside 0 to 2 leaves the badge text and background unchanged.
        if (item.state == 0) {
            examStationStateTv.setText("未开始");
            examStationStateTv.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
        } else if (item.state == 1) {
            examStationStateTv.setText("正在进行");
            examStationStateTv.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
        } else if (item.state == 2) {
            examStationStateTv.setText("已结束");
            examStationStateTv.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
        }

        // The title comes from the position, not the bean, so position 0 shows 考组1.
        helper.setText(R.id.tv_station_name, "考组" + (layoutPosition + 1));
        // The start shows date and time, while the end shows only hours and minutes.
        String startTimeStr = TimeUtils.getTimeFromByFormatStr(item.startTimeStamp, "yyyy.MM.dd HH:mm");
        String endTimeStr = TimeUtils.getTimeFromByFormatStr(item.endTimeStamp, "HH:mm");
        helper.setText(R.id.tv_group_exam_time, "考试时间 | " + startTimeStr + " - " + endTimeStr);

        //初始化考生列表
        checkAndInitStudentList(helper, item);

    }

    private void checkAndInitStudentList(BaseViewHolder helper, TeacherSignBean.GroupSignBean item) {
        // 展开收起
        RelativeLayout openRl = helper.getView(R.id.rl_open);
        TextView openTv = helper.getView(R.id.tv_open);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // With no students the toggle is hidden and the nested list gets no new adapter.
        if (item == null || CollectionUtils.isEmpty(item.examStudents)) {
            LogUtil.e("此考站无考生");
            openRl.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
        } else {
            // showList backs the child adapter, so what is added to it below decides what the
            // nested list shows first.
            List<TeacherSignBean.ExamStudents> showList = new ArrayList<>();
            SignGroupStudentAdapter studentAdapter = new SignGroupStudentAdapter(showList);
            studentAdapter.setState(item.state);
            studentAdapter.setSignCallback(signCallback);
            if (item.examStudents.size() < 3) {
                openRl.setVisibility(View.GONE);
                showList.addAll(item.examStudents);
            } else {
                openRl.setVisibility(View.VISIBLE);
                showList.addAll(item.examStudents.subList(0, 3));
            }
            // With five students the collapsed list holds indices 0 to 2. Expanding appends
            // indices 3 and 4, and collapsing clears the data and adds back the first three.
            openRl.setOnClickListener(view -> {
                if (item.isOpen) {  //已展开，收起
                    item.isOpen = false;
                    openTv.setText("展开");
                    openTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_gray_down, 0);
                    studentAdapter.getData().clear();
                    studentAdapter.addData(item.examStudents.subList(0, 3));
                } else {     //未展开，展开
                    item.isOpen = true;
                    openTv.setText("收起");
                    openTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_gray, 0);
                    studentAdapter.addData(item.examStudents.subList(3, item.examStudents.size()));
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(studentAdapter);
            studentAdapter.notifyDataSetChanged();
        }
    }


}
