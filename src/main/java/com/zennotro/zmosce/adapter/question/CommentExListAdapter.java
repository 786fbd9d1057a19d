/*
 * Binds question list rows: completedFlag styles a status badge and an action button, and the row
 * also shows the title, station type with course name, plain text from the HTML stem, and a
 * participant count. When collect mode is on, the badge is hidden and the button always reads
 * "查看题目" on the filled background.
 */
package com.zennotro.zmosce.adapter.question;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.List;

/**
 * 题目列表adapter
 */
public class CommentExListAdapter extends BaseQuickAdapter<QuestionStationBean, BaseViewHolder> {
    /**
     * Collect mode is false by default, so rows show their answer status unless setCollect(true)
     * is called.
     */
    private boolean isCollect;

    public CommentExListAdapter(List<QuestionStationBean> data) {

        super(R.layout.item_common_ex, data);
    }

    /**
     * This does not call notifyDataSetChanged, so set it before the data is shown or refresh the
     * adapter afterwards.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionStationBean bean) {
        if (bean == null) {
            return;
        }
        TextView tvExamStatus = helper.getView(R.id.tv_exam_status);
        TextView tvExamBtn = helper.getView(R.id.tv_exam_btn);
        if (bean.completedFlag) { // 已答题
            tvExamStatus.setText("已答题");
            tvExamStatus.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            tvExamBtn.setText("查看题目");
            tvExamBtn.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            tvExamBtn.setBackgroundResource(R.drawable.bg_theme_stroke_conner_20);
        } else { // 未答题
            tvExamStatus.setText("未答题");
            tvExamStatus.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            tvExamBtn.setText("立即作答");
            tvExamBtn.setTextColor(getContext().getResources().getColor(R.color.white));
            tvExamBtn.setBackgroundResource(R.drawable.bg_theme_conner_20);
        }
        // This runs after the completedFlag branch and overrides its button styling, so collect
        // mode wins whether or not the question was answered.
        if (isCollect) {
            tvExamStatus.setVisibility(View.GONE);
            tvExamBtn.setText("查看题目");
            tvExamBtn.setTextColor(getContext().getResources().getColor(R.color.white));
            tvExamBtn.setBackgroundResource(R.drawable.bg_theme_conner_20);
        } else {
            tvExamStatus.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_title, bean.title);
        helper.setText(R.id.tv_type, bean.stationTypeName + " | " + bean.courseName);
        helper.setText(R.id.tv_content, ZMStringUtil.getHtmlText(bean.topicdry));
        helper.setText(R.id.tv_people_count, bean.userCount + "人");
    }
}
