/*
 * Renders the sections of a question's analysis, choosing each row's layout from bean.type. Type 0
 * shows the option label from QuestionHelper.getOption for the numeric answer, and type 1 shows
 * the answer text with its HTML removed. Type 2 shows a scoring-standard image, and any other type
 * shows a mind-map image. Image rows load bean.path through GlideUtil and, when tapped, pass their
 * position and the adapter's whole data list to the callback.
 */
package com.zennotro.zmosce.adapter.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.manage.QuestionHelper;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.QuestionAnalysisDialog;

import java.util.List;

/**
 * 题目解析adapter
 */
public class QuestionAnalysisAdapter extends BaseQuickAdapter<QuestionAnalysisBean, BaseViewHolder> {
    /**
     * This callback is optional; when it is null, image taps do nothing.
     */
    private QuestionAnalysisDialog.ImageClickCallback callback;

    public void setCallback(QuestionAnalysisDialog.ImageClickCallback callback) {
        this.callback = callback;
    }

    public QuestionAnalysisAdapter(List<QuestionAnalysisBean> data) {
        super(R.layout.item_view_dialog_question_analysis_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAnalysisBean bean) {
        if (bean == null) {
            return;
        }
        // The position is captured at bind time for the image click, so if rows move without being
        // rebound, the callback gets the old index.
        int position = helper.getLayoutPosition();
        TextView tvQuestionAnswer = helper.getView(R.id.tv_question_answer);//1:答案内容
        ImageView ivAnalysis = helper.getView(R.id.iv_question_analysis_img);//2:图片显示
        TextView tvItem_Title = helper.getView(R.id.tv_item_title);
        TextView tvItem_Hint = helper.getView(R.id.tv_item_hint);
        if (bean.type == QuestionAnalysisBean.TYPE_ANSWER) {
            tvQuestionAnswer.setVisibility(View.VISIBLE);
            // The answer starts empty, so if parseInt throws on a non-numeric answer, the row
            // still shows "正确答案：" with nothing after it.
            String answer = "";
            try {
                answer = QuestionHelper.getOption(Integer.parseInt(bean.answer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvQuestionAnswer.setText("正确答案：" + answer);
            tvItem_Title.setText("正确答案");
            tvItem_Hint.setVisibility(View.GONE);
            ivAnalysis.setVisibility(View.GONE);
        } else if (QuestionAnalysisBean.TYPE_ANALYSIS == bean.type) {
            tvQuestionAnswer.setVisibility(View.VISIBLE);
            tvQuestionAnswer.setText("答：" + ZMStringUtil.getHtmlText(bean.answer));
            tvItem_Title.setText("答案解析");
            tvItem_Hint.setVisibility(View.GONE);
            ivAnalysis.setVisibility(View.GONE);
        } else {
            tvQuestionAnswer.setVisibility(View.GONE);
            if (QuestionAnalysisBean.TYPE_SCORE == bean.type) {
                tvItem_Title.setText("评分标准");
            } else {
                tvItem_Title.setText("思维导图");
            }
            tvItem_Hint.setVisibility(View.VISIBLE);
            tvItem_Hint.setText("点击查看大图");
            ivAnalysis.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getContext(), bean.path, ivAnalysis);
            ivAnalysis.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onImageClick(position, getData());
                }
            });
        }
    }
}
