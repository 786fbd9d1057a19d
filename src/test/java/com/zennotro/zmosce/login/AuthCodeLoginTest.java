/*
 * From the login screen, 验证码登录 sends an SMS code to the phone and logs in with
 * it; the main screen shows.
 */
package com.zennotro.zmosce.login;

import static org.junit.Assert.assertEquals;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.login.AuthCodeLoginActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCodeLoginTest {
    @Test
    public void smsCodeLogsIn() {
        StubServer s = Ui.server();
        String phone = "13900000001";
        // Clearing any earlier code for this phone makes the wait below succeed only on a code
        // sent by this tap.
        s.lastSms.remove(phone);
        Ui.click(Robolectric.buildActivity(LoginActivity.class).setup().get(), "验证码登录");
        AuthCodeLoginActivity auth = Ui.next(AuthCodeLoginActivity.class);
        Ui.type(auth, R.id.phoneInputView, phone);
        Ui.click(auth, "获取验证码");
        // The code is sent by a server answer, so the test waits until the stub has recorded it.
        Ui.waitFor(() -> s.lastSmsCode(phone) != null);
        Ui.type(auth, R.id.et_auth_code, s.lastSmsCode(phone));
        auth.findViewById(R.id.ll_bottom_policy).performClick();
        Ui.click(auth, "登录");
        // waitNext waits until MainActivity has been started after 登录.
        Ui.waitNext(MainActivity.class);
        // The token the app saved must be one the stub server issued, and the server maps it to
        // user 11, the account behind this phone.
        assertEquals(11, (int) s.tokens.get(HawkUtil.getString("token")));
    }
}
