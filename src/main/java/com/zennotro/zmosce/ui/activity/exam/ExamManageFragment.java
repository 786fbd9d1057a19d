/*
 * Lists exams for one status tab in pages, with the status taken from the "examIndex" argument set
 * by ExamManageActivity. Pull-to-refresh resets to page 1 and load-more advances the page.
 * onExamListSuccess clears the list on page 1 and appends on later pages. A delete, or a
 * REFRESH_EXAM_LIST event, reloads from page 1, and tapping an item opens a detail or score screen
 * depending on its state.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.manage.ExamManageAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.ExamListContract;
import com.zennotro.zmosce.presenter.exam.ExamListPresenter;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考试管理
 */
public class ExamManageFragment extends BaseMvpFragment<ExamListPresenter> implements ExamListContract.View {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;

    private ExamManageAdapter mAdapter;
    private final List<ExamMessageBean> examList = new ArrayList<>();
    /**
     * 1-based page number sent with every request; reset to 1 by refresh, delete and the refresh
     * event.
     */
    private int page = 1;
    //请求状态
    private int examStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recycleview;
    }

    @Override
    protected void initView(View rootView) {
        // Without arguments the tab falls back to status 0.
        if(getArguments() != null) {
            examStatus = getArguments().getInt("examIndex",0);
        }
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyDataView = rootView.findViewById(R.id.emptyDataView);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadNetData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Worked out from the rows shown, so a page that failed to load is asked for again.
            page = examList.size() / 10 + 1;
            loadNetData();
        });
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamManageAdapter(examList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // The presenter is created lazily in loadNetData, so a delete before the first load is
        // ignored.
        mAdapter.setListener(examBean -> {
            if(mPresenter != null){
                mPresenter.deleteExam(examBean.id);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExamMessageBean examBean = mAdapter.getData().get(position);
            dealExamClickJump(examBean);
        });
    }

    /**
     * 未开始：考试开考之前可点，点击后跳转考试详情页；
     * 进行中：考试开考后可点，点击后跳转考试详情页；
     * 已结束：考试结束后可点，点击后跳转考试结果页；
     * 已作废：不可点击；
     */
    private void dealExamClickJump(ExamMessageBean examBean) {
        // States 0 and 1 open the management detail, state 2 opens the score screen, and any other
        // state ignores the tap.
        if(examBean.state == 0 || examBean.state == 1){
            ExamManageDetailActivity.startActivity(getActivity(), examBean);
        }else if(examBean.state == 2){
            TeacherScoreActivity.startActivity(getActivity(), examBean.id);
        }
    }

    @Override
    protected void loadNetData() {
        // Creates and attaches the presenter on the first load only.
        if(mPresenter == null) {
            mPresenter = new ExamListPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getExamList(examStatus, page);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        smartRefreshLayout.finishRefresh();
        // Both calls run so whichever indicator is active is stopped.
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onExamListSuccess(List<ExamMessageBean> data) {
        // On page 1 the old items are cleared; an empty result shows the empty view, disables
        // load-more and returns without touching the adapter.
        if(page == 1) {
            examList.clear();
            if(CollectionUtils.isEmpty(data)) {
                //显示空数据
                emptyDataView.show();
                recyclerView.setVisibility(View.GONE);
                smartRefreshLayout.setEnableLoadMore(false);
                return;
            }
        }
        // Treats 10 items as a full page: 10 returned keeps load-more on, while 7 turns it off.
        smartRefreshLayout.setEnableLoadMore(data.size() >= 10);
        emptyDataView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        mAdapter.addData(data);
    }

    @Override
    public void onDeleteExamSuccess() {
        ToastUtils.showShort("删除成功");
        // Reloads from page 1 so the deleted exam disappears.
        page = 1;
        loadNetData();
    }


    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        String eventTag = event.getCode();
        switch (eventTag) {
            // Posted by ExamManageDetailActivity after an exam is cancelled; every live tab
            // reloads its first page.
            case "REFRESH_EXAM_LIST"://刷新列表
                page = 1;
                loadNetData();
                break;
        }
    }

}
