/*
 * One category page of the teaching-video list. The parent passes the category in the
 * "courseMedicalUuid" argument (null for "全部"). The videos are shown in a two-column grid, 10 per
 * page: pull-to-refresh reloads page 1 and load-more asks for the next page, which stays on only
 * while pages come back full. Tapping a video opens TeachVideoDetailActivity.
 */
package com.zennotro.zmosce.ui.fragment.video;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.home.HomeVideoAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoCatalogBean;
import com.zennotro.zmosce.contract.video.TeachVideoContract;
import com.zennotro.zmosce.presenter.video.TeachVideoPresenter;
import com.zennotro.zmosce.ui.activity.video.TeachVideoDetailActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

public class TeachVideoFragment extends BaseMvpFragment<TeachVideoPresenter> implements TeachVideoContract.View {
    private SmartRefreshLayout smartRefreshLayout;
    private EmptyDataView emptyDataView;
    private HomeVideoAdapter videoAdapter;
    private String courseMedicalUuid;
    /**
     * Page of the request last sent; hideLoading and onVideoListSuccess read it to tell a refresh
     * (page 1) from a load-more.
     */
    private int page = 1;
    /**
     * Last page that arrived successfully. Load-more asks for loadedPage + 1, so a failed
     * load-more is retried with the same number: with pages 1 and 2 shown, a failed request for
     * page 3 leaves loadedPage at 2, and the next pull asks for page 3 again.
     */
    private int loadedPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teach_video;
    }

    @Override
    protected void initView(View view) {
        // Without arguments, courseMedicalUuid stays null and the request is sent as for the
        // all-videos category.
        if (getArguments() != null) {
            courseMedicalUuid = getArguments().getString("courseMedicalUuid");
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        emptyDataView = view.findViewById(R.id.emptyDataView);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        videoAdapter = new HomeVideoAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(videoAdapter);
        // The adapter's data holds every loaded page in order, so the tapped position maps
        // straight to its VideoBean.
        videoAdapter.setOnItemClickListener((adapter, v, position) ->
                TeachVideoDetailActivity.startActivity(getActivity(), videoAdapter.getData().get(position)));
        // Load-more stays off until a page comes back with exactly 10 items.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadNetData();
        });
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            page = loadedPage + 1;
            loadNetData();
        });
    }

    @Override
    protected void loadNetData() {
        // The presenter is made and attached on first use, then reused by every later refresh or
        // load-more.
        if (mPresenter == null) {
            mPresenter = new TeachVideoPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getVideoList(courseMedicalUuid, page);
    }

    @Override
    public void hideLoading() {
        // Stops the spinner that started this request: page 1 came from a refresh or the first
        // load, and any other page came from load-more.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onVideoListSuccess(List<VideoBean> videoBeans) {
        loadedPage = page;
        if (page == 1) {
            // Page 1 replaces the list, so a refresh drops earlier pages; the empty view shows
            // only when this first page is null or empty.
            videoAdapter.setList(videoBeans);
            emptyDataView.setVisibility(CollectionUtils.isEmpty(videoBeans) ? View.VISIBLE : View.GONE);
        } else if (CollectionUtils.isNotEmpty(videoBeans)) {
            // A later page that is empty or null adds nothing and leaves the empty view as it was;
            // load-more is then switched off below.
            videoAdapter.addData(videoBeans);
        }
        // A full page of 10 means more may follow.
        smartRefreshLayout.setEnableLoadMore(videoBeans != null && videoBeans.size() == 10);
    }

    @Override
    public void onVideoTabSuccess(List<VideoCatalogBean> videoCatalogBeans) {
    }
}
