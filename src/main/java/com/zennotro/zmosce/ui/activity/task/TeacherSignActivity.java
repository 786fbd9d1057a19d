/*
 * Lets a teacher view the student groups of one exam station and mark students as signed in.
 * Station details come from the launching Intent and set the header title, place, background and
 * icon. examType 2 and 3 also show a question list. The group list is fetched on every onResume
 * and on pull-to-refresh, and a non-empty response replaces the group rows and, when present, the
 * question rows. A sign-in tap in a group row goes straight to the presenter, and success shows
 * only a toast.
 */
package com.zennotro.zmosce.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.SignGroupAdapter;
import com.zennotro.zmosce.adapter.exam.SignQuestionAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.contract.exam.TeacherSignContract;
import com.zennotro.zmosce.presenter.exam.TeacherSignPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师签到
 */
public class TeacherSignActivity extends BaseMvpActivity<TeacherSignPresenter> implements
        TeacherSignContract.View {

    private TextView tv_station_name, tv_exam_place;
    private View v_station_bg;
    private ImageView iv_station_icon;
    private RecyclerView rv_question;
    /**
     * When null, the header stays blank and getGroupAllStudentList sends no request.
     */
    private ExamStationBean examBean;
    private RecyclerView recyclerView;
    private SignGroupAdapter groupAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private final List<TeacherSignBean.GroupSignBean> groupList = new ArrayList<>();
    /**
     * Created only for examType 2 or 3; it stays null otherwise, which is why the result handler
     * checks it before use.
     */
    private SignQuestionAdapter questionAdapter;
    private final List<String> questionList = new ArrayList<>();

    public static void startActivity(Activity mContext, ExamStationBean stationBean) {
        Intent intent = new Intent(mContext, TeacherSignActivity.class);
        intent.putExtra("ExamStationBean", stationBean);
        mContext.startActivity(intent);
    }

    private void getIntentValue() {
        // The cast must match what startActivity put under "ExamStationBean".
        examBean = (ExamStationBean) getIntent().getSerializableExtra("ExamStationBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_student_sign;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("查看考生");
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_exam_place = findViewById(R.id.tv_exam_place);
        v_station_bg = findViewById(R.id.v_station_bg);
        iv_station_icon = findViewById(R.id.iv_station_icon);
        rv_question = findViewById(R.id.rv_question);

        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        // Refresh reuses the same fetch as onResume; load-more is off because one request returns
        // all groups.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getGroupAllStudentList();
        });
        initAdapter();
        // Runs after initAdapter; it may build the question adapter, so it needs examBean already
        // read from the Intent.
        initViewData();
    }

    private void initViewData() {
        if (examBean != null) {
            tv_station_name.setText(examBean.osceName);
            tv_exam_place.setText("考场信息 | " + examBean.examPlace);
            // Each type selects its own background and icon. Type 1 hides the question list, and
            // any value other than 1, 2 or 3 leaves the default look with no question adapter.
            if (examBean.examType == 1) {
                rv_question.setVisibility(View.GONE);
                v_station_bg.setBackgroundResource(R.drawable.bg_shi_ti_gradient_1);
                iv_station_icon.setImageResource(R.mipmap.icon_exam_1);
            } else if (examBean.examType == 2) {
                rv_question.setVisibility(View.VISIBLE);
                initQuestionAdapter();
                v_station_bg.setBackgroundResource(R.drawable.bg_shi_ti_gradient_2);
                iv_station_icon.setImageResource(R.mipmap.icon_exam_2);
            } else if (examBean.examType == 3) {
                rv_question.setVisibility(View.VISIBLE);
                initQuestionAdapter();
                v_station_bg.setBackgroundResource(R.drawable.bg_shi_ti_gradient_3);
                iv_station_icon.setImageResource(R.mipmap.icon_exam_3);
            }
        }
    }

    private void initQuestionAdapter() {
        questionAdapter = new SignQuestionAdapter(questionList);
        rv_question.setLayoutManager(new LinearLayoutManager(this));
        rv_question.setAdapter(questionAdapter);
    }

    private void initAdapter() {
        groupAdapter = new SignGroupAdapter(groupList);
        groupAdapter.setSignCallback(signBean -> {
            // The station's examType comes from the intent bean, while group, exam uuid and user
            // id come from the tapped row's bean.
            mPresenter.updateStudentSign(examBean.examType, signBean.examGroup,
                    signBean.examUuid, signBean.userId);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches each time the screen becomes visible, so the list is reloaded after returning
        // from another screen.
        getGroupAllStudentList();
    }

    @Override
    protected void initData() {
        // getGroupAllStudentList dereferences mPresenter, so this must have run before onResume or
        // a refresh calls it.
        if (mPresenter == null) {
            mPresenter = new TeacherSignPresenter();
            mPresenter.attachView(this);
        }
    }

    /**
     * 获取考试各小组的考生名单
     */
    private void getGroupAllStudentList() {
        if (examBean != null) {
            // The request is keyed by the station's examType and examUuid only; every group of
            // that exam comes back in one response.
            mPresenter.getGroupAllStudentList(examBean.examType, examBean.examUuid);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onGroupAllStudentListSuccess(TeacherSignBean bean) {
        if (bean == null) return;

        // An empty or null group list leaves the old rows in place, and the questions are only
        // updated inside this branch. A response with questions but no groups therefore changes
        // nothing.
        if (CollectionUtils.isNotEmpty(bean.list)) {
            groupAdapter.getData().clear();
            groupAdapter.addData(bean.list);

            // The question rows are replaced only when the response carries questions and the
            // question adapter exists (type 2 or 3).
            if (CollectionUtils.isNotEmpty(bean.returnQuestions) && questionAdapter != null) {
                questionAdapter.getData().clear();
                questionAdapter.addData(bean.returnQuestions);
            }
        }
    }


    /**
     * 签到成功
     */
    @Override
    public void onUpdateStudentSignSuccess(String msg) {
        // Shows the presenter's message only; the group list is not re-fetched here, so row state
        // changes only after the next refresh or resume.
        ToastUtils.showShort(msg);
    }

}
