/*
 * Shows a course's chapters as a selectable list for one station, preferring selections cached in
 * ReleaseExamManage over a network query. initView reads station and courseName, builds the
 * adapter, and either restores the cached list or starts an auto refresh whose listener calls
 * getData. The presenter then answers in onGetChoiceQuestionSuccess, which shows only the first
 * result's children. Once data is shown, pull-to-refresh is turned off. getChoiceQuestion, called
 * from outside, writes the current list back to the cache, and the EventBus code
 * "exam_room_choice_question" redraws the rows.
 */
package com.zennotro.zmosce.ui.fragment.teach;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.teach.ChoiceQuestionAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.teach.ChoiceQuestionContract;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.presenter.teach.ChoiceQuestionPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择试题
 */
public class ChoiceQuestionFragment extends BaseMvpFragment<ChoiceQuestionPresenter> implements ChoiceQuestionContract.View {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private ChoiceQuestionAdapter questionAdapter;
    private final List<QuestionChoiceBean> questionList = new ArrayList<>();

    /**
     * Together these key the cached selections in ReleaseExamManage, and courseName is also the
     * query parameter.
     */
    private String station, courseName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recycleview;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    private void getIntentValue() {
        if (getArguments() == null) {
            return;
        }
        station = getArguments().getString("station");
        courseName = getArguments().getString("courseName");
    }

    @Override
    protected void initView(View mRootView) {
        getIntentValue();

        smartRefreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(R.id.recyclerView);

        smartRefreshLayout.setEnableRefresh(true);
        // Refresh is pull-only, with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            getData();
        });

        initAdapter();

        List<QuestionChoiceBean> dataList = ReleaseExamManage.getInstance().getChoiceQuestion(station, courseName);
        // A null or empty cache triggers autoRefresh and so getData. Otherwise the cached list is
        // shown and refresh is disabled, so a pull cannot replace the user's selections.
        if (CollectionUtils.isEmpty(dataList)) {
            smartRefreshLayout.autoRefresh();
        } else {
            smartRefreshLayout.setEnableRefresh(false);

            //显示已保存的数据
            questionAdapter.getData().clear();
            questionAdapter.addData(dataList);
        }
    }

    private void initAdapter() {
        questionAdapter = new ChoiceQuestionAdapter(questionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(questionAdapter);
    }

    /**
     * title is used only in log output; the method returns early if called before initView has
     * created the adapter.
     */
    public void getChoiceQuestion(String title) {
        if (questionAdapter == null) {
            return;
        }
        List<QuestionChoiceBean> dataList = questionAdapter.getData();
        //保存用户选中数据
        ReleaseExamManage.getInstance().saveQuestionChoice(station, courseName, dataList);

        for (int index = 0; index < dataList.size(); index++) {
            //父级
            QuestionChoiceBean parentQuestion = dataList.get(index);
            // A checked parent is logged alone; its children are inspected only when the parent is
            // unchecked.
            if (parentQuestion.isCheck) {
                LogUtil.e("-----> title=" + title + ", 父级   选中   label=" + parentQuestion.label + ", id=" + parentQuestion.id);
            } else {
                if (CollectionUtils.isNotEmpty(parentQuestion.children)) {
                    //子级
                    for (int j = 0; j < parentQuestion.children.size(); j++) {
                        QuestionChoiceBean childQuestion = parentQuestion.children.get(j);
                        if (childQuestion.isCheck) {
                            LogUtil.e("-----> 子级  选中  label=" + childQuestion.label + ", id=" + childQuestion.id);
                        } else {
                            LogUtil.e("-----> 子级  未选中----" + childQuestion.label);
                        }
                    }
                } else {
                    LogUtil.e("-----> 无子级  label=" + parentQuestion.label);
                }
            }
        }
    }

    private void getData() {
        // The presenter is created and attached lazily, so its callbacks reach this fragment.
        if (null == mPresenter) {
            mPresenter = new ChoiceQuestionPresenter();
            mPresenter.attachView(this);
        }
        //按课程名称获取章节
        List<String> examIds = new ArrayList<>();
        examIds.add(courseName);

        mPresenter.queryChapterByCourseName(examIds);
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends the refresh animation started by autoRefresh or by a pull.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onGetChoiceQuestionSuccess(List<QuestionChoiceBean> dataList) {
        // A null or empty result leaves the list as it is and keeps refresh enabled, so the user
        // can pull again.
        if (CollectionUtils.isNotEmpty(dataList)) {
            smartRefreshLayout.setEnableRefresh(false);

            //显示第一项的子级数据
            questionAdapter.getData().clear();
            // Only the first element's children are listed; for a result [A{ch1, ch2}, B{…}], rows
            // ch1 and ch2 appear and B is ignored.
            questionAdapter.addData(dataList.get(0).children);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        // Other event codes are ignored.
        String code = event.getCode();
        switch (code) {
            case "exam_room_choice_question":
                questionAdapter.notifyDataSetChanged();
                break;
        }
    }
}
