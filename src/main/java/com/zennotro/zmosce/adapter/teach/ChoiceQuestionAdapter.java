/*
 * Shows question categories as rows, each with a checkbox, a title and an optional collapsible
 * list of sub-questions. The sub-questions are bound through ChoiceQuestionChildAdapter over the
 * same children list. A category's check state is recomputed from its children on every bind, and
 * tapping the title row sets all children to match. Expansion is stored on the bean's isOpen so it
 * persists across rebinds. Child taps post an event instead of calling back into this adapter, so
 * a category row reflects them only once it is rebound.
 */
package com.zennotro.zmosce.adapter.teach;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.List;

/**
 * 考点设置 题目选择列表
 */
public class ChoiceQuestionAdapter extends BaseQuickAdapter<QuestionChoiceBean, BaseViewHolder>
{

    public ChoiceQuestionAdapter(List<QuestionChoiceBean> data)
    {
        super(R.layout.item_exam_room_choice_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionChoiceBean item)
    {
        if (item == null )
        {
            return;
        }
        RelativeLayout rlTitle = helper.getView(R.id.rl_question_title);
        TextView mTvTitle = helper.getView(R.id.tv_question_title);
        ImageView mIvCheck = helper.getView(R.id.iv_check);
        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);

        RelativeLayout rlOpen = helper.getView(R.id.rl_open_or_close);
        TextView mTvOpen = helper.getView(R.id.tv_open_or_close);

        mTvTitle.setText(item.label);

        ///---判断当前列表是否全选
        if (CollectionUtils.isNotEmpty(item.children))
        {
            // When children are present, the parent flag is derived from them. For example, 4
            // children all checked gives true, and any unchecked child gives false. Categories
            // without children keep their stored isCheck.
            int checkCount = 0;
            for (QuestionChoiceBean child : item.children)
            {
                if (child.isCheck)
                {
                    checkCount += 1;
                }
                else
                {
                    item.isCheck = false;
                }
            }
            //--- 判断当前列表是否全选
            item.isCheck = (checkCount == item.children.size());
        }

        //--- 处理选择框显示
        if (item.isCheck)
        {
                mIvCheck.setImageResource(R.mipmap.icon_checked);
        }
        else
        {
                mIvCheck.setImageResource(R.mipmap.icon_uncheck);
        }

        // Built anew on every bind over the same children list, so the title click below and the
        // nested list share the child beans.
        ChoiceQuestionChildAdapter adapter = new ChoiceQuestionChildAdapter(item.children);
        // Tapping the title row toggles the category, copies the new value to every child, then
        // refreshes only the nested list; no event is posted from here.
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!item.isCheck)
                {
                    item.isCheck = true;
                    mIvCheck.setImageResource(R.mipmap.icon_checked);
                    //--- 如果有子内容，遍历处理下
                    if (CollectionUtils.isNotEmpty(item.children))
                    {
                        for (QuestionChoiceBean child : item.children)
                        {
                            child.isCheck = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    item.isCheck = false;
                    mIvCheck.setImageResource(R.mipmap.icon_uncheck);
                    //--- 如果有子内容，遍历处理下
                    if (CollectionUtils.isNotEmpty(item.children))
                    {
                        for (QuestionChoiceBean child : item.children)
                        {
                            child.isCheck = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });



        /// ====关于展开/收起 内容
        //--- 如果没有子内容，不显示
        if (CollectionUtils.isEmpty(item.children))
        {
            rlOpen.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            // Called only when there are children, so leaf categories never get a nested adapter
            // attached.
            initChildQuestion(adapter, mRecyclerView, item.children);
            //--- 初始化展开/收起
            rlOpen.setVisibility(View.VISIBLE);
            if (item.isOpen)
            {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvOpen.setText("收起分类");
                mTvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_gray, 0);
            }
            else
            {
                mRecyclerView.setVisibility(View.GONE);
                mTvOpen.setText("展开分类");
                mTvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_gray, 0);
            }
            // The toggle keys off the list's current visibility rather than isOpen. Both are set
            // together, so they stay in step while this row is bound.
            rlOpen.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view)
                {
                    if (mRecyclerView.getVisibility() == View.GONE)
                    {
                        item.isOpen = true;
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTvOpen.setText("收起分类");
                        mTvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_gray, 0);
                    }
                    else
                    {
                        item.isOpen = false;
                        mRecyclerView.setVisibility(View.GONE);
                        mTvOpen.setText("展开分类");
                        mTvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_gray, 0);
                    }
                }
            });
        }

    }


    /**
     * Attaches the adapter to the nested list with a vertical LinearLayoutManager.
     */
    private void initChildQuestion(ChoiceQuestionChildAdapter adapter, RecyclerView rvChild, List<QuestionChoiceBean> data)
    {


        /// ==== 加载子集数据
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvChild.setLayoutManager(manager);
        rvChild.setAdapter(adapter);
    }

}
