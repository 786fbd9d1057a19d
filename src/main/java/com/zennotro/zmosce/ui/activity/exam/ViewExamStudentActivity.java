/*
 * Shows the groups of one exam in an upper list and the students of the selected group in a lower
 * list, with that group's time span in a header line. The exam bean comes in through the intent,
 * and initData asks the presenter for the group list by the exam's id. onExamStudentListSuccess
 * resets the selection to the first group and fills both lists. A group click moves the selection
 * and refreshes the header and the students. Both refresh helpers read the group at currPos from
 * the group adapter's data, so currPos must be a valid index there before they run.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.manage.ExamGroupAdapter;
import com.zennotro.zmosce.adapter.exam.manage.GroupStudentChildAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.contract.exam.ExamStudentListContract;
import com.zennotro.zmosce.presenter.exam.ExamStudentListPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 查看考生界面，查看某次考试中包含的所有组考及对应的考生
 */
public class ViewExamStudentActivity extends BaseMvpActivity<ExamStudentListPresenter> implements ExamStudentListContract.View {

    private RecyclerView rvExamGroup;
    private RecyclerView rvExamStudent;
    private TextView tvExamTime;

    private ExamGroupAdapter examGroupAdapter;
    /**
     * Backing list handed to the group adapter; the rest of the class reads groups through
     * examGroupAdapter.getData() rather than this field.
     */
    private final List<ExamGroupBean.Group> groupList = new ArrayList<>();
    private ExamMessageBean examBean;

    private GroupStudentChildAdapter studentChildAdapter;
    private final List<ExamGroupBean.Group.Student> studentList=new ArrayList<>();
    /**
     * Index of the selected group. It starts at 0 and is reset to 0 on every load, and it is
     * compared against a clicked row to ignore a repeat click.
     */
    private int currPos=0;

    public static void startActivity(Activity activity, ExamMessageBean examBean) {
        Intent intent = new Intent(activity, ViewExamStudentActivity.class);
        // The key must match the one read in getIntentValue, and the bean travels as a
        // Serializable extra.
        intent.putExtra("ExamMessageBean", examBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_view_exam_group;
    }

    private void getIntentValue() {
        // Null when the activity is started without the extra; initData then sends no request.
        examBean = (ExamMessageBean) getIntent().getSerializableExtra("ExamMessageBean");
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("查看考生");

        tvExamTime = findViewById(R.id.tv_exam_time);
        tvExamTime.setVisibility(View.VISIBLE);
        rvExamGroup = findViewById(R.id.recyclerView);
        rvExamStudent = findViewById(R.id.recyclerView2);
        initGroupAdapter();
        initStudentAdapter();
    }

    private void initGroupAdapter() {
        examGroupAdapter = new ExamGroupAdapter(groupList);
        rvExamGroup.setLayoutManager(new LinearLayoutManager(this));
        rvExamGroup.setAdapter(examGroupAdapter);
        examGroupAdapter.setOnItemClickListener((adapter, view, position) ->{
            // Clicking the group that is already selected returns early, so the header and student
            // list are not rebuilt for nothing.
            if(currPos==position){
                return;
            }
            // currPos is updated before the helpers run because both of them index the adapter
            // data by currPos.
            currPos=position;
            examGroupAdapter.setCurrPos(position);
            initExamTimeData();
            initStudentChildData();
        });
    }

    private void initStudentAdapter() {
        studentChildAdapter = new GroupStudentChildAdapter(studentList);
        rvExamStudent.setLayoutManager(new LinearLayoutManager(this));
        rvExamStudent.setAdapter(studentChildAdapter);
    }

    //刷新组考下学生数据
    private void initStudentChildData() {
        List<ExamGroupBean.Group.Student> list=examGroupAdapter.getData().get(currPos).studentList;
        int type=examGroupAdapter.getData().get(currPos).groupType;
        // Every group replaces the lower list, so a group with a null or empty student list shows
        // none. The group's type is set first, so it is already in place when the rows are bound.
        studentChildAdapter.setExamType(type);
        studentChildAdapter.setList(list);
    }

    //设置考试的时间
    private void initExamTimeData() {
        ExamGroupBean.Group group=examGroupAdapter.getData().get(currPos);
        String start=TimeUtils.getCurrFormatTime(group.startTime,"yyyy.MM.dd HH:mm");
        String end=TimeUtils.getCurrFormatTime(group.endTime,"yyyy.MM.dd HH:mm");
        // The header reads as the group name followed by 时间, then " | ", then the start and end
        // formatted as yyyy.MM.dd HH:mm.
        tvExamTime.setText(group.groupName+"时间"+" | "+start+" - "+end);
    }

    @Override
    protected void initData() {
        // Creates and attaches the presenter here when none exists yet, before the first request
        // is sent.
        if (mPresenter == null) {
            mPresenter = new ExamStudentListPresenter();
            mPresenter.attachView(this);
        }
        if(examBean!=null){
            mPresenter.getExamStudentList(examBean.id);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onExamStudentListSuccess(ExamGroupBean obj) {
        if(obj!=null){
            // The selection goes back to the first group because a new list may be shorter than
            // the old one.
            currPos=0;
            examGroupAdapter.getData().clear();
            examGroupAdapter.setCurrPos(currPos);
            examGroupAdapter.addData(obj.groupList);
            // Guarded because both helpers call get(currPos), which would throw on an empty group
            // list.
            if (CollectionUtils.isNotEmpty(obj.groupList)) {
                initExamTimeData();
                initStudentChildData();
            }
        }
    }
}
