/*
 * Shows an exam's stations as a master list, with the places of the selected station as a detail
 * list. The id from examBean is sent to ExamStationListPresenter. onExamStationListSuccess refills
 * the station adapter, keeps currPos as the selection and rebuilds the detail list through
 * initStationChildData. Tapping another station moves currPos and rebuilds the details. When the
 * screen is opened with fromUpdate true, the detail adapter allows teacher changes, and its
 * listener opens ChoiceTeacherActivity. An event with code "refresh_exam_station" reloads both
 * lists.
 */
package com.zennotro.zmosce.ui.activity.exam;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.manage.ExamStationAdapter;
import com.zennotro.zmosce.adapter.exam.manage.ExamStationChildAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.exam.ExamStationListContract;
import com.zennotro.zmosce.presenter.exam.ExamStationListPresenter;
import com.zennotro.zmosce.ui.activity.teach.ChoiceTeacherActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看考站
 */
public class ViewExamStationActivity extends BaseMvpActivity<ExamStationListPresenter> implements ExamStationListContract.View {
    private RecyclerView rvStation, rvStationPlace;
    private final List<ExamStationManageBean.Exam> stationList = new ArrayList<>();
    private final List<ExamStationManageBean.Exam.ExamPlace> stationPlaceList = new ArrayList<>();
    private ExamStationAdapter examStationAdapter;
    private ExamStationChildAdapter examStationChildAdapter;
    private ExamMessageBean examBean;
    /**
     * Index into examStationAdapter's data. It starts at the first station and is kept across
     * reloads, so a reload that returns fewer stations is caught by the bounds check in
     * initStationChildData.
     */
    private int currPos = 0;
    /**
     * Defaults to false when the extra is missing, and is false for the two-argument
     * startActivity.
     */
    private boolean fromUpdate;

    public static void startActivity(Activity activity, ExamMessageBean examBean) {
        startActivity(activity, examBean, false);
    }

    public static void startActivity(Activity activity, ExamMessageBean examBean, boolean fromUpdate) {
        Intent intent = new Intent(activity, ViewExamStationActivity.class);
        intent.putExtra("ExamMessageBean", examBean);
        intent.putExtra("fromUpdate", fromUpdate);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        examBean = (ExamMessageBean) intent.getSerializableExtra("ExamMessageBean");
        fromUpdate = intent.getBooleanExtra("fromUpdate", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_view_exam_group;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("查看考站");
        rvStation = findViewById(R.id.recyclerView);
        rvStationPlace = findViewById(R.id.recyclerView2);
        initStationAdapter();
        initStationPlaceAdapter();
    }

    private void initStationAdapter() {
        examStationAdapter = new ExamStationAdapter(stationList);
        rvStation.setLayoutManager(new LinearLayoutManager(this));
        rvStation.setAdapter(examStationAdapter);
        examStationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the station that is already selected does nothing, so its detail rows are
            // not rebuilt.
            if (currPos == position) {
                return;
            }
            currPos = position;
            // Keeps the adapter's selected index in step with currPos before the details are
            // rebuilt.
            examStationAdapter.setCurrPos(currPos);
            initStationChildData();
        });
    }

    private void initStationPlaceAdapter() {
        examStationChildAdapter = new ExamStationChildAdapter(stationPlaceList);
        // Taken once from the intent flag when the adapter is created; it does not change during a
        // reload.
        examStationChildAdapter.setCanUpdateTeacher(fromUpdate);
        examStationChildAdapter.setListener(bean ->
                ChoiceTeacherActivity.startActivity(this, bean));
        rvStationPlace.setLayoutManager(new LinearLayoutManager(this));
        rvStationPlace.setAdapter(examStationChildAdapter);
    }

    private void initStationChildData() {
        // no station at the selected position (e.g. an exam without stations)
        if (currPos >= examStationAdapter.getData().size()) {
            return;
        }
        // The place list and the exam type both come from the same selected Exam entry.
        List<ExamStationManageBean.Exam.ExamPlace> list = examStationAdapter.getData().get(currPos).examPlaceList;
        int type = examStationAdapter.getData().get(currPos).examType;
        // Every station replaces the detail list, so a station without places shows none. The
        // station's type is set first, so it is already in place when the rows are bound.
        examStationChildAdapter.setExamType(type);
        examStationChildAdapter.setList(list);
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new ExamStationListPresenter();
            mPresenter.attachView(this);
        }
        // Without an exam bean no request is sent and both lists stay empty.
        if (examBean != null) {
            mPresenter.getExamStationList(examBean.id);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {
            case "refresh_exam_station":
                initData();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onExamStationListSuccess(ExamStationManageBean examStationManageBean) {
        if (examStationManageBean != null) {
            examStationAdapter.getData().clear();
            // The previous selection index is reapplied before the new stations are added, so a
            // reload keeps the same station selected by position.
            examStationAdapter.setCurrPos(currPos);
            examStationAdapter.addData(examStationManageBean.examList);
            // Rebuilds the detail list for currPos from the fresh data; out-of-range positions are
            // skipped there.
            initStationChildData();
        }
    }
}
