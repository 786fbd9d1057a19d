/*
 * Logging in with account and password opens the main screen and stores the token; a wrong
 * password shows the server's message.
 */
package com.zennotro.zmosce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void accountAndPasswordOpenTheMainScreen() {
        StubServer s = Ui.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.phoneInputView, "student");
        // 654321 is not student's password, so the server answers with an error message.
        Ui.type(login, R.id.pwdInputView, "654321");
        login.findViewById(R.id.ll_bottom_policy).performClick();
        Ui.click(login, "登录");
        // The toast appears only after the server's answer arrives, so the test waits for it
        // before reading its text.
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // The same account then logs in with its right password through the shared helper.
        Ui.login("student", "123456");
        // The token stored by HawkUtil maps to user 1 on the stub server.
        assertEquals(1, (int) s.tokens.get(HawkUtil.getString("token")));
        assertEquals("student", HawkUtil.getString("login_account"));
    }
}
