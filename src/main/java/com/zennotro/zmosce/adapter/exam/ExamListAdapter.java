/*
 * Binds exam summaries to cards that show the name, date range, publishing teacher and avatar, and
 * picks a status label, button text and click target from the exam's state. While binding, the
 * chosen target is stored as a tag on the button view. When the whole card is tapped, that tag is
 * read back and passed to clickJump. States 0 and 1 open ExamDetailActivity, and every other state
 * opens ExamReportActivity. currStatus is passed unchanged to the detail screen.
 */
package com.zennotro.zmosce.adapter.exam;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.ui.activity.exam.ExamDetailActivity;
import com.zennotro.zmosce.ui.activity.exam.ExamReportActivity;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<ExamMessageBean, BaseViewHolder> {

    /**
     * The two tag values tie binding to clickJump. They only need to match the switch cases there.
     */
    private static final String TAG_JUMP_EXAM_DETAIL = "jump_exam_detail";

    private static final String TAG_JUMP_EXAM_RESULT = "jump_exam_result";

    /**
     * Forwarded to ExamDetailActivity on tap. Setting it does not rebind rows, and it applies to
     * the next tap on any card.
     */
    private int currStatus = 0;

    public void setCurrStatus(int currStatus) {
        this.currStatus = currStatus;
    }

    public ExamListAdapter(@Nullable List<ExamMessageBean> data) {
        super(R.layout.item_exam_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ExamMessageBean examMessageBean) {
        if (examMessageBean == null) {
            return;
        }

        RelativeLayout rlExamClick = baseViewHolder.getView(R.id.rl_exam_click);
        baseViewHolder.setText(R.id.tv_exam_name, examMessageBean.name);
        // Both timestamps use the same year.month.day pattern and are joined with a dash after a
        // fixed label.
        baseViewHolder.setText(R.id.tv_start_end_time, "考试时间 | "
                + TimeUtils.getTimeFromByFormatStr(examMessageBean.startTimeStamp, "yyyy.MM.dd")
                + " - " + TimeUtils.getTimeFromByFormatStr(examMessageBean.endTimeStamp, "yyyy.MM.dd"));
        baseViewHolder.setText(R.id.tv_public_name, examMessageBean.teacherName + "老师发布");
        TextView textView = baseViewHolder.getView(R.id.tv_exam_status);
        TextView tvViewExam = baseViewHolder.getView(R.id.tv_view_exam);
        ImageView imageView = baseViewHolder.getView(R.id.iv_not_join_exam);
        // Hidden at the start of every bind because holders are recycled. Only the graded branch
        // shows it again, so a reused row never keeps an old score.
        baseViewHolder.setGone(R.id.tv_exam_score, true);//考试分数
        // State 0 and state 1 both open the detail screen. Only the label text, the label
        // background and the button text differ.
        if (examMessageBean.state == 0) {
            textView.setText("考试未开始");
            textView.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            tvViewExam.setText("查看考场");
            tvViewExam.setBackgroundResource(R.drawable.bg_theme_conner_20);
            tvViewExam.setTag(TAG_JUMP_EXAM_DETAIL);
            imageView.setVisibility(View.GONE);
        } else if (examMessageBean.state == 1) {
            textView.setText("考试已开始");
            textView.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            tvViewExam.setText("立即考试");
            tvViewExam.setBackgroundResource(R.drawable.bg_theme_conner_20);
            tvViewExam.setTag(TAG_JUMP_EXAM_DETAIL);
            imageView.setVisibility(View.GONE);
        } else {
            // Any state other than 0 or 1 is treated as finished. The icon appears only when
            // signFlag is 2, and the label follows scoreState.
            imageView.setVisibility(examMessageBean.signFlag == 2 ? View.VISIBLE : View.GONE);
            if (examMessageBean.scoreState == 0) {
                textView.setText("试卷未评分");
                textView.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            } else if (examMessageBean.scoreState == 1) {
                textView.setText("试卷正在评分");
                textView.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            } else if (examMessageBean.scoreState == 2) {
                textView.setText("考试已评分");
                textView.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
                // Only scoreState 2 reveals the score. For example, a score of 85 is shown after
                // the score label with the points suffix.
                baseViewHolder.setGone(R.id.tv_exam_score, false);
                baseViewHolder.setText(R.id.tv_exam_score, "考试成绩：" + examMessageBean.score + "分");
            }

            tvViewExam.setText("查看试卷");
            tvViewExam.setBackgroundResource(R.drawable.bg_theme_conner_20);
            tvViewExam.setTag(TAG_JUMP_EXAM_RESULT);
        }

        CircleImageView imageView1 = baseViewHolder.getView(R.id.iv_head);
        GlideUtil.loadImage(getContext(), examMessageBean.teacherImgStr, imageView1);

        // The tag is read at click time rather than captured at bind time, so it reflects the
        // latest binding of this holder.
        rlExamClick.setOnClickListener(v -> {
            String tag = tvViewExam.getTag().toString();
            clickJump(tag, examMessageBean);
        });
    }


    /**
     * Does nothing for an empty tag or for one that matches neither constant. The context is cast
     * to Activity, so the adapter must live under an Activity context.
     */
    private void clickJump(String tag, ExamMessageBean examMessageBean) {
        if (ZMStringUtil.isEmpty(tag)) {
            return;
        }
        switch (tag) {
            case TAG_JUMP_EXAM_DETAIL:
                ExamDetailActivity.startActivity((Activity) getContext(), examMessageBean.id, currStatus);
                break;
            case TAG_JUMP_EXAM_RESULT:
                ExamReportActivity.startActivity((Activity) getContext(), examMessageBean);
                break;
        }
    }
}
