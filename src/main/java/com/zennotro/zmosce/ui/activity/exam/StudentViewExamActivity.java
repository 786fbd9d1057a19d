/*
 * Shows one student's exam paper. The exam name and creation time come from a StudentTaskBean
 * extra, and the exam's stations are loaded by ExamStationPresenter using that bean's examUuid. Of
 * the shared contract's callbacks, only onExamStationSuccess does any work; the mock-list and
 * create-exam callbacks are left empty. The adapter runs in view-question mode, and tapping a
 * station opens QuestionActivity with "mock_exam" as its type. There is no pull-to-refresh, so the
 * list loads only when initData runs.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ExamPracticeAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.contract.exam.CreateNewExamContract;
import com.zennotro.zmosce.presenter.exam.ExamStationPresenter;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 学生端--查看试卷
 */
public class StudentViewExamActivity extends BaseMvpActivity<ExamStationPresenter> implements CreateNewExamContract.View {
    private TextView tv_exam_name, tv_exam_time;
    private RecyclerView recyclerView;
    private final List<ExamStationBean> stationList = new ArrayList<>();
    /**
     * Copied from taskBean.examUuid; it stays null when no bean was passed, as with the
     * one-argument startActivity.
     */
    private String examId;
    private StudentTaskBean taskBean;
    private ExamPracticeAdapter mAdapter;

    public static void startActivity(Activity activity) {
        // Passing a null bean leaves the header texts unset and examId null.
        startActivity(activity, null);
    }

    public static void startActivity(Activity activity, StudentTaskBean bean) {
        Intent intent = new Intent(activity, StudentViewExamActivity.class);
        intent.putExtra("StudentTaskBean", bean);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        taskBean = (StudentTaskBean) intent.getSerializableExtra("StudentTaskBean");
        if (taskBean != null) {
            examId = taskBean.examUuid;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_stu_view_question;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("查看试卷");

        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_exam_time = findViewById(R.id.tv_exam_time);
        recyclerView = findViewById(R.id.recyclerView);
        initViewData();
        initAdapter();
    }

    private void initViewData() {
        if (taskBean != null) {
            tv_exam_name.setText(taskBean.examName);
            // createTime is shown as stored in the bean, without formatting.
            tv_exam_time.setText("模拟时间: " + taskBean.createTime);
        }
    }

    private void initAdapter() {
        mAdapter = new ExamPracticeAdapter(stationList);
        // Puts the shared ExamPracticeAdapter into its view-question mode, which MockExamActivity
        // leaves off.
        mAdapter.setViewExamQuestion(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                QuestionActivity.startActivity(this, mAdapter.getData().get(position), "mock_exam"));
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new ExamStationPresenter();
            mPresenter.attachView(this);
        }
        // The request is sent even when examId is null, because nothing here checks it.
        mPresenter.getExamStation(examId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMockExamMessageSuccess(List<ExamStationBean> list) {

    }

    @Override
    public void onCreateNewExamSuccess(List<ExamStationBean> list) {

    }

    @Override
    public void onExamStationSuccess(List<ExamStationBean> list) {
        // A null or empty result keeps the rows already shown; a non-empty one replaces them.
        if (CollectionUtils.isNotEmpty(list)) {
            mAdapter.getData().clear();
            mAdapter.addData(list);
        }
    }

}
