/*
 * Renders a tree of organisation entries as nested lists. Each row binds one OrgBean, and when the
 * entry has children it hosts another ChoiceClassAdapter for them inside its own RecyclerView, so
 * the tree recurses with one adapter per level. Check state lives in the beans' isCheck flags,
 * which parent and child adapters share. A parent's flag is recomputed from its children on every
 * bind and is pushed down to all descendants when the parent is ticked. Expansion is kept in
 * isOpen so it survives rebinding, and each checkbox tap posts an "exam_room_choice_class" event
 * so listeners can refresh the selected scope.
 */
package com.zennotro.zmosce.adapter.teach;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 考点设置 班级选择列表
 */
public class ChoiceClassAdapter extends BaseQuickAdapter<ClassChoiceBean.OrgBean, BaseViewHolder>
{

    public ChoiceClassAdapter(List<ClassChoiceBean.OrgBean> data)
    {
        super(R.layout.item_exam_room_choice_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassChoiceBean.OrgBean item)
    {
        if (item == null )
        {
            return;
        }
        // A fresh child adapter is built on every bind and wraps the same orgChildren list, so
        // edits made here and edits made in the nested list touch the same beans.
        ChoiceClassAdapter adapter = new ChoiceClassAdapter(item.orgChildren);
        // When the nested list changes, the parent state is derived again from its children.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override public void onChanged()
            {
                if (CollectionUtils.isEmpty(item.orgChildren))
                {
                    return;
                }
                boolean allChecked = true;
                for (ClassChoiceBean.OrgBean child : item.orgChildren)
                {
                    if (!child.isCheck)
                    {
                        allChecked = false;
                    }
                }
                item.isCheck = allChecked;
                notifyDataSetChanged();
            }
        });
        // Captured at bind time; the name click listener below uses this position to rebind the
        // row.
        int pos = helper.getLayoutPosition();

        ImageView mIvCheck = helper.getView(R.id.iv_check);
        TextView mTvName = helper.getView(R.id.tv_name);
        ImageView mIvArrow = helper.getView(R.id.iv_arrow);
        LinearLayout mLlChild = helper.getView(R.id.ll_child_view);
        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);

        mTvName.setText(item.orgName);

        ///--- 处理箭头
        if (CollectionUtils.isEmpty(item.orgChildren))
        {
            //--- 没有子集不再显示箭头
            mIvArrow.setVisibility(View.GONE);
        }
        else
        {
            mIvArrow.setVisibility(View.VISIBLE);
            if (item.isOpen)
            {
                    mLlChild.setVisibility(View.VISIBLE);
                    mIvArrow.setImageResource(R.mipmap.icon_arrow_gray_down);

            }
            else
            {
                    mLlChild.setVisibility(View.GONE);
                    mIvArrow.setImageResource(R.mipmap.icon_arrow_gray);
            }
        }

        ///---判断当前列表是否全选
        if (CollectionUtils.isNotEmpty(item.orgChildren))
        {
            // The parent state is derived from its children on each bind. With 3 children of which
            // 2 are checked, checkCount is 2 and isCheck becomes false; with all 3 checked it
            // becomes true. When orgChildren is empty, the stored isCheck is left as it is.
            int checkCount = 0;
            for (ClassChoiceBean.OrgBean child : item.orgChildren)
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
            item.isCheck = (checkCount == item.orgChildren.size());
        }

        ///--- 处理选择框
        if (item.isCheck)
        {
                mIvCheck.setImageResource(R.mipmap.icon_checked);
        }
        else
        {
                mIvCheck.setImageResource(R.mipmap.icon_uncheck);
        }
        // Tapping the box flips this entry and cascades the new value to every descendant. It then
        // redraws this level so the derived parent states are recomputed.
        mIvCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                if (!item.isCheck)
                {
                    item.isCheck = true;
                    mIvCheck.setImageResource(R.mipmap.icon_checked);
                    updateChildChoiceStatus(true, item, adapter);
                }
                else
                {
                    item.isCheck = false;
                    mIvCheck.setImageResource(R.mipmap.icon_uncheck);
                    updateChildChoiceStatus(false, item, adapter);
                }
                notifyDataSetChanged();
                //--- 发送事件，通知更新选择范围
                EventBus.getDefault().post(new EventCenter<>("exam_room_choice_class"));
            }
        });

        // Reapplied for every row, including leaves; initChildView collapses leaf rows again
        // further down.
        mLlChild.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
        // Tapping the name toggles expansion only for entries that have children. The flag is
        // stored on the bean, so the state is restored when notifyItemChanged rebinds the row.
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                //--- 没有子集，不处理
                if (CollectionUtils.isEmpty(item.orgChildren))
                {
                    return;
                }

                if (item.isOpen)
                {
                        item.isOpen = false;
                        mLlChild.setVisibility(View.GONE);
                        mIvArrow.setImageResource(R.mipmap.icon_arrow_gray);
                }
                else
                {
                        item.isOpen = true;
                        mLlChild.setVisibility(View.VISIBLE);
                        mIvArrow.setImageResource(R.mipmap.icon_arrow_gray_down);
                }

                notifyItemChanged(pos);
            }
        });

        // Runs after isCheck has been derived above, so a fully checked parent pushes true to its
        // children before the nested list binds them.
        initChildView(mLlChild, mRecyclerView, adapter, item);
    }

    /**
     * For leaves, hides the child container and stops. Otherwise it marks every child checked when
     * this entry is checked, then attaches the given adapter with a vertical LinearLayoutManager.
     * Unchecking is never pushed down here; that happens only through updateChildChoiceStatus.
     */
    private void initChildView(LinearLayout llChild, RecyclerView recyclerView, ChoiceClassAdapter adapter, ClassChoiceBean.OrgBean item)
    {
        if (CollectionUtils.isEmpty(item.orgChildren))
        {
            llChild.setVisibility(View.GONE);
            return;
        }
        //--- 判断子集的选择状态
        if (item.isCheck)
        {
            for (ClassChoiceBean.OrgBean child : item.orgChildren)
            {
                child.isCheck = true;
            }
        }
        /// ==== 加载子集数据
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    /***
     * @param isCheck true  确认选择，false 取消选择
     * @param item item
     */
    private void updateChildChoiceStatus(boolean isCheck, ClassChoiceBean.OrgBean item)
    {
        updateChildChoiceStatus(isCheck, item, null);
    }

    /**
     * Sets isCheck on every direct child and, through the two-argument overload, on all deeper
     * descendants recursively, then refreshes the child adapter and this adapter. Deeper levels
     * pass a null adapter, so only this adapter and the given child list are notified directly;
     * nested lists show the change when they are rebound. Leaves change nothing.
     */
    private void updateChildChoiceStatus(boolean isCheck, ClassChoiceBean.OrgBean item, ChoiceClassAdapter childAdapter)
    {
        if (CollectionUtils.isNotEmpty(item.orgChildren))
        {
            for (ClassChoiceBean.OrgBean child : item.orgChildren)
            {
                child.isCheck = isCheck;
                updateChildChoiceStatus(isCheck, child);
                if (childAdapter != null)
                {
                    childAdapter.notifyDataSetChanged();
                }
            }
            if (childAdapter != null)
            {
                childAdapter.notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }

    }



}
