/*
 * Lists schools by name and highlights one selected row by its position, drawing it larger and
 * darker than the others.
 */
package com.zennotro.zmosce.adapter.teach;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;

import java.util.List;

/**
 * 考点设置 班级选择界面学校列表
 */
public class ChoiceSchoolAdapter extends BaseQuickAdapter<ClassChoiceBean.OrgBean, BaseViewHolder>
{

    /**
     * Layout position of the highlighted school. It starts at the first row and is not compared
     * against the data size.
     */
    private int choicePos = 0;

    public ChoiceSchoolAdapter(List<ClassChoiceBean.OrgBean> data)
    {
        super(R.layout.item_exam_room_choice_school, data);
    }

    /**
     * Redraws every row so that both the old and the new selection are restyled.
     */
    public void setChoicePos(int choicePos) {
        this.choicePos = choicePos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassChoiceBean.OrgBean item)
    {
        if (item == null )
        {
            return;
        }
        int pos = helper.getLayoutPosition();
        TextView mTvSchoolName = helper.getView(R.id.tv_school_name);
        mTvSchoolName.setText(item.orgName);
        //--- 根据选择状态改变名称字体样式
        if (choicePos == pos)
        {
            mTvSchoolName.setTextSize(16);
            mTvSchoolName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }
        else
        {
            mTvSchoolName.setTextSize(14);
            mTvSchoolName.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }

}
