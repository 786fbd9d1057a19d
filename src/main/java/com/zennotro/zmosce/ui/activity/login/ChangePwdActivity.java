/*
 * Lets a signed-in user set a new password by one of two routes, chosen by whether the stored user
 * record has a phone number. With a phone, the old-password field is hidden and the masked number
 * is shown read-only. The user then requests a verification code, which starts a 60-second
 * countdown on the send button, and submits the code with the new password. Without a phone, only
 * the old and new passwords are checked. Validation happens here, the requests go through the
 * presenter, and its success callback posts a refresh event and shows a closing dialog.
 */
package com.zennotro.zmosce.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.mine.ChangePwdContract;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.mine.ChangePwdPresenter;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.PhoneInputView;
import com.zennotro.zmosce.widget.PwdInputView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class ChangePwdActivity extends BaseMvpActivity<ChangePwdPresenter> implements ChangePwdContract.View {
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    private LinearLayout ll_input_phone_area;
    private PhoneInputView phoneInputView;
    private PwdInputView pwdInputViewOld, pwdInputViewNew1, pwdInputViewNew2;
    private TextView tv_send_code;
    private EditText et_code;
    private MyCountDownTimer countDownTimer;
    /**
     * Real, unmasked phone number used for requests, since the input view only shows the masked
     * form. It is filled from the user record at start or, when that has none, from the typed text
     * on the first code request.
     */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_change_pwd;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("修改密码");
        ll_input_phone_area = findViewById(R.id.ll_input_phone_area);
        phoneInputView = findViewById(R.id.phoneInputView);
        phoneInputView.setInputLength().setTitle("手机号").setHint("请输入手机号").init();
        pwdInputViewOld = findViewById(R.id.pwdInputViewOld);
        pwdInputViewOld.setTitle("原密码").setHint("请输入原密码").init();
        pwdInputViewNew1 = findViewById(R.id.pwdInputViewNew1);
        pwdInputViewNew1.setTitle("新密码").setHint("请输入新密码").init();
        pwdInputViewNew2 = findViewById(R.id.pwdInputViewNew2);
        pwdInputViewNew2.setTitle("新密码").setHint("请再次输入新密码").init();
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        initInputView();
        initViewAction();
    }

    private void initInputView() {
        UserInfoBean userInfoBean = UserInfoManage.getInstance().getUserInfoBean();
        // The phone read here decides which inputs are visible, and the submit handler reads the
        // same field again to pick the matching request, so the two must stay in step.
        if (ZMStringUtil.isEmpty(userInfoBean.getPhone())) {
            ll_input_phone_area.setVisibility(View.GONE);
            pwdInputViewOld.setVisibility(View.VISIBLE);
        } else {
            ll_input_phone_area.setVisibility(View.VISIBLE);
            pwdInputViewOld.setVisibility(View.GONE);
            String phone = userInfoBean.getPhone();
            mPhone = phone;
            phoneInputView.setText(ZMStringUtil.hidePhone(phone));
            // Disabled so the masked text cannot be edited; requests use mPhone instead.
            phoneInputView.setEnabled(false);
        }
    }

    private void initViewAction() {
        tv_send_code.setOnClickListener(view -> {
            // The typed number is read and validated only when no phone is stored; an invalid
            // number stops here, before the countdown starts.
            if (ZMStringUtil.isEmpty(mPhone)) {
                mPhone = phoneInputView.getText();
                boolean isPhone = ZMStringUtil.isMobileNo(mPhone);
                if (!isPhone) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
            }
            // 60 000 ms in total with a tick every 1000 ms. It starts before the request is sent,
            // whatever its outcome, because onSendAuthCodeSuccess does nothing.
            countDownTimer = new MyCountDownTimer(1000 * 60, 1000);
            countDownTimer.start();
            mPresenter.sendAuthCode(mPhone, 2);
        });
        findViewById(R.id.tv_change).setOnClickListener(view -> {
            String phone = UserInfoManage.getInstance().getUserInfoBean().getPhone();
            if (ZMStringUtil.isNotEmpty(phone)) {
                changePwdByAuthCode();
            } else {
                changePwd();
            }
        });
    }

    /**
     * Checks run in order: code present, new password present, both new entries equal. The first
     * failure shows a toast and nothing is sent.
     */
    private void changePwdByAuthCode() {
        String code = et_code.getText().toString();
        String pwdNew1 = pwdInputViewNew1.getText();
        String pwdNew2 = pwdInputViewNew2.getText();
        if (ZMStringUtil.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (ZMStringUtil.isEmpty(pwdNew1)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (!pwdNew1.equals(pwdNew2)) {
            ToastUtils.showShort("两次密码输入不相同");
            return;
        }
        mPresenter.changePwdByAuthCode(mPhone, code, pwdNew1);
    }

    /**
     * Runs the same checks as the code route, plus old password present and different from the new
     * one. pwdNew2 is sent, which equals pwdNew1 once the match check has passed.
     */
    private void changePwd() {
        String pwdOld = pwdInputViewOld.getText();
        String pwdNew1 = pwdInputViewNew1.getText();
        String pwdNew2 = pwdInputViewNew2.getText();
        if (ZMStringUtil.isEmpty(pwdOld)) {
            ToastUtils.showShort("请输入原密码");
            return;
        }
        if (ZMStringUtil.isEmpty(pwdNew1)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (!pwdNew1.equals(pwdNew2)) {
            ToastUtils.showShort("两次密码输入不相同");
            return;
        }
        if (pwdOld.equals(pwdNew1)) {
            ToastUtils.showShort("原密码和新密码输入相同");
            return;
        }
        mPresenter.changePwd(pwdOld, pwdNew2);
    }


    @Override
    protected void initData() {
        // A presenter is created only if none exists yet, so one already attached is kept.
        if (mPresenter == null) {
            mPresenter = new ChangePwdPresenter();
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to the button of a destroyed activity.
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
    public void onChangePwdByAuthCodeSuccess() {
        onChangePwdSuccess();
    }

    @Override
    public void onChangePwdSuccess() {
        // Posts a user_info event for any subscriber that reloads user data.
        EventBus.getDefault().post(new EventCenter<String>("user_info"));
        CommonDialog dialog = new CommonDialog(this);
        // The dialog cannot be cancelled, so its confirm button, which finishes the activity, is
        // the only way out.
        dialog.setTitle("提示").setMessage("密码修改成功，请牢记您的密码！")
                .setConfirmText("知道了").setConfirmListener(view -> {
                    finish();
                }).hideCancel().setCanCancel(false).show();

    }

    @Override
    public void onSendAuthCodeSuccess() {

    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long pMillisUntilFinished) {
            tv_send_code.setClickable(false);
            // Integer division floors the remaining time, so 42 700 ms left shows "42s"; clicks
            // stay off until onFinish restores them.
            tv_send_code.setText(pMillisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }
    }
}
