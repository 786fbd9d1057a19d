/*
 * Third step of releasing an exam: keeps a list of exam groups in a RecyclerView, each group built
 * with the three station flags received as extras. Groups are restored from the ReleaseExamManage
 * singleton on start and written back to it in onDestroy, and adding or deleting a group also
 * updates the manager's group state. A chosen class comes back through an EventBus event, after
 * which the presenter fetches that class's student count into the same group. On confirm, every
 * group is checked, copied into the ReleaseExamRequest singleton and sent through the presenter;
 * success clears both singletons.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.teach.OsceGroupSettingAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.teach.ChoiceClassRefreshBean;
import com.zennotro.zmosce.bean.teach.OsceGroupSettingBean;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.teach.ReleaseExamStepThreeContract;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.presenter.teach.ReleaseExamStepThreePresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.widget.OsceGroupSettingView;
import com.zennotro.zmosce.widget.ReleaseExamStepView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布考试 第三页
 */
public class ReleaseTextStepThreeActivity extends BaseMvpActivity<ReleaseExamStepThreePresenter> implements
        ReleaseExamStepThreeContract.View {

    /**
     * Which stations each group shows; overwritten from the launch extras and passed to every new
     * group bean and to the adapter.
     */
    private boolean isShowStationOne = true;
    private boolean isShowStationTwo = true;
    private boolean isShowStationThree = true;

    private RecyclerView recyclerView;
    private OsceGroupSettingAdapter mAdapter;
    /**
     * Backing list for the adapter, seeded from the manager's cached groups or with one default
     * group.
     */
    private final List<OsceGroupSettingBean> list = new ArrayList<>();
    /**
     * When true, onDestroy copies the adapter's groups into the manager so a later visit to this
     * step restores them.
     */
    private boolean needCacheGroup = true;
    /**
     * Group index from the last class-choice event; onChoiceClassStudentCount reads it when the
     * count arrives, which is how a count reply finds its group.
     */
    private int currExamGroupPos;

    /**
     * The extra keys written here must match the ones read in getIntentValue.
     */
    public static void startActivity(Activity context, boolean isStationOne, boolean isStationTwo,
                                     boolean isStationThree) {
        Intent intent = new Intent(context, ReleaseTextStepThreeActivity.class);
        intent.putExtra("isShowStationOne", isStationOne);
        intent.putExtra("isShowStationTwo", isStationTwo);
        intent.putExtra("isShowStationThree", isStationThree);
        context.startActivity(intent);
    }

    private void getIntentValue() {
        // Each flag defaults to true, so a launch without extras shows all three stations.
        isShowStationOne = getIntent().getBooleanExtra("isShowStationOne", true);
        isShowStationTwo = getIntent().getBooleanExtra("isShowStationTwo", true);
        isShowStationThree = getIntent().getBooleanExtra("isShowStationThree", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_exam_step_3;
    }

    @Override
    protected void initView() {
        // Must run before initAdapter and the add-group listener, since both read the station
        // flags.
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("发布考试");

        ReleaseExamStepView stepView = findViewById(R.id.stepView);
        stepView.initStepView("step_three");

        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.tv_back).setOnClickListener(v -> {
            needCacheGroup = true;
            finish();
        });
        findViewById(R.id.tv_next).setOnClickListener(v -> checkAndShowReleaseExamDialog());

        findViewById(R.id.iv_add_group).setOnClickListener(v -> {
            // Only the group at the manager's current index is checked; if that index is past the
            // end (for example index 2 with two groups), the check is skipped and a group is added
            // anyway.
            int examGroupIndex = ReleaseExamManage.getInstance().getExamGroupIndex();
            //创建考组的时候 校验之前的信息是否录入完整
            if (CollectionUtils.isNotEmpty(list) && examGroupIndex < list.size()) {
                OsceGroupSettingBean osceGroupSettingBean = list.get(examGroupIndex);
                if (!ReleaseExamManage.getInstance().checkExamGroupInput(osceGroupSettingBean)) {
                    return;
                }
            }
            // The manager hands out the new group's pos, which later keys class choice and class
            // removal for that group.
            int pos = ReleaseExamManage.getInstance().addAndGetExamGroupIndex();
            OsceGroupSettingBean bean = new OsceGroupSettingBean(pos, isShowStationOne, isShowStationTwo,
                    isShowStationThree);
            list.add(bean);
            mAdapter.notifyItemInserted(list.size() - 1);
            // Scrolling keeps the newly appended group in view.
            recyclerView.scrollToPosition(list.size() - 1);
        });

        initAdapter();
    }

    private void initAdapter() {
        List<OsceGroupSettingBean> osceGroupSettings = ReleaseExamManage.getInstance().getGroupList();
        if (CollectionUtils.isNotEmpty(osceGroupSettings)) {
            list.addAll(osceGroupSettings);
        } else {
            // No cached groups: start with a single group whose pos is 0, because the list is
            // still empty here.
            list.add(new OsceGroupSettingBean(list.size(), isShowStationOne, isShowStationTwo, isShowStationThree));
        }
        mAdapter = new OsceGroupSettingAdapter(list);
        mAdapter.setShowStations(isShowStationOne, isShowStationTwo, isShowStationThree);
        mAdapter.setCallback(new OsceGroupSettingView.OsceGroupSettingCallback() {
            @Override
            public void onDeleteExamGroup(int position, OsceGroupSettingBean osceGroupSetting) {
                showDeleteConfigDialog(position, osceGroupSetting);
            }

            @Override
            public void onJump2ChoiceClass(OsceGroupSettingBean osceGroupSetting) {
                // Passes the group's position in the list; the returning event carries it back as
                // examGroupPos.
                ChoiceClassActivity.startActivity(ReleaseTextStepThreeActivity.this, list.indexOf(osceGroupSetting));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void dealDeleteExamGroup(int position, OsceGroupSettingBean osceGroupSetting) {
        if (osceGroupSetting == null) {
            return;
        }

        // The manager is told first, then the row goes, then the class choice stored under the
        // group's pos is dropped.
        ReleaseExamManage.getInstance().removeExamGroup();
        list.remove(position);
        // A full refresh rebinds every remaining row, not only the removed slot.
        mAdapter.notifyDataSetChanged();
        //同时删除选择班级对象集合
        ReleaseExamManage.getInstance().removeChoiceClassByPos(osceGroupSetting.pos);
    }

    private void dealReleaseExam() {
        // Each group is sent with its list index i as its number, so the request follows display
        // order, not the bean's pos.
        List<OsceGroupSettingBean> datas = mAdapter.getData();
        // Groups of an earlier, refused send go, so a group deleted since then isn't sent again.
        ReleaseExamRequest.getInstance().osceExamStation = null;
        for (int i = 0; i < datas.size(); i++) {
            ReleaseExamRequest.ExamGroup examGroup = new ReleaseExamRequest.ExamGroup(i, datas.get(i));
            ReleaseExamRequest.getInstance().addOsceExamStation(examGroup);
        }
        // Runs once, after all groups have been added to the request.
        ReleaseExamRequest.getInstance().fixExamPlaceIndex();
        mPresenter.getReleaseExam(ReleaseExamRequest.getInstance());
        // The body is built by now, so the stored places go back to their list positions and a
        // later send numbers them once again.
        if (CollectionUtils.isNotEmpty(ReleaseExamRequest.getInstance().osceExamPlace)) {
            for (ReleaseExamRequest.ExamPlace place : ReleaseExamRequest.getInstance().osceExamPlace) {
                place.placeNum--;
            }
        }
    }

    @Override
    protected void initData() {
        mPresenter = new ReleaseExamStepThreePresenter();
        mPresenter.attachView(this);
    }

    //---------------- 发布考试 ---------------------

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorMsg) {
        // Errors are shown in a one-button dialog with the presenter's message.
        CommonDialog errorDialog = new CommonDialog(this);
        errorDialog.setTitle("提示")
                .setMessage(errorMsg)
                .setConfirmText("好的")
                .hideCancel()
                .show();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * 获取选择班级人数成功
     */
    @Override
    public void onChoiceClassStudentCount(int count) {
        // Writes the count into the group whose index the class-choice event stored; the row is
        // refreshed even when the list is empty.
        List<OsceGroupSettingBean> datas = mAdapter.getData();
        if (CollectionUtils.isNotEmpty(datas) && currExamGroupPos < datas.size()) {
            OsceGroupSettingBean osceGroupSetting = datas.get(currExamGroupPos);
            osceGroupSetting.classStudentCount = count;
        }
        mAdapter.notifyItemChanged(currExamGroupPos);
    }

    /**
     * 发布考试成功
     */
    @Override
    public void onReleaseExamSuccess(boolean isSuccess) {
        // Both singletons are cleared before the dialog so the next release starts with no groups
        // or request data.
        ReleaseExamManage.getInstance().clear();
        ReleaseExamRequest.getInstance().clear();
        needCacheGroup = false;
        CommonDialog mReleaseExamSuccessDialog = new CommonDialog(this);
        // The dialog cannot be cancelled or closed, so its confirm button, which opens
        // MainActivity, is the only way on.
        mReleaseExamSuccessDialog.setTitle("提示")
                .setMessage("发布成功")
                .setConfirmText("知道了")
                .setConfirmListener(v -> MainActivity.startActivity(this))
                .hideClose()
                .hideCancel()
                .setCanCancel(false)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the class-choice result is handled; other event codes are ignored.
        switch (eventCenter.getCode()) {
            case "exam_room_choice_class_view":
                ChoiceClassRefreshBean data = (ChoiceClassRefreshBean) eventCenter.getData();
                if (data == null) {
                    return;
                }
                // Stored before the count request so the later reply is applied to this group.
                currExamGroupPos = data.examGroupPos;
                //获取选择班级的人数
                mPresenter.getChoiceClassStudentCount(data.classCode);

                List<OsceGroupSettingBean> datas = mAdapter.getData();
                // The bean is updated only when the returned index lies inside the current list.
                if (CollectionUtils.isNotEmpty(datas) && data.examGroupPos < datas.size()) {
                    OsceGroupSettingBean osceGroupSetting = datas.get(data.examGroupPos);
                    osceGroupSetting.pos = data.examGroupPos;
                    osceGroupSetting.classCode = data.classCode;
                    osceGroupSetting.className = data.className;
                }
                mAdapter.notifyItemChanged(data.examGroupPos);
                break;
            default:
                break;
        }
    }

    /**
     * 检查所有的考组是否录入完整
     */
    private void checkAndShowReleaseExamDialog() {
        List<OsceGroupSettingBean> datas = mAdapter.getData();
        // Starts false, so an empty group list never opens the release dialog.
        boolean checkResult = false;
        for (int i = 0; i < datas.size(); i++) {
            OsceGroupSettingBean osceGroupSetting = datas.get(i);
            // Stops at the first incomplete group; the dialog opens only if every group passes.
            checkResult = ReleaseExamManage.getInstance().checkExamGroupInput(osceGroupSetting);
            if (!checkResult) {
                return;
            }
        }
        if (checkResult) {
            showReleaseExamDialog();
        }
    }

    /**
     * 显示发布的对话框
     */
    private void showReleaseExamDialog() {
        CommonDialog mReleaseExamDialog = new CommonDialog(this);
        // Confirming builds and sends the release request; cancelling leaves everything as it was.
        mReleaseExamDialog.setTitle("提示")
                .setMessage("确认发布此次考试吗？")
                .setConfirmText("确认发布")
                .setConfirmListener(view -> dealReleaseExam())
                .show();
    }

    /**
     * 删除考组
     */
    private void showDeleteConfigDialog(int position, OsceGroupSettingBean osceGroupSetting) {
        CommonDialog mDeleteDialog = new CommonDialog(this);
        // The row is removed only after the user confirms.
        mDeleteDialog.setTitle("提示")
                .setMessage("确认删除此考组吗？")
                .setConfirmText("确认删除")
                .setConfirmListener(view -> dealDeleteExamGroup(position, osceGroupSetting))
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cached after super.onDestroy, using the adapter's data as it stands at that moment.
        if (needCacheGroup) {
            ReleaseExamManage.getInstance().addGroupList(mAdapter.getData());
        }
    }
}
