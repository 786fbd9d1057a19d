/*
 * Builds a date-and-time picker whose default value and allowed range come from the last select
 * call. selectTimeToDay or selectTimeToMinute stores the context, the timeType tag and the
 * callback, then fills the default-time and current-time fields through initTime. build() must
 * come after one of them, because it reads those fields. The picker allows times from the moment
 * initTime ran up to one year after the default time. When the user picks a time, the listener
 * formats it, passes it with timeType to the callback and writes it into the clicked TextView.
 */
package com.zennotro.zmosce.manage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.teach.OsceGroupSettingBean;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * @description: TimePickerManage
 */
public class TimePickerManage {

    private static TimePickerManage instance;

    /**
     * The shared instance holds the state of the latest picker request, so each new request
     * overwrites the previous callback and times.
     */
    public static TimePickerManage getInstance(){
        if(instance == null){
            instance = new TimePickerManage();
        }
        return instance;
    }

    private Context context;
    /**
     * The curr fields set the lower bound of the picker's range; the second set holds the default
     * selection.
     */
    private int    currYear, currMonth, currDay, currHour, currMinute;
    private int    year, month, day, hour, minute;
    private int    timeType;   // 日期的type 区分是那个日期组件
    private TimePickerCallBack callBack;

    public TimePickerManage selectTimeToDay(Context context, int timeType, String startTime, TimePickerCallBack callBack){
        this.context = context;
        this.timeType = timeType;
        this.callBack = callBack;

        initTime(timeType, null, startTime);
        // Returns the shared instance so build() can be chained onto this call.
        return instance;
    }

    public TimePickerManage selectTimeToMinute(Context context, int timeType, OsceGroupSettingBean groupBean, TimePickerCallBack callBack){
        this.context = context;
        this.timeType = timeType;
        this.callBack = callBack;

        initTime(timeType, groupBean, null);
        return instance;
    }

    public TimePickerView build(){
        Calendar defaultTime = Calendar.getInstance();
        // Month is already zero-based here because initTime subtracted 1, as Calendar expects;
        // seconds are fixed at 0.
        defaultTime.set(year, month, day, hour, minute, 0);  // 默认选中的时间

        Calendar currTime = Calendar.getInstance();
        currTime.set(currYear, currMonth, currDay, currHour, currMinute, 0);  // 当前的时间

        Calendar endTime = Calendar.getInstance();
        // The upper bound is one year after the default time, not one year after now.
        endTime.set(year + 1, month, day, hour, minute, 0);  // 向后延1年

        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, true, true,false})//年月日时分秒 的显示与否，不设置则默认全部显示 false是不显示的
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(true)
                .setDividerColor(context.getResources().getColor(R.color.color_line_f6f6f6))
                .setSubmitColor(context.getResources().getColor(R.color.color_theme))
                .setCancelColor(context.getResources().getColor(R.color.color_999999))
                .setContentSize(18)
                .setDate(defaultTime)
                .setRangDate(currTime, endTime)
                .setDecorView(null)
                .build();

        return pvTime;
    }

    private void initTime(int timeType, OsceGroupSettingBean groupBean, String startTime){
        // 每次默认初始化一次时间
        if(groupBean == null && ZMStringUtil.isEmpty(startTime)){
            initTime(System.currentTimeMillis());
            return;
        }

        if(groupBean != null && ZMStringUtil.isEmpty(startTime)){
            startTime = groupBean.getCurrOptionTime(timeType);
        }

        if(ZMStringUtil.isNotEmpty(startTime)){
            initTime(TimeUtils.timeStrToSecond(startTime));
        }else{
            if(groupBean != null){
                initTime(TimeUtils.timeStrToSecond(groupBean.getLastOptionTime(timeType)));
            }else{
                initTime(System.currentTimeMillis());
            }
        }
    }

    private void initTime(long startTime) {
        String tempTime;

        // Values below 1, including 0, fall back to the system clock.
        if(startTime < 1){
            startTime = System.currentTimeMillis();
        }

        tempTime = TimeUtils.getCurrFormatTime(startTime, "yyyy");;
        year = Integer.parseInt(tempTime);

        tempTime = TimeUtils.getCurrFormatTime(startTime, "MM");;
        // "MM" yields 1 to 12 while Calendar months run from 0 to 11, so "03" is stored as 2.
        month = Integer.parseInt(tempTime) - 1;

        tempTime = TimeUtils.getCurrFormatTime(startTime, "dd");;
        day   = Integer.parseInt(tempTime);

        tempTime = TimeUtils.getCurrFormatTime(startTime, "HH");;
        hour  = Integer.parseInt(tempTime);

        tempTime = TimeUtils.getCurrFormatTime(startTime, "mm");;
        minute = Integer.parseInt(tempTime);

        // The lower bound is taken on every initTime call, so it reflects when the picker was
        // prepared, not when it is shown.
        Calendar now = Calendar.getInstance();
        currYear   = now.get(Calendar.YEAR);
        currMonth  = now.get(Calendar.MONTH);
        currDay    = now.get(Calendar.DAY_OF_MONTH);
        currHour   = now.get(Calendar.HOUR_OF_DAY);
        currMinute = now.get(Calendar.MINUTE);
    }

    private final TimePickerView.OnTimeSelectListener listener = new TimePickerView.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
            String finalTime = TimeUtils.getTimes(date);

            // The callback is notified before the clicked view is updated.
            if(callBack != null){
                callBack.onTimePicker(timeType, finalTime);
            }

            // The cast requires the view passed back by the picker to be a TextView; any other
            // view throws a ClassCastException.
            TextView txtTimeView = (TextView) v;
            txtTimeView.setTextColor(context.getResources().getColor(R.color.color_333333));

            // A space between the date and time parts becomes a line break, so they show on two
            // lines.
            if (finalTime.contains(" "))
                txtTimeView.setText(finalTime.replace(" ","\n"));
            else
                txtTimeView.setText(finalTime);
        }
    };

    public interface TimePickerCallBack{
        void onTimePicker(int timeType, String currTime);
    }
}
