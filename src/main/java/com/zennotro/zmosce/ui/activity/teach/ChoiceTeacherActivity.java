/*
 * Lets the user pick invigilating teachers for an exam room, either for a room being built
 * (identified by station and room index) or for an existing room being modified (an ExamPlace). On
 * start the presenter loads the user's organizations, and the first one's orgCode drives a
 * teacher-list request. Search, clear and school switching repeat that request with the current
 * orgCode and searchWord. Each result replaces the adapter data and re-marks teachers already
 * chosen, while tempChoiceList and the adapter's select map together keep the selection across
 * reloads. Saving either stores the choice in ReleaseExamManage and posts an event, or sends user
 * ids to the presenter, whose success callback posts a refresh event and closes the screen.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.teach.ExamRoomTeacherInfoAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ChoiceTeacherRefreshBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.teach.TeacherListContract;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.presenter.teach.TeacherListPresenter;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.EmptyDataView;
import com.zennotro.zmosce.widget.dialog.ChoiceTeacherDialog;
import com.zennotro.zmosce.widget.dialog.ChoiceTeacherSchoolDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter callbacks (onGetOrgInfoAndTeacher, onTeacherListSuccess, onModifyChoiceTeacherSuccess)
 * drive every list refresh, and this class handles the clicks for the already-chosen badge, save
 * and school switch.
 */
public class ChoiceTeacherActivity extends BaseMvpActivity<TeacherListPresenter> implements TeacherListContract.View,View.OnClickListener{
    private String  orgCode;//学校标识
    private EditText et_input_words;//搜索教师内容
    private TextView tv_choice_count,tv_teacher_count;
    private RecyclerView recyclerView;
    private ImageView iv_clear;
    private EmptyDataView emptyDataView;
    /**
     * Handed to the adapter at construction; later updates go through mAdapter.getData() and
     * addData.
     */
    private final List<UserInfoBean> resultList = new ArrayList<> ();
    /**
     * The current selection, kept in tap order and unique by userid; it is not cleared on reload,
     * so picks made under another school or search are kept.
     */
    private final List<UserInfoBean> tempChoiceList = new ArrayList<>();
    private ExamRoomTeacherInfoAdapter mAdapter;
    private List<ClassChoiceBean.OrgBean> orgList;
    /**
     * Passed to the school dialog so it opens on the school chosen last; 0 matches the first org
     * picked by default.
     */
    private int choiceSchoolPos = 0;//选中的学校位置
    private String  searchWord = "";//搜索关键词
    /**
     * Set only in modify mode; toModify and the modify branch of onTeacherListSuccess read it.
     */
    private ExamStationManageBean.Exam.ExamPlace examPlace;

    private String station;//考站标识
    private int examRoomIndex;//考场下标

    private boolean isFromUpdate = false;//true修改考场，false：新建考场
    /**
     * Set once modify mode has marked the room's own teachers, on the first teacher list; later
     * lists keep what the user ticked.
     */
    private boolean isRoomTeacherMarked = false;
    private boolean isSavedChoiceMerged = false;

    /**
     * Create mode: the caller supplies the station and room index that key the stored choice in
     * ReleaseExamManage.
     */
    public static void startActivity(Activity activity, String station, int examRoomIndex){
        Intent intent = new Intent(activity, ChoiceTeacherActivity.class);
        intent.putExtra("station", station);
        intent.putExtra("examRoomIndex", examRoomIndex);
        activity.startActivity(intent);
    }

    /**
     * Modify mode: only the ExamPlace is passed, so station stays null and toModify derives it
     * from examType.
     */
    public static void startActivity(Activity activity, ExamStationManageBean.Exam.ExamPlace examPlace){
        Intent intent = new Intent(activity, ChoiceTeacherActivity.class);
        intent.putExtra("ExamPlace", examPlace);
        intent.putExtra("fromUpdate", true);
        activity.startActivity(intent);
    }

    /**
     * The "fromUpdate" flag decides which extras are read; when it is absent the screen runs in
     * create mode and examRoomIndex falls back to 0.
     */
    private void getIntentValue(){
        isFromUpdate = getIntent().getBooleanExtra("fromUpdate", false);
        if(isFromUpdate){
            examPlace = (ExamStationManageBean.Exam.ExamPlace)getIntent().getSerializableExtra("ExamPlace");
        }else {
            station = getIntent().getStringExtra("station");
            examRoomIndex = getIntent().getIntExtra("examRoomIndex", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_teacher;
    }

    @Override
    protected void initView() {
        // Runs first so the mode fields are set before any listener or callback reads them.
        getIntentValue();
        setLightMode();
        titleBar.initHead("选择监考老师");
        et_input_words = findViewById(R.id.et_input_words);
        iv_clear = findViewById(R.id.iv_clear);
        tv_teacher_count = findViewById(R.id.tv_teacher_count);
        emptyDataView = findViewById(R.id.emptyDataView);
        recyclerView = findViewById(R.id.recyclerView);
        tv_choice_count = findViewById(R.id.tv_choice_count);
        findViewById(R.id.rl_already_choice).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_teacher_choice).setOnClickListener(this);
        initSearchView();
        initAdapter();
    }

    public void initSearchView(){
        // Clearing reloads the unfiltered list for the current school, because searchWord becomes
        // empty.
        iv_clear.setOnClickListener(view -> {
            et_input_words.setText("");
            searchWord = et_input_words.getText().toString();
            getTeacherListByOrgCode();
        });

        et_input_words.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                iv_clear.setVisibility(View.VISIBLE);
            }else {
                iv_clear.setVisibility(View.GONE);
            }
        });
        // All three callbacks apply the same rule: the clear icon shows only while the field holds
        // text.
        et_input_words.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(ZMStringUtil.isNotEmpty(s.toString())){
                    iv_clear.setVisibility(View.VISIBLE);
                }else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(ZMStringUtil.isNotEmpty(s.toString())){
                    iv_clear.setVisibility(View.VISIBLE);
                }else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s){
                if(ZMStringUtil.isNotEmpty(s.toString())){
                    iv_clear.setVisibility(View.VISIBLE);
                }else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });

        // Only the IME search action triggers a request, and an empty word is rejected with a
        // toast. Returning false leaves the editor's default action handling in place.
        et_input_words.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                searchWord = et_input_words.getText().toString();
                if(ZMStringUtil.isEmpty(searchWord)){
                    ToastUtils.showLong("请输入搜索的内容");
                }else {
                    getTeacherListByOrgCode();
                }
            }
            return false;
        });
    }

    private void initAdapter(){
        mAdapter = new ExamRoomTeacherInfoAdapter(resultList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            addOrRemoveUserInfo(position);
        });
    }

    /**
     * Toggles one teacher by userid. A missing map entry counts as unselected. Deselecting removes
     * the first match from tempChoiceList. Selecting for station_two or station_three is capped at
     * three: with three chosen, a fourth tap shows a toast and returns before the map or list
     * changes. Other stations have no cap here.
     */
    private void addOrRemoveUserInfo(int position){
        UserInfoBean userInfoBean = mAdapter.getData().get(position);
        int userid = userInfoBean.getUserid();
        Map<Integer, Boolean> selectMap = mAdapter.getTempSelectMap();
        Boolean isSelect = selectMap.get(userid);
        String station = isFromUpdate ? ReleaseExamManage.getInstance().getStationByExamType(examPlace.examType) : this.station;
        if(isSelect != null && isSelect){ //取消选中
            selectMap.put(userid, false);
            mAdapter.setTempSelectMap(selectMap);
            for (int i = 0; i < tempChoiceList.size() ; i++) {
                if(tempChoiceList.get(i).getUserid() == userid){
                    tempChoiceList.remove(i);
                    break;
                }
            }
        }else {
            if("station_two".equals(station) || "station_three".equals(station)){
                if(tempChoiceList.size() >= 3){
                    ToastUtils.showShort("最多选择3个老师");
                    return;
                }
                selectMap.put(userid, true);
                mAdapter.setTempSelectMap(selectMap);
                tempChoiceList.add(userInfoBean);
            }else {
                selectMap.put(userid, true);
                mAdapter.setTempSelectMap(selectMap);
                tempChoiceList.add(userInfoBean);
            }
        }
        // The badge is hidden at zero and otherwise shows the count, so it matches tempChoiceList
        // after every toggle.
        int choiceCount = tempChoiceList.size();
        if(choiceCount == 0){
            tv_choice_count.setVisibility(View.GONE);
        }else {
            tv_choice_count.setVisibility(View.VISIBLE);
            tv_choice_count.setText(choiceCount+"");
        }
    }


    @Override
    protected void initData() {
        // Creates and attaches a presenter only when none exists yet, then starts the
        // org-then-teachers load.
        if(mPresenter == null){
            mPresenter = new TeacherListPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getOrgInfoAndTeacherListByUser();
    }

    /**
     * Hides the keyboard first. Every call replaces the whole list with results for the current
     * orgCode and searchWord.
     */
    private void getTeacherListByOrgCode(){
        KeyBoardUtil.hideSoftKeyboard(this);
        mPresenter.getTeacherListByOrgCode(orgCode, searchWord);
    }

    //已选列表中是否已有该老师
    private boolean isInChoiceList(int userid){
        for (UserInfoBean choice : tempChoiceList) {
            if(choice.getUserid() == userid){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onGetOrgInfoAndTeacher(ClassChoiceBean bean) {
        // With no org data nothing further loads and orgCode stays null, so the list stays empty.
        if(bean == null || CollectionUtils.isEmpty(bean.orgList)){
            return;
        }
        orgList = bean.orgList;
        if(CollectionUtils.isEmpty(orgList)){
            return;
        }
        // Defaults to the first org, in step with choiceSchoolPos being 0.
        orgCode = bean.orgList.get(0).orgCode;
        getTeacherListByOrgCode();
    }

    @Override
    public void onTeacherListSuccess(List<UserInfoBean> list) {
        // The new result replaces the old rows, but the select map and tempChoiceList persist, so
        // earlier picks stay marked.
        mAdapter.getData().clear();
        mAdapter.addData(list);
        //新建
        if(!isFromUpdate){
            // Create mode merges the choice saved earlier for this station and room. Every saved
            // userid is marked in the map, even one absent from the current list.
            List<UserInfoBean> choiceList = ReleaseExamManage.getInstance().getChoiceTeacherList(station, examRoomIndex);
            if(!isSavedChoiceMerged && CollectionUtils.isNotEmpty(choiceList)){
                isSavedChoiceMerged = true;
                for (UserInfoBean choice : choiceList) {
                    if(!isInChoiceList(choice.getUserid())){
                        tempChoiceList.add(choice);
                    }
                }
                Map<Integer, Boolean> selectMap = mAdapter.getTempSelectMap();
                for (int i = 0; i < choiceList.size(); i++) {
                    selectMap.put(choiceList.get(i).getUserid(), true);
                }
                if(selectMap.size() > 0){
                    mAdapter.setTempSelectMap(selectMap);
                }
            }
        }else if(!isRoomTeacherMarked){//修改
            // Modify mode marks and adds the room's teachers on the first list only, and only those
            // present in it. For example, if the room has teachers 5 and 9 and the list holds 5 and
            // 7, only 5 is marked and added.
            isRoomTeacherMarked = true;
            List<ExamStationManageBean.Exam.ExamPlace.Teacher> choiceList = examPlace.teacherList;

            Map<Integer, Boolean> selectMap = mAdapter.getTempSelectMap();
            for(UserInfoBean bean : list){
                for(int i = 0; i < choiceList.size(); i++){
                    if(bean.getUserid() == choiceList.get(i).userid){
                        selectMap.put(choiceList.get(i).userid, true);
                        if(!isInChoiceList(bean.getUserid())){
                            tempChoiceList.add(bean);
                        }
                    }
                }
            }
            // The map is pushed back to the adapter only when it holds at least one entry.
            if(selectMap.size() > 0){
                mAdapter.setTempSelectMap(selectMap);
            }
        }
        // The header count reflects only the current list, not the selection.
        if(CollectionUtils.isNotEmpty(list)){
            emptyDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            int count = list.size();
            tv_teacher_count.setText("教师"+count+"人");
        }else {
            tv_teacher_count.setText("教师0人");
            emptyDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        int choiceCount = tempChoiceList.size();
        if(choiceCount == 0){
            tv_choice_count.setVisibility(View.GONE);
        }else {
            tv_choice_count.setVisibility(View.VISIBLE);
            tv_choice_count.setText(choiceCount+"");
        }
    }

    @Override
    public void onModifyChoiceTeacherSuccess() {
        // Notifies listeners of "refresh_exam_station" before closing, so the calling screen can
        // reload.
        EventBus.getDefault().post(new EventCenter<>("refresh_exam_station"));//通知页面刷新
        ToastUtils.showShort("修改成功");
        finish();
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_already_choice://选中老师
                if(CollectionUtils.isEmpty(tempChoiceList)){
                    ToastUtils.showShort("暂无选中的老师");
                    return;
                }
                ChoiceTeacherDialog choiceTeacherDialog = new ChoiceTeacherDialog(this);
                // Gravity is set before show and full width after it, at both dialogs.
                choiceTeacherDialog.getWindow().setGravity(Gravity.BOTTOM);
                // Passes the live tempChoiceList object itself to the dialog.
                choiceTeacherDialog.init(tempChoiceList);
                choiceTeacherDialog.show();
                choiceTeacherDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.tv_save://保存，并返回
                if(!isFromUpdate){
                    toSave();
                }else {
                    toModify();
                }
                break;
            case R.id.tv_teacher_choice://切换学校
                if(CollectionUtils.isEmpty(orgList)){
                    return;
                }
                ChoiceTeacherSchoolDialog choiceTeacherSchoolDialog = new ChoiceTeacherSchoolDialog(this);
                choiceTeacherSchoolDialog.getWindow().setGravity(Gravity.BOTTOM);
                choiceTeacherSchoolDialog.init(orgList, choiceSchoolPos);
                // The dialog reports the new position and orgCode; searchWord is kept, so the
                // current filter also applies to the new school.
                choiceTeacherSchoolDialog.setCallback((choicePos, orgCode) -> {
                    choiceSchoolPos = choicePos;
                    this.orgCode = orgCode;
                    getTeacherListByOrgCode();
                });
                choiceTeacherSchoolDialog.show();
                choiceTeacherSchoolDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    /**
     * Create mode requires a non-empty selection, and exactly three teachers for station_two or
     * station_three.
     */
    private void toSave(){
        if(CollectionUtils.isEmpty(tempChoiceList)){
            ToastUtils.showShort("您还没选监考老师哦");
            return;
        }
        if(("station_two".equals(station) || "station_three".equals(station)) && tempChoiceList.size() != 3){
            ToastUtils.showLong("请选择三位监考老师");
            return;
        }
        // Stores the choice so that reopening this room restores it, then posts the same list with
        // station and index so the caller can update that room.
        ReleaseExamManage.getInstance().setChoiceTeacherList(station, examRoomIndex, tempChoiceList);

        ChoiceTeacherRefreshBean refreshBean = new ChoiceTeacherRefreshBean(station, examRoomIndex, tempChoiceList);
        EventBus.getDefault().post(new EventCenter<>("exam_room_choice_teacher", refreshBean));
        finish();
    }

    private void toModify(){
        if(CollectionUtils.isEmpty(tempChoiceList)){
            ToastUtils.showShort("您还没选监考老师哦");
            return;
        }

        // Modify mode has no station extra, so the three-teacher rule uses the station mapped from
        // the room's examType.
        String station = ReleaseExamManage.getInstance().getStationByExamType(examPlace.examType);

        if(("station_two".equals(station) || "station_three".equals(station)) && tempChoiceList.size() != 3){
            ToastUtils.showLong("请选择三位监考老师");
            return;
        }
        // Only user ids go to the presenter; on success onModifyChoiceTeacherSuccess posts the
        // refresh event and closes the screen.
        List<Integer> list = new ArrayList<> ();

        for (UserInfoBean bean: tempChoiceList) {
            list.add(bean.getUserid());
        }
        mPresenter.modifyChoiceTeacher(examPlace.uuid, list);
    }

}
