/*
 * Edits the exam rooms of one exam station, each room holding a name, a student count and a list
 * of chosen teachers, and writes the complete rooms into the shared ReleaseExamRequest singleton.
 * The station string from the intent picks the title, whether the student count is typed
 * (station_one) or set through QuestionAddDelView, and the examType key used with
 * ReleaseExamRequest. The form shows one room at a time, so before switching rooms or adding one,
 * saveViewData copies the form into the current ExamRoomBean and initViewData then loads the
 * target room. Teacher choices return from ChoiceTeacherActivity as an EventBus event applied to
 * the room at currPos. Saving posts an exam_room_setting event and finishes.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.teach.ExamRoomSettingAdapter;
import com.zennotro.zmosce.adapter.teach.ExamRoomTeacherAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ChoiceTeacherRefreshBean;
import com.zennotro.zmosce.bean.teach.ExamRoomBean;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.QuestionAddDelView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:考场设置
 */
public class ExamRoomSettingActivity extends BaseMvpActivity implements View.OnClickListener {

    private RecyclerView rvPlace;
    private ExamRoomSettingAdapter examRoomAdapter;
    /**
     * Backing list handed to examRoomAdapter; the code reads and changes rooms through
     * examRoomAdapter.getData().
     */
    private final List<ExamRoomBean> mList = new ArrayList<>();

    private ExamRoomTeacherAdapter teacherAdapter;
    private final List<UserInfoBean> choiceTeacherList = new ArrayList<>();

    private EditText etExamName, etExamStuCount;
    private RecyclerView rvTeacher;
    private TextView tvEdit, tvAdd;
    private QuestionAddDelView questionAddDelView;
    /**
     * Collects the rooms that pass validation; it is cleared only at the start of clickAndSave.
     */
    private final List<ExamRoomBean> tempList = new ArrayList<>();
    private String station = "";
    /**
     * currPos is the index of the room shown in the form, and every save or load uses it, so it
     * must change only after the old room is saved and before the new one is loaded.
     */
    private int currPos = 0, examType;
    private boolean isEditExamRoom = false;

    /**
     * The station value decides the title and layout; only station_one, station_two and
     * station_three set a title.
     */
    public static void startActivity(Activity activity, String station) {
        Intent intent = new Intent(activity, ExamRoomSettingActivity.class);
        intent.putExtra("station", station);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        station = getIntent().getStringExtra("station");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_exam_room_setting;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar = findViewById(R.id.title_bar);
        // Requires the station extra to be present, because a switch on a null String throws
        // NullPointerException.
        switch (station) {
            case "station_one":
                titleBar.initHead("第一考站");
                break;
            case "station_two":
                titleBar.initHead("第二考站");
                break;
            case "station_three":
                titleBar.initHead("第三考站");
                break;
        }
        tvEdit = findViewById(R.id.tv_edit);
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        rvPlace = findViewById(R.id.rv_exam_station);
        findViewById(R.id.tv_add_teacher).setOnClickListener(this);
        etExamName = findViewById(R.id.et_exam_name);
        etExamStuCount = findViewById(R.id.et_exam_stu_count);
        questionAddDelView = findViewById(R.id.questionAddDelView);
        rvTeacher = findViewById(R.id.recyclerView);
        if ("station_one".equals(station)) {
            etExamStuCount.setVisibility(View.VISIBLE);
            questionAddDelView.setVisibility(View.GONE);
        } else {
            etExamStuCount.setVisibility(View.GONE);
            questionAddDelView.setVisibility(View.VISIBLE);
            questionAddDelView.init(station, currPos);
        }
        // examType is the key for reading and clearing cached places, and getExamPlaceViewData
        // treats 2 and 3 as the second and third stations.
        examType = ReleaseExamManage.getInstance().changeStation(station);
        initExamRoomTabAdapter();
        initTeacherAdapter();
        List<ReleaseExamRequest.ExamPlace> list = ReleaseExamRequest.getInstance().getExamPlace(examType);
        // With no cached places, one blank room is added and the form is cleared; otherwise each
        // cached ExamPlace is wrapped in an ExamRoomBean and only the first is loaded into the
        // form.
        if (CollectionUtils.isEmpty(list)) {
            examRoomAdapter.getData().add(new ExamRoomBean());
            initViewData(0);
        } else {
            for (int i = 0; i < list.size(); i++) {
                ExamRoomBean examRoomBean = new ExamRoomBean(list.get(i));
                examRoomAdapter.addData(examRoomBean);
                if (i == 0) {
                    initViewData(examRoomBean, 0);
                }
            }
        }
    }

    private void initExamRoomTabAdapter() {
        examRoomAdapter = new ExamRoomSettingAdapter(mList);
        rvPlace.setLayoutManager(new LinearLayoutManager(ExamRoomSettingActivity.this, RecyclerView.HORIZONTAL, false));
        rvPlace.setAdapter(examRoomAdapter);
        // Takes currPos from the adapter's chosen position and rebuilds the cached places without
        // toasts, so the shared request follows the adapter's room list.
        examRoomAdapter.setClickCallback(pos -> {
            currPos = examRoomAdapter.getChoicePos();
            checkAndSaveExamPlaceData(false);
        });
        // Order matters: the form is first saved into the room being left, then currPos moves, the
        // tab is highlighted and the tapped room is loaded; moving first would write the form into
        // the wrong room.
        examRoomAdapter.setOnItemClickListener((adapter, view, anInt) -> {
            saveViewData(examRoomAdapter.getData().get(currPos), currPos);
            currPos = anInt;
            examRoomAdapter.setChoicePos(currPos);
            initViewData(examRoomAdapter.getData().get(anInt), anInt);
        });
    }

    private void initTeacherAdapter() {
        teacherAdapter = new ExamRoomTeacherAdapter(choiceTeacherList);
        // A tap on any teacher opens the picker for the whole current room, the same as the
        // add-teacher button.
        teacherAdapter.setOnItemClickListener((adapter, view, i) -> {
            ChoiceTeacherActivity.startActivity(ExamRoomSettingActivity.this, station, currPos);
        });
        rvTeacher.setLayoutManager(new LinearLayoutManager(ExamRoomSettingActivity.this, RecyclerView.HORIZONTAL, false));
        rvTeacher.setAdapter(teacherAdapter);
    }

    private void initViewData(int pos) {
        initViewData(null, pos);
    }

    /**
     * With a bean, the room's teacher list is replaced by a fresh copy that the teacher adapter
     * also shows; with null, the form is reset to blank with a count of 1.
     */
    private void initViewData(ExamRoomBean examRoomBean, int position) {
        if (examRoomBean != null) {
            if (CollectionUtils.isNotEmpty(examRoomBean.teacherList)) {
                List<UserInfoBean> list = new ArrayList<>(examRoomBean.teacherList);
                teacherAdapter.getData().clear();
                teacherAdapter.addData(list);
                examRoomAdapter.getData().get(position).teacherList = list;
            } else {
                teacherAdapter.getData().clear();
                teacherAdapter.notifyDataSetChanged();
            }
            etExamName.setText(examRoomBean.placeName);
            // A count of 0 means not entered and shows an empty field; a count of 30 shows "30"
            // with the cursor placed after its 2 characters.
            if (examRoomBean.studentCount == 0) {
                etExamStuCount.setText("");
            } else {
                etExamStuCount.setText("" + examRoomBean.studentCount);
                etExamStuCount.setSelection(("" + examRoomBean.studentCount).length());
            }
            questionAddDelView.setCount(examRoomBean.studentCount);
        } else {
            teacherAdapter.getData().clear();
            teacherAdapter.notifyDataSetChanged();
            etExamName.setText("");
            etExamStuCount.setText("");
            questionAddDelView.setCount(1);
        }
    }

    /**
     * placeNum is set to the room's list position. On station_one the typed count is parsed, so
     * "25" gives 25, while empty or non-numeric input throws, is caught, and leaves the previous
     * count. Other stations take the count from questionAddDelView.
     */
    public void saveViewData(ExamRoomBean examRoomBean, int position) {
        if (examRoomBean != null) {
            examRoomBean.placeNum = position;
            examRoomBean.placeName = etExamName.getText().toString().trim();
            if ("station_one".equals(station)) {
                try {
                    examRoomBean.studentCount = Integer.parseInt(etExamStuCount.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                examRoomBean.studentCount = questionAddDelView.getCount();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_teacher:
                ChoiceTeacherActivity.startActivity(ExamRoomSettingActivity.this, station, currPos);
                break;
            case R.id.tv_edit:
                // Edit mode hides the add button and switches the adapter into its edit state; a
                // second tap restores the normal label, color and icon.
                isEditExamRoom = !isEditExamRoom;
                if (isEditExamRoom) {
                    tvEdit.setText("取消编辑");
                    tvEdit.setTextColor(getResources().getColor(R.color.color_999999));
                    tvEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    tvEdit.setText("编辑");
                    tvEdit.setTextColor(getResources().getColor(R.color.color_f7812e));
                    tvEdit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_edit, 0, 0, 0);
                    tvAdd.setVisibility(View.VISIBLE);
                }
                examRoomAdapter.setEditExamRoom(isEditExamRoom);
                examRoomAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_add:
                // The current room is saved first; adapter.add() returns the new room's index,
                // which becomes currPos, and the form is then blanked for it.
                saveViewData(examRoomAdapter.getData().get(currPos), currPos);
                currPos = examRoomAdapter.add();
                rvPlace.scrollToPosition(currPos);
                initViewData(currPos);
                break;
            case R.id.tv_save:
                clickAndSave();
                break;
        }
    }

    private void clickAndSave() {
        tempList.clear();
        // The form is saved first so the shown room's latest input is checked; the event is posted
        // and the screen closed only when every room passes.
        saveViewData(examRoomAdapter.getData().get(currPos), currPos);
        if (checkAndSaveExamPlaceData(true)) {
            EventBus.getDefault().post(new EventCenter<>("exam_room_setting", station));
            ToastUtils.showShort("保存成功");
            finish();
        }
    }

    /**
     * Clears this station's cached places and rebuilds them in room order. A complete room (name,
     * at least one teacher, count above 0) is cached, a fully blank room is skipped, and any
     * partly filled room stops the loop with a failure. For rooms [complete, blank, name only],
     * the first is cached, the second skipped and the third fails with a toast naming 第3考场, while
     * the first stays cached. Having no complete room also fails. showHint false suppresses toasts
     * and is passed on to addExamPlace.
     */
    private boolean checkAndSaveExamPlaceData(boolean showHint) {
        ReleaseExamRequest.getInstance().clearExamPlace(examType);
        boolean isPass = true;
        int cacheSize = 0;
        List<ExamRoomBean> list = examRoomAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            ExamRoomBean room = list.get(i);
            if (ZMStringUtil.isNotEmpty(room.placeName) && CollectionUtils.isNotEmpty(room.teacherList) && room.studentCount > 0) {
                LogUtil.e("----->do cache count++");
                cacheSize++;
                tempList.add(room);
                ReleaseExamRequest.ExamPlace place = getExamPlaceViewData(room);
                if (place == null) {
                    isPass = false;
                    break;
                }
                ReleaseExamRequest.getInstance().addExamPlace(place, showHint);
            } else if (ZMStringUtil.isEmpty(room.placeName) && CollectionUtils.isEmpty(room.teacherList) && room.studentCount == 0) {
                LogUtil.e("----->do nothing");
            } else {
                if (showHint) {
                    LogUtil.e("----->do toast");
                    ToastUtils.showShort("第" + (i + 1) + "考场信息填写不完整");
                }
                isPass = false;
                break;
            }
        }
        if (cacheSize == 0) {
            if (showHint)
                ToastUtils.showShort("请填写考场信息考场信息填写不完整");
            isPass = false;
        }
        return isPass;
    }

    /**
     * For examType 2 or 3, a non-empty teacher list must hold exactly 3 teachers, otherwise a
     * toast is shown and null is returned. Teacher ids are joined with a trailing comma, so ids a
     * and b give "a,b,".
     */
    public ReleaseExamRequest.ExamPlace getExamPlaceViewData(ExamRoomBean data) {
        int curPos = data.placeNum;
        String name = data.placeName;
        if (examType == 2 || examType == 3) {   //第二 第三考站
            if (CollectionUtils.isNotEmpty(data.teacherList) && data.teacherList.size() != 3) {
                ToastUtils.showLong("二三考站必须选择3位监考老师");
                return null;
            }
        }
        StringBuilder sbTeacher = new StringBuilder();
        if (CollectionUtils.isNotEmpty(data.teacherList)) {
            for (int i = 0; i < data.teacherList.size(); i++) {
                sbTeacher.append(data.teacherList.get(i).getUserid());
                sbTeacher.append(",");
            }
        }
        int count = data.studentCount;
        ReleaseExamRequest.ExamPlace place = new ReleaseExamRequest.ExamPlace(examType, curPos, name, sbTeacher.toString(), count);
        place.setTeacherList(data.teacherList);
        return place;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * The exam_room_choice_teacher payload's choiceList replaces the teachers of the room at
     * currPos and the teacher list on screen; a null payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {
            case "exam_room_choice_teacher":
                ChoiceTeacherRefreshBean bean = (ChoiceTeacherRefreshBean) eventCenter.getData();
                if (bean == null)
                    return;
                examRoomAdapter.getData().get(currPos).teacherList = bean.choiceList;
                teacherAdapter.getData().clear();
                teacherAdapter.addData(bean.choiceList);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Save goes through clickAndSave, which closes only if validation passes; exit closes
        // without writing the form back into a room.
        new CommonDialog(ExamRoomSettingActivity.this).setTitle("提示")
                .setMessage("是否保存考场设置？")
                .setConfirmText("保存")
                .setConfirmListener(view -> {
                    clickAndSave();
                })
                .setCancelText("退出")
                .setCancelListener(view -> {
                    finish();
                })
                .show();
    }
}
