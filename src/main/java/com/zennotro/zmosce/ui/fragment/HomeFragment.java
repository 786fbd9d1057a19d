/*
 * Builds the home screen: an image banner sized to the screen, a five-column grid of feature
 * entries, a notice line and a two-column grid of teaching videos. initView wires the views and
 * click targets and sets up each section. getData then asks the presenter for videos, banners and
 * notices in one go. Each result arrives in its own success callback and replaces that section's
 * content. Pull-to-refresh repeats getData, and hideLoading ends the refresh. Taps either start
 * another activity or, for the teacher scoring entry, post an EventBus event instead.
 */
package com.zennotro.zmosce.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.home.HomeFuncEnterAdapter;
import com.zennotro.zmosce.adapter.home.HomeVideoAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.HomeFuncEnterModel;
import com.zennotro.zmosce.bean.home.BannerBean;
import com.zennotro.zmosce.bean.home.NoticeBean;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.HomeContract;
import com.zennotro.zmosce.manage.HomeManage;
import com.zennotro.zmosce.presenter.HomePresenter;
import com.zennotro.zmosce.ui.activity.exam.MockExamActivity;
import com.zennotro.zmosce.ui.activity.home.CollectFileActivity;
import com.zennotro.zmosce.ui.activity.home.StationListActivity;
import com.zennotro.zmosce.ui.activity.home.StationQuestionListActivity;
import com.zennotro.zmosce.ui.activity.video.TeachVideoDetailActivity;
import com.zennotro.zmosce.ui.activity.video.TeachVideoListActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ScreenUtils;
import com.zennotro.zmosce.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements View.OnClickListener, HomeContract.View {
    private SmartRefreshLayout smartRefreshLayout;
    private BGABanner banner;
    private RecyclerView rvFuncEnter;
    private HomeFuncEnterAdapter funcEnterAdapter;
    private TextView tvNoticeContent;
    private RecyclerView rvCourse;
    private HomeVideoAdapter videoAdapter;

    /**
     * Backing list handed to the banner on each banner result; it is cleared and refilled rather
     * than replaced.
     */
    private final List<BannerBean> bannerList = new ArrayList<>();
    /**
     * Handed to the video adapter's constructor and read by the item click handler to find the
     * tapped video.
     */
    private final List<VideoBean> videoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.rl_hot_test).setOnClickListener(this);
        view.findViewById(R.id.rl_tec_video).setOnClickListener(this);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Home has no paging, so only pull-to-refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener((layout) -> getData());

        banner = view.findViewById(R.id.banner);
        rvFuncEnter = view.findViewById(R.id.rv_func_enter);

        tvNoticeContent = view.findViewById(R.id.tv_notice_content);
        tvNoticeContent.requestFocus();

        rvCourse = view.findViewById(R.id.rv_home_course);

        initBannerView();
        initFuncEnterView();
        initHomeCourse();
        getData();
    }

    private void initBannerView() {
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        if (lp != null) {
            // The banner spans the screen width minus 30dp of side margin. For example, a 1080px
            // screen at 3x density gives 1080 - 90 = 990px wide, and 990 * 375 / 984 = 377px high
            // after integer division. Multiplying before dividing keeps the precision.
            lp.width = ScreenUtils.getWidth(getActivity()) - ScreenUtils.dip2px(getActivity(), 30f);
            lp.height = lp.width * 375 / 984;  // 按984:375的宽高比计算高度
            banner.setLayoutParams(lp);
        }

        // Each banner page is an ImageView filled from the item's image field; null items are left
        // blank.
        banner.setAdapter((BGABanner.Adapter<ImageView, BannerBean>) (banner, itemView, model, position) -> {
            if (model != null) {
                GlideUtil.loadImage(getActivity(), model.image, itemView);
            }
        });
    }

    private void initFuncEnterView() {
        // The entries come from HomeManage, not from the network, so this grid is set up once and
        // refresh does not touch it.
        List<HomeFuncEnterModel> dataList = HomeManage.getHomeFuncEnterList();
        funcEnterAdapter = new HomeFuncEnterAdapter(dataList);
        rvFuncEnter.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvFuncEnter.setAdapter(funcEnterAdapter);

        funcEnterAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The entry's type string selects the destination, and unknown types are only logged.
            // The integer passed to StationQuestionListActivity tells the entries apart: 0 here, 1
            // for special cases and 2 for the hot test header in onClick.
            String type = funcEnterAdapter.getData().get(position).type;
            switch (type) {
                case "everyday_ex":
                    StationQuestionListActivity.startActivity(getActivity(), 0);
                    break;
                case "special_cases":
                    // 特殊病例
                    StationQuestionListActivity.startActivity(getActivity(), 1);
                    break;
                case "question_ex":
                    StationListActivity.startActivity(getActivity());
                    break;
                case "teacher_score":
                    // 老师评分
                    EventBus.getDefault().post(new EventCenter("main_change_fragment", 1));
                    break;
                case "practice_test":
                    // 模拟测试
                    MockExamActivity.startActivity(getActivity());
                    break;
                case "collect":
                    CollectFileActivity.startActivity(getActivity());
                    break;
                default:
                    LogUtil.e("do nothing");
                    break;
            }
        });
    }

    private void initHomeCourse() {
        videoAdapter = new HomeVideoAdapter(videoList);
        rvCourse.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvCourse.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a tap that arrives while the video list is empty.
            if (CollectionUtils.isNotEmpty(videoList)) {
                VideoBean data = videoList.get(position);
                TeachVideoDetailActivity.startActivity(getActivity(), data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hot_test:
                StationQuestionListActivity.startActivity(getActivity(), 2);
                break;
            case R.id.rl_tec_video:
                TeachVideoListActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * The presenter is created on first use and attached, so all three results come back to this
     * fragment.
     */
    private void getData() {
        if (mPresenter == null) {
            mPresenter = new HomePresenter();
            mPresenter.attachView(this);
        }
        // 获取视频数据
        mPresenter.getHomeVideoList();
        // 获取轮播图数据
        mPresenter.getBannerList(0);
        // 获取通告数据
        mPresenter.getNoticeList(0);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh that getData started.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onBannerSuccess(List<BannerBean> resultList) {
        bannerList.clear();
        bannerList.addAll(resultList);
        banner.setData(bannerList, null);
    }

    @Override
    public void onNoticeSuccess(List<NoticeBean> dataList) {
        // An empty notice list leaves the previous text in place.
        if (CollectionUtils.isNotEmpty(dataList)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                // All notices are joined into one line, each followed by a run of spaces to keep
                // them apart; two notices A and B give "A", spaces, "B", spaces.
                builder.append(dataList.get(i).content);
                builder.append("            ");
            }
            tvNoticeContent.setText(builder.toString());
        }
    }

    @Override
    public void onVideoSuccess(List<VideoBean> dataList) {
        // Clears and then adds through the adapter, so the grid shows only the latest result.
        videoAdapter.getData().clear();
        videoAdapter.addData(dataList);
    }
}
