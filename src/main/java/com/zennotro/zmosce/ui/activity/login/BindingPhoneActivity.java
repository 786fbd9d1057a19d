/*
 * Binds a phone number in two stages using type-1 SMS codes. If the stored user already has a
 * phone and the screen was not opened with "change_phone", it shows that number masked and locked,
 * sends a code to it and checks it; on success it reopens itself in change_phone mode and
 * finishes. In change_phone mode, or when no phone is on file, the user types a new number, and a
 * successful check posts "user_info" and shows a non-cancelable dialog that closes the screen.
 * mPhone holds the number sent to the presenter and is read from the input in new-number mode or while
 * it is empty.
 */
package com.zennotro.zmosce.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.LoginContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.LoginPresenter;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.PhoneInputView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定/更换手机号
 */
public class BindingPhoneActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {

    private PhoneInputView phoneInputView;
    private EditText et_code;
    private TextView tv_send_code;
    private TextView tv_binding;

    private static final String FROM_TYPE_MAIN_DIALOG = "main_dialog";
    private static final String FROM_TYPE_PERSONAL_DATA = "personal_data";
    /**
     * This is the value that changes behaviour: it forces the new-number mode both in initView and
     * in onCheckAuthCodeSuccess.
     */
    private static final String FROM_TYPE_CHANGE_PHONE = "change_phone";

    private String from;   // 绑定手机号界面从哪里跳转：更换手机号时为 change_phone
    /**
     * In the existing-phone mode this is the real number, while the input view shows only the
     * masked form.
     */
    private String mPhone;
    private boolean mNewPhoneMode;
    private MyCountDownTimer mDownTimer;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, String from) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void getIntentValue() {
        // Null when started without an extra; null does not equal change_phone, so the mode then
        // depends only on whether a phone is on file.
        from = getIntent().getStringExtra("from");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_binding_phone;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();

        phoneInputView = findViewById(R.id.phoneInputView);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_binding = findViewById(R.id.tv_binding);


        UserInfoBean userInfo = UserInfoManage.getInstance().getUserInfoBean();
        String phone = userInfo.getPhone();

        if (ZMStringUtil.isNotEmpty(phone) && !FROM_TYPE_CHANGE_PHONE.equals(from)) {
            titleBar.initHead("绑定手机号");
            phoneInputView.setInputLength().setTitle("手机号").setHint("请输入手机号").init();
            tv_binding.setText("更换手机号");

            mPhone = userInfo.getPhone();
            // The field is disabled and shows the masked number; requests use mPhone, so the
            // masked text is never sent.
            phoneInputView.setText(ZMStringUtil.hidePhone(mPhone));
            phoneInputView.setEnabled(false);
        } else {
            titleBar.initHead("绑定新手机号");
            tv_binding.setText("确认绑定");
            mNewPhoneMode = true;

            phoneInputView.setInputLength().setTitle("手机号").setHint("请输入新手机号码").init();
        }

        tv_send_code.setOnClickListener(this);
        tv_binding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // The input is read in new-number mode or when mPhone is empty, so the
                // existing-phone mode keeps sending the stored number.
                if (mNewPhoneMode || ZMStringUtil.isEmpty(mPhone)) mPhone = phoneInputView.getText();
                if (!ZMStringUtil.isMobileNo(mPhone)) {
                    // Resetting to empty makes the next tap read the edited input again instead of
                    // keeping the bad value.
                    mPhone = "";
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }

                // Same 60-second, one-second-tick countdown as the login screen.
                mDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                mDownTimer.start();

                mPresenter.sendAuthCode(mPhone, 1);//类型(0: 登录验证码, 1: 绑定手机号)
                break;
            case R.id.tv_binding:
                // Same number handling as for sending a code, so both requests use the same
                // mPhone.
                if (mNewPhoneMode || ZMStringUtil.isEmpty(mPhone)) mPhone = phoneInputView.getText();
                if (!ZMStringUtil.isMobileNo(mPhone)) {
                    mPhone = "";
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }

                String code = et_code.getText().toString();
                if (ZMStringUtil.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }

                mPresenter.checkAuthCode(mPhone, code, 1);//类型(0: 登录验证码, 1: 绑定手机号)
                break;
        }
    }

    @Override
    public void initData() {
        // Created once and reused by every request this screen sends.
        if (mPresenter == null) {
            mPresenter = new LoginPresenter();
            mPresenter.attachView(this);
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are blocked from the first tick and restored in onFinish; seconds are
            // truncated, e.g. 59,400 ms shows "59s".
            tv_send_code.setClickable(false);
            tv_send_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginSuccess(UserInfoBean bean) {

    }

    @Override
    public void onSendAuthCodeSuccess() {

    }

    @Override
    public void onCheckAuthCodeSuccess() {
        UserInfoBean userInfo = UserInfoManage.getInstance().getUserInfoBean();
        String phone = userInfo.getPhone();
        if (ZMStringUtil.isNotEmpty(phone)  && !FROM_TYPE_CHANGE_PHONE.equals(from)) {//验证旧手机验证码成功后，带着类型跳转到输入新的手机号
            mPhone = null;
            // The next stage starts as a new instance in change_phone mode, and finishing this one
            // keeps Back from returning to the old-number step.
            BindingPhoneActivity.startActivity(this, FROM_TYPE_CHANGE_PHONE);
            finish();
        } else {
            EventBus.getDefault().post(new EventCenter("user_info"));//刷新我的信息
            // The cancel button is hidden and the dialog cannot be cancelled, so confirming, which
            // finishes the screen, is the only way out.
            new CommonDialog(this)
                    .setTitle("提示")
                    .setMessage("绑定成功！")
                    .setConfirmText("知道了")
                    .setConfirmListener(v -> finish())
                    .hideCancel()
                    .setCanCancel(false)
                    .show();
        }
    }

    @Override
    public void onUpdatePwdByAuthCodeSuccess() {

    }

    @Override
    protected void onDestroy() {
        if (mDownTimer != null) mDownTimer.cancel();
        super.onDestroy();
    }
}
