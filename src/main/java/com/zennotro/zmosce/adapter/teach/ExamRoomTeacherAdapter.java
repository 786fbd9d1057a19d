/*
 * Lists the teachers assigned to an exam room by name and lets the caller remove one by index,
 * redrawing the whole list afterwards.
 */
package com.zennotro.zmosce.adapter.teach;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.login.UserInfoBean;

import java.util.List;

/**
 * 考场老师列表
 */
public class ExamRoomTeacherAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder>
{

    public ExamRoomTeacherAdapter(List<UserInfoBean> data)
    {
        super(R.layout.item_exam_room_teacher, data);
    }

    /**
     * Expects a position within the current data, since List.remove throws otherwise. The
     * registered callback is not called from here.
     */
    public void itemRemove(int pos)
    {
        getData().remove(pos);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item)
    {
        if (item == null )
        {
            return;
        }
        TextView mTvExamRoomName = helper.getView(R.id.tv_exam_room_name);

        mTvExamRoomName.setText(item.getName());
    }


    /// ----------------------------------------- 关于点击事件的处理
    public ExamRoomTeacherAdapter.OnClickCallback clickCallback;
    public interface OnClickCallback
    {
        void onDelete(int pos);
    }
    public void setClickCallback(ExamRoomTeacherAdapter.OnClickCallback mClickCallback)
    {
        clickCallback = mClickCallback;
    }

}
