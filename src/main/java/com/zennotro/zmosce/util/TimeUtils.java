/*
 * Converts between epoch milliseconds, Date objects and text, using the pattern constants declared
 * at the top. Every method builds a new SimpleDateFormat on each call, so no formatter is shared
 * between calls or threads, and all of them use the device's default time zone and locale. Parsing
 * helpers return a sentinel value (an empty string, null, 0 or -1) instead of throwing. The
 * remaining methods produce relative labels such as today, yesterday or minutes ago, Chinese
 * weekday names, and hour:minute:second durations.
 */
package com.zennotro.zmosce.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间转换工具
 */
public class TimeUtils {

    /**
     * 年
     */
    public final static String DFYear = "yyyy";

    /**
     * 年月
     */
    public final static String DFYearMonth = "yyyy-MM";
    /**
     * yyyy-MM-dd
     */
    public final static String DFYearMonthDay2 = "yyyy-MM-dd";

    /**
     * yyyy.MM.dd
     */
    public final static String DFYearMonthDay3 = "yyyy.MM.dd";
    /**
     * yyyy/MM/dd HH:mm
     */
    public final static String DFYearMonthDayHourMinutes = "yyyy/MM/dd HH:mm";
    /**
     * yyyy.MM.dd HH:mm
     */
    public final static String DFYearMonthDayHourMinutes2 = "yyyy.MM.dd HH:mm";
    /**
     * yyyy年MM月dd日
     */
    public final static String DFYearMonthDay = "yyyy年MM月dd日";

    /**
     * yyyy年MM月dd日 HH:mm
     */
    public final static String DFYearMonthDayHourMinutes3 = "yyyy年MM月dd日 HH:mm";

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public final static String DFYearMonthDayHourMinutesSec = "yyyy-MM-dd HH:mm:ss";

    /**
     * yyyy-MM-dd HH:mm
     */
    public final static String DFYearMonthDayHourMinutes5 = "yyyy-MM-dd HH:mm";
    /**
     * yyyy年MM月dd日 HH时mm分
     */
    public final static String DFYearMonthDayHourMinutes4 = "yyyy年MM月dd日 HH时mm分";
    /**
     * yyyy-MM-dd HH:mm:ss.SSS
     */
    public final static String DFYearMonthDayHourMinutesMillSec = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * HH:mm
     */
    public final static String DFHourMinutes = "HH:mm";


    /**
     * MM月dd日 HH:mm
     */
    public final static String DFMonthDayHourMinutes4 = "MM月dd日 HH:mm";
    /**
     * M月d日 HH:mm
     */
    public final static String DFMonthDayHourMinutes5 = "M月d日 HH:mm";

    /**
     * MM/dd HH:mm
     */
    public final static String DFMonthDayHourMinutes = "MM/dd HH:mm";

    /**
     * MM-dd HH:mm
     */
    public final static String DFMonthDayHourMinutes2 = "MM-dd HH:mm";

    public final static String DFMonthDayHourMinutesSec = "MM-dd HH:mm:ss";

    /**
     * MM月dd日
     */
    public final static String DFMonthDay = "MM月dd日";

    /**
     * MM-dd
     */
    public final static String DFMonthDay1 = "MM-dd";

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 根据特定格式返回当前时间
     *
     * @param format
     * @return
     */
    public static String getCurrFormatTime(String format) {
        return getCurrFormatTime(getCurrentTime(), format);
    }

    /**
     * 根据特定格式返回特定时间
     *
     * @param currentTime
     * @param format
     * @return
     */
    public static String getCurrFormatTime(long currentTime, String format) {
        // The pattern is not checked here; an invalid one makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(currentTime));
    }

    /**
     * 将长时间格式转换成日期
     */
    public static String getTimeFromMillisecond(Long sendTime) {
        // Only the hour and minute survive, so a timestamp at 09:05:59 local time yields "09:05".
        SimpleDateFormat sdf = new SimpleDateFormat(DFHourMinutes);
        return sdf.format(new Date(sendTime));
    }

    /**
     * 将长时间格式转换成指定格式
     */
    public static String getTimeFromByFormatStr(Long sendTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(sendTime));
    }

    /**
     * 将长时间格式转换成日期（yyyy-MM-dd HH:mm:ss）
     * (yyyy代表年，MM代表月，dd代表日，HH:mm:ss分别代表小时，分钟，秒)
     */
    public static String getDateTimeFromMillisecond(Long sendTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DFYearMonthDayHourMinutesSec);
        return sdf.format(new Date(sendTime));
    }

    /**
     * 时间戳转指定格式的字符串时间
     *
     * @param timestampStr  时间戳字符串
     * @param dateFormatStr 时间字符串的样式
     * @return
     */
    public static String dateStrWithTimestamp(String timestampStr, String dateFormatStr) {

        if (ZMStringUtil.isEmpty(timestampStr) || ZMStringUtil.isEmpty(dateFormatStr)) return "";
        // [0-9]* accepts only all-digit text, so input such as "12:30" is returned unchanged
        // rather than formatted; empty input never gets here because of the check above.
        String reg = "[0-9]*";
        Pattern pattern = Pattern.compile(reg);
        Matcher m = pattern.matcher(timestampStr);
        if (!m.matches()) {
            return timestampStr;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr);
        // A digit string too long for a long makes the Long constructor throw
        // NumberFormatException.
        Long date = new Long(timestampStr);
        return simpleDateFormat.format(new Date(date));
    }


    /**
     * Date 转指定格式时间
     *
     * @param date          时间
     * @param dateFormatStr 时间字符串的样式
     * @return
     */
    public static String dateStrWithDate(Date date, String dateFormatStr) {

        if (null == date || ZMStringUtil.isEmpty(dateFormatStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr);
        return simpleDateFormat.format(date);
    }

    /**
     * 根据字符串转时间
     */
    public static Date dateWithDateStr(String dateStr, String dateFormatStr) {

        if (ZMStringUtil.isEmpty(dateStr) || ZMStringUtil.isEmpty(dateFormatStr)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr);

        Date date = null;
        try {
            // A parse failure is printed and leaves date as null, so callers must check for null.
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * 根据字符串时间转时间戳，格式自定
     */
    public static long timestampStrWithDateStr(String dateStr, String dateFormatStr) {

        // Empty input gives 0, and a parse failure also falls through to 0, so the two cases
        // cannot be told apart from the result.
        if (ZMStringUtil.isEmpty(dateStr) || ZMStringUtil.isEmpty(dateFormatStr)) {
            return 0;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr);
            Date date = simpleDateFormat.parse(dateStr);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getWeekOfDate(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(str);
            String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // indexes the array above; Wednesday is 4, which gives "周三" at index 3.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
            return weekDays[w];
        } catch (ParseException e) {
        }
        // Text that does not match "yyyy-MM-dd HH:mm:ss" is caught silently and ends here with "".
        return "";
    }

    public static String getDateFromMillisecond(Long sendTime) {
        Date date = null;
        try {
            date = new Date(sendTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();

        // today marks the start of the current day, with the hour, minute and second cleared.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR, now.get(Calendar.YEAR));
        today.set(Calendar.MONTH, now.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar yesterday = Calendar.getInstance();
        yesterday.set(Calendar.YEAR, now.get(Calendar.YEAR));
        yesterday.set(Calendar.MONTH, now.get(Calendar.MONTH));
        // Subtracting one day relies on Calendar leniency: on the 1st of a month this becomes day
        // 0, which rolls back to the last day of the previous month.
        yesterday.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, 0);
        // Month 0 with day 0 rolls back, by the same leniency, to midnight on the last day of the
        // previous year; only times before that get the full year-month-day form.
        calendar.set(Calendar.DAY_OF_MONTH, 0 + 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // current is the same object as now, so setTime overwrites now; this must come after
        // today, yesterday and calendar have read the current date from it.
        Calendar current = now;

        current.setTime(date);

        if (current.before(calendar)) {
            SimpleDateFormat sdf2 = new SimpleDateFormat(DFYearMonthDay2);
            return sdf2.format(date);
        } else if (current.after(today)) {
            return "今天";
        } else if (current.before(today) && current.after(yesterday)) {
            return "昨天";
        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat(DFMonthDay1);
            return sdf2.format(date);
        }
    }

    private String transferLongToDate(String dateFormat, Long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(seconds);
        return sdf.format(date);
    }

    /**
     * 将指定格式时间转换成时间戳（毫秒）
     */
    public static Long timeStrToSecond(String timeStr) {
        // The result is epoch milliseconds, parsed with the "yyyy-MM-dd HH:mm" pattern.
        return timeStrToSecond(timeStr, DFYearMonthDayHourMinutes5);
    }

    /**
     * 将指定格式时间转换成时间戳（毫秒）
     */
    public static Long timeStrToSecond(String timeStr, String formatStr) {
        // Empty text returns 0, while any parse error, including one from a null pattern, returns
        // -1, so callers can tell the two cases apart.
        if (ZMStringUtil.isEmpty(timeStr)) {
            return 0L;
        }
        try {
            SimpleDateFormat dateFormatOfStart = new SimpleDateFormat(formatStr);
            Date dateStr = dateFormatOfStart.parse(timeStr);
            return dateStr.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * 根据时间跟当前时间判断时间差
     *
     * @param time
     * @return
     */
    public static String getSpaceTime(Long time) {

        //获取当前时间
        Calendar cal = Calendar.getInstance();
        Long nowTime = Long.valueOf(cal.getTimeInMillis());
        //传入的时间计算出差了多长时间
        Long space = (nowTime - time) / 1000;
        // Each branch divides into a larger unit: space 90 gives 90/60 = 1, which is "1分钟之前", and
        // space 7300 gives 7300/3600 = 2, which is "2小时之前". A value that fits none of the ranges
        // falls to the last branch, which prints the absolute day count.
        if (space >= 0 && space < 60) {
            return "片刻之前";
        } else if (space / 60 > 0 && space / 60 < 60) {
            return space / 60 + "分钟之前";
        } else if (space / 3600 > 0 && space / 3600 < 24) {
            return space / 3600 + "小时之前";
        } else if (space / (24 * 3600) > 0) {
            return space / (24 * 3600) + "天之前";
        } else {
            return Math.abs(space / (24 * 3600)) + "天之后";
        }
    }

    /**
     * 判断timeMillis距离现在是否不足minute分钟
     *
     * @param minute
     * @param timeMillis
     * @return
     */
    public static boolean isInTime(int minute, long timeMillis) {

        // A positive time means timeMillis is still ahead; past values are negative, so they
        // always count as within the limit.
        long time = timeMillis - System.currentTimeMillis();

        // The long literals keep the product in long arithmetic. Minute 5 gives a limit of 300000
        // ms, so a time 120000 ms ahead returns true.
        if (time < minute * 60L * 1000L) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 返回格式化后的时间，默认格式 yyyy-MM-dd HH:mm
     *
     * @param date
     * @return
     */
    public static String getTimes(Date date) {
        return getTimes(date, DFYearMonthDayHourMinutes5);
    }

    /**
     * 返回格式化后的时间
     *
     * @param date
     * @param format 格式：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getTimes(Date date, String format) {
        DateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 将s转换成时分秒的格式
     *
     * @param s
     * @return
     */
    public static String formatTimeS(long s) {

        StringBuffer bff = new StringBuffer();

        // Hours appear only from 3600 s up and are padded to two digits: 3725 s gives "01:02:05",
        // while 125 s gives "02:05".
        if (s >= 60 * 60) {
            // Hours are not wrapped, so 100 hours prints as "100".
            bff.append((s / (60 * 60)) < 10 ? "0" + (s / (60 * 60)) : (s / (60 * 60))).append(":");
            changeSeconds(s, (int) ((s % (60 * 60)) / 60), bff);
        } else {
            changeSeconds(s, (int) ((s % (60 * 60)) / 60), bff);
        }
        return bff.toString();
    }

    /**
     * Appends the minute value i and then the seconds left after whole minutes, each padded to two
     * digits.
     */
    private static void changeSeconds(long s, int i, StringBuffer bff) {
        bff.append(i < 10 ? "0" + i : "" + i).append(":");
        bff.append((int) ((s % (60 * 60)) % 60) < 10 ? "0" + (int) ((s % (60 * 60)) % 60) : "" + (int) ((s % (60 *
                60)) % 60));
    }
}
