/*
 * Lets the user pick classes for one exam group from an organization tree and hands the picks back
 * to the group list. initView reads the group position and builds the adapter. initData then fills
 * it from the full tree cached in ReleaseExamManage for that position, or, when nothing is cached,
 * from the presenter request answered in onGetOrgInfoAndTeacher. On save the checked nodes are
 * gathered, the tree and the picks are stored under the same position, and an EventBus event
 * carries the joined codes and names.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.teach.ChoiceClassAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ChoiceClassRefreshBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.teach.TeacherListContract;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.presenter.teach.TeacherListPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:选择班级
 */
public class ChoiceClassActivity extends BaseMvpActivity<TeacherListPresenter> implements TeacherListContract.View {

    private RecyclerView recyclerView;

    private List<ClassChoiceBean.OrgBean> list = new ArrayList<>();
    private ChoiceClassAdapter mAdapter;
    /**
     * Zero-based exam group index; it keys every ReleaseExamManage read and write and is echoed in
     * the posted refresh bean.
     */
    private int examGroupPos;

    public static void startActivity(Activity context, int position) {
        Intent intent = new Intent(context, ChoiceClassActivity.class);
        intent.putExtra("examGroupPos", position);
        context.startActivity(intent);
    }

    private void getIntentValue() {
        // Falls back to group 0 when the extra is absent.
        examGroupPos = getIntent().getIntExtra("examGroupPos", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_class;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        // The title shows the group one-based, so position 0 reads as group one.
        titleBar.initHead("考组" + ZMStringUtil.arabicNumToChineseNum((examGroupPos + 1)) + " 选择班级");
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.tv_save).setOnClickListener(v -> saveChoice());

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ChoiceClassAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void saveChoice() {
        // Holds the top-level nodes with their nested children and check flags, which is why this
        // list is what gets cached as the full tree.
        List<ClassChoiceBean.OrgBean> data = mAdapter.getData();
        List<ClassChoiceBean.OrgBean> choiceList = new ArrayList<>();
        getChoiceList(data, choiceList);
        // When no node is checked nothing is stored or posted and the screen stays open.
        if (CollectionUtils.isEmpty(choiceList)) {
            ToastUtils.showShort("未选择班级哦");
            return;
        }

        // 保存班级全部列表
        ReleaseExamManage.getInstance().setChoiceAndNotChoiceClassMap(examGroupPos, data);
        // The picked subset is stored apart from the full tree but under the same position;
        // initData later reads the full tree back to restore the check marks.
        ReleaseExamManage.getInstance().setChoiceClassMap(examGroupPos, choiceList);

        StringBuilder choiceClassCode = new StringBuilder();
        StringBuilder choiceClassName = new StringBuilder();

        // Every code and name is followed by a comma, so picks with codes c1 and c2 give "c1,c2,"
        // including a trailing comma.
        for (ClassChoiceBean.OrgBean orgBean : choiceList) {
            choiceClassCode.append(orgBean.orgCode + ",");
            choiceClassName.append(orgBean.orgName + ",");
        }
        LogUtil.e("----> classCode =" + choiceClassCode + ", className=" + choiceClassName);
        ChoiceClassRefreshBean choiceClassRefreshBean = new ChoiceClassRefreshBean(examGroupPos, choiceClassCode.toString(), choiceClassName.toString());
        // 选完班级刷新考组列表
        EventBus.getDefault().post(new EventCenter<>("exam_room_choice_class_view", choiceClassRefreshBean));

        ToastUtils.showShort("保存成功");
        finish();
    }


    /**
     * Depth-first collection into choiceList, which is also returned. A checked node is added
     * alone and its children are not visited; an unchecked node is descended into. For an
     * unchecked parent P with a checked child C1 and an unchecked child C2 whose child D is
     * checked, the result is [C1, D]; if P were checked it would be [P].
     */
    private List<ClassChoiceBean.OrgBean> getChoiceList(List<ClassChoiceBean.OrgBean> list,
                                                        List<ClassChoiceBean.OrgBean> choiceList) {
        // An empty child list ends the recursion.
        if (CollectionUtils.isEmpty(list)) {
            return choiceList;
        }
        for (int i = 0; i < list.size(); i++) {
            ClassChoiceBean.OrgBean bean = list.get(i);
            if (bean.isCheck) {
                choiceList.add(bean);
            } else {
                getChoiceList(bean.orgChildren, choiceList);
            }
        }
        return choiceList;
    }

    @Override
    protected void initData() {
        mPresenter = new TeacherListPresenter();
        mPresenter.attachView(this);
        // A non-empty cached tree means this group was saved before, so its earlier check marks
        // are shown instead of fetching again.
        List<ClassChoiceBean.OrgBean> choiceAndNotChoiceClassList = ReleaseExamManage.getInstance().getChoiceAndNotChoiceClassList(examGroupPos);
        if (CollectionUtils.isEmpty(choiceAndNotChoiceClassList)) {
            mPresenter.getOrgInfoAndTeacherListByUser();
        } else {
            list = choiceAndNotChoiceClassList;
            mAdapter.addData(choiceAndNotChoiceClassList);
        }
    }

    @Override
    public void onTeacherListSuccess(List<UserInfoBean> list) {

    }

    @Override
    public void onModifyChoiceTeacherSuccess() {

    }

    @Override
    public void onGetOrgInfoAndTeacher(ClassChoiceBean data) {
        if (data == null || CollectionUtils.isEmpty(data.orgList)) {
            return;
        }
        // Only the children of the first top-level organization are listed, so that root itself is
        // never offered for selection.
        list = data.orgList.get(0).orgChildren;
        mAdapter.addData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        String code = eventCenter.getCode();
        switch (code) {
            // This code only redraws the current nodes and reloads no data; any other code is
            // ignored.
            case "exam_room_choice_class":
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
