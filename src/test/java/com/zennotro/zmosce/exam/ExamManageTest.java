/*
 * A teacher's exam management from Mine's 考试管理 row: the state tabs, deleting a voided
 * exam, the manager's detail with cancel and edit, the candidates, the stations and rooms, and
 * changing a room's invigilators. Exams 801-805 of data.json are this test's own.
 */
package com.zennotro.zmosce.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.ui.activity.exam.ExamManageActivity;
import com.zennotro.zmosce.ui.activity.exam.ExamManageDetailActivity;
import com.zennotro.zmosce.ui.activity.exam.ViewExamStationActivity;
import com.zennotro.zmosce.ui.activity.exam.ViewExamStudentActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.ui.activity.teach.ChoiceTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Drives the teacher's exam manager through the app's screens under Robolectric against the stub
 * server, then checks both what the screens show and what the server stored. Each test logs in and
 * walks 我的 then 考试管理 through openManage, then reads the pager's state fragments through tab,
 * where, as the assertions use them, index 0 is not started, 1 running, 2 ended and 3 voided. Taps
 * go through row, which climbs to the nearest clickable ancestor, and tap then idles the main
 * looper so the click's work runs before the next check. Server state is read back with exam, and
 * the last test changes exam 804's start in place before the manager loads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExamManageTest {
    /**
     * Shared by every test of the class; exam reads and the startTs change in the last test go
     * straight to its exams list.
     */
    private static final StubServer server = Ui.server();

    /** The nearest clickable view around the text (a list row, a tab). */
    static View row(View root, String text) {
        View v = Ui.byText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    static void tap(View root, String text) {
        row(root, text).performClick();
        // Runs what the click posted to the main looper, so its effects are in place before the
        // caller's next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static ExamManageActivity openManage() {
        // Logs in as the teacher and opens the 考试管理 row; Ui.next expects the manager to be the
        // activity that tap started.
        MainActivity main = Ui.login("teacher", "123456");
        tap(root(main), "我的");
        tap(root(main), "考试管理");
        return Ui.next(ExamManageActivity.class);
    }

    /** The texts of one state tab. */
    static String tab(ExamManageActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Reads the fragment at index i of the adapter, not the visible page, so all four state
        // tabs can be checked without switching tabs.
        return Ui.texts(((ViewPagerCommonAdapter) pager.getAdapter()).getFragmentList().get(i).getView());
    }

    static String next() {
        // Pops the next started intent from the application's shadow and returns its target class
        // name; each call consumes one intent, so two taps need two calls in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The four waits must hold at once, the running exam must not leak into tab 0, an ended exam's
     * card starts the scoring screen while a not-started one opens the manager's detail, and
     * deleting from the voided card removes both the card and the server's exam 801.
     */
    @Test
    public void tabsListExamsByStateAndAVoidedExamIsDeleted() {
        ExamManageActivity a = openManage();
        // Each tab loads with its own answer.
        Ui.waitFor(() -> tab(a, 3).contains("已作废的补考") && tab(a, 2).contains("2023年秋季OSCE考试")
                && tab(a, 0).contains("2024年OSCE结业考试\n考试未开始") && tab(a, 1).contains("2024年春季OSCE考试\n考试进行中"));
        assertFalse(tab(a, 0).contains("2024年春季OSCE考试"));
        assertTrue(tab(a, 2).contains("考试已结束"));
        tap(root(a), "2023年秋季OSCE考试");
        assertEquals(TeacherScoreActivity.class.getName(), next());
        tap(root(a), "2024年OSCE结业考试");
        assertEquals(ExamManageDetailActivity.class.getName(), next());

        // The 删除考试 text is searched inside the voided exam's row, so that card's delete button is
        // pressed and no other's.
        tap(row(root(a), "已作废的补考"), "删除考试");
        Ui.waitFor(() -> !tab(a, 3).contains("已作废的补考"));
        // exam returns null when no server exam has the id, which is how the deletion is
        // confirmed.
        assertNull(exam("801"));
    }

    /** Opens the manager's detail of an exam from its card in a state tab. */
    static ExamManageDetailActivity openDetail(ExamManageActivity a, int state, String name) {
        // Waits first because the tab's list arrives from the server after the activity opens;
        // tapping earlier would find no card.
        Ui.waitFor(() -> tab(a, state).contains(name));
        tap(root(a), name);
        ExamManageDetailActivity d = Ui.next(ExamManageDetailActivity.class);
        // The detail loads its own data, so the name is awaited on the detail's screen too before
        // it is returned.
        Ui.waitFor(() -> Ui.texts(root(d)).contains(name));
        return d;
    }

    /** Taps a text in the dialog shown last. */
    static void dialog(String text) {
        // The overload without arguments below gives the latest dialog's root, and tap climbs from
        // the text to its clickable view there.
        tap(dialog(), text);
    }

    static View dialog() {
        // ShadowDialog keeps only the last shown dialog, so once a second dialog opens this no
        // longer points at the first.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static JsonObject exam(String id) {
        // Linear search by the id string; findFirst takes the first match if ids repeat.
        return server.exams.stream().filter(e -> e.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    /**
     * Cancels exam 802: the 15-minute rule must be shown, the confirm dialog is answered, then the
     * success dialog, the server's voided flag and the move from tab 0 to tab 3 are all awaited
     * before 好的 closes the detail.
     */
    @Test
    public void managerCancelsANotStartedExam() {
        ExamManageActivity a = openManage();
        ExamManageDetailActivity d = openDetail(a, 0, "待取消的模拟考");
        assertTrue(Ui.texts(root(d)).contains("考试开始前15分钟内不能取消或编辑考试"));
        Ui.click(d, "取消考试");
        dialog("确定");
        // dialog() is read again on each poll because the success text arrives in a new dialog
        // after the confirm one.
        Ui.waitFor(() -> Ui.texts(dialog()).contains("考试已取消！"));
        assertTrue(exam("802").get("voided").getAsBoolean());
        Ui.waitFor(() -> tab(a, 3).contains("待取消的模拟考") && !tab(a, 0).contains("待取消的模拟考"));
        dialog("好的");
        assertTrue(d.isFinishing());
    }

    /**
     * The first exam's candidate card lists number, class and each station's room and topic in
     * order; in the second exam, switching to 考组2, whose class has no students, shows its time
     * header and drops the student listed under 考组1.
     */
    @Test
    public void candidatesShowTheirGroupTimeAndStations() {
        ExamManageActivity a = openManage();
        ExamManageDetailActivity d = openDetail(a, 0, "2024年OSCE结业考试");
        Ui.click(d, "查看考生");
        ViewExamStudentActivity v = Ui.next(ViewExamStudentActivity.class);
        Ui.waitFor(() -> Ui.texts(root(v)).contains("张三"));
        String t = Ui.texts(root(v));
        assertTrue(t, t.contains("考组1时间 | "));
        assertTrue(t, t.contains("学号：S2021001\n临床1班\n第一站:\nA103  |  发热伴咳嗽\n第二站:\nB203  |  心脏听诊"));

        // a group whose class has no students lists none
        ExamManageDetailActivity grouped = openDetail(a, 0, "分组查看的考试");
        Ui.click(grouped, "查看考生");
        ViewExamStudentActivity g = Ui.next(ViewExamStudentActivity.class);
        Ui.waitFor(() -> Ui.texts(root(g)).contains("孙九"));
        tap(root(g), "考组2");
        Ui.waitFor(() -> Ui.texts(root(g)).contains("考组2时间 | ") && !Ui.texts(root(g)).contains("孙九"));
    }

    /**
     * The station page starts on 第一站, whose room shows one invigilator and no topic heading; after
     * tapping 第二站 its room lists three invigilators followed by 考题1 and the topic.
     */
    @Test
    public void stationsShowTheirRoomsInvigilatorsAndTopics() {
        ExamManageDetailActivity d = openDetail(openManage(), 0, "2024年OSCE结业考试");
        Ui.click(d, "查看考站");
        ViewExamStationActivity v = Ui.next(ViewExamStationActivity.class);
        Ui.waitFor(() -> Ui.texts(root(v)).contains("考场信息 | A103"));
        String t = Ui.texts(root(v));
        assertTrue(t, t.contains("第一站\n第二站\n考场信息 | A103\n同时容纳考生30人\n王老师\n"));
        assertFalse(t, t.contains("考题1"));
        tap(root(v), "第二站");
        t = Ui.texts(root(v));
        assertTrue(t, t.contains("考场信息 | B203\n同时容纳考生30人\n王老师\n赵老师\n钱老师\n考题1\n心脏听诊"));
    }

    /**
     * Exam 803's room A183 starts with one teacher ticked, so the count reads 1; the saved result
     * is checked on the server as the first room's teacherIds and again on the station page, whose
     * room then lists only 钱老师.
     */
    @Test
    public void editingARoomStoresItsInvigilators() {
        ExamManageDetailActivity d = openDetail(openManage(), 0, "待改监考的考试");
        Ui.click(d, "编辑考试");
        dialog("前去修改");
        ViewExamStationActivity v = Ui.next(ViewExamStationActivity.class);
        Ui.waitFor(() -> Ui.texts(root(v)).contains("考场信息 | A183"));
        Ui.click(v, "修改监考老师");
        ChoiceTeacherActivity c = Ui.next(ChoiceTeacherActivity.class);
        Ui.waitFor(() -> Ui.texts(root(c)).contains("钱老师"));
        assertEquals("1", ((TextView) c.findViewById(R.id.tv_choice_count)).getText().toString());
        tap(root(c), "赵老师");
        tap(root(c), "钱老师");
        // reloads by a search, then by clearing it, keep what was ticked
        Ui.type(c, R.id.et_input_words, "钱");
        ((android.widget.EditText) c.findViewById(R.id.et_input_words)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The header count going from 3 to 1 and back shows each reload finished before the ticks
        // are relied on.
        Ui.waitFor(() -> Ui.texts(root(c)).contains("教师1人"));
        c.findViewById(R.id.iv_clear).performClick();
        Ui.waitFor(() -> Ui.texts(root(c)).contains("教师3人"));
        Ui.click(c, "保存");
        // The chooser finishes once the save goes through; the station page then reloads and shows
        // the room's capacity line and its new teacher.
        Ui.waitFor(c::isFinishing);
        assertEquals("[13]", exam("803").getAsJsonArray("places").get(0).getAsJsonObject().get("teacherIds").toString());
        Ui.waitFor(() -> Ui.texts(root(v)).contains("同时容纳考生10人\n钱老师\n"));
    }

    @Test
    public void changesAreRefusedNearTheStartAndStationTwoRoomsNeedThreeInvigilators() {
        // 5 * 60000 ms is five minutes, inside the 15-minute window, and it is set before
        // openManage so the list and detail read the new start; cancel and edit then answer with
        // refusal dialogs.
        exam("804").addProperty("startTs", System.currentTimeMillis() + 5 * 60000);
        ExamManageActivity a = openManage();
        ExamManageDetailActivity d = openDetail(a, 0, "即将开考的考试");
        Ui.click(d, "取消考试");
        assertTrue(Ui.texts(dialog()).contains("本次考试再有15分钟开考，不能取消本次考试"));
        dialog("知道了");
        Ui.click(d, "编辑考试");
        assertTrue(Ui.texts(dialog()).contains("考试信息不能被编辑"));

        // Builds a room by hand with examType 2 and no teachers and opens the chooser directly;
        // with one teacher ticked the save is refused with a toast and the chooser stays open.
        ExamStationManageBean.Exam.ExamPlace room = new ExamStationManageBean.Exam.ExamPlace();
        room.uuid = "P832";
        room.examType = 2;
        room.teacherList = new ArrayList<>();
        ChoiceTeacherActivity.startActivity(d, room);
        ChoiceTeacherActivity c = Ui.next(ChoiceTeacherActivity.class);
        Ui.waitFor(() -> Ui.texts(root(c)).contains("钱老师"));
        tap(root(c), "赵老师");
        Ui.click(c, "保存");
        assertEquals("请选择三位监考老师", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }
}
