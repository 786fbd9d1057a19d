/*
 * Shows one page of tasks for a fixed status, with the status and the type read from the fragment
 * arguments. Students get a single list in recyclerView. Other roles get a score list in
 * recyclerView and an examiner list in recyclerView2, and only one is visible at a time.
 * getExamData picks the presenter request from the role and currType, passing page and searchWord.
 * The TaskExamContract.View callbacks then replace the rows (page 1) or append them (later pages),
 * and they enable load-more only when a full page of 10 rows arrives. The "task_exam_list" event
 * updates the type and keyword and switches between the two teacher lists, either showing cached
 * rows or triggering a refresh.
 */
package com.zennotro.zmosce.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.task.StudentTaskListAdapter;
import com.zennotro.zmosce.adapter.task.TeacherTaskListAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.exam.SearchWordBean;
import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.bean.exam.TeacherTaskBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.TaskExamContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.exam.TaskExamPresenter;
import com.zennotro.zmosce.ui.activity.exam.MockExamActivity;
import com.zennotro.zmosce.ui.activity.exam.StudentViewExamActivity;
import com.zennotro.zmosce.ui.activity.task.JianKaoDetailActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends BaseMvpFragment<TaskExamPresenter> implements TaskExamContract.View {
    /**
     * recyclerView holds the student list or the score list; recyclerView2 holds only the examiner
     * list.
     */
    private RecyclerView recyclerView, recyclerView2;
    private EmptyDataView emptyDataView;
    private SmartRefreshLayout smartRefreshLayout;
    private StudentTaskListAdapter studentTaskListAdapter;
    private TeacherTaskListAdapter teacherScoreTaskListAdapter, teacherExaminerTaskListAdapter;
    private final List<StudentTaskBean> studentTaskBeans = new ArrayList<>();
    /**
     * Passed to the teacher adapters. They also serve as caches: rows that arrive for the type not
     * on screen are stored here, and the event handler clears the one for the selected type.
     */
    private final List<TeacherTaskBean> teacherScoreTaskBeans = new ArrayList<>();
    private final List<TeacherTaskBean> teacherExaminerTaskBeans = new ArrayList<>();
    /**
     * 1-based page counter: 1 means a refresh that replaces the rows, and anything larger means
     * load-more. hideLoading reads it to decide which indicator to stop.
     */
    private int page = 1;
    private int currStatus = 0;
    /**
     * Stays null if no arguments are given. TYPE_YUE_JUAN.equals(null) is false, so a null type
     * sends getExamData down the examiner branch.
     */
    private String currType;
    private String searchWord = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_exam_list;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    private void getIntentValues() {
        // Without arguments the defaults remain: status 0 and a null type.
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        currStatus = bundle.getInt("status");
        currType = bundle.getString("currType");
    }

    @Override
    protected void initView(View view) {
        // Must run first, because getExamData and the adapter setup below read currStatus and
        // currType.
        getIntentValues();
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        emptyDataView = view.findViewById(R.id.emptyDataView);
        // Load-more stays off until a response shows a full page of 10 rows.
        smartRefreshLayout.setEnableLoadMore(false);

        // Pull-to-refresh resets to page 1 and turns load-more off until the response decides
        // again.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            smartRefreshLayout.setEnableLoadMore(false);
            page = 1;
            getExamData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getExamData();
        });

        getExamData();
        if (UserInfoManage.getInstance().isStudentRole()) {
            initStudentTaskExamAdapter();
        } else {
            initTeacherScoreTaskExamAdapter();
            initTeacherExaminerTaskExamAdapter();
        }
    }

    private void initStudentTaskExamAdapter() {
        studentTaskListAdapter = new StudentTaskListAdapter(studentTaskBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(studentTaskListAdapter);
        // isFinish == 1 opens the paper read-only; any other value resumes answering using the
        // task's examUuid.
        studentTaskListAdapter.setOnItemClickListener((adapter, view, position) -> {
            StudentTaskBean studentTaskBean = studentTaskListAdapter.getData().get(position);
            if (studentTaskBean.isFinish == 1) {
                LogUtil.e("查看试卷");
                StudentViewExamActivity.startActivity(getActivity(), studentTaskBean);
            } else {
                LogUtil.e("继续答题");
                MockExamActivity.startActivity(getActivity(), studentTaskBean.examUuid);
            }
        });
    }

    private void initTeacherScoreTaskExamAdapter() {
        teacherScoreTaskListAdapter = new TeacherTaskListAdapter(teacherScoreTaskBeans);
        // Each teacher adapter gets a fixed type constant rather than currType, plus this page's
        // status, so both adapters keep their role whichever type is selected.
        teacherScoreTaskListAdapter.setCurrType(TaskFragment.TYPE_YUE_JUAN);
        teacherScoreTaskListAdapter.setCurrStatus(currStatus);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(teacherScoreTaskListAdapter);
        teacherScoreTaskListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeacherTaskBean teacherTaskBean = teacherScoreTaskListAdapter.getData().get(position);
            TeacherScoreActivity.startActivity(getActivity(), teacherTaskBean.id, currStatus);
        });
    }

    private void initTeacherExaminerTaskExamAdapter() {
        teacherExaminerTaskListAdapter = new TeacherTaskListAdapter(teacherExaminerTaskBeans);
        teacherExaminerTaskListAdapter.setCurrType(TaskFragment.TYPE_JIAN_KAO);
        teacherExaminerTaskListAdapter.setCurrStatus(currStatus);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView2.setAdapter(teacherExaminerTaskListAdapter);
        teacherExaminerTaskListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeacherTaskBean teacherTaskBean = teacherExaminerTaskListAdapter.getData().get(position);
            JianKaoDetailActivity.startActivity(getActivity(), teacherTaskBean.id, currStatus);
        });
    }

    @Override
    protected void loadNetData() {

    }

    private void getExamData() {
        // Creates and attaches the presenter on first use, so that getExamData can run directly
        // from initView and from the refresh listeners.
        if (mPresenter == null) {
            mPresenter = new TaskExamPresenter();
            mPresenter.attachView(this);
        }
        if (UserInfoManage.getInstance().isStudentRole()) {
            mPresenter.getTaskListExam(page, currStatus);
        } else {
            // Any type other than TYPE_YUE_JUAN, including null, issues the examiner request.
            if (TaskFragment.TYPE_YUE_JUAN.equals(currType)) {
                mPresenter.getTeacherMockTaskList(page, currStatus, searchWord);
            } else {
                mPresenter.getTeacherExaminerTaskList(page, currStatus, searchWord);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Stops the indicator that matches the request type: on page 1 the refresh finishes, and
        // on any later page the load-more finishes.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        if (page > 1) {
            smartRefreshLayout.finishLoadMore();
            page--;
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void onStudentMockTaskSuccess(List<StudentTaskBean> studentTaskBeans) {
        // On page 1 the rows are replaced, and the empty view appears when nothing arrived.
        // Load-more turns on only for exactly 10 rows: 10 rows enable it and 7 disable it. On a
        // later page the rows are appended, and a page shorter than 10 ends load-more.
        if (page == 1) {
            studentTaskListAdapter.getData().clear();
            if (CollectionUtils.isNotEmpty(studentTaskBeans)) {
                emptyDataView.hide();
                smartRefreshLayout.setEnableLoadMore(studentTaskBeans.size() == 10);
            } else {
                emptyDataView.show();
            }
            studentTaskListAdapter.addData(studentTaskBeans);
        } else {
            emptyDataView.hide();
            smartRefreshLayout.setEnableLoadMore(studentTaskBeans.size() == 10);
            if (CollectionUtils.isNotEmpty(studentTaskBeans)) {
                studentTaskListAdapter.addData(studentTaskBeans);
            }
        }
    }

    @Override
    public void onTeacherMockTaskSuccess(List<TeacherTaskBean> teacherTaskBeans) {
        // When the score type is not on screen, the rows go only into the cache and the visible
        // list is left untouched. initAndShowDoScoreList can then show them later without a
        // request.
        if (!TaskFragment.TYPE_YUE_JUAN.equals(currType)) {
            teacherScoreTaskBeans.addAll(teacherTaskBeans);
            return;
        }
        if (page == 1) {
            teacherScoreTaskListAdapter.getData().clear();
            if (CollectionUtils.isNotEmpty(teacherTaskBeans)) {
                emptyDataView.hide();
                smartRefreshLayout.setEnableLoadMore(teacherTaskBeans.size() == 10);
            } else {
                emptyDataView.show();
            }
            teacherScoreTaskListAdapter.addData(teacherTaskBeans);
        } else {
            emptyDataView.hide();
            smartRefreshLayout.setEnableLoadMore(teacherTaskBeans.size() == 10);
            if (CollectionUtils.isNotEmpty(teacherTaskBeans)) {
                teacherScoreTaskListAdapter.addData(teacherTaskBeans);
            }
        }
    }

    @Override
    public void onTeacherExaminerTaskListSuccess(List<TeacherTaskBean> teacherTaskBeans) {
        // Same caching rule as the score callback, mirrored for the examiner type and its cache.
        if (!TaskFragment.TYPE_JIAN_KAO.equals(currType)) {
            teacherExaminerTaskBeans.addAll(teacherTaskBeans);
            return;
        }
        if (page == 1) {
            teacherExaminerTaskListAdapter.getData().clear();
            if (CollectionUtils.isNotEmpty(teacherTaskBeans)) {
                emptyDataView.hide();
                smartRefreshLayout.setEnableLoadMore(teacherTaskBeans.size() == 10);
            } else {
                emptyDataView.show();
            }
            teacherExaminerTaskListAdapter.addData(teacherTaskBeans);
        } else {
            smartRefreshLayout.setEnableLoadMore(teacherTaskBeans.size() == 10);
            if (CollectionUtils.isNotEmpty(teacherTaskBeans)) {
                teacherExaminerTaskListAdapter.addData(teacherTaskBeans);
            }
        }
    }

    /**
     * Runs on the main thread. For students it reloads from page 1 with the current status and ignores the
     * payload. For other roles it takes the type and keyword from the bean (a null bean keeps the
     * old values), clears that type's cache and shows its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        String code = eventCenter.getCode();
        switch (code) {
            case "task_exam_list":
                if (UserInfoManage.getInstance().isStudentRole()) {
                    page = 1;
                    mPresenter.getTaskListExam(page, currStatus);
                } else {
                    SearchWordBean searchWordBean = (SearchWordBean) eventCenter.getData();
                    if (searchWordBean != null) {
                        searchWord = searchWordBean.searchWord;
                        currType = searchWordBean.currType;
                    }
                    if (TaskFragment.TYPE_YUE_JUAN.equals(currType)) {
                        // Because the cache was just cleared, initAndShowDoScoreList always takes
                        // its refresh branch from here.
                        teacherScoreTaskBeans.clear();
                        initAndShowDoScoreList();
                    } else {
                        teacherExaminerTaskBeans.clear();
                        initAndShowJianKaoList();
                    }
                }

                break;

        }
    }

    /**
     * 显示阅卷
     */
    private void initAndShowDoScoreList() {
        // Shows the score list and hides the examiner list. An empty cache resets to page 1 and
        // calls autoRefresh, which fires the refresh listener and so calls getExamData. Otherwise
        // the cached rows are copied into the adapter with no request.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView2.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(teacherScoreTaskBeans)) {
            page = 1;
            smartRefreshLayout.autoRefresh();
        } else {
            emptyDataView.hide();
            teacherScoreTaskListAdapter.getData().clear();
            teacherScoreTaskListAdapter.addData(teacherScoreTaskBeans);
        }
    }

    /**
     * 显示监考
     */
    private void initAndShowJianKaoList() {
        // Mirror of initAndShowDoScoreList: shows recyclerView2 and either refreshes from page 1
        // or shows the cached examiner rows.
        recyclerView.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.VISIBLE);
        if (CollectionUtils.isEmpty(teacherExaminerTaskBeans)) {
            page = 1;
            smartRefreshLayout.autoRefresh();
        } else {
            emptyDataView.hide();
            teacherExaminerTaskListAdapter.getData().clear();
            teacherExaminerTaskListAdapter.addData(teacherExaminerTaskBeans);
        }
    }

    /**
     * Left empty; progress is shown only by the refresh layout's own indicators, which hideLoading
     * stops.
     */
    @Override
    public void showLoading() {

    }
}
