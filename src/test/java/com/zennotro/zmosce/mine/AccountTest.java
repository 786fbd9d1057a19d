/*
 * From 我的 → 设置: change the password (with an SMS code when the user has a
 * phone, else with the old one), bind a new phone, log out, write the account off. The main screen
 * asks a user without a phone, once, to bind one.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.ui.activity.login.BindingPhoneActivity;
import com.zennotro.zmosce.ui.activity.login.ChangePwdActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.ui.activity.mine.AccountSafeActivity;
import com.zennotro.zmosce.ui.activity.mine.PersonalDataActivity;
import com.zennotro.zmosce.ui.activity.mine.SettingActivity;
import com.zennotro.zmosce.util.HawkUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Logs in, opens 设置 from the 我的 tab, then 账号与安全, and returns that screen.
     */
    private static AccountSafeActivity accountSafe(String account) {
        Mine.tap(Mine.settings(account), "账号与安全");
        return Ui.next(AccountSafeActivity.class);
    }

    private static ChangePwdActivity changePwd(String account) {
        Mine.tap(accountSafe(account), "修改密码");
        return Ui.next(ChangePwdActivity.class);
    }

    /**
     * Types the same password into both new fields and confirms; the old-password field is left as
     * it is, so a caller fills it first when the account asks for it.
     */
    private static void newPassword(ChangePwdActivity a, String pwd) {
        Ui.type(a, R.id.pwdInputViewNew1, pwd);
        Ui.type(a, R.id.pwdInputViewNew2, pwd);
        Mine.tap(a, "确认修改");
    }

    /** Sends a code to the phone from the screen and types it in. */
    private static void code(StubServer s, android.app.Activity a, String phone) {
        // Clearing the phone's last code first makes the wait below end only on a code sent by
        // this tap, not one left from an earlier request.
        s.lastSms.remove(phone);
        Mine.tap(a, "获取验证码");
        Ui.waitFor(() -> s.lastSmsCode(phone) != null);
        Ui.type(a, R.id.et_code, s.lastSmsCode(phone));
    }

    /** A login that fails shows the server's message and opens no main screen. */
    private static String loginError(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.phoneInputView, account);
        Ui.type(login, R.id.pwdInputView, pwd);
        login.findViewById(R.id.ll_bottom_policy).performClick();
        // The toasts are reset just before the click, so the wait ends only on a toast from this
        // attempt, and that toast's text is returned.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changesPasswordWithSmsCode() {
        StubServer s = Ui.server();
        ChangePwdActivity a = changePwd("mine_pwd");
        // mine_pwd has a phone, so the screen asks for an SMS code to that number instead of the
        // old password.
        code(s, a, "13700100004");
        newPassword(a, "pwd-sms");
        // A dialog confirms the change; the server's stored password is checked before the dialog
        // is dismissed, and logging in with the new one then proves it took effect.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("pwd-sms", s.userByName("mine_pwd").get("password").getAsString());
        Mine.tapDialog("知道了");
        Ui.login("mine_pwd", "pwd-sms");
    }

    @Test
    public void changesPasswordWithOldOneWhenNoPhone() {
        StubServer s = Ui.server();
        ChangePwdActivity a = changePwd("mine_pwd2");
        // The wrong old password gets 原密码错误 and leaves the stored password as it was, so the
        // second try with 123456 goes through.
        Ui.type(a, R.id.pwdInputViewOld, "wrong");
        newPassword(a, "pwd-old");
        Ui.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Ui.type(a, R.id.pwdInputViewOld, "123456");
        newPassword(a, "pwd-old");
        Ui.waitFor(() -> "pwd-old".equals(s.userByName("mine_pwd2").get("password").getAsString()));
        // After the change, the former password fails with the server's own message.
        assertEquals("账号或密码错误", loginError("mine_pwd2", "123456"));
        Ui.login("mine_pwd2", "pwd-old");
    }

    @Test
    public void aUserWithoutAPhoneIsAskedOnceToBindOne() {
        Ui.login("mine_stu", "123456");
        // mine_stu has a phone, so no dialog has been shown at all up to here.
        assertNull(ShadowDialog.getLatestDialog());
        Ui.login("teacher3", "123456");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(prompt.getWindow().getDecorView()).contains("您还未绑定手机号"));
        Mine.tapDialog("去绑定");
        assertTrue(Ui.texts(Ui.next(BindingPhoneActivity.class).getWindow().getDecorView()).contains("绑定新手机号"));
        Ui.login("teacher3", "123456");
        // The second login shows no new dialog, since the latest one is still the same object; so
        // the prompt comes only once.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void changesPhoneAfterCheckingTheOldOne() {
        StubServer s = Ui.server();
        Mine.tap(Mine.page(Mine.mineTab("mine_bind")), "查看/编辑个人资料");
        // The phone row shows the masked number, and that text is what gets tapped.
        Mine.tap(Ui.next(PersonalDataActivity.class), "137****0006");
        BindingPhoneActivity old = Ui.next(BindingPhoneActivity.class);
        // The old number is checked by code before 更换手机号 opens a second BindingPhoneActivity for
        // the new one.
        code(s, old, "13700100006");
        Mine.tap(old, "更换手机号");
        BindingPhoneActivity a = Ui.waitNext(BindingPhoneActivity.class);
        Ui.type(a, R.id.phoneInputView, "13700100026"); // a slip, corrected after the first code
        code(s, a, "13700100026");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown ends
        // The corrected number then gets a code of its own.
        Ui.type(a, R.id.phoneInputView, "13700100016");
        code(s, a, "13700100016");
        Mine.tap(a, "确认绑定");
        // Both the server's user record and the locally held user info take the new number.
        Ui.waitFor(() -> "13700100016".equals(s.userByName("mine_bind").get("phone").getAsString()));
        Ui.waitFor(() -> "13700100016".equals(UserInfoManage.getInstance().getUserInfoBean().getPhone()));
        Mine.tapDialog("知道了");
        assertTrue(a.isFinishing());
    }

    @Test
    public void logsOut() {
        SettingActivity a = Mine.settings("mine_stu");
        Mine.tap(a, "退出登录");
        Mine.tapDialog("退出");
        // opened() takes the intent off the queue, so the login screen is what the app started
        // next.
        assertEquals(LoginActivity.class.getName(), Mine.opened());
        assertTrue(HawkUtil.getString("token").isEmpty());
        assertNull(UserInfoManage.getInstance().getUserInfoBean());
    }

    @Test
    public void writesOffTheAccount() {
        StubServer s = Ui.server();
        AccountSafeActivity a = accountSafe("mine_off");
        Mine.tap(a, "注销账号");
        Mine.tapDialog("确认注销");
        // Writing the account off logs the user out; the server sets isDelete to 1 instead of
        // removing the user, and a login then fails as if the password were wrong.
        Ui.waitFor(() -> !UserInfoManage.isLogin());
        assertEquals(1, s.userByName("mine_off").get("isDelete").getAsInt());
        assertEquals(LoginActivity.class.getName(), Mine.opened());
        assertEquals("账号或密码错误", loginError("mine_off", "123456"));
    }
}
