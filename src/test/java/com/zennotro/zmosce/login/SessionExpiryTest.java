/*
 * When the server no longer knows the session, its flag-550 answer takes the user
 * from the main screen to the login screen (the token_expired event) and the token is dropped.
 */
package com.zennotro.zmosce.login;

import static org.junit.Assert.assertTrue;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.StartActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    @Test
    public void expiredSessionLeadsToLogin() {
        StubServer s = Ui.server();
        Ui.login("student", "123456");
        s.tokens.remove(HawkUtil.getString("token"));
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = Ui.waitNext(MainActivity.class);
        Ui.waitNext(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(HawkUtil.getString("token").isEmpty());
    }
}
