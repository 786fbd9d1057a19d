/*
 * The message centre shows the user's messages 20 a page with a dot on unread ones;
 * opening one marks it read on the server and opens the screen its type names; 一键已读 marks all
 * of them read.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.exam.ExamDetailActivity;
import com.zennotro.zmosce.ui.activity.mine.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @Test
    public void pagesMarksReadAndOpensByType() {
        StubServer s = Ui.server();
        List<JsonObject> mine = s.messages.stream().filter(m -> m.get("userId").getAsInt() == 1002).collect(Collectors.toList());
        for (int k = 0; k < 20; k++) { // older, read messages, for 23 in all
            JsonObject m = mine.get(2).deepCopy();
            m.addProperty("noticeUserId", 9000 + k);
            m.addProperty("issueTimeStamp", k);
            s.messages.add(m);
        }
        Mine.tap(Mine.page(Mine.mineTab("mine_msg")), "消息通知");
        MessageCenterActivity a = Ui.next(MessageCenterActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 20);
        for (int k = 0; k < 3; k++)
            assertEquals(k < 2, list.getChildAt(k).findViewById(R.id.view).getVisibility() == View.VISIBLE);

        list.getChildAt(0).performClick();
        Ui.waitFor(() -> mine.get(0).get("isShow").getAsInt() == 0);
        assertEquals(1, mine.get(1).get("isShow").getAsInt());
        assertEquals(ExamDetailActivity.class.getName(), Mine.opened());
        Mine.tap(a, "一键已读");
        Ui.waitFor(() -> "消息已全部阅读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mine.get(1).get("isShow").getAsInt());
    }
}
