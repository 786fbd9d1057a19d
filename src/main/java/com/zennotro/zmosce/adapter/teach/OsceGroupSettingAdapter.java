/*
 * Binds each OSCE group to an OsceGroupSettingView. It hands the view the group data, its position
 * as the title, a shared callback, and which of the three stations to display. The station flags
 * and the callback apply to the whole adapter and are read on every bind.
 */
package com.zennotro.zmosce.adapter.teach;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.OsceGroupSettingBean;
import com.zennotro.zmosce.widget.OsceGroupSettingView;

import java.util.List;

/**
 * OSCE 分组设置列表
 */
public class OsceGroupSettingAdapter extends BaseQuickAdapter<OsceGroupSettingBean, BaseViewHolder>
{

    public OsceGroupSettingAdapter(List<OsceGroupSettingBean> data)
    {
        super(R.layout.item_osce_group_setting, data);
    }

    // --- 是否展示各站，false不展示,true展示
    private boolean isShowStationOne = true ;
    private boolean isShowStationTwo = true;
    private boolean isShowStationThree = true;

    /**
     * Sets all three station flags at once. Nothing is redrawn until the rows are bound again.
     */
    public void setShowStations(boolean showStationOne, boolean showStationTwo, boolean showStationThree)
    {
        isShowStationOne = showStationOne;
        isShowStationTwo = showStationTwo;
        isShowStationThree = showStationThree;
    }

    public void setCallback(OsceGroupSettingView.OsceGroupSettingCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, OsceGroupSettingBean item)
    {
        if (item == null )
        {
            return;
        }
        OsceGroupSettingView viewGroup = helper.getView(R.id.groupSetting);
        // Every row shares this one callback, which stays null until setCallback is called.
        viewGroup.setCallback(callback);
        viewGroup.initViewData(item);
        viewGroup.setGroupTitle(helper.getLayoutPosition());
        // Position 0 never gets a delete button, so the first group cannot be deleted from its
        // row.
        viewGroup.isShowDeleteBtnView(helper.getLayoutPosition() > 0);
        viewGroup.initGroupSettingView(isShowStationOne, isShowStationTwo, isShowStationThree);
    }


    private OsceGroupSettingView.OsceGroupSettingCallback callback;
}
