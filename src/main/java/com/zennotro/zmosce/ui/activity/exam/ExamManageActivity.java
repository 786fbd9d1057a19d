/*
 * Hosts four status tabs of exams, each backed by its own ExamManageFragment that learns its tab
 * position through the "examIndex" argument and uses it as the status filter for its list. The
 * tabs are built once in initView, handed to a ViewPager, and then bound to the sliding tab strip.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试管理
 */
public class ExamManageActivity extends BaseMvpActivity {
    /**
     * Array order fixes the index 0 to 3 passed to each fragment as its status filter, so
     * reordering these titles changes which list each tab loads.
     */
    private final String[] tabs = {"未开始", "进行中", "已结束", "已作废"};
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ExamManageActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_manage;
    }
    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("考试管理");
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        initFragment();
    }

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        // One fragment per title, each given its own index in a fresh Bundle.
        for (int i = 0; i < tabs.length; i++) {
            ExamManageFragment fragment = new ExamManageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("examIndex", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        ViewPagerCommonAdapter viewPagerCommonAdapter = new ViewPagerCommonAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerCommonAdapter);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);

        // Bound after the adapter is set so the strip can read the pages and label them with the
        // same titles.
        slidingTabLayout.setViewPager(viewPager, tabs);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
