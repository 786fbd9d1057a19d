/*
 * The invigilation detail lists the exam's stations with the place only where the
 * teacher invigilates (elsewhere a tap says so); a station opens the roll call, where 签到 marks
 * the student signed in on the server and a reload shows it.
 */
package com.zennotro.zmosce.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.task.JianKaoDetailActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherSignActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JianKaoTest {
    @After
    public void unsign() {
        row(1).addProperty("signFlag", 0);
    }

    /** The seed row of student 周七 (71) at a station of exam 7. */
    static JsonObject row(int type) {
        for (JsonObject x : StubServer.get().rows)
            if ("7".equals(x.get("examId").getAsString()) && x.get("userId").getAsInt() == 71 && x.get("examType").getAsInt() == type) return x;
        throw new AssertionError("no row");
    }

    @Test
    public void stationsShowThePlaceWhereTheTeacherInvigilates() {
        JianKaoDetailActivity d = TaskUi.open("监考", 0, "阅卷监考练习考试", JianKaoDetailActivity.class);
        Ui.waitFor(() -> TaskUi.texts(d).contains("第二站"));
        String t = TaskUi.texts(d);
        assertTrue(t, t.contains("阅卷监考练习考试\n考试时间 | ") && t.contains("第一站") && t.contains("考场 | D101"));
        assertFalse(t, t.contains("D201"));
        TaskUi.tap(d, "第二站");
        assertTrue(TaskUi.dialog().contains("您没有该考站的监考权限"));
        TaskUi.tap(d, "第一站");
        Ui.next(TeacherSignActivity.class);
    }

    @Test
    public void signingInMarksTheStudent() {
        JianKaoDetailActivity d = TaskUi.open("监考", 0, "阅卷监考练习考试", JianKaoDetailActivity.class);
        TaskUi.tap(d, "第一站");
        TeacherSignActivity s = Ui.next(TeacherSignActivity.class);
        Ui.waitFor(() -> TaskUi.texts(s).contains("周七"));
        String t = TaskUi.texts(s);
        assertTrue(t, t.contains("考场信息 | D101\n考组1\n正在进行") && t.contains("周七\n学号：S2021071\n咳嗽3天、发热伴咳嗽\n签到") && t.contains("考组2"));
        TaskUi.tap(s, "签到");
        Ui.waitFor(() -> row(1).get("signFlag").getAsInt() == 1);
        TeacherSignActivity again = Robolectric.buildActivity(TeacherSignActivity.class, s.getIntent()).setup().get();
        Ui.waitFor(() -> TaskUi.texts(again).contains("已签到"));
        assertEquals(0, row(2).get("signFlag").getAsInt());
    }
}
