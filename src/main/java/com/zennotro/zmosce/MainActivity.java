/*
 * Main screen: a bottom tab bar over the Home, Exam, Task and Mine pages, which flyco's
 * CommonTabLayout shows and hides in fl_container. Teachers get no Exam tab (it lists a student's
 * own exams), so for them index 1 is Task, the scoring list HomeFragment's "main_change_fragment"
 * event asks for; they also get the entry to the publish-exam wizard. After a login it refreshes
 * the user and registers the push token; opened from a notification it opens the screen the
 * message type names, as MessageCenterActivity does. A user without a phone is asked once to bind
 * one. A "token_expired" event logs the user out.
 */
package com.zennotro.zmosce;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.umeng.message.entity.UMessage;
import com.zennotro.zmosce.base.AppManager;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.TabEntity;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.MainContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.MainPresenter;
import com.zennotro.zmosce.ui.activity.exam.ExamDetailActivity;
import com.zennotro.zmosce.ui.activity.login.BindingPhoneActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.ui.activity.task.JianKaoDetailActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.ui.activity.teach.ReleaseTextStepOneActivity;
import com.zennotro.zmosce.ui.fragment.ExamFragment;
import com.zennotro.zmosce.ui.fragment.HomeFragment;
import com.zennotro.zmosce.ui.fragment.MineFragment;
import com.zennotro.zmosce.ui.fragment.TaskFragment;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View {
    private CommonTabLayout commonTabLayout;

    public static void startActivity(Context context) {
        startActivity(context, false);
    }

    public static void startActivity(Context context, boolean isFromNotifyClick) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFromNotifyClick", isFromNotifyClick);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        setLightMode();
        boolean isStudent = UserInfoManage.getInstance().isStudentRole();
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        tabs.add(new TabEntity("首页"));
        fragments.add(new HomeFragment());
        if (isStudent) {
            tabs.add(new TabEntity("考试"));
            fragments.add(new ExamFragment());
        }
        tabs.add(new TabEntity("任务"));
        fragments.add(new TaskFragment());
        tabs.add(new TabEntity("我的"));
        fragments.add(new MineFragment());
        commonTabLayout = findViewById(R.id.commonTabLayout);
        commonTabLayout.setTabData(tabs, this, R.id.fl_container, fragments);

        View tvReleaseExam = findViewById(R.id.tv_release_exam);
        tvReleaseExam.setVisibility(isStudent ? View.GONE : View.VISIBLE);
        tvReleaseExam.setOnClickListener(v -> ReleaseTextStepOneActivity.startActivity(this));
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
            mPresenter.attachView(this);
        }
        // 登录后刷新用户信息并上传推送token
        if (HawkUtil.getBoolean("is_need_update_token")) {
            mPresenter.getUserInfo(UserInfoManage.getUuid());
            String pushToken = HawkUtil.getString("push_token");
            if (ZMStringUtil.isNotEmpty(pushToken)) {
                mPresenter.saveDeviceToken(pushToken);
            }
        }
        if (getIntent().getBooleanExtra("isFromNotifyClick", false)) {
            getIntent().removeExtra("isFromNotifyClick");
            jump2NoticeDetail(App.getInstance().getMessage());
        }
        // 未绑定手机号时提示一次，DebugActivity 的"再次弹出绑定手机号"可让它再次弹出
        if (ZMStringUtil.isEmpty(UserInfoManage.getInstance().getUserInfoBean().getPhone())
                && HawkUtil.getBoolean("needShowBindingPhone", true)) {
            HawkUtil.putBoolean("needShowBindingPhone", false);
            new CommonDialog(this).setTitle("提示")
                    .setMessage("您还未绑定手机号，是否前去绑定？")
                    .setConfirmText("去绑定")
                    .setConfirmListener(view -> BindingPhoneActivity.startActivity(this, "main_dialog"))
                    .setCancelText("取消")
                    .show();
        }
    }

    /**
     * Same routing by type as MessageCenterActivity, with type and refTableId read from the push
     * message's extras.
     */
    private void jump2NoticeDetail(UMessage msg) {
        if (msg == null || msg.extra == null) {
            return;
        }
        String type = msg.extra.get("type");
        String refTableId = msg.extra.get("refTableId");
        if ("0".equals(type)) {
            ExamDetailActivity.startActivity(this, refTableId, 0);
        } else if ("1".equals(type) || "2".equals(type)) {
            JianKaoDetailActivity.startActivity(this, refTableId);
        } else if ("3".equals(type)) {
            TeacherScoreActivity.startActivity(this, refTableId);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoBean data) {
        UserInfoManage.getInstance().save(data);
    }

    @Override
    public void onSaveDeviceTokenSuccess() {
        HawkUtil.putBoolean("is_need_update_token", false);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        switch (event.getCode()) {
            case "main_change_fragment":
                commonTabLayout.setCurrentTab((Integer) event.getData());
                break;
            case "token_expired":
                // Several failing requests may each post this; only the first logs out.
                if (isFinishing()) {
                    break;
                }
                // 清空用户信息和token，回到登录页并关闭其他页面
                UserInfoManage.getInstance().clean();
                HawkUtil.delete("token");
                LoginActivity.startActivity(this);
                AppManager.getInstance().finishOtherActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }
}
