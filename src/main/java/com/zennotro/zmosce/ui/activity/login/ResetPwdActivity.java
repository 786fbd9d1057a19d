/*
 * Resets a forgotten password with a phone verification code, using the same presenter and
 * contract as the login screen. The user enters a phone number and requests a code, which starts a
 * 60-second countdown on the send button. Then the user enters the code and the new password
 * twice. The presenter's success callback shows a dialog that cannot be dismissed and that leads
 * back to a fresh login screen.
 */
package com.zennotro.zmosce.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.AppManager;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.contract.LoginContract;
import com.zennotro.zmosce.presenter.LoginPresenter;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.PhoneInputView;
import com.zennotro.zmosce.widget.PwdInputView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

public class ResetPwdActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        context.startActivity(intent);
    }

    private PhoneInputView phoneInputView;
    private PwdInputView pwdInputView1, pwdInputView2;
    private TextView tv_send_code;
    private EditText et_code;
    /**
     * Holds the most recent timer so that onDestroy can cancel it.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_forget_pwd;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("重置密码");
        phoneInputView = findViewById(R.id.phoneInputView);
        phoneInputView.setInputLength().setTitle("手机号").setHint("请输入账号").init();
        pwdInputView1 = findViewById(R.id.pwdInputView1);
        pwdInputView1.setTitle("新密码").setHint("请输入密码").init();
        pwdInputView2 = findViewById(R.id.pwdInputView2);
        pwdInputView2.setTitle("新密码").setHint("请再次输入密码").init();
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                checkAndSendAuthCode();
                break;
            case R.id.tv_confirm:
                checkAndResetPwd();
                break;
            case R.id.root_view:
                KeyBoardUtil.hideSoftKeyboard(this);
                break;
            default:
                break;
        }
    }

    /**
     * Only a number that passes isMobileNo starts the 60 000 ms countdown and the code request.
     */
    private void checkAndSendAuthCode() {
        String phone = phoneInputView.getText();
        boolean isPhone = ZMStringUtil.isMobileNo(phone);
        if (!isPhone) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        countDownTimer = new MyCountDownTimer(1000 * 60, 1000);
        countDownTimer.start();
        mPresenter.sendAuthCode(phone, 2);
    }

    /**
     * Checks run in order: phone valid, code present, both passwords equal. The first failure
     * shows a toast and stops. pwd2 is sent, which equals pwd1 after the match check, and the
     * presenter takes the password before the code.
     */
    private void checkAndResetPwd() {
        String phone = phoneInputView.getText();
        boolean isPhone = ZMStringUtil.isMobileNo(phone);
        if (!isPhone) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        String code = et_code.getText().toString();
        if (ZMStringUtil.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        String pwd1 = pwdInputView1.getText();
        String pwd2 = pwdInputView2.getText();
        if (!pwd1.equals(pwd2)) {
            ToastUtils.showShort("两次输入的密码不相同");
            return;
        }
        mPresenter.updatePwdByAuthCode(phone, pwd2, code);
    }

    @Override
    protected void initData() {
        // A fresh presenter is created and attached each time initData runs.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Stops later ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginSuccess(UserInfoBean pUserInfoBean) {

    }

    @Override
    public void onSendAuthCodeSuccess() {

    }

    @Override
    public void onCheckAuthCodeSuccess() {

    }

    @Override
    public void onUpdatePwdByAuthCodeSuccess() {
        // hideCancel, hideClose and setCanCancel(false) leave the confirm button as the only way
        // out. It reopens the login screen and passes LoginActivity to finishOtherActivity as the
        // activity to keep.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示").setMessage("您的密码重置成功\n请牢记你的密码！")
                .setConfirmText("知道了").setConfirmListener(view -> {
                    LoginActivity.startActivity(this);
                    AppManager.getInstance().finishOtherActivity(LoginActivity.class);
                }).hideCancel().hideClose().setCanCancel(false).show();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long pMillisUntilFinished) {
            tv_send_code.setClickable(false);
            // Remaining time is floored to whole seconds, so 42 700 ms shows "42s". The button
            // stays unclickable until onFinish restores its label and clicks.
            tv_send_code.setText(pMillisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }
    }
}
