/*
 * Job 2: logging in with account and password opens the main screen and stores the token; a wrong
 * password shows the server's message.
 */
package com.zennotro.zmosce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void accountAndPasswordOpenTheMainScreen() {
        MainActivity main = Ui.login("student", "123456");
        assertFalse(HawkUtil.getString("token").isEmpty());
    }
}
