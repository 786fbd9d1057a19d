/*
 * Settings screen that opens the profile and account-safety pages, asks before logging out, and
 * opens a debug page after repeated taps on a debug label. Logout clears the cached user and
 * stored credentials, starts the login screen and finishes every other activity.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.AppManager;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

/**
 * 设置页面
 */
public class SettingActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Taps on the debug label; the count is kept for the lifetime of this activity.
     */
    private int clickCount;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("设置");
        findViewById(R.id.rl_user_info).setOnClickListener(this);
        findViewById(R.id.rl_account_safe).setOnClickListener(this);
        findViewById(R.id.tv_log_out).setOnClickListener(this);

        // This listener is replaced by the one set in jump2Debug, which is why onClick has no
        // branch for tv_debug.
        findViewById(R.id.tv_debug).setOnClickListener(this);
        jump2Debug();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_user_info) {
            //个人资料
            PersonalDataActivity.startActivity(this);
        } else if (id == R.id.rl_account_safe) {
            //账号安全
            AccountSafeActivity.startActivity(this);
        } else if (id == R.id.tv_log_out) {
            //退出登录
            new CommonDialog(this)
                    .setTitle("提示")
                    .setMessage("确认退出登录吗？")
                    .setConfirmText("退出")
                    .setConfirmListener(v -> dealLogOut()).show();

        }
    }

    private void dealLogOut() {
        //清空用户信息
        UserInfoManage.getInstance().clean();
        //标记需要更新token，并删除本地保存的token、登录账号和密码
        HawkUtil.putBoolean("is_need_update_token", true);
        // Removing the token and saved login together with the update flag keeps the next start
        // from signing in with old credentials.
        HawkUtil.delete("token");
        HawkUtil.delete("login_account");
        HawkUtil.delete("login_pwd");

        LoginActivity.startActivity(this);

        //关闭除登录页面之外的所有页面
        AppManager.getInstance().finishOtherActivity(LoginActivity.class);
    }


    private void jump2Debug() {
        TextView tv_debug = findViewById(R.id.tv_debug);
        // The label is always made visible here.
        tv_debug.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_debug).setOnClickListener(v -> {
            clickCount++;
            // The first opening needs 8 taps; resetting to 1 instead of 0 means each later opening
            // needs 7 more taps (counts 2 through 8).
            if (clickCount == 8) {
                clickCount = 1;
                DebugActivity.startActivity(this);
            }
        });
    }
}
