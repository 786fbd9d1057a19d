/*
 * The "视频目录" page of the video detail screen: the chapters of the course that holds the
 * "coursewareId" video, each expanding to its videos, with the playing one marked. The catalog is
 * loaded once, and its video total is posted as the "video_count" event for the activity's header.
 * Tapping a video is handled by TeachVideoCatalogAdapter, which posts "switch_video"; the activity
 * then calls setCoursewareId to move the mark.
 */
package com.zennotro.zmosce.ui.fragment.video;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.home.TeachVideoCatalogAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.video.VideoDetailContract;
import com.zennotro.zmosce.presenter.video.VideoDetailPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoCatalogFragment extends BaseMvpFragment<VideoDetailPresenter> implements VideoDetailContract.View {
    private TeachVideoCatalogAdapter catalogAdapter;
    private int coursewareId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_catalog;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            coursewareId = getArguments().getInt("coursewareId");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        catalogAdapter = new TeachVideoCatalogAdapter(new ArrayList<>());
        catalogAdapter.setCoursewareId(coursewareId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(catalogAdapter);
    }

    @Override
    protected void loadNetData() {
        if (mPresenter == null) {
            mPresenter = new VideoDetailPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getVideoDetailCatalog(coursewareId);
    }

    /**
     * Rebinding the rows rebuilds their video lists with the new mark.
     */
    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
        if (catalogAdapter != null) {
            catalogAdapter.setCoursewareId(coursewareId);
            catalogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoDetailCatalogSuccess(VideoDetailCatalogBean bean) {
        catalogAdapter.setList(bean.videoCatalogList);
        EventBus.getDefault().post(new EventCenter<>("video_count", bean.videoTotal));
    }

    @Override
    public void onVideoDetailSuccess(VideoBean bean) {
    }

    @Override
    public void onInsertCoursewareLogSuccess() {
    }
}
