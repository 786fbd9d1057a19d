/*
 * Edit card for one exam group in an assessment plan, with start and end times for up to three
 * stations and a chosen class. initViewData binds an OsceGroupSettingBean and fills the card from
 * it. Tapping a time opens the TimePickerManage picker with a timeType from 0 to 5, and the picker
 * result is written back into that same bean through setTime. Choosing a start time automatically
 * opens the matching end-time picker. Delete and class selection are not handled here but are
 * passed to the OsceGroupSettingCallback, together with the group index recorded by
 * setGroupTitle. initViewData should therefore run before any picker is used.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.OsceGroupSettingBean;
import com.zennotro.zmosce.manage.TimePickerManage;
import com.zennotro.zmosce.util.ZMStringUtil;

/**
 * 考核计划的考组设置view
 */
public class OsceGroupSettingView extends LinearLayout implements View.OnClickListener {

    /**
     * Keys used only by isShow to choose which station section to toggle.
     */
    public static final String STATION_ONE = "station_one";
    public static final String STATION_TWO = "station_two";
    public static final String STATION_THREE = "station_three";

    private TextView tvGroupTitle;//组名称
    private TextView tv_group_delete;//删除按钮
    private LinearLayout ll_group_one;//第一组容器
    private TextView tv_start_time;//第一组开始时间
    private TextView tv_end_time;//第一组结束时间
    private View line1;//第一组分割线
    private LinearLayout ll_group_two;//第二组容器
    private TextView tv_start_time_two;//第二组开始时间
    private TextView tv_end_time_two;//第二组结束时间
    private View line2;//第二组分割线
    private LinearLayout ll_group_three;//第三组容器
    private TextView tv_start_time_three;//第三组开始时间
    private TextView tv_end_time_three;//第三组结束时间
    private View line3;//第三组分割线
    private TextView tv_text_class;//选择班级
    private RelativeLayout ll_class_student_count;//班级对应人数布局
    private TextView tv_class_student_count;//班级对应人数

    /**
     * Zero-based index set by setGroupTitle. It is passed back in onDeleteExamGroup so the caller
     * knows which group to remove.
     */
    private int examGroupPos;//当前考组
    /**
     * Holds the caller's bean object itself, not a copy. Trimming the class name and picking times
     * both modify the caller's data directly.
     */
    private OsceGroupSettingBean settingBean;//考组数据

    public OsceGroupSettingView(Context context) {
        super(context);
        initView();
    }

    public OsceGroupSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OsceGroupSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_osce_group_setting, this, true);
        tvGroupTitle = view.findViewById(R.id.tv_group_title);
        tv_group_delete = view.findViewById(R.id.tv_group_delete);
        ll_group_one = view.findViewById(R.id.ll_group_one);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        line1 = view.findViewById(R.id.line1);
        ll_group_two = view.findViewById(R.id.ll_group_two);
        tv_start_time_two = view.findViewById(R.id.tv_start_time_two);
        tv_end_time_two = view.findViewById(R.id.tv_end_time_two);
        line2 = view.findViewById(R.id.line2);
        ll_group_three = view.findViewById(R.id.ll_group_three);
        tv_start_time_three = view.findViewById(R.id.tv_start_time_three);
        tv_end_time_three = view.findViewById(R.id.tv_end_time_three);
        line3 = view.findViewById(R.id.line3);
        tv_text_class = view.findViewById(R.id.tv_text_class);
        ll_class_student_count = view.findViewById(R.id.ll_class_student_count);
        tv_class_student_count = view.findViewById(R.id.tv_class_student_count);
        initViewAction();
    }

    private void initViewAction() {
        tv_group_delete.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_start_time_two.setOnClickListener(this);
        tv_end_time_two.setOnClickListener(this);
        tv_start_time_three.setOnClickListener(this);
        tv_end_time_three.setOnClickListener(this);
        tv_text_class.setOnClickListener(this);
    }

    /**
     * 初始化类的数据源
     */
    public void initViewData(OsceGroupSettingBean settingBean) {
        // A null bean leaves the view and any previously bound bean unchanged.
        if (settingBean == null) return;
        this.settingBean = settingBean;
        if (ZMStringUtil.isNotEmpty(this.settingBean.className)) {

            // Drops one trailing comma from the joined class names, for example "一班,二班," becomes
            // "一班,二班". This change is stored back into the bean.
            if (this.settingBean.className.endsWith(",")) {
                this.settingBean.className = this.settingBean.className.substring(0, this.settingBean.className.length() - 1);
            }
            this.tv_text_class.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            this.tv_text_class.setText(this.settingBean.className);

            this.ll_class_student_count.setVisibility(View.VISIBLE);
            // The student count is shown with the 人 suffix, for example 30 is displayed as 30人.
            this.tv_class_student_count.setText(this.settingBean.classStudentCount + "人");

        } else {//未选择班级
            this.tv_text_class.setText("");
            this.tv_text_class.setHint("请选择参考班级");
            this.ll_class_student_count.setVisibility(View.GONE);
        }

        // The six bean fields map in order to time types 0 to 5, the same types used by onClick
        // and the picker.
        setTimeView(this.settingBean.groupStartTimeOne, this.tv_start_time);
        setTimeView(this.settingBean.groupEndTimeOne, this.tv_end_time);
        setTimeView(this.settingBean.groupStartTimeTwo, this.tv_start_time_two);
        setTimeView(this.settingBean.groupEndTimeTwo, this.tv_end_time_two);
        setTimeView(this.settingBean.groupStartTimeThree, this.tv_start_time_three);
        setTimeView(this.settingBean.groupEndTimeThree, this.tv_end_time_three);
    }

    private void setTimeView(String timeStr, TextView timeTV) {
        // A set time shows in dark text. An empty time clears the field and shows a grey hint, and
        // start slots and end slots each get their own hint text.
        if (ZMStringUtil.isNotEmpty(timeStr)) {
            timeTV.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            timeTV.setText(timeStr);
        } else {
            timeTV.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            timeTV.setText("");
            timeTV.setHint(timeTV == tv_start_time || timeTV == tv_start_time_two || timeTV == tv_start_time_three
                    ? "请输入开始时间" : "请输入结束时间");
        }
    }

    /**
     * 设置考组标题
     */
    public void setGroupTitle(int pos) {
        this.examGroupPos = pos;//记录标记

        // pos is zero-based, so pos 0 shows 考组一 and pos 9 shows 考组十.
        String key = "考组" + ZMStringUtil.arabicNumToChineseNum(pos + 1);
        tvGroupTitle.setText(key);
    }

    /**
     * 设置删除按钮是否可见
     */
    public void isShowDeleteBtnView(boolean isShow) {
        this.tv_group_delete.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置三个考站是否显示
     */
    public void initGroupSettingView(boolean isShowStationOne, boolean isShowStationTwo, boolean isShowStationThree) {
        isShow(STATION_ONE, isShowStationOne);
        isShow(STATION_TWO, isShowStationTwo);
        isShow(STATION_THREE, isShowStationThree);
    }

    /**
     * Each station's section and its divider are toggled together. GONE also removes them from the
     * layout, so hidden stations take no space.
     */
    private void isShow(String keyType, boolean isShow) {
        if (ZMStringUtil.isEmpty(keyType)) return;
        int visible = View.GONE;
        if (isShow) visible = View.VISIBLE;

        switch (keyType) {
            case STATION_ONE://第一组

                ll_group_one.setVisibility(visible);
                line1.setVisibility(visible);
                break;

            case STATION_TWO://第二组
                ll_group_two.setVisibility(visible);
                line2.setVisibility(visible);

                break;

            case STATION_THREE://第三组
                ll_group_three.setVisibility(visible);
                line3.setVisibility(visible);
                break;

            default:
                break;
        }
    }

    private OsceGroupSettingCallback callback;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_group_delete://考组删除
                if (callback != null) {
                    callback.onDeleteExamGroup(this.examGroupPos, this.settingBean);
                }
                break;

            case R.id.tv_start_time://第一开始时间
                // Time types follow the station order: even numbers are start times and odd
                // numbers are end times (0/1 first, 2/3 second, 4/5 third).
                showTimePicker(0, tv_start_time);
                break;

            case R.id.tv_end_time://第一结束时间
                showTimePicker(1, tv_end_time);
                break;

            case R.id.tv_start_time_two://第二开始时间
                showTimePicker(2, tv_start_time_two);
                break;

            case R.id.tv_end_time_two://第二结束时间
                showTimePicker(3, tv_end_time_two);
                break;

            case R.id.tv_start_time_three://第三开始时间
                showTimePicker(4, tv_start_time_three);
                break;

            case R.id.tv_end_time_three://第三结束时间
                showTimePicker(5, tv_end_time_three);
                break;

            case R.id.tv_text_class://选择班级
                if (callback != null) {
                    // Passes the bound bean so the caller can update its class fields. Calling
                    // initViewData again afterwards refreshes the display.
                    callback.onJump2ChoiceClass(settingBean);//参考班级名称选择
                }
                break;

            default:
                break;
        }
    }

    /**
     *弹框工具来选择时间
     */
    private void showTimePicker(int timeType, TextView timeTv) {
        // The text turns dark as soon as the picker opens, before any value is chosen.
        timeTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));

        // The picker receives the timeType and the bound bean, and reports the chosen value to
        // timePickerCallBack with the same timeType.
        TimePickerManage.getInstance().
                selectTimeToMinute(getContext(), timeType, this.settingBean, timePickerCallBack)
                .build().show(timeTv);
    }


    /**
     * Writes each picked value into the bean. If a start time (type 0, 2 or 4) gets a non-empty
     * value, it opens the end picker for type + 1, so choosing a start time leads straight to
     * choosing the matching end time.
     */
    private final TimePickerManage.TimePickerCallBack timePickerCallBack = new TimePickerManage.TimePickerCallBack() {

        @Override
        public void onTimePicker(int timeType, String str) {
            // The bean is null if initViewData was never called. In that case the picked value is
            // not stored.
            if (settingBean != null) {
                settingBean.setTime(timeType, str);
            }

            //选好开始时间后，自动弹出对应的结束时间选择
            if (timeType == 0 && ZMStringUtil.isNotEmpty(str)) {
                showTimePicker(1, tv_end_time);
            }

            if (timeType == 2 && ZMStringUtil.isNotEmpty(str)) {
                showTimePicker(3, tv_end_time_two);
            }

            if (timeType == 4 && ZMStringUtil.isNotEmpty(str)) {
                showTimePicker(5, tv_end_time_three);
            }

        }
    };

    /////////////////// /////////////////// 回调 ///////////////////////////////

    public interface OsceGroupSettingCallback {

        /**
         * groupPos is the index from setGroupTitle, and groupSettingBean is the bean bound by
         * initViewData, which may be null.
         */
        void onDeleteExamGroup(int groupPos, OsceGroupSettingBean groupSettingBean);

        void onJump2ChoiceClass(OsceGroupSettingBean groupSettingBean);
    }

    /**
     * Until this is called, delete and class-selection taps do nothing. The time pickers still
     * work.
     */
    public void setCallback(OsceGroupSettingCallback callback) {
        this.callback = callback;
    }

}
