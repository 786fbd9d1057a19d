/*
 * Settings screen with two actions: opening the password change screen and deleting the account.
 * Deletion goes through a confirmation dialog and then WriteOffPresenter. On success the stored
 * session is wiped and the user is returned to a fresh login screen with every other activity
 * closed.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.AppManager;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.contract.mine.WriteOffContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.mine.WriteOffPresenter;
import com.zennotro.zmosce.ui.activity.login.ChangePwdActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

public class AccountSafeActivity extends BaseMvpActivity<WriteOffPresenter> implements View.OnClickListener, WriteOffContract.View {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSafeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_account;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("设置");

        findViewById(R.id.rl_change_pwd).setOnClickListener(this);
        findViewById(R.id.rl_write_off).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_pwd:// 修改密码
                ChangePwdActivity.startActivity(this);
                break;
            case R.id.rl_write_off:// 注销账号
                // The button set through setCancelText carries the confirming label, and its
                // listener is the only path into dealWriteOff. The other button has no listener
                // here.
                new CommonDialog(this)
                        .setTitle("重要提示")
                        .setMessage("注销之后将无法再次登录使用\n请慎重选择！")
                        .setConfirmText("取消")
                        .setCancelText("确认注销")
                        .setCancelListener(v12 -> dealWriteOff())
                        .show();
                break;
        }
    }

    /**
     * The presenter is created lazily here, the only place this class builds it, and the request's
     * result arrives in onWriteOffAccountSuccess.
     */
    private void dealWriteOff() {
        if (mPresenter == null) {
            mPresenter = new WriteOffPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.writeOffAccount();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Login is started before finishOtherActivity, so the new LoginActivity is kept while this
     * screen and every other one are finished.
     */
    @Override
    public void onWriteOffAccountSuccess() {
        // 注销成功，跳转登录
        UserInfoManage.getInstance().clean();
        HawkUtil.delete("token");// 删除token
        HawkUtil.delete("login_account");// 删除登录账号
        HawkUtil.delete("login_pwd");// 删除登录密码

        // 相应的刚启动app那种处理，跳转登录，关掉其他activity
        LoginActivity.startActivity(this);
        // 关闭其他页面
        AppManager.getInstance().finishOtherActivity(LoginActivity.class);
    }

}
