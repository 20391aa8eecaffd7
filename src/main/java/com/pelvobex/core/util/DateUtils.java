/*
 * Static helpers that convert between epoch-millisecond timestamps, Calendar objects and date
 * strings, and that build a Chinese relative-time label. Each call creates its own
 * SimpleDateFormat in the default locale, except getDateFormat, which uses yyyy-MM-dd with
 * Locale.CHINA for isToday and isYesterday. Parse failures are reported in different ways: isToday
 * and isYesterday throw ParseException, while parseCalendar and parseDate return null.
 */
package com.pelvobex.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * A month counts as 31 days and a year as 12 such months, which is 372 days, so longer
     * relative labels are approximate.
     */
    private static final long MONTH_MILLIS = 31 * DAY_MILLIS;
    private static final long YEAR_MILLIS = 12 * MONTH_MILLIS;


    /**
     * 按照指定格式格式化时间戳为字符串
     */
    public static String format(Long date, String pattern) {
        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            // SimpleDateFormat formats a Number as epoch milliseconds in the default time zone.
            return simpleDateFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * 判断给定字符串时间是否为当前时间
     *
     * @param time 校验的时间，若时间格式满足 “2013-09-16” 的格式，该方法有效
     * @return boolean
     */
    public static boolean isToday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // parse reads from the start of the text and may ignore trailing characters, so a date
        // followed by a time part still parses to that day.
        Date date = getDateFormat().parse(time);
        cal.setTime(date);

        // Year plus day-of-year identifies one calendar day in the default time zone.
        return cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR) &&
               (cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0);
    }

    /**
     * 判断给定字符串时间是否为昨天
     *
     * @return boolean
     */
    public static boolean isYesterday(String time) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        // Calendar.add crosses the year boundary, so on the first day of a year both the year and
        // the day-of-year for yesterday come from the previous year.
        pre.add(Calendar.DAY_OF_YEAR, -1);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(time);
        cal.setTime(date);
        return cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR) &&
               (cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0);
    }

    public static int getYear(Long time) {
        Calendar cal = Calendar.getInstance();
        // time is unboxed here, so it must not be null.
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR);
    }

    public static SimpleDateFormat getDateFormat() {
        // A new ThreadLocal is created on every call, so its get is always empty and each call
        // returns a new formatter that callers need not share.
        ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<>();
        if (null == threadLocal.get()) {
            threadLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return threadLocal.get();
    }

    public static String formatDate(int year, int month, int dayOfMonth) {
        String days;
        // month is zero-based as in Calendar, hence the +1. Month and day are padded to two
        // digits, so formatDate(y, 0, 5) gives y followed by "-01-05".
        int tempMonth = month + 1;
        if (tempMonth < 10) {
            days = "0" + tempMonth;
        } else {
            days = tempMonth + "";
        }

        if (dayOfMonth < 10) {
            days = days + "-0" + dayOfMonth;
        } else {
            days = days + "-" + dayOfMonth;
        }

        return year + "-" + days;
    }

    public static Calendar parseCalendar(String time, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Stays null when parsing fails, so callers must check the result for null.
        Calendar calendar = null;
        try {
            Date parse = simpleDateFormat.parse(time);
            calendar = Calendar.getInstance();
            calendar.setTime(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Long parseDate(String time, String pattern) {
        // Null or empty text returns null without parsing; a parse failure also returns null.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date.getTime();
    }

    public static Long parseDate(String time) {
        return parseDate(time, "yyyy-MM-dd");
    }

    public static String formatRelativeTime(long createTime) {
        long currentTime = System.currentTimeMillis();
        // A createTime in the future makes timeDiff negative, and that falls through to "刚刚".
        long timeDiff = currentTime - createTime;
        String speedTime;
        // Thresholds are strict and results are truncated. A 90-minute difference is over
        // HOUR_MILLIS, and 5,400,000 / 3,600,000 = 1 gives "1个小时前". Exactly one minute still gives
        // "刚刚".
        if (timeDiff > YEAR_MILLIS) {
            speedTime = timeDiff / YEAR_MILLIS + "年前";
        } else if (timeDiff > MONTH_MILLIS) {
            speedTime = timeDiff / MONTH_MILLIS + "个月前";
        } else if (timeDiff > DAY_MILLIS) {
            speedTime = timeDiff / DAY_MILLIS + "天前";
        } else if (timeDiff > HOUR_MILLIS) {
            speedTime = timeDiff / HOUR_MILLIS + "个小时前";
        } else if (timeDiff > MINUTE_MILLIS) {
            speedTime = timeDiff / MINUTE_MILLIS + "分钟前";
        } else {
            speedTime = "刚刚";
        }
        return speedTime;
    }

}
