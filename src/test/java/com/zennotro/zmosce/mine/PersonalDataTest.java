/*
 * Personal data. A picked avatar goes to the stub server's object store through
 * getSecurityToken and the OSS SDK; 保存 sends the name, the gender picked in ChoiceSexDialog and
 * the avatar URL, and the server's user is stored. A failed upload must not hold back later saves.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.ui.activity.mine.PersonalDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    private static PersonalDataActivity open() {
        Mine.tap(Mine.mineTab("mine_edit"), "查看/编辑个人资料");
        return Ui.next(PersonalDataActivity.class);
    }

    /** Picks the file as the avatar in the picture selector the app opens. */
    private static void pick(PersonalDataActivity a, String file) throws InterruptedException {
        // PictureSelector ignores a second opening within 800 ms (real time), as after a double tap.
        Thread.sleep(800);
        a.findViewById(R.id.rl_head).performClick();
        LocalMedia m = new LocalMedia();
        m.setPath(file);
        m.setCompressPath(file);
        m.setMimeType("image/jpeg");
        m.setWidth(1);
        m.setHeight(1);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", list));
    }

    @Test
    public void uploadsAvatarAndSavesNameAndGender() throws Exception {
        StubServer s = Ui.server();
        PersonalDataActivity a = open();
        File img = File.createTempFile("head", ".jpeg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        pick(a, img.getPath());
        Ui.waitFor(() -> s.ossObjects.keySet().stream().anyMatch(k -> k.contains("/osce/image/")));
        Ui.type(a, R.id.et_name, "郑三三");
        Mine.tap(a, "男");
        Mine.tapDialog("女");
        Mine.tap(a, "保存");
        JsonObject u = s.userByName("mine_edit");
        Ui.waitFor(() -> "郑三三".equals(u.get("name").getAsString()));
        assertEquals("女", u.get("gender").getAsString());
        String head = u.get("headportrait").getAsString();
        assertTrue(head, s.ossObjects.keySet().stream().anyMatch(head::endsWith));
        Ui.waitFor(() -> head.equals(UserInfoManage.getInstance().getUserInfoBean().headportraitPath));
        assertEquals("郑三三", UserInfoManage.getInstance().getUserInfoBean().name);
    }

    @Test
    public void failedUploadDoesNotHoldBackSave() throws Exception {
        StubServer s = Ui.server();
        PersonalDataActivity a = open();
        pick(a, "/no/such/head.jpeg");
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Ui.type(a, R.id.et_name, "郑小三");
        Mine.tap(a, "保存");
        Ui.waitFor(() -> "郑小三".equals(s.userByName("mine_edit").get("name").getAsString()));
    }
}
