/*
 * Logs a user in with a phone number and an SMS code. Tapping the policy row toggles isAgree and
 * enables or disables the login button. Sending a code validates the number, starts a 60-second
 * countdown on the send label, and asks the presenter for a type-0 code. Logging in checks the
 * number, the code and consent, in that order, before asking the presenter to check the code.
 * onLoginSuccess stores the user and token, posts two EventBus events, opens MainActivity and has
 * AppManager finish the other activities. The agreement sentence gets two clickable, coloured
 * spans that open web pages.
 */
package com.zennotro.zmosce.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.AppManager;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.IndexRange;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.LoginContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.LoginPresenter;
import com.zennotro.zmosce.ui.activity.comment.WebViewActivity;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.PhoneInputView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录页
 */
public class AuthCodeLoginActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {

    private PhoneInputView phoneInputView;
    private Button btnLogin;
    private EditText etAuthCode;
    private TextView tv_send_code;
    private ImageView ivCheck;
    private TextView tvServiceAgreement;

    /**
     * Starts unchecked, is flipped by the policy row, and is checked again before login, so a
     * login button enabled some other way still cannot skip consent.
     */
    private boolean isAgree = false;

    private MyCountDownTimer mDownTimer;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, AuthCodeLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_auth_code;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("验证码登录");

        phoneInputView = findViewById(R.id.phoneInputView);
        phoneInputView.setInputLength().setTitle("手机号").setHint("请输入手机号").init();
        btnLogin = findViewById(R.id.btn_login);
        etAuthCode = findViewById(R.id.et_auth_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        ivCheck = findViewById(R.id.iv_check);
        tvServiceAgreement = findViewById(R.id.tv_service_agreement);

        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.ll_bottom_policy).setOnClickListener(this);

        // At this point isAgree still holds its initial false, so the unchecked icon is what
        // shows.
        if (isAgree) {
            ivCheck.setImageResource(R.mipmap.icon_checked);
        } else {
            ivCheck.setImageResource(R.mipmap.icon_uncheck);
        }

        initBottomPolicyView();
    }

    private void initBottomPolicyView() {
        String agreementStr = "我已阅读并同意云桥《服务协议》与《隐私政策》";
        SpannableString spannableString = new SpannableString(agreementStr);

        // Only the first match is used, and the code assumes there is at least one; if the
        // sentence is edited so the bracketed title is missing, get(0) fails.
        List<IndexRange> list = ZMStringUtil.rangeOfSubString("《服务协议》", agreementStr);
        IndexRange indexRange = list.get(0);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(AuthCodeLoginActivity.this, "服务协议", "https://cdn.osce-school.example/html/osceAgreement.html");
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1E82F4"));
        // The span ends at location plus length, so both the link and the colour cover exactly the
        // matched title, brackets included; EXCLUSIVE_EXCLUSIVE keeps the span from growing at
        // either edge.
        spannableString.setSpan(clickableSpan, indexRange.getLocation(), indexRange.getLocation() + indexRange.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, indexRange.getLocation(), indexRange.getLocation() + indexRange.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same steps as above for the second title, with its own span objects, because one span
        // instance cannot mark two ranges.
        List<IndexRange> list2 = ZMStringUtil.rangeOfSubString("《隐私政策》", agreementStr);
        IndexRange indexRange2 = list2.get(0);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(AuthCodeLoginActivity.this, "隐私政策", "https://cdn.osce-school.example/html/oscePrivacy.html");
            }
        };
        ForegroundColorSpan colorSpa2 = new ForegroundColorSpan(Color.parseColor("#1E82F4"));
        spannableString.setSpan(clickableSpan2, indexRange2.getLocation(), indexRange2.getLocation() + indexRange2.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpa2, indexRange2.getLocation(), indexRange2.getLocation() + indexRange2.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvServiceAgreement.setText(spannableString);
        // Without LinkMovementMethod the spans would be coloured but taps would never reach
        // ClickableSpan.onClick.
        tvServiceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // The presenter is created here with no null check, so calling this again replaces the
        // earlier instance.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                checkAndSendAuthCode();
                break;
            case R.id.btn_login:
                checkAndAuthLogin();
                break;
            case R.id.root_view:
                KeyBoardUtil.hideSoftKeyboard(this);
                break;
            case R.id.ll_bottom_policy:
                // The icon and the button state are set from the old value, and the flag is
                // flipped afterwards.
                if (isAgree) {
                    btnLogin.setEnabled(false);
                    ivCheck.setImageResource(R.mipmap.icon_uncheck);
                } else {
                    btnLogin.setEnabled(true);
                    ivCheck.setImageResource(R.mipmap.icon_checked);
                }
                isAgree = !isAgree;
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void checkAndSendAuthCode() {
        String phone = phoneInputView.getText();
        if (!ZMStringUtil.isMobileNo(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // 60,000 ms in total with 1,000 ms ticks. The timer starts before the request, so the
        // label locks whatever the server answers.
        mDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        mDownTimer.start();

        mPresenter.sendAuthCode(phone, 0);//类型(0: 登录验证码, 1: 绑定手机号)
    }

    @Override
    public void onSendAuthCodeSuccess() {

    }

    /**
     * 验证码登录
     */
    private void checkAndAuthLogin() {
        // The first failing check shows its toast and stops, so consent is only reported once the
        // phone and code are both valid.
        String phone = phoneInputView.getText();
        if (!ZMStringUtil.isMobileNo(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        String code = etAuthCode.getText().toString();
        if (ZMStringUtil.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        if (!isAgree) {
            ToastUtils.showShort("请阅读并同意隐私政策");
            return;
        }

        mPresenter.checkAuthCode(phone, code, 0);//类型(0: 登录验证码, 1: 绑定手机号)
    }

    @Override
    public void onCheckAuthCodeSuccess() {

    }

    @Override
    public void onLoginSuccess(UserInfoBean bean) {
        // A null bean is ignored and the user stays on this screen with nothing saved.
        if (bean == null) {
            return;
        }
        UserInfoManage.getInstance().save(bean);
        // The token comes from getDentificationCode, and the account saved is the raw phone text
        // from the input view.
        HawkUtil.put("token", bean.getDentificationCode());
        HawkUtil.put("login_account", phoneInputView.getText());

        //我的页面消息数
        EventBus.getDefault().post(new EventCenter("mine_msg_count"));
        //登录后刷新我的用户信息
        EventBus.getDefault().post(new EventCenter("mine_login_info"));

        // MainActivity is started first and the other activities are finished after it, so this
        // login screen closes and MainActivity stays.
        MainActivity.startActivity(this);
        AppManager.getInstance().finishOtherActivity(MainActivity.class);
    }

    @Override
    public void onUpdatePwdByAuthCodeSuccess() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it can reach tv_send_code; it blocks the label during the countdown and
     * restores it when the countdown ends.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are blocked from the first tick on, which CountDownTimer sends right after
            // start.
            tv_send_code.setClickable(false);
            // Integer division truncates, so 59,400 ms remaining shows as "59s".
            tv_send_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }
    }
}
