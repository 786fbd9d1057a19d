/*
 * 忘记密码 resets the password with an SMS code; the new password then logs in.
 * The test restores the seed password afterwards.
 */
package com.zennotro.zmosce.login;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.ui.activity.login.ResetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {
    @Test
    public void resetPasswordThenLogIn() {
        StubServer s = Ui.server();
        // The user record is kept so that the finally block can reset the password on the same
        // server object.
        JsonObject user = s.userByName("student2");
        String phone = "13800000002";
        // Removing any earlier code for this phone makes the wait below see only a code sent by
        // this reset.
        s.lastSms.remove(phone);
        try {
            Ui.click(Robolectric.buildActivity(LoginActivity.class).setup().get(), "忘记密码");
            ResetPwdActivity reset = Ui.next(ResetPwdActivity.class);
            Ui.type(reset, R.id.phoneInputView, phone);
            Ui.click(reset, "获取验证码");
            Ui.waitFor(() -> s.lastSmsCode(phone) != null);
            Ui.type(reset, R.id.et_code, s.lastSmsCode(phone));
            Ui.type(reset, R.id.pwdInputView1, "abc789");
            // Both password fields get the same new value, abc789.
            Ui.type(reset, R.id.pwdInputView2, "abc789");
            Ui.click(reset, "确认");
            // The success dialog appears only after the server's answer, so the test waits until
            // it is showing.
            Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Dismissing the dialog with 知道了 leads back to LoginActivity, which the next step
            // waits for.
            Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了").performClick();
            Ui.next(LoginActivity.class);
            // Logging in with abc789 proves that the server stored the new password.
            Ui.login("student2", "abc789");
        } finally {
            // The reset runs even when the test fails, because other tests log in student2 with
            // 123456.
            user.addProperty("password", "123456");
            user.addProperty("defaultPassword", 0);
        }
    }
}
