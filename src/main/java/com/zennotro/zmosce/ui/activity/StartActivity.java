/*
 * Acts as the launch screen: on first launch it shows a privacy consent dialog, otherwise it waits
 * two seconds and then routes to the main or login screen. Push notification messages can arrive
 * through the overridden onMessage, or through the helper object that is fed the launch intent and
 * later intents. Either path sets isFromNotifyClick and stores the message in App. jump reads the
 * flag at the moment it runs, so a message recorded after that point is not forwarded.
 */
package com.zennotro.zmosce.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.zennotro.zmosce.App;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.AppManager;
import com.zennotro.zmosce.bean.commen.IndexRange;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.ui.activity.comment.WebViewActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.ScreenUtils;
import com.zennotro.zmosce.util.StatusBarUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

public class StartActivity extends UmengNotifyClickActivity {

    /**
     * Starts false and is set only by the two message callbacks; jump is its only reader.
     */
    private boolean isFromNotifyClick = false;

    /**
     * Receives messages only when given intents by onCreate and onNewIntent, and records them the
     * same way the onMessage override does.
     */
    private final UmengNotifyClick mNotificationClick =  new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage uMessage) {
            isFromNotifyClick = true;
            App.getInstance().setMessage(uMessage);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing the new intent on lets a notification tapped while this activity is already
        // alive still be recorded.
        mNotificationClick.onNewIntent(intent);
    }

    @Override
    protected void onMessage(UMessage msg) {
        super.onMessage(msg);
        isFromNotifyClick = true;
        App.getInstance().setMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        //全屏
        StatusBarUtil.setFullScreen(this);
        //推送
        mNotificationClick.onCreate(this, getIntent());
        //初始化
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The flag is written true only by the dialog's confirm button, so after consent every
        // later launch takes the delayed path.
        if (!HawkUtil.getBoolean("is_show_privacy")) {
            showPrivacyAlert();
        } else {
            // The Handler is bound to the main thread's looper here, so jump runs on the UI thread
            // after 2000 ms.
            new Handler().postDelayed(this::jump, 2000);
        }
    }

    /**
     * 跳转
     */
    private void jump() {
        // Only the logged-in path passes the notification flag on; LoginActivity does not receive
        // it.
        if (UserInfoManage.isLogin()) {
            MainActivity.startActivity(this, isFromNotifyClick);
        } else {
            LoginActivity.startActivity(this);
        }
        // Finishing removes the launch screen so Back does not return to it.
        finish();
    }

    /**
     * 隐私弹窗
     */
    public void showPrivacyAlert() {
        AlertDialog privacyDialog = new AlertDialog.Builder(this).create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_privacy, null);
        TextView contentTV = contentView.findViewById(R.id.contentTV);

        SpannableString mSpannableString = new SpannableString("        欢迎来到OSCE掌考通。\n" +
                "        为了更透明地呈现OSCE掌考通收集和使用您的个人信息的情况，以及您享有的个人信息控制权，OSCE掌考通根据业务实际情况更新了《服务协议》和《隐私政策》，特向您推送本提示。请您仔细阅读并充分理解相关条款，如您同意本隐私政策内容，请点击“同意”开始使用我们的产品与服务。\n" +
                "        我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "        上述权限以及摄像头、麦克风、相册、存储空间这些敏感权限均不会默认或强制开启收集信息。\n" +
                "        您的信任对我们非常重要。如果您坚持退出应用，我们很遗憾无法为您提供服务。OSCE掌考通将按照法律法规要求，采取相应的安全保护措施，尽全力保护您的个人信息安全。");
        // The first match is used; its end is location plus length, exclusive. For 《服务协议》 at index
        // s, the length is 6, so the span covers s to s+6.
        IndexRange xieyi = ZMStringUtil.rangeOfSubString("《服务协议》", "        欢迎来到OSCE掌考通。\n" +
                "        为了更透明地呈现OSCE掌考通收集和使用您的个人信息的情况，以及您享有的个人信息控制权，OSCE掌考通根据业务实际情况更新了《服务协议》和《隐私政策》，特向您推送本提示。请您仔细阅读并充分理解相关条款，如您同意本隐私政策内容，请点击“同意”开始使用我们的产品与服务。\n" +
                "        我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "        上述权限以及摄像头、麦克风、相册、存储空间这些敏感权限均不会默认或强制开启收集信息。\n" +
                "        您的信任对我们非常重要。如果您坚持退出应用，我们很遗憾无法为您提供服务。OSCE掌考通将按照法律法规要求，采取相应的安全保护措施，尽全力保护您的个人信息安全。").get(0);
        // Tapping the agreement text opens it in WebViewActivity.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startActivity(StartActivity.this, "用户协议", "https://cdn.example/html/osceAgreement.html");
            }
        };
        ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#1E82F4"));
        // Both spans share one range: the clickable span handles taps and the colour span marks
        // the text. EXCLUSIVE_EXCLUSIVE keeps them from growing if text is inserted at the edges.
        mSpannableString.setSpan(clickableSpan, xieyi.getLocation(), xieyi.getLocation() + xieyi.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(sp, xieyi.getLocation(), xieyi.getLocation() + xieyi.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        IndexRange yinsi = ZMStringUtil.rangeOfSubString("《隐私政策》", "        欢迎来到OSCE掌考通。\n" +
                "        为了更透明地呈现OSCE掌考通收集和使用您的个人信息的情况，以及您享有的个人信息控制权，OSCE掌考通根据业务实际情况更新了《服务协议》和《隐私政策》，特向您推送本提示。请您仔细阅读并充分理解相关条款，如您同意本隐私政策内容，请点击“同意”开始使用我们的产品与服务。\n" +
                "        我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "        上述权限以及摄像头、麦克风、相册、存储空间这些敏感权限均不会默认或强制开启收集信息。\n" +
                "        您的信任对我们非常重要。如果您坚持退出应用，我们很遗憾无法为您提供服务。OSCE掌考通将按照法律法规要求，采取相应的安全保护措施，尽全力保护您的个人信息安全。").get(0);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startActivity(StartActivity.this, "隐私政策", "https://cdn.example/html/oscePrivacy.html");
            }
        };
        ForegroundColorSpan sp1 = new ForegroundColorSpan(Color.parseColor("#1E82F4"));
        mSpannableString.setSpan(clickableSpan1, yinsi.getLocation(), yinsi.getLocation() + yinsi.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(sp1, yinsi.getLocation(), yinsi.getLocation() + yinsi.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        contentTV.setText(mSpannableString);
        // Without LinkMovementMethod the TextView does not send touches to ClickableSpan, and the
        // links would not respond.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());

        contentView.findViewById(R.id.confirmBtn).setOnClickListener(v -> {
            // Acceptance is saved before App init and jump run, so a crash after this point still
            // skips the dialog on the next launch.
            HawkUtil.putBoolean("is_show_privacy", true);
            privacyDialog.dismiss();
            App.getInstance().init();
            jump();
        });

        contentView.findViewById(R.id.quitBtn).setOnClickListener(v -> {
            privacyDialog.dismiss();
            // The flag is not written here, so the dialog appears again on the next launch.
            AppManager.getInstance().appExit(this);
        });

        // Touching outside the dialog cannot dismiss it and bypass the choice.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        privacyDialog.setView(contentView);
        // Window attributes are changed after show(). The width is 80% of the screen, for example
        // 1080 px gives 864.
        privacyDialog.show();
        if (privacyDialog.getWindow() != null) {
            WindowManager.LayoutParams params = privacyDialog.getWindow().getAttributes();
            params.width = (int) (ScreenUtils.getWidth(this) * 0.8);
            params.gravity = Gravity.CENTER;
            privacyDialog.getWindow().setAttributes(params);
        }
    }
}
