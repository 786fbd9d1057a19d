/*
 * Password login screen: account and password come from two custom input views, prefilled with the
 * values saved on the last successful login. Login is sent to the presenter only after the user
 * has ticked the policy consent. A tap on the root view hides the keyboard, and two other entries
 * open password reset or code login. On success the user record, token, account and password are
 * saved locally, two refresh events are posted, and the app moves to the main screen.
 */
package com.zennotro.zmosce.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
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
import com.zennotro.zmosce.widget.PwdInputView;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private PhoneInputView phoneInputView;
    private PwdInputView pwdInputView;
    private Button btnLogin;
    private TextView tvServiceAgreement;
    private ImageView ivCheck;
    /**
     * Consent state. It starts false each time the screen is created, so the box is drawn unticked
     * and login is refused until the user toggles it.
     */
    private boolean isAgree = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setLightMode();
        // This flag is written as true every time the screen builds its views, before any login
        // attempt.
        HawkUtil.putBoolean("is_need_update_token", true);
        phoneInputView = findViewById(R.id.phoneInputView);
        phoneInputView.setTitle("账号").setHint("请输入账号").init();
        pwdInputView = findViewById(R.id.pwdInputView);
        pwdInputView.setHint("请输入密码").init();
        ivCheck = findViewById(R.id.iv_check);
        tvServiceAgreement = findViewById(R.id.tv_service_agreement);
        btnLogin = findViewById(R.id.btn_login);
        initViewData();
        initViewAction();
        initBottomPolicyView();
    }

    /**
     * Reads the keys that onLoginSuccess writes, so a returning user sees the last account and
     * password filled in; empty stored values leave the fields as they are.
     */
    private void initViewData() {
        String account = HawkUtil.getString("login_account");
        if (ZMStringUtil.isNotEmpty(account)) {
            phoneInputView.setText(account);
        }
        String pwd = HawkUtil.getString("login_pwd");
        if (ZMStringUtil.isNotEmpty(pwd)) {
            pwdInputView.setText(pwd);
        }
        if (isAgree) {
            ivCheck.setImageResource(R.mipmap.icon_checked);
        } else {
            ivCheck.setImageResource(R.mipmap.icon_uncheck);
        }
    }

    private void initViewAction() {
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_auth_login).setOnClickListener(this);
        findViewById(R.id.ll_bottom_policy).setOnClickListener(this);
    }

    // Makes the agreement and privacy policy titles in the consent text clickable links
    private void initBottomPolicyView() {
        // The span offsets below are found by searching this exact text, so both bracketed titles
        // must stay in it verbatim.
        String rangeStr = "我已阅读并同意示例《服务协议》与《隐私政策》";
        SpannableString spannableStr = new SpannableString(rangeStr);
        IndexRange indexRangeService = ZMStringUtil.rangeOfSubString("《服务协议》", rangeStr).get(0);
        ClickableSpan clickableSpanService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(LoginActivity.this, "服务协议",
                        "https://docs.example/html/osceAgreement.html");
            }
        };
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1E82F4"));
        // The end index is location plus length and is exclusive. With nine characters before the
        // first title, its six characters span 9 to 15. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        spannableStr.setSpan(clickableSpanService, indexRangeService.getLocation(), indexRangeService.getLocation() + indexRangeService.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(foregroundColorSpan, indexRangeService.getLocation(), indexRangeService.getLocation() + indexRangeService.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One joining character follows the first title, so the second title spans 16 to 22, the
        // end of the text.
        IndexRange indexRangePolicy = ZMStringUtil.rangeOfSubString("《隐私政策》", rangeStr).get(0);
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(LoginActivity.this, "隐私政策",
                        "https://docs.example/html/oscePrivacy.html");
            }
        };
        // A second color span object is needed because one span instance can be attached at only
        // one range; reusing the first would move it.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#1E82F4"));
        spannableStr.setSpan(clickableSpanPolicy, indexRangePolicy.getLocation(), indexRangePolicy.getLocation() + indexRangePolicy.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(foregroundColorSpan2, indexRangePolicy.getLocation(), indexRangePolicy.getLocation() + indexRangePolicy.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiceAgreement.setText(spannableStr);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the titles would not open their pages.
        tvServiceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                KeyBoardUtil.hideSoftKeyboard(this);
                break;
            case R.id.tv_forget_pwd:
                ResetPwdActivity.startActivity(this);
                break;
            case R.id.tv_auth_login:
                AuthCodeLoginActivity.startActivity(this);
                break;
            case R.id.ll_bottom_policy:
                // Toggles consent and keeps the login button's enabled state in step with it. The
                // flag flips after the UI update, so this branch tests the old value.
                if (isAgree) {
                    btnLogin.setEnabled(false);
                    ivCheck.setImageResource(R.mipmap.icon_uncheck);
                } else {
                    btnLogin.setEnabled(true);
                    ivCheck.setImageResource(R.mipmap.icon_checked);
                }
                isAgree = !isAgree;
                break;
            case R.id.btn_login:
                KeyBoardUtil.hideSoftKeyboard(this);
                checkAndLogin();
                break;
            default:
                break;
        }
    }


    /**
     * Checks run in order: account, password, consent. The first failure shows a toast and stops.
     * Consent is tested here as well as through the button's enabled state.
     */
    private void checkAndLogin() {
        String account = phoneInputView.getText();
        if (ZMStringUtil.isEmpty(account)) {
            ToastUtils.showShort("请输入账号");
            return;
        }
        String pwd = pwdInputView.getText();
        if (ZMStringUtil.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (!isAgree) {
            ToastUtils.showShort("请阅读并同意隐私政策");
            return;
        }
        mPresenter.login(account, pwd);
    }

    @Override
    protected void initData() {
        // A fresh presenter is created and attached each time initData runs.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String pErrorMsg) {
        super.onError(pErrorMsg);
    }

    @Override
    public void onLoginSuccess(UserInfoBean pUserInfoBean) {
        // A null result is ignored: nothing is saved and the screen stays open.
        if (pUserInfoBean == null) {
            return;
        }
        UserInfoManage.getInstance().save(pUserInfoBean);
        // The value stored under "token" is taken from getDentificationCode.
        HawkUtil.put("token", pUserInfoBean.getDentificationCode());
        HawkUtil.put("login_account", phoneInputView.getText());
        // The typed account and password are saved so that initViewData can prefill them on the
        // next visit.
        HawkUtil.put("login_pwd", pwdInputView.getText().toString());
        EventBus.getDefault().post(new EventCenter<String>("mine_msg_count"));
        EventBus.getDefault().post(new EventCenter<String>("mine_login_info"));
        MainActivity.startActivity(this);
        // MainActivity is started first, then passed to finishOtherActivity as the activity to
        // keep.
        AppManager.getInstance().finishOtherActivity(MainActivity.class);
    }

    @Override
    public void onSendAuthCodeSuccess() {

    }

    @Override
    public void onCheckAuthCodeSuccess() {

    }

    @Override
    public void onUpdatePwdByAuthCodeSuccess() {

    }
}
