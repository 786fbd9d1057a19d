/*
 * Shows one exam's students' score order as a paged list with pull-to-refresh and load-more. The
 * page field is shared state: refresh resets it to 1, load-more increments it, and initData sends
 * it along with examId. Both hideLoading and onQueryStudentScoreOrder read page to choose between
 * ending a refresh or a load-more, and between replacing or appending rows. Load-more is switched
 * on only after a page arrives with exactly 20 rows. The group-size and per-group score callbacks
 * of the shared contract do nothing here.
 */
package com.zennotro.zmosce.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.task.ScoreTableAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.contract.exam.TeacherScoreContract;
import com.zennotro.zmosce.presenter.task.TeacherScorePresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

public class ScoreTableActivity extends BaseMvpActivity<TeacherScorePresenter> implements TeacherScoreContract.View {

    private String examId;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;
    private ScoreTableAdapter mAdapter;
    private final List<ScoreTableBean> scoreBeans = new ArrayList<>();
    /**
     * Page numbers start at 1, and each listener sets this before calling initData, which reads
     * it.
     */
    private int page=1;

    public static void startActivity(Activity activity, String examId) {
        Intent intent = new Intent(activity, ScoreTableActivity.class);
        intent.putExtra("examId", examId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_recycleview;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // For example, after page 3 arrives the load-more footer is finished rather than the
        // refresh header.
        if (page==1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void getIntentValue() {
        examId = getIntent().getStringExtra("examId");
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("成绩单");
        emptyDataView = findViewById(R.id.emptyDataView);
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Kept off until the first page comes back full.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page=1;
            initData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Worked out from the rows shown, so a page that failed to load is asked for again.
            page = mAdapter.getData().size() / 20 + 1;
            initData();
        });
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ScoreTableAdapter(scoreBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new TeacherScorePresenter();
            mPresenter.attachView(this);
        }
        mPresenter.queryStudentScoreOrder(page,examId);
    }

    /**
     * Left empty because this screen uses only the score order query.
     */
    @Override
    public void onGroupSizeSuccess(ExamGroupBean bean) {

    }

    @Override
    public void onStudentsScoreSuccess(TeacherScoreBean bean) {

    }

    @Override
    public void onQueryStudentScoreOrder(List<ScoreTableBean> list) {
        // The first page replaces all rows and toggles the empty view. With 20 rows, load-more is
        // turned on; with 7 rows it is turned off.
        if (page==1){
            mAdapter.getData().clear();
            mAdapter.addData(list);
            if (CollectionUtils.isNotEmpty(list)) {
                emptyDataView.setVisibility(View.GONE);
                // 20 rows is treated as a full page, meaning more rows may follow.
                smartRefreshLayout.setEnableLoadMore(list.size() == 20);
            } else {
                emptyDataView.setVisibility(View.VISIBLE);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }else {
            // On later pages, a short page (for example 12 rows) turns load-more off, while 20
            // rows leave it on.
            smartRefreshLayout.setEnableLoadMore(list.size() == 20);
            if (CollectionUtils.isNotEmpty(list)) {
                mAdapter.addData(list);
            }
        }
    }
}
