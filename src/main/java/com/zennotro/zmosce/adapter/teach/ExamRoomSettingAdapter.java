/*
 * Shows exam rooms as numbered tabs, selects one by position, and supports appending and deleting
 * rooms. Titles come from the row position, so deleting a room renumbers every room after it. The
 * delete icon appears only on unselected rows while edit mode is on, and the removed index is
 * reported through OnClickCallback.
 */
package com.zennotro.zmosce.adapter.teach;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.ExamRoomBean;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.List;

/**
 * 考场设置列表
 */
public class ExamRoomSettingAdapter extends BaseQuickAdapter<ExamRoomBean, BaseViewHolder>
{
    /**
     * Index of the selected room. add moves it to the new last row, and itemRemove shifts it down
     * when an earlier row is deleted.
     */
    private int choicePos;

    /**
     * Controls whether unselected rows show the delete icon. Setting it does not redraw anything,
     * so the change shows on the next bind.
     */
    private boolean isEditExamRoom = false;

    public ExamRoomSettingAdapter(List<ExamRoomBean> data)
    {
        super(R.layout.item_exam_room_setting, data);
    }

    public void setEditExamRoom(boolean editExamRoom)
    {
        isEditExamRoom = editExamRoom;
    }

    public int getChoicePos()
    {
        return choicePos;
    }

    public void setChoicePos(int choicePos) {
        this.choicePos = choicePos;
        notifyDataSetChanged();
    }

    /**
     * Appends an empty room and selects it. With 3 rooms, lastPos is 3, the new bean lands at
     * index 3, and 3 is returned.
     */
    public int add()
    {
        int lastPos = getData().size();
        choicePos = lastPos;
        addData(new ExamRoomBean());
        notifyDataSetChanged();
        return choicePos;
    }

    public void itemRemove(int pos)
    {
        // Ignores out-of-range indexes. With 2 rooms, pos 2 is rejected because size 2 is less
        // than 3.
        if (getData().size() < pos + 1 )
        {
            return;
        }
        // Removing a room before the selected one shifts the selection down so it stays on the
        // same bean. For example, with room 3 selected, removing room 1 makes the selection 2.
        if (choicePos > pos)
        {
            choicePos -= 1;
            if (choicePos < 0)
            {
                choicePos = 0;
            }
        }
        getData().remove(pos);

        // A full refresh is needed because every later row's title and position-based selection
        // change.
        notifyDataSetChanged();
        if (clickCallback != null)
        {
            clickCallback.onDelete(pos);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamRoomBean item)
    {
        if (item == null )
        {
            return;
        }
        LinearLayout mLlExamRoom = helper.getView(R.id.ll_exam_room_name);
        TextView mTvExamRoomName = helper.getView(R.id.tv_exam_room_name);
        ImageView mIvClose = helper.getView(R.id.iv_close);

        final int pos = helper.getLayoutPosition();
        //--- 根据选择状态改变背景和名称颜色
        if (choicePos == pos)
        {
            mIvClose.setVisibility(View.GONE);
            mLlExamRoom.setBackgroundResource(R.drawable.bg_theme_stroke_conner_2);
            mTvExamRoomName.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        }
        else
        {
            mLlExamRoom.setBackgroundResource(R.drawable.bg_bcc7ce_stroke_conner_2);
            mTvExamRoomName.setTextColor(getContext().getResources().getColor(R.color.color_bcc7ce));
            //--- 非选中且可编辑时显示删除按钮
            mIvClose.setVisibility(isEditExamRoom ? View.VISIBLE : View.GONE);
            // The listener captures the bind-time position, so it depends on the full refresh
            // after each removal to rebind current positions.
            mIvClose.setOnClickListener(v -> itemRemove(pos));
        }

        // The title is the 1-based position converted to Chinese numerals by ZMStringUtil, so row
        // 0 reads as room one.
        mTvExamRoomName.setText("考场" + ZMStringUtil.arabicNumToChineseNum(pos + 1));
    }


    /// ----------------------------------------- 关于点击事件的处理
    public OnClickCallback clickCallback;
    public interface OnClickCallback
    {
        void onDelete(int pos);
    }
    public void setClickCallback(OnClickCallback mClickCallback)
    {
        clickCallback = mClickCallback;
    }

}
