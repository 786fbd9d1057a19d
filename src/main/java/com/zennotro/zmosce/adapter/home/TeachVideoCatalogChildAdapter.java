/*
 * Lists the videos of one chapter, showing name and duration text. A play icon appears on the row
 * whose coursewareId matches the selected id, and a watched or unwatched label is coloured by
 * isWatch.
 */
package com.zennotro.zmosce.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.home.VideoBean;

import java.util.List;

/**
 * 教学视频 子视频列表 adapter
 */
public class TeachVideoCatalogChildAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    // 选中的视频id
    private int coursewareId = -1;

    public TeachVideoCatalogChildAdapter(List<VideoBean> data) {
        super(R.layout.item_teach_video_catalog_child, data);
    }

    /**
     * Redraws every row so the play icon moves to the new selection; the default of -1 highlights
     * no row unless some video has that id.
     */
    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean bean) {
        if (bean == null) {
            return;
        }
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_name, bean.coursewareName);
        helper.setText(R.id.tv_time, bean.timeStr);
        ImageView ivPlay = helper.getView(R.id.iv_play);
        TextView tvWatchStatus = helper.getView(R.id.tv_watch_status);
        if (coursewareId == bean.coursewareId) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they are playing.
            ivPlay.setVisibility(View.INVISIBLE);
        }
        // Only the value 1 counts as watched; any other value, such as 0, shows the orange "未观看"
        // label.
        if (bean.isWatch == 1) {
            tvWatchStatus.setText("已观看");
            tvWatchStatus.setTextColor(getContext().getResources().getColor(R.color.color_bcc7ce));
        } else {
            tvWatchStatus.setText("未观看");
            tvWatchStatus.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
        }
    }
}
