/*
 * Shows a paged list of student exams, filtered by the status integer the parent passes in the
 * "status" argument. initView reads that argument, wires pull-to-refresh and load-more to
 * getExamData, builds the adapter over examList and sends the first request. The presenter answers
 * through hideLoading, onError and onStudentExamListSuccess. The page field is the shared state:
 * the listeners set it before each request, and the callbacks read it afterwards to decide whether
 * to replace or append rows and which refresh animation to stop.
 */
package com.zennotro.zmosce.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamListAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.StudentExamContract;
import com.zennotro.zmosce.presenter.exam.StudentExamPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamChildFragment extends BaseMvpFragment<StudentExamPresenter> implements StudentExamContract.View {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ExamListAdapter examAdapter;
    private EmptyDataView emptyDataView;
    private int page = 1;
    /**
     * Stays 0 when no arguments bundle is attached, so such an instance queries the same status as
     * the first tab.
     */
    private int currStatus = 0;     //传递过来的status值

    private final List<ExamMessageBean> examList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_exam_list;
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    private void getIntentValues() {
        if (getArguments() == null) {
            return;
        }
        // Runs in initView before initAdapter and the first request, because both of them read
        // currStatus.
        currStatus = getArguments().getInt("status");
    }

    @Override
    protected void initView(View view) {
        getIntentValues();

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyDataView = view.findViewById(R.id.emptyDataView);
        // Load-more starts off and is switched on only by a first page that comes back full.
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(layout -> {
            // Resetting to 1 makes the success callback clear the list instead of appending to it.
            page = 1;
            getExamData();
        });
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            page += 1;
            getExamData();
        });

        initAdapter();
        getExamData();
    }

    private void initAdapter() {
        examAdapter = new ExamListAdapter(examList);
        examAdapter.setCurrStatus(currStatus);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(examAdapter);
    }

    private void getExamData() {
        // The presenter is created on the first request and attached to this view, so its results
        // come back to the callbacks below.
        if (mPresenter == null) {
            mPresenter = new StudentExamPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getStudentExamList(page, currStatus);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Uses the page of the request just answered: 1 means the initial load or a
        // pull-to-refresh, and any higher value means a load-more.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShort(msg);
        if (page > 1) {
            // The requested page never arrived, so the next load-more asks for it again.
            page -= 1;
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onStudentExamListSuccess(List<ExamMessageBean> dataList) {
        if (page == 1) {
            examAdapter.getData().clear();
            examAdapter.addData(dataList);
            if (CollectionUtils.isNotEmpty(dataList)) {
                emptyDataView.setVisibility(View.GONE);
                // A full page of 10 means more rows may follow: 10 rows enables load-more and 7
                // rows disables it. An empty first page shows the empty view and disables
                // load-more.
                boolean needLoadMore = dataList.size() == 10;
                smartRefreshLayout.setEnableLoadMore(needLoadMore);
            } else {
                emptyDataView.setVisibility(View.VISIBLE);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            // On later pages load-more is checked again even when nothing came back, so an empty
            // page stops further paging.
            boolean needLoadMore = dataList.size() == 10;
            smartRefreshLayout.setEnableLoadMore(needLoadMore);
            if (CollectionUtils.isNotEmpty(dataList)) {
                examAdapter.addData(dataList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {                //根据tag来分别处理EventBus事件
            case "task_exam_list":
                break;
        }
    }
}
