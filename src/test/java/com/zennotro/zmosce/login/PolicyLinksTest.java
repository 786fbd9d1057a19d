/*
 * The 《服务协议》 and 《隐私政策》 links of the consent dialog, the login screen and the
 * SMS-code login screen open WebViewActivity on their URL.
 */
package com.zennotro.zmosce.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.StartActivity;
import com.zennotro.zmosce.ui.activity.comment.WebViewActivity;
import com.zennotro.zmosce.ui.activity.login.AuthCodeLoginActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyLinksTest {
    @Test
    public void linksOpenTheirPages() {
        Ui.server();
        // With this flag removed, StartActivity opens the consent dialog, which ShadowDialog then
        // returns as the latest dialog.
        HawkUtil.delete("is_show_privacy");
        Robolectric.buildActivity(StartActivity.class).setup();
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.contentTV);
        // Each of the three screens loads its links from its own host, so every screen's two URLs
        // are checked separately.
        assertEquals("https://cdn.example/html/osceAgreement.html", open(consent, "《服务协议》"));
        assertEquals("https://cdn.example/html/oscePrivacy.html", open(consent, "《隐私政策》"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView loginText = login.findViewById(R.id.tv_service_agreement);
        assertEquals("https://docs.example/html/osceAgreement.html", open(loginText, "《服务协议》"));
        assertEquals("https://docs.example/html/oscePrivacy.html", open(loginText, "《隐私政策》"));

        Ui.click(login, "验证码登录");
        TextView authText = Ui.next(AuthCodeLoginActivity.class).findViewById(R.id.tv_service_agreement);
        assertEquals("https://cdn.osce-school.example/html/osceAgreement.html", open(authText, "《服务协议》"));
        assertEquals("https://cdn.osce-school.example/html/oscePrivacy.html", open(authText, "《隐私政策》"));
    }

    /** Taps the link over the text and returns the URL the web page that opens has loaded. */
    static String open(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        // indexOf finds the first place the link text appears in the view's text.
        int at = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
        // Exactly one clickable span may cover the link, and it must end at the link's last
        // character. Otherwise a tap there could reach the wrong link or none.
        assertEquals(1, spans.length);
        assertEquals(at + link.length(), text.getSpanEnd(spans[0]));
        // onClick is called directly with the TextView rather than through a touch event.
        spans[0].onClick(view);
        WebViewActivity page = Ui.next(WebViewActivity.class);
        // The WebView shadow keeps the last URL loaded, which is the page the link opened.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
