/*
 * Stand-in for the unserved library Android-PickerView 3.x, written for this project: a date and
 * time picker. Instead of the library's wheels, show(View) opens a plain dialog holding a DatePicker
 * and a TimePicker (hidden when setType turns hours and minutes off), limited to the setRangDate range
 * and starting at setDate. Its 确定 button passes the picked time, kept within the range, to the
 * listener together with the view given to show; 取消 just closes it. The wheel styling setters
 * (labels, colours, text size, decor view) have nothing to style in a plain dialog and are ignored.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show(View v) {
        Builder b = mBuilder;
        DatePicker datePicker = new DatePicker(b.context);
        datePicker.setMinDate(b.startDate.getTimeInMillis());
        datePicker.setMaxDate(b.endDate.getTimeInMillis());
        datePicker.updateDate(b.date.get(Calendar.YEAR), b.date.get(Calendar.MONTH), b.date.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(b.context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(b.date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(b.date.get(Calendar.MINUTE));
        timePicker.setVisibility(b.type[3] || b.type[4] ? View.VISIBLE : View.GONE);
        LinearLayout layout = new LinearLayout(b.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(b.context);
        scroll.addView(layout);
        new AlertDialog.Builder(b.context)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    if (picked.before(b.startDate)) picked = b.startDate;
                    if (picked.after(b.endDate)) picked = b.endDate;
                    b.listener.onTimeSelect(picked.getTime(), v);
                })
                .show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date = Calendar.getInstance(), startDate, endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
