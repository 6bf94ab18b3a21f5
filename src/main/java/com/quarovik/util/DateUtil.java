package com.quarovik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's time strings, such as "2015-11-20 14:05:32", into display text. A string
 * that does not parse is shown as it came.
 */
public class DateUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "2015-11-20 14:05:32" gives "11月20日"; callers append "更新". Only the date part is read, so
     * a bare "2015-11-20" works too.
     */
    public static String GoldUpdateTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Relative to now: "刚刚" under a minute (also for times slightly ahead of the phone's clock),
     * "N分钟前" under an hour, "N小时前" under a day, "昨天 HH:mm" for the day before, "MM-dd HH:mm"
     * earlier this year and "yyyy-MM-dd" before that.
     */
    public static String formatDisplayTime(String time) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            } catch (ParseException e1) {
                return time;
            }
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Number of years from 2000 to the current year, both included (2000 to 2016 gives 17), so
     * getYearCount() + 1999 is the current year.
     */
    public static int getYearCount() {
        return Calendar.getInstance().get(Calendar.YEAR) - 2000 + 1;
    }
}
