/*
 * Shows the signed-in user's profile page: name, avatar, class, a phone-binding hint, an
 * unread-message badge and links to the personal sections. initViewData paints from the user
 * cached in UserInfoManage. refreshMineData asks the presenter for the unread count and a fresh
 * copy of the user. When the user arrives, it is saved back to UserInfoManage and initViewData
 * repaints. Pull-to-refresh and EventBus codes from other screens trigger the same requests or a
 * repaint. getPresenter creates the presenter on first use, so any of these entry points can come
 * first.
 */
package com.zennotro.zmosce.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.mine.MineContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.mine.MinePresenter;
import com.zennotro.zmosce.ui.activity.exam.ExamManageActivity;
import com.zennotro.zmosce.ui.activity.mine.AboutUsActivity;
import com.zennotro.zmosce.ui.activity.mine.MessageCenterActivity;
import com.zennotro.zmosce.ui.activity.mine.MineClassActivity;
import com.zennotro.zmosce.ui.activity.mine.MineCollectActivity;
import com.zennotro.zmosce.ui.activity.mine.MineNoteActivity;
import com.zennotro.zmosce.ui.activity.mine.MineStudyActivity;
import com.zennotro.zmosce.ui.activity.mine.PersonalDataActivity;
import com.zennotro.zmosce.ui.activity.mine.SettingActivity;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMvpFragment<MinePresenter> implements View.OnClickListener, MineContract.View {
    private SmartRefreshLayout smartRefreshLayout;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvMsgCount;
    private TextView tvClassName;
    private TextView tvJumpChangePwd;
    private LinearLayout llExamManage;
    private TextView tvUserInfoHide;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    protected void initView(View view) {
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvMsgCount = view.findViewById(R.id.tv_msg_count);
        tvClassName = view.findViewById(R.id.tv_class_name);
        tvJumpChangePwd = view.findViewById(R.id.tv_jump_change_pwd);
        tvUserInfoHide = view.findViewById(R.id.tv_user_info_hide);
        llExamManage = view.findViewById(R.id.ll_exam_manage);

        // The exam management row is not wired here; initViewData attaches its listener only for
        // non-students.
        view.findViewById(R.id.rl_user_info).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_class).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_study).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_note).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_collect).setOnClickListener(this);
        view.findViewById(R.id.ll_message).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_user_teach).setOnClickListener(this);
        view.findViewById(R.id.ll_about_us).setOnClickListener(this);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener((layout) -> {
            refreshMineData();
        });

        // Paints the cached data first, so the page is filled before the network answers, and then
        // refreshes.
        initViewData();
        refreshMineData();
    }

    private void initViewData() {
        UserInfoBean userInfoBean = UserInfoManage.getInstance().getUserInfoBean();
        // With no cached user, every field keeps its layout default.
        if (userInfoBean != null) {
            tvName.setText(userInfoBean.getName());
            // Non-students see the exam management row and only then get its click listener; for
            // students the row is hidden.
            if (!UserInfoManage.getInstance().isStudentRole()) {
                // 非学生显示考试管理
                llExamManage.setVisibility(View.VISIBLE);
                llExamManage.setOnClickListener(this);
            } else {
                llExamManage.setVisibility(View.GONE);
            }

            GlideUtil.loadImage(getActivity(), userInfoBean.getHeadportraitPath(), ivHead);
            tvClassName.setText(userInfoBean.classStr);

            // Text and colour depend on whether a phone number is stored: a grey edit prompt when
            // one is present, an orange bind prompt when it is empty.
            if (ZMStringUtil.isNotEmpty(userInfoBean.getPhone())) {
                tvUserInfoHide.setText("查看/编辑个人资料");
                tvUserInfoHide.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            } else {
                tvUserInfoHide.setText("前往绑定手机号");
                tvUserInfoHide.setTextColor(getActivity().getResources().getColor(R.color.color_f7812e));
            }

            // A defaultPassword of 0 shows the change-password link; any other value hides it.
            if (userInfoBean.defaultPassword == 0) {
                tvJumpChangePwd.setVisibility(View.VISIBLE);
            } else {
                tvJumpChangePwd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates and attaches the presenter on first use, so refresh, events and clicks can run in
     * any order.
     */
    private MinePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MinePresenter();
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    private void refreshMineData() {
        // 获取未读消息
        getPresenter().getUnreadCount();
        // 获取用户信息
        UserInfoBean userInfoBean = UserInfoManage.getInstance().getUserInfoBean();
        // Requests the user by the cached uuid; the answer lands in onGetUserInfoSuccess.
        getPresenter().getUserInfo(userInfoBean.getUuid());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh once the presenter reports completion.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(String msg) {
        // Errors are only logged here; no toast is shown, unlike the other fragments.
        LogUtil.e(msg);
    }

    @Override
    public void onUnreadCountSuccess(int count) {
        // The badge is shown only for positive counts: 3 shows "3", and 0 hides the badge.
        if (count > 0) {
            // 大于0显示
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(count + "");
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {
        // 保存用户信息
        UserInfoManage.getInstance().save(userInfoBean);
        // 刷新显示层
        initViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_info:
                // 用户信息
                PersonalDataActivity.startActivity(getActivity());
                break;
            case R.id.ll_exam_manage:
                // 考试管理
                ExamManageActivity.startActivity(getActivity());
                break;
            case R.id.ll_mine_class:
                // 我的班级
                MineClassActivity.startActivity(getActivity());
                break;
            case R.id.ll_mine_study:
                // 我的学习
                MineStudyActivity.startActivity(getActivity());
                break;
            case R.id.ll_mine_note:
                // 我的笔记
                MineNoteActivity.startActivity(getActivity());
                break;
            case R.id.ll_mine_collect:
                // 我的收藏
                MineCollectActivity.startActivity(getActivity());
                break;
            case R.id.ll_message:
                // 消息中心
                MessageCenterActivity.startActivity(getActivity(), "1");
                break;
            case R.id.ll_setting:
                // 设置
                SettingActivity.startActivity(getActivity());
                break;
            case R.id.ll_user_teach:
                // 使用教程
                ToastUtils.showShort("使用教程");
                break;
            case R.id.ll_about_us:
                // 关于我们
                AboutUsActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {                //根据tag来分别处理EventBus事件
            // Fetches the user from the server again; the answer then saves and repaints through
            // onGetUserInfoSuccess.
            case "user_info":
                UserInfoBean userInfoBean = UserInfoManage.getInstance().getUserInfoBean();
                getPresenter().getUserInfo(userInfoBean.getUuid());
                break;
            case "mine_msg_count":
                // Refreshes only the unread badge.
                getPresenter().getUnreadCount();
                break;
            case "mine_login_info":
                // Repaints from the cache without a network request.
                initViewData();
                break;
        }
    }
}
