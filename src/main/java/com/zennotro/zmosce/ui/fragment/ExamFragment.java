/*
 * Hosts two exam-list pages, unfinished and finished, under a tab strip, and keeps the tab strip
 * and the swipeable pager on the same position. initView wires the two-way listeners first.
 * initFragment then creates the tab entries and one ExamChildFragment per status, and tells each
 * child its status through the "status" argument. The order in tabs must match the order in which
 * fragments are added, because the position is the only link between a tab and its page.
 */
package com.zennotro.zmosce.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.commen.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class ExamFragment extends BaseMvpFragment {
    private static final String[] tabs = {"未完成", "已完成"};
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam;
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    protected void initView(View view) {
        commonTabLayout = view.findViewById(R.id.commonTabLayout);
        viewPager = view.findViewById(R.id.viewpager);

        initViewPager();
        initFragment();
    }

    private void initViewPager() {
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and the pager's own listener below moves the
                // tab back, so either control moves both.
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
                // Guards against a page event that arrives while the tab layout reference is
                // unset.
                if (commonTabLayout != null) {
                    commonTabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragment() {
        for (String tab : tabs) {
            mTabEntities.add(new TabEntity(tab));
        }

        // 初始化CommonTabLayout
        commonTabLayout.setTabData(mTabEntities);

        // 初始化ViewPager
        List<Fragment> fragments = new ArrayList<>();

        // 创建未完成状态的ExamChildFragment，并设置参数
        ExamChildFragment unfinishedFragment = new ExamChildFragment();
        Bundle unfinishedArgs = new Bundle();
        // The child reads this key in getIntentValues and passes the value to its presenter and
        // adapter; 0 belongs to the first tab and 1 to the second.
        unfinishedArgs.putInt("status", 0);  // 未完成
        unfinishedFragment.setArguments(unfinishedArgs);
        fragments.add(unfinishedFragment);

        // 创建已完成状态的ExamChildFragment，并设置参数
        ExamChildFragment finishedFragment = new ExamChildFragment();
        Bundle finishedArgs = new Bundle();
        finishedArgs.putInt("status", 1);  // 已完成
        finishedFragment.setArguments(finishedArgs);
        fragments.add(finishedFragment);

        // 设置ViewPagerCommonAdapter
        ViewPagerCommonAdapter adapter = new ViewPagerCommonAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // 设置OffScreenPageLimit
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // 默认显示未完成的页面
        viewPager.setCurrentItem(0);
    }
}
