/*
 * Shows the task screen: a search box, a switch between the TYPE_YUE_JUAN and TYPE_JIAN_KAO task
 * types, and a tab strip paired with a ViewPager of two TaskListFragment pages. The fragment loads
 * no data itself. Changing the type, clearing the search box or pressing the keyboard search key
 * posts a "task_exam_list" EventCenter on the default EventBus, carrying a SearchWordBean with the
 * current type and keyword, and the list pages react to it. currType is the state the type switch
 * writes and every post reads; the student role never sees the switch.
 */
package com.zennotro.zmosce.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.commen.TabEntity;
import com.zennotro.zmosce.bean.exam.SearchWordBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模考执考任务
 */
public class TaskFragment extends BaseMvpFragment {
    /**
     * Type keys that are carried in the posted SearchWordBean; TaskListFragment also compares
     * against them to pick its request and adapter.
     */
    public static final String TYPE_YUE_JUAN = "yue_juan";
    public static final String TYPE_JIAN_KAO = "jian_kao";

    /**
     * Tab titles in page order: index 0 is the page created with status 0 and index 1 the page
     * with status 1, so a tab index always equals its page index.
     */
    private static final String[] tabs = {"未完成", "已完成"};
    /**
     * Filled only in initFragment and never cleared, so running initFragment a second time would
     * append a duplicate set of tabs.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;
    /**
     * 顶部tab--阅卷或者监考
     */
    private TextView tv_yue_juan, tv_jian_kao;
    private ImageView ivClear;
    private EditText etExamSearch;
    /**
     * Starts on TYPE_YUE_JUAN to match the initial highlight; it is copied into both pages'
     * arguments at creation, and switchTopTitleView compares against it to skip re-selecting the
     * current type.
     */
    private String currType = TYPE_YUE_JUAN;
    /**
     * Written only by the keyboard search handler; refreshTaskList reads the box text directly
     * instead of this field.
     */
    private String searchWord = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView(View view) {
        // This row holds the type switch, which is why its visibility depends on the role below.
        LinearLayout rlTitle = view.findViewById(R.id.rl_title);
        etExamSearch = view.findViewById(R.id.et_exam_search);
        ivClear = view.findViewById(R.id.iv_clear);
        tv_yue_juan = view.findViewById(R.id.tv_yue_juan);
        tv_jian_kao = view.findViewById(R.id.tv_jian_kao);

        // Index 0 selects the TYPE_YUE_JUAN task type and index 1 selects TYPE_JIAN_KAO in
        // switchTopTitleView.
        tv_yue_juan.setOnClickListener((v) -> {
            switchTopTitleView(0);
        });

        tv_jian_kao.setOnClickListener((v) -> {
            switchTopTitleView(1);
        });

        // Empties the box and at once posts a refresh with an empty keyword for the current type,
        // so the lists drop their filter without needing a search-key press.
        ivClear.setOnClickListener((v) -> {
            etExamSearch.setText("");
            refreshTaskList();
        });

        if (UserInfoManage.getInstance().isStudentRole()) {
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
        }
        commonTabLayout = view.findViewById(R.id.commonTabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        // The tab and page listeners are attached before initFragment sets the tab data and
        // adapter, so the selection of page 0 at the end is set up with both listeners already in
        // place.
        initSearchView();
        initViewPager();
        initFragment();
    }

    public void initSearchView() {
        //搜索框对EditText监听是否有焦点
        etExamSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        //根据输入框是否有内容显示或隐藏清除按钮
        etExamSearch.addTextChangedListener(new TextWatcher() {
            // All three callbacks apply the same rule. beforeTextChanged sees the old text, while
            // onTextChanged and afterTextChanged see the new text, so after each edit the button's
            // visibility follows the new content. For example, deleting the last character hides
            // it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        //键盘上搜索按钮点击事件
        etExamSearch.setOnEditorActionListener((v, actionId, event) -> {
            //判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is taken untrimmed here, whereas refreshTaskList trims the box text
                // before posting.
                searchWord = etExamSearch.getText().toString();
                // An empty keyword only shows a toast and posts nothing, so the lists keep their
                // current filter.
                if (ZMStringUtil.isEmpty(searchWord)) {
                    ToastUtils.showLong("请输入搜索的内容");
                } else {
                    EventBus.getDefault().post(new EventCenter<>("task_exam_list", new SearchWordBean(currType, searchWord)));
                }
            }
            // Returning false leaves the action unconsumed, so the editor still applies its
            // default handling.
            return false;
        });
    }

    /**
     * Does nothing when the requested type is already current, which avoids a redundant refresh.
     * Otherwise it swaps the highlight (theme colour on a rounded white background versus grey on
     * transparent), stores the new type and posts a refresh. Values other than 0 and 1 match no
     * case and change nothing.
     */
    private void switchTopTitleView(int type) {
        switch (type) {
            case 0:
                if (TYPE_YUE_JUAN.equals(currType)) {
                    return;
                }
                tv_yue_juan.setTextColor(getResources().getColor(R.color.color_theme));
                tv_yue_juan.setBackgroundResource(R.drawable.bg_white_conner_6);

                tv_jian_kao.setTextColor(getResources().getColor(R.color.color_999999));
                tv_jian_kao.setBackgroundResource(R.color.transparent);
                currType = TYPE_YUE_JUAN;
                refreshTaskList();
                break;
            case 1:
                if (TYPE_JIAN_KAO.equals(currType)) {
                    return;
                }
                tv_yue_juan.setTextColor(getResources().getColor(R.color.color_999999));
                tv_yue_juan.setBackgroundResource(R.color.transparent);

                tv_jian_kao.setTextColor(getResources().getColor(R.color.color_theme));
                tv_jian_kao.setBackgroundResource(R.drawable.bg_white_conner_6);
                currType = TYPE_JIAN_KAO;
                refreshTaskList();
                break;
        }
    }

    /**
     * Posts the current type with the trimmed box text. For example, "  abc " while TYPE_JIAN_KAO
     * is selected becomes SearchWordBean(TYPE_JIAN_KAO, "abc").
     */
    private void refreshTaskList() {
        String key = etExamSearch.getText().toString().trim();
        EventBus.getDefault().post(new EventCenter<>("task_exam_list", new SearchWordBean(currType, key)));
    }

    private void initViewPager() {
        // Two-way sync between the strip and the pager: tapping a tab moves the pager, and swiping
        // the pager moves the tab highlight in onPageSelected below.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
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
        commonTabLayout.setTabData(mTabEntities);
        // The two pages differ only in their "status" argument (0 or 1). Both receive currType
        // once here; later type changes reach them only through the posted events.
        List<Fragment> mFragmentList = new ArrayList<>();
        TaskListFragment taskListFragment = new TaskListFragment();
        Bundle bundleTaskListFragment = new Bundle();
        bundleTaskListFragment.putInt("status", 0);
        bundleTaskListFragment.putString("currType", currType);
        taskListFragment.setArguments(bundleTaskListFragment);

        mFragmentList.add(taskListFragment);

        TaskListFragment taskListFragment2 = new TaskListFragment();
        Bundle bundleTaskListFragment2 = new Bundle();
        bundleTaskListFragment2.putInt("status", 1);
        bundleTaskListFragment2.putString("currType", currType);
        taskListFragment2.setArguments(bundleTaskListFragment2);

        mFragmentList.add(taskListFragment2);
        ViewPagerCommonAdapter commonAdapter = new ViewPagerCommonAdapter(getChildFragmentManager(), mFragmentList);
        viewPager.setAdapter(commonAdapter);
        // A limit equal to the page count keeps both list pages alive when they are off screen, so
        // neither is destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * Left empty because the list pages load their own data when they are created and when events
     * arrive.
     */
    @Override
    protected void loadNetData() {

    }

    @Override
    public void onError(String msg) {

    }
}
