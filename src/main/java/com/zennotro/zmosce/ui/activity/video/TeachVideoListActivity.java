/*
 * Lists teaching videos by category: `initView` links the sliding tab bar and pager, then asks the
 * presenter for the category list. `onVideoTabSuccess` either shows an empty view or builds one
 * `TeachVideoFragment` page and tab per category, with a "全部" category inserted first.
 */
package com.zennotro.zmosce.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoCatalogBean;
import com.zennotro.zmosce.contract.video.TeachVideoContract;
import com.zennotro.zmosce.presenter.video.TeachVideoPresenter;
import com.zennotro.zmosce.ui.fragment.video.TeachVideoFragment;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 教学视频列表
 */
public class TeachVideoListActivity extends BaseMvpActivity<TeachVideoPresenter> implements TeachVideoContract.View {

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private LinearLayout ll_video_content;
    private EmptyDataView emptyDataView;

    /**
     * Opens the list; it needs no extras because the categories are fetched from the presenter.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TeachVideoListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_video;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("教学视频");
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        ll_video_content = findViewById(R.id.ll_video_content);
        emptyDataView = findViewById(R.id.emptyDataView);
        initViewPager();
        // Data is requested only after the tab/pager listeners exist; `getData` creates and
        // attaches a presenter if none exists yet.
        getData();
    }

    private void initViewPager() {
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab bar when the pager is swiped, mirroring `onTabSelect`, which moves
                // the pager when a tab is tapped.
                if (slidingTabLayout != null) {
                    slidingTabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tab title `i` and fragment `i` come from the same list index, so each tab matches its page;
     * the list must hold at least the prepended entry.
     */
    private void initFragment(List<VideoCatalogBean> courseMedicalTypeLst) {
        //添加Tabs
        String[] tabs = new String[courseMedicalTypeLst.size()];
        for (int i = 0; i < courseMedicalTypeLst.size(); i++) {
            tabs[i] = courseMedicalTypeLst.get(i).courseMedicalName;
        }

        //初始化Fragment
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < courseMedicalTypeLst.size(); i++) {
            TeachVideoFragment fragment = new TeachVideoFragment();
            Bundle bundle = new Bundle();
            // Each page gets its category's uuid and name as arguments.
            bundle.putString("courseMedicalUuid", courseMedicalTypeLst.get(i).courseMedicalUuid);
            bundle.putString("courseMedicalName", courseMedicalTypeLst.get(i).courseMedicalName);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPagerCommonAdapter adapter = new ViewPagerCommonAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);//多页面预加载
        viewPager.setCurrentItem(0);
        // Binds the titles to the pager after the adapter is set, so the bar has pages to attach
        // to.
        slidingTabLayout.setViewPager(viewPager, tabs);
    }

    private void getData() {
        if (mPresenter == null) {
            mPresenter = new TeachVideoPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getVideoTabList();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onVideoTabSuccess(List<VideoCatalogBean> videoCatalogBeanLst) {
        // A null or empty list shows the empty view and hides the tab content.
        if (CollectionUtils.isEmpty(videoCatalogBeanLst)) {
            emptyDataView.setVisibility(View.VISIBLE);
            ll_video_content.setVisibility(View.GONE);
        } else {
            emptyDataView.setVisibility(View.GONE);
            ll_video_content.setVisibility(View.VISIBLE);
            // Inserts "全部" at index 0 of the presenter's own list, so three categories become four
            // tabs with "全部" first.
            videoCatalogBeanLst.add(0, new VideoCatalogBean("全部"));
            initFragment(videoCatalogBeanLst);
        }
    }

    @Override
    public void onVideoListSuccess(List<VideoBean> hotVideoLst) {

    }
}
