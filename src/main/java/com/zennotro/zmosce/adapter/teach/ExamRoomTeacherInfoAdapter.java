/*
 * Shows selectable teachers with avatar, name and faculty, and draws each checkbox from a
 * caller-held map of user id to selected flag. In dialog mode every row is drawn checked
 * regardless of the map. The whole map is replaced through setTempSelectMap, which redraws the
 * list.
 */
package com.zennotro.zmosce.adapter.teach;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.util.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考场老师选择列表
 */
public class ExamRoomTeacherInfoAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder>
{

    /**
     * Keyed by the value of getUserid(). A missing key or a false value reads as unselected.
     */
    private Map<Integer, Boolean> tempSelectMap = new HashMap<>();
    /**
     * Read on every bind; changing it does not redraw, so set it before the list is bound.
     */
    private boolean isFromDialog;

    public ExamRoomTeacherInfoAdapter(List<UserInfoBean> data)
    {
        super(R.layout.item_exam_room_teacher_info_list, data);
    }

    /**
     * Returns the live map, so changes the caller makes to it take effect on the next bind.
     */
    public Map<Integer, Boolean> getTempSelectMap() {
        return tempSelectMap;
    }

    public void setTempSelectMap(Map<Integer, Boolean> tempSelectMap) {
        this.tempSelectMap = tempSelectMap;
        notifyDataSetChanged();
    }

    public void setFromDialog(boolean fromDialog) {
        isFromDialog = fromDialog;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item)
    {
        if (item == null )
        {
            return;
        }

        ImageView mIvHead = helper.getView(R.id.iv_head);
        TextView mTvTeacherSchool = helper.getView(R.id.tv_teacher_school);
        TextView mTvTeacherName = helper.getView(R.id.tv_teacher_name);

        GlideUtil.setImageWithUrl(getContext(), item.getHeadportraitPath(), mIvHead);
        mTvTeacherName.setText(item.getName());
        // A null faculty is shown as the bare label rather than the text "null".
        mTvTeacherSchool.setText("院系："+(item.facultyStr == null ? "" : item.facultyStr));

        ImageView mIvCheck = helper.getView(R.id.iv_check);
        //--- 如果是从弹窗来加载布局，表示已经是选中的，所以直接设置成选中即可
        if (isFromDialog)
        {
            mIvCheck.setImageResource(R.mipmap.icon_checked);
            return;
        }
        //--- 根据用户id，获取选择map，看当前老师是否选中
        Boolean temp = tempSelectMap.get(item.getUserid());
        if (temp != null && temp)
        {
            mIvCheck.setImageResource(R.mipmap.icon_checked);
        }
        else
        {
            mIvCheck.setImageResource(R.mipmap.icon_uncheck);
        }

    }

}
