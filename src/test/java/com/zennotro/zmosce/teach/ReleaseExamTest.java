/*
 * A teacher publishes an exam through the three-step wizard opened from the main
 * screen's 发布考试. The teacher, invigilators, class and student are the seed's 护理学院 ones
 * (teacher9, teacher92, teacher93, student9), which no other test counts on.
 */
package com.zennotro.zmosce.teach;

import static com.zennotro.zmosce.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.ui.activity.exam.ViewExamStudentActivity;
import com.zennotro.zmosce.ui.activity.teach.ChoiceClassActivity;
import com.zennotro.zmosce.ui.activity.teach.ChoiceQuestionListActivity;
import com.zennotro.zmosce.ui.activity.teach.ChoiceTeacherActivity;
import com.zennotro.zmosce.ui.activity.teach.ExamRoomSettingActivity;
import com.zennotro.zmosce.ui.activity.teach.ReleaseTextStepOneActivity;
import com.zennotro.zmosce.ui.activity.teach.ReleaseTextStepThreeActivity;
import com.zennotro.zmosce.ui.activity.teach.ReleaseTextStepTwoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The wizard keeps the exam being built in the ReleaseExamManage and ReleaseExamRequest
 * singletons, which its three steps and their sub-screens fill in. The test cleans these and
 * listens on EventBus for subscriber exceptions, which would otherwise only be logged.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseExamTest {
    /** Exceptions thrown by the wizard's EventBus subscribers (EventBus only logs them). */
    private final List<String> crashes = new ArrayList<>();

    @Before
    public void setUp() {
        // Both singletons are cleared first, so names, rooms or groups entered by an earlier test
        // do not carry into this one's wizard.
        ReleaseExamManage.getInstance().clear();
        ReleaseExamRequest.getInstance().clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The test unregisters before the check, so it stays registered with EventBus even when
        // the check fails. Comparing with an empty list makes a failure print every recorded
        // crash.
        EventBus.getDefault().unregister(this);
        assertEquals(new ArrayList<>(), crashes);
    }

    @Subscribe
    public void onCrash(SubscriberExceptionEvent e) {
        // Only exceptions from subscribers whose class name contains ".teach." are recorded; other
        // subscribers' failures are ignored.
        if (e.causingSubscriber.getClass().getName().contains(".teach.")) crashes.add(e.causingSubscriber.getClass().getSimpleName() + ": " + e.throwable);
    }

    @Test
    public void stepOneChecksTheTimesThenGoesOn() {
        ReleaseTextStepOneActivity one = stepOne();
        Ui.click(one, "下一步");
        assertEquals("考试名称不能为空", ShadowToast.getTextOfLatestToast());
        Ui.type(one, R.id.et_exam_name, "护理 期中考试");
        Ui.type(one, R.id.et_exam_dec, "带好证件");
        // Next year keeps every picked time in the future.
        String y = "" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
        one.findViewById(R.id.tv_start_time).performClick();
        pick("2000-01-01 00:00"); // the picker keeps it to its earliest time, which is not in the future
        pick(y + "-01-10 12:00"); // the end picker opens by itself
        Ui.click(one, "下一步");
        // The start was held at the picker's earliest time, which is not in the future, so step
        // one refuses the times.
        assertEquals("请正确选择考试时间", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.tv_start_time).performClick();
        pick(y + "-01-10 13:00");
        tap(dialog().getWindow().getDecorView(), "知道了"); // 开始时间不能晚于结束时间: the end is cleared and picked again
        DatePicker end = find(dialog().getWindow().getDecorView(), DatePicker.class);
        // The end picker reopens on the start's date. DatePicker months start at 0, hence the +1,
        // and the parts are not zero-padded: "-1-10".
        assertEquals(y + "-1-10", end.getYear() + "-" + (end.getMonth() + 1) + "-" + end.getDayOfMonth());
        pick(y + "-01-10 15:00");
        Ui.click(one, "下一步");
        Ui.next(ReleaseTextStepTwoActivity.class);
        ReleaseExamRequest r = ReleaseExamRequest.getInstance();
        // The request holds exactly what step one accepted: the name without its space, the
        // description, a start of 13:00 and an end of 15:00.
        assertEquals("护理期中考试|带好证件|" + y + "-01-10 13:00|" + y + "-01-10 15:00", r.name + "|" + r.instructions + "|" + r.startDate + "|" + r.endDate);
    }

    @Test
    public void stepTwoNeedsAStationAndItsRoomsThenGoesOn() {
        ReleaseTextStepTwoActivity two = stepTwo();
        // Stations two and three are tapped off, and then tapping station one is refused, so
        // station one stays chosen.
        Ui.click(two, "第二考站");
        Ui.click(two, "第三考站");
        Ui.click(two, "第一考站");
        assertEquals("至少要选中一个考站", ShadowToast.getTextOfLatestToast());
        Ui.click(two, "下一步");
        // A chosen station without a room stops 下一步.
        assertEquals("第一考站未设置考场", ShadowToast.getTextOfLatestToast());
        roomOne(two);
        assertEquals("已设置", text(two.findViewById(R.id.osce_station_one), R.id.tv_goto_setting));
        Ui.click(two, "下一步");
        ReleaseTextStepThreeActivity three = Ui.next(ReleaseTextStepThreeActivity.class);
        // With only station one chosen, step three keeps ll_group_two hidden.
        assertEquals(View.GONE, three.findViewById(R.id.ll_group_two).getVisibility());
    }

    @Test
    public void roomSettingAddsDeletesAndHandsBackTheRooms() {
        ReleaseTextStepTwoActivity two = stepTwo();
        ExamRoomSettingActivity room = roomSetting(two, R.id.osce_station_two);
        Ui.click(room, "保存");
        // An empty room form is refused on 保存.
        assertEquals("请填写考场信息考场信息填写不完整", ShadowToast.getTextOfLatestToast());
        Ui.type(room, R.id.et_exam_name, "B101");
        Ui.click(room, "保存");
        // showedToast looks at every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("第1考场信息填写不完整"));
        teachers(room, "孙老师", "周老师", "吴老师");
        Ui.click(room, "添加考场");
        // A second room was added, and 考场一 is tapped before 编辑; then 考场二 is removed with the close
        // icon on its list row.
        tap(decor(room), "考场一");
        Ui.click(room, "编辑");
        row(Ui.byText(decor(room), "考场二")).findViewById(R.id.iv_close).performClick();
        Ui.click(room, "保存");
        assertEquals("已设置", text(two.findViewById(R.id.osce_station_two), R.id.tv_goto_setting));
        List<ReleaseExamRequest.ExamPlace> places = ReleaseExamRequest.getInstance().getExamPlace(2);
        assertEquals(1, places.size());
        // One room remains. It carries its name and the three picked teachers' ids, each followed
        // by a comma.
        assertEquals("B101 91,92,93,", places.get(0).examPlace + " " + places.get(0).examTeacherIds);
    }

    @Test
    public void invigilatorsComeFromTheServerAndGoBackToTheRoom() {
        ExamRoomSettingActivity room = roomSetting(stepTwo(), R.id.osce_station_two);
        ChoiceTeacherActivity t = chooser(room);
        tap(decor(t), "孙老师");
        Ui.click(t, "保存");
        // One teacher is not enough; the chooser asks for exactly three.
        assertEquals("请选择三位监考老师", ShadowToast.getTextOfLatestToast());
        Ui.type(t, R.id.et_input_words, "周");
        ((android.widget.EditText) t.findViewById(R.id.et_input_words)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search goes to the server and narrows the list to one teacher.
        Ui.waitFor(() -> Ui.texts(decor(t)).contains("教师1人"));
        tap(decor(t), "周老师");
        // Clearing the search brings all three back. 孙老师 and 周老师 stay ticked, so ticking 吴老师 makes
        // three.
        t.findViewById(R.id.iv_clear).performClick();
        Ui.waitFor(() -> Ui.texts(decor(t)).contains("教师3人"));
        tap(decor(t), "吴老师");
        Ui.click(t, "保存");
        // The room lists the saved teachers in the order they were picked.
        assertTrue(Ui.texts(room.findViewById(R.id.recyclerView)).matches("(?s)孙老师\n周老师\n吴老师\n"));
        ChoiceTeacherActivity again = chooser(room); // a saved pick unticked stays unticked through a search
        tap(decor(again), "吴老师");
        Ui.type(again, R.id.et_input_words, "周");
        ((android.widget.EditText) again.findViewById(R.id.et_input_words)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitFor(() -> Ui.texts(decor(again)).contains("教师1人"));
        // The earlier identical toast is cleared, so the assertion can only pass on a new toast.
        ShadowToast.reset();
        Ui.click(again, "保存");
        assertEquals("请选择三位监考老师", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenQuestionsAreCountedByTheServer() {
        ReleaseTextStepTwoActivity two = stepTwo();
        View one = two.findViewById(R.id.osce_station_one);
        tap(one, "随机挑选");
        one.findViewById(R.id.tv_choice_subject).performClick();
        ChoiceQuestionListActivity list = Ui.next(ChoiceQuestionListActivity.class);
        // The tab titles come from the server, in this order.
        assertEquals("心肺听诊\n影像诊断\n心电图检查\n医德医风\n病例分析\n病史采集\n", Ui.texts(list.findViewById(R.id.slidingTabLayout)));
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(5);
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list loads through a delayed auto refresh
            return Ui.byText(decor(list), "呼吸系统") != null;
        });
        tap(decor(list), "呼吸系统");
        Ui.click(list, "保存");
        // The count shown on station one is waited for, since it is filled in after the list
        // screen saves.
        Ui.waitFor(() -> "已挑选1道题目".equals(text(one, R.id.tv_subject_count)));
    }

    @Test
    public void stepThreePublishesTheExamForTheChosenClass() throws Exception {
        ReleaseTextStepTwoActivity two = stepTwo();
        Ui.click(two, "第二考站");
        Ui.click(two, "第三考站");
        roomOne(two);
        Ui.click(two, "下一步");
        // open() keeps the controller so step three can be destroyed at the end.
        ActivityController<ReleaseTextStepThreeActivity> c = open(ReleaseTextStepThreeActivity.class);
        ReleaseTextStepThreeActivity three = c.get();
        Ui.click(three, "发布");
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        // Group 0 gets 10-11 and group 1 gets 12-13, both with a class; group 2 gets 14-15 without
        // one. Deleting group 1 moves group 2 to position 1.
        group(three, 0, 10, 11, true);
        Ui.click(three, "+ 添加考组");
        group(three, 1, 12, 13, true);
        Ui.click(three, "+ 添加考组");
        group(three, 2, 14, 15, false);
        tap(group(three, 1), "删除");
        tap(dialog().getWindow().getDecorView(), "确认删除");
        chooseClass(three, 1); // the third group, now the second
        // the server has no questions yet and refuses; the teacher drops a group and sends again
        StubServer s = Ui.server();
        // The seed questions are copied, then removed, and the finally block restores them, so
        // later tests see them even if the wait times out.
        List<JsonObject> questions = new ArrayList<>(s.questions);
        s.questions.clear();
        try {
            Ui.click(three, "发布");
            tap(dialog().getWindow().getDecorView(), "确认发布");
            Ui.waitFor(() -> Ui.byText(dialog().getWindow().getDecorView(), "第一站没有可用的试题") != null);
        } finally {
            s.questions.addAll(questions);
        }
        tap(dialog().getWindow().getDecorView(), "好的");
        // Deleting the second group leaves one group, with station one at 10:00-11:00 and the
        // 2022级 class.
        tap(group(three, 1), "删除");
        tap(dialog().getWindow().getDecorView(), "确认删除");
        Ui.click(three, "发布");
        tap(dialog().getWindow().getDecorView(), "确认发布");
        Ui.waitFor(() -> Ui.byText(dialog().getWindow().getDecorView(), "发布成功") != null);
        tap(dialog().getWindow().getDecorView(), "知道了");
        MainActivity main = Ui.next(MainActivity.class);
        JsonObject e = s.exams.get(s.exams.size() - 1);
        // The last exam on the server has the name, one room whose teacherIds are [91] (from
        // roomOne), and one group.
        assertEquals("护理期中考试 [91] 1", e.get("name").getAsString() + " " + e.getAsJsonArray("places").get(0).getAsJsonObject().get("teacherIds") + " " + e.getAsJsonArray("groups").size());
        // exam management (creator), the invigilator's tasks, the student's exams
        for (String[] q : new String[][]{{"teacher9", "osce/exam/queryExamPage"}, {"teacher9", "osce/exam/queryExaminerPage"}, {"student9", "osce/exam/queryExamStudentsPage"}})
            assertTrue(q[1], post(s, q[0], q[1], "{\"state\":0,\"isFinish\":0,\"currentPage\":1,\"pageSize\":10}").contains("护理期中考试"));
        // 查看考生: a group's time spans the stations in use only, here station one's 10:00 - 11:00
        ExamMessageBean bean = new ExamMessageBean();
        bean.id = e.get("id").getAsString();
        ViewExamStudentActivity.startActivity(main, bean);
        ViewExamStudentActivity students = Ui.next(ViewExamStudentActivity.class);
        // The first ten characters of tomorrow(10) are the date. Its dashes become dots to match
        // the screen's format, for example yyyy.MM.dd.
        String day = tomorrow(10).substring(0, 10).replace('-', '.');
        Ui.waitFor(() -> Ui.texts(decor(students)).contains("考组1时间 | " + day + " 10:00 - " + day + " 11:00"));
        // Destroying step three empties the group list in ReleaseExamManage.
        c.pause().stop().destroy();
        assertTrue(ReleaseExamManage.getInstance().getGroupList().isEmpty());
    }

    @Test
    public void destroyedScreensLeaveEventBus() {
        ActivityController<ReleaseTextStepTwoActivity> c = stepTwoController();
        // Step two is registered with EventBus while it lives; after 上一步 and destroy, it must not
        // be.
        assertTrue(EventBus.getDefault().isRegistered(c.get()));
        Ui.click(c.get(), "上一步");
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as teacher9 and opens 发布考试 from the main screen. */
    private static ReleaseTextStepOneActivity stepOne() {
        // teacher9 is the seed's 护理学院 teacher, so the wizard lists that school's teachers, classes
        // and students.
        MainActivity main = Ui.login("teacher9", "123456");
        main.findViewById(R.id.tv_release_exam).performClick();
        return Ui.next(ReleaseTextStepOneActivity.class);
    }

    /** Step one filled in; returns step two. */
    private static ReleaseTextStepTwoActivity stepTwo() {
        return stepTwoController().get();
    }

    private static ActivityController<ReleaseTextStepTwoActivity> stepTwoController() {
        ReleaseTextStepOneActivity one = stepOne();
        Ui.type(one, R.id.et_exam_name, "护理期中考试");
        one.findViewById(R.id.tv_start_time).performClick();
        // The start is tomorrow at 09:00; the end picker then opens by itself and gets 17:00.
        pick(tomorrow(9));
        pick(tomorrow(17));
        Ui.click(one, "下一步");
        // open() is used instead of Ui.next, so callers that need the controller can get it.
        return open(ReleaseTextStepTwoActivity.class);
    }

    private static ExamRoomSettingActivity roomSetting(Activity two, int station) {
        two.findViewById(station).findViewById(R.id.tv_goto_setting).performClick();
        return Ui.next(ExamRoomSettingActivity.class);
    }

    /** Station one's room A101 for 30 with 孙老师, saved. */
    private static void roomOne(Activity two) {
        ExamRoomSettingActivity room = roomSetting(two, R.id.osce_station_one);
        Ui.type(room, R.id.et_exam_name, "A101");
        Ui.type(room, R.id.et_exam_stu_count, "30");
        teachers(room, "孙老师");
        Ui.click(room, "保存");
    }

    /** The step-three row of the group at the position. */
    private static View group(ReleaseTextStepThreeActivity three, int position) {
        RecyclerView rv = three.findViewById(R.id.recyclerView);
        // A row's holder exists only once it is laid out, so the list scrolls to it and the looper
        // runs before the lookup, which would otherwise give null.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks station one's times of the group, then, if asked, its class. */
    private static void group(ReleaseTextStepThreeActivity three, int position, int from, int to, boolean withClass) {
        group(three, position).findViewById(R.id.tv_start_time).performClick();
        // The start time's picker is followed by the end picker, which opens by itself.
        pick(tomorrow(from));
        pick(tomorrow(to));
        if (withClass) chooseClass(three, position);
    }

    /** Chooses the grade 2022级 (its one class) for the group and waits for the server's count. */
    private static void chooseClass(ReleaseTextStepThreeActivity three, int position) {
        group(three, position).findViewById(R.id.tv_text_class).performClick();
        ChoiceClassActivity cls = Ui.next(ChoiceClassActivity.class);
        Ui.waitFor(() -> Ui.byText(decor(cls), "2022级") != null);
        ((View) Ui.byText(decor(cls), "2022级").getParent()).findViewById(R.id.iv_check).performClick();
        Ui.click(cls, "保存");
        // The group row shows the grade and its student count once the server has answered.
        Ui.waitFor(() -> Ui.texts(group(three, position)).contains("2022级\n1人"));
    }

    private static ChoiceTeacherActivity chooser(Activity room) {
        Ui.click(room, "添加监考老师");
        ChoiceTeacherActivity t = Ui.next(ChoiceTeacherActivity.class);
        // The chooser is returned only after its full list of three teachers has loaded.
        Ui.waitFor(() -> Ui.texts(decor(t)).contains("教师3人"));
        return t;
    }

    private static void teachers(Activity room, String... names) {
        ChoiceTeacherActivity t = chooser(room);
        for (String n : names) tap(decor(t), n);
        Ui.click(t, "保存");
    }

    /** Opens the activity the app started last and keeps its controller. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // The started intent is taken off Robolectric's queue and its target is checked before the
        // activity is built from it. This way the screen gets the extras the app put in.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(decor(a), id);
    }

    /** The list row holding the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String post(StubServer s, String user, String path, String json) throws java.io.IOException {
        // The request carries the stub server's token for the user, so the query answers as that
        // user.
        Request rq = new Request.Builder().url(s.baseUrl() + path).header("Authorization", s.tokenFor(user))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response after its body has been read.
        try (Response rs = new OkHttpClient().newCall(rq).execute()) {
            return rs.body().string();
        }
    }

    /** "yyyy-MM-dd HH:00" of tomorrow. */
    private static String tomorrow(int hour) {
        // tomorrow(9) gives tomorrow's date with "09:00". The minutes are set to 0, and seconds
        // are not in the format.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    /** Sets the open time picker to the time and taps 确定. */
    private static void pick(String time) {
        Dialog d = dialog();
        // The time is split at dashes, the space and the colon into five parts: "2000-01-01 00:00"
        // gives 2000, 01, 01, 00, 00. The month is lowered by one for DatePicker.
        String[] p = time.split("[- :]");
        find(d.getWindow().getDecorView(), DatePicker.class).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        TimePicker t = find(d.getWindow().getDecorView(), TimePicker.class);
        t.setHour(Integer.parseInt(p[3]));
        t.setMinute(Integer.parseInt(p[4]));
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // Running the looper first makes sure a dialog the last action opened is shown before the
        // latest one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first and returns the first view of the type, or null when there is
        // none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
