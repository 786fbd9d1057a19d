/*
 * Renders the home screen's teaching video cards: each VideoBean fills the course layout with its
 * name, a watch-count caption and a cover image that GlideUtil loads into the row's ImageView.
 */
package com.zennotro.zmosce.adapter.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.util.GlideUtil;

import java.util.List;

/**
 * 首页教学视频adapter
 */
public class HomeVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    public HomeVideoAdapter(List<VideoBean> data) {
        super(R.layout.item_home_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean bean) {
        if (bean == null) {
            return;
        }
        helper.setText(R.id.tv_video_name, bean.coursewareName);
        // The count is joined into the Chinese caption, so a watchPersonCount of 12 shows
        // "已有12人观看".
        helper.setText(R.id.tv_watch_count, "已有" + bean.watchPersonCount + "人观看");
        ImageView ivCover = helper.getView(R.id.iv_video_cover);
        GlideUtil.loadImage(getContext(), bean.cover, ivCover);
    }
}
