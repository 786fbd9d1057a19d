/*
 * Binds one student per row inside a group's sign-in list: avatar, name, student number, the
 * question name while the group state is not 2, and a sign-in label driven by signFlag. Tapping
 * the label on an unsigned student marks the bean as signed, updates the label in place and
 * reports the student through SignCallback. SignGroupAdapter sets the state and callback before it
 * attaches this adapter.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Desc: 老师签到考生适配器
 */
public class SignGroupStudentAdapter extends BaseQuickAdapter<TeacherSignBean.ExamStudents, BaseViewHolder> {


    /**
     * Group state copied from the parent row; a value of 2 suppresses the question name.
     */
    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public SignGroupStudentAdapter(List<TeacherSignBean.ExamStudents> data) {
        super(R.layout.item_sign_group_student, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherSignBean.ExamStudents item) {
        if (item == null) {
            return;
        }
        helper.getLayoutPosition();
        CircleImageView studentHeadIv = helper.getView(R.id.iv_student_head);
        GlideUtil.loadImage(getContext(), item.headportraitPath, studentHeadIv);

        helper.setText(R.id.tv_student_name, item.userName);

        // 考试未结束时显示考题名
        helper.setText(R.id.tv_student_question, "");
        if (state != 2) {
            if (ZMStringUtil.isNotEmpty(item.osceQuestionName)) {
                helper.setText(R.id.tv_student_question, item.osceQuestionName);
            }
        }

        helper.setText(R.id.tv_student_num, "学号：" + item.userCode);

        //是否签到 0未签到 1已签到
        TextView signStudentTv = helper.getView(R.id.tv_sign_student);
        // Values other than 0 and 1 fall through to the absent label.
        if (item.signFlag == 0) {
            signStudentTv.setText("签到");
            signStudentTv.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else if (item.signFlag == 1) {
            signStudentTv.setText("已签到");
            signStudentTv.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        } else {
            signStudentTv.setText("缺考");
            signStudentTv.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
        }

//签到
        signStudentTv.setOnClickListener(view -> {
            // 签到成功或缺考，不能点击
            if (item.signFlag == 1) {
                LogUtil.e("已签到，不能在签到");
                return;
            }

            // The bean is changed before the callback runs, so a later rebind shows 已签到 without a
            // reload. Students with any other flag, such as absent ones, ignore the tap.
            if (item.signFlag == 0) { //可签到
                item.signFlag = 1;//未签到 0 ：已签到 1
                signStudentTv.setText("已签到");
                signStudentTv.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                //回调通知签到
                if (signCallback != null) {
                    signCallback.onSignStudent(item);
                }
            }
        });
    }


    private SignCallback signCallback;

    public void setSignCallback(SignCallback callback) {
        this.signCallback = callback;
    }

    /**
     * Receives the same bean that was just set to signFlag 1, so the listener sees the updated
     * flag.
     */
    public interface SignCallback {
        void onSignStudent(TeacherSignBean.ExamStudents item);
    }


}
