/*
 * Builds the expandable chapter list for teaching videos: each chapter row shows its name, an
 * arrow and a nested RecyclerView of that chapter's videos, and tapping the row header shows or
 * hides them. Every bind creates a fresh TeachVideoCatalogChildAdapter for the nested list and
 * seeds it with the id given to setCoursewareId. Tapping a child video marks it watched,
 * highlights it in that chapter's list, posts a "switch_video" EventBus event carrying the
 * VideoBean and reports its id to the optional callback.
 */
package com.zennotro.zmosce.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.common.EventCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 教学视频 父目录列表 adapter
 */
public class TeachVideoCatalogAdapter extends BaseQuickAdapter<VideoDetailCatalogBean.VideoCatalog, BaseViewHolder> {
    // 选中的视频id
    private int coursewareId;
    private VideoClickCallback callback;

    public TeachVideoCatalogAdapter(List<VideoDetailCatalogBean.VideoCatalog> data) {
        super(R.layout.item_teach_video_catalog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailCatalogBean.VideoCatalog bean) {
        if (bean == null) {
            return;
        }
        helper.setText(R.id.tv_video, bean.chapterName);
        RelativeLayout rlParent = helper.getView(R.id.rl_parent);
        ImageView ivMore = helper.getView(R.id.iv_more_course);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The expand state lives in bean.isOpen, so a recycled row shows the right state when it
        // is bound again.
        if (bean.isOpen) {
            recyclerView.setVisibility(View.VISIBLE);
            ivMore.setImageResource(R.mipmap.icon_arrow_up_gray);
        } else {
            recyclerView.setVisibility(View.GONE);
            ivMore.setImageResource(R.mipmap.icon_arrow_gray_down);
        }
        // The click flips the bean flag and updates the views directly without notifying the
        // adapter; each bind replaces the listener, so it always acts on the current row's bean
        // and views.
        rlParent.setOnClickListener(v -> {
            if (bean.isOpen) {
                bean.isOpen = false;
                recyclerView.setVisibility(View.GONE);
                ivMore.setImageResource(R.mipmap.icon_arrow_gray_down);
            } else {
                bean.isOpen = true;
                recyclerView.setVisibility(View.VISIBLE);
                ivMore.setImageResource(R.mipmap.icon_arrow_up_gray);
            }
        });
        initVideoChildAdapter(recyclerView, bean.videoMsgList);
    }

    /**
     * 初始化 子目录 adapter
     */
    private void initVideoChildAdapter(RecyclerView recyclerView, List<VideoBean> list) {
        TeachVideoCatalogChildAdapter childAdapter = new TeachVideoCatalogChildAdapter(list);
        childAdapter.setCoursewareId(coursewareId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(childAdapter);
        // A tap refreshes only this chapter's child adapter and leaves this adapter's own
        // coursewareId unchanged; other chapters keep their old highlight until they are rebound.
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoBean videoBean = childAdapter.getData().get(position);
            videoBean.isWatch = 1;
            childAdapter.setCoursewareId(videoBean.coursewareId);
            //通知当前选中视频播放的视频信息
            EventBus.getDefault().post(new EventCenter<VideoBean>("switch_video", videoBean));
            if (this.callback != null) {
                // 通知当前点击的视频
                this.callback.onVideoWatch(videoBean.coursewareId);
            }
        });
    }

    /**
     * This does not refresh rows that are already bound, so it only affects child lists built by
     * later binds.
     */
    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setCallback(VideoClickCallback callback) {
        this.callback = callback;
    }

    public interface VideoClickCallback {
        void onVideoWatch(int coursewareId);
    }
}
