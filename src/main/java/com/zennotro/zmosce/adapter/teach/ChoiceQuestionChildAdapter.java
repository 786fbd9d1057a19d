/*
 * Binds each sub-question row with its label and a checkbox drawn from the bean's isCheck flag. A
 * tap flips that flag in place and updates the icon directly, without notifying this adapter. It
 * then posts an "exam_room_choice_question" event so the parent category's derived state can be
 * refreshed.
 */
package com.zennotro.zmosce.adapter.teach;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.common.EventCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 考点设置 题目选择列表 - 子内容适配器
 */
public class ChoiceQuestionChildAdapter extends BaseQuickAdapter<QuestionChoiceBean, BaseViewHolder>
{

    public ChoiceQuestionChildAdapter(List<QuestionChoiceBean> data)
    {
        super(R.layout.item_exam_room_choice_question_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionChoiceBean item)
    {
        if (item == null)
        {
            return;
        }
        RelativeLayout rlTitle = helper.getView(R.id.rl_question_title);
        ImageView mIvCheck = helper.getView(R.id.iv_check);

        helper.setText(R.id.tv_question_name, item.label);

        ///--- 初始化选择框样式
        if (item.isCheck)
        {
            mIvCheck.setImageResource(R.mipmap.icon_checked);
        }
        else
        {
            mIvCheck.setImageResource(R.mipmap.icon_uncheck);
        }
        // The bean is shared with the parent adapter's children list. Flipping isCheck here is
        // therefore what the parent reads when it recomputes its all-selected state on its next
        // bind.
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!item.isCheck)
                {
                    item.isCheck = true;
                    mIvCheck.setImageResource(R.mipmap.icon_checked);
                }
                else
                {
                    item.isCheck = false;
                    mIvCheck.setImageResource(R.mipmap.icon_uncheck);
                }
                //--- 发送通知，由父级处理数据状态
                EventBus.getDefault().post(new EventCenter<>("exam_room_choice_question"));
            }
        });
    }

}
