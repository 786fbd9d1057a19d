/*
 * Shows question-choice tabs for one exam station and saves the picks from every tab together. The
 * station extra picks a title and a fixed tab set. initFragment builds one ChoiceQuestionFragment
 * per tab, passing the station and the tab title as course name. On save each fragment is asked
 * for its picks with its own tab title, then an EventBus event carrying the station asks the exam
 * group list to refresh its question counts, and the screen closes.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.TabEntity;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.ui.fragment.teach.ChoiceQuestionFragment;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述: 选择试题列表页面
 */
public class ChoiceQuestionListActivity extends BaseMvpActivity {
    /**
     * Tab titles per station; each title is also a fragment's course name, so the order here is
     * the tab order.
     */
    private static final String[] TABS_ONE_STATION = {"心肺听诊", "影像诊断", "心电图检查", "医德医风", "病例分析", "病史采集"};
    private static final String[] TABS_TWO_STATION = {"体格检查"};
    private static final String[] TABS_THREE_STATION = {"基本操作技能"};

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<CustomTabEntity> mTabEntities = new ArrayList<>();
    // 考站
    private String station = "";
    /**
     * Set in initView from the station and read by initFragment, so initView must choose it first.
     */
    private String[] tabs;

    public static void startActivity(Activity context, String station) {
        Intent intent = new Intent(context, ChoiceQuestionListActivity.class);
        intent.putExtra("station", station);
        context.startActivity(intent);
    }

    private void getIntentValue() {
        station = getIntent().getStringExtra("station");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_exam_choice_question;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar = findViewById(R.id.title_bar);
        // Only these three station codes set the title and tabs.
        switch (station) {
            case "station_one":
                titleBar.initHead("第一考站");
                tabs = TABS_ONE_STATION;
                break;
            case "station_two":
                titleBar.initHead("第二考站");
                tabs = TABS_TWO_STATION;
                break;
            case "station_three":
                titleBar.initHead("第三考站");
                tabs = TABS_THREE_STATION;
                break;
        }
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        findViewById(R.id.tv_save).setOnClickListener(v -> saveQuestion());
        initFragment();
    }

    private void initFragment() {
        // mTabEntities and fragmentList are filled in the same loop, so index i in both lists
        // refers to the same tab; saveQuestion relies on this pairing.
        for (String title : tabs) {
            mTabEntities.add(new TabEntity(title));
            Fragment fragment = new ChoiceQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("station", station);
            bundle.putString("courseName", title);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        ViewPagerCommonAdapter fragmentAdapter = new ViewPagerCommonAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps one page on each side of the current one alive; pages further away may have their
        // views destroyed.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        slidingTabLayout.setViewPager(viewPager, tabs);
    }

    private void saveQuestion() {
        // Every fragment is asked, not only the visible one, so the picks on all tabs are saved in
        // a single tap.
        for (int i = 0; i < fragmentList.size(); i++) {
            ((ChoiceQuestionFragment)fragmentList.get(i)).getChoiceQuestion(mTabEntities.get(i).getTabTitle());
        }
        // 选完试题刷新考组列表, 传递考站
        EventBus.getDefault().post(new EventCenter<>("exam_room_choice_question_count", station));
        // The refresh event above is posted only after every fragment has been called.
        ToastUtils.showShort("保存成功");
        finish();
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
