/*
 * Developer settings screen that shows the current server environment and push token, re-arms the
 * bind-phone prompt, opens version management, and toggles between test and release environments
 * after five taps. The environment choice is stored under the Hawk key "dev". This screen only
 * writes the flag and tells the user to restart. The label it shows reflects the value read when
 * the view was built, not a later switch.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.http.UrlConstants;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

public class DebugActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Counts taps on the environment row. It is reset to 0 only when a switch actually happens.
     */
    private int clickCount;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_debug;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("设置");

        findViewById(R.id.rl_again).setOnClickListener(this);
        findViewById(R.id.rl_environment_switch).setOnClickListener(this);
        findViewById(R.id.rl_version_manage).setOnClickListener(this);

        TextView tvEnvironment = findViewById(R.id.tv_environment);
        // A missing or empty "dev" value is shown as release, matching the default in
        // devEnvironmentSwitch. Any other value leaves the label untouched.
        String dev = HawkUtil.getString("dev");
        if ("debug".equals(dev)) {
            tvEnvironment.setText("port：18089（测试环境）" + "\nBaseUrl:" + UrlConstants.BASE_URL);
        } else if ("release".equals(dev) || ZMStringUtil.isEmpty(dev)) {// 默认正式环境
            tvEnvironment.setText("port: 8089（正式环境）" + "\nBaseUrl:" + UrlConstants.BASE_URL);
        }
        TextView tvPushToken = findViewById(R.id.tv_push_token);
        tvPushToken.setText(HawkUtil.getString("push_token"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_again:// 再次弹出绑定手机号
                // 存储标志，强制再次弹出绑定手机号弹窗
                HawkUtil.putBoolean("needShowBindingPhone", true);
                new CommonDialog(this)
                        .setTitle("提示")
                        .setMessage("可以再次弹出绑定手机号，退出APP,杀掉进程生效")
                        .setConfirmText("知道了")
                        .hideClose()
                        .hideCancel()
                        .setCanCancel(false)
                        .show();
                break;
            case R.id.rl_environment_switch:// 开发和正式环境切换
                clickCount++;
                devEnvironmentSwitch();
                break;
            case R.id.rl_version_manage:
                VersionManageActivity.startActivity(this);
                break;
        }
    }

    /**
     * Fires on exactly the fifth tap: debug flips to release, release or empty flips to debug, and
     * the counter restarts, so the next switch needs another five taps.
     */
    private void devEnvironmentSwitch() {
        if (clickCount == 5) {
            String dev = HawkUtil.getString("dev");
            if("debug".equals(dev)){
                clickCount = 0;
                HawkUtil.put("dev", "release");
                showDevDialog("测试——>正式，重启生效");
            }else if("release".equals(dev) || ZMStringUtil.isEmpty(dev)){
                clickCount = 0;
                HawkUtil.put("dev", "debug");
                showDevDialog("正式——>测试，重启生效");
            }
        }
    }

    private void showDevDialog(String message) {
        new CommonDialog(this)
                .setTitle("提示")
                .setMessage(message)
                .setConfirmText("知道了")
                .hideCancel()
                .setCanCancel(false)
                .show();
    }

}
