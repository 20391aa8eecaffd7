/*
 * Formats millisecond timestamps as date and time strings in the default time zone and locale, and
 * tests whether a timestamp falls today, yesterday or this year. formatRelativeTime chooses a
 * seconds, minutes or hours label from string resources. It falls back to formatDateShort for
 * spans of a day or more, and for future times. Each formatter creates a new SimpleDateFormat per
 * call, so no instance is shared across threads.
 */
package com.pelvobex.arce.media;

import android.content.Context;

import com.pelvobex.arce.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期和时间相关工具类
 */

public class TimeUtils {

    /**
     * 格式如：2018-11-10 16:00
     */
    public static String formatDateTime(long millisecondTimestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(millisecondTimestamp);
    }

    /**
     * 10:30
     */
    public static String formatTime(long millisecondTimestamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(millisecondTimestamp);
    }

    /**
     * 格式如：09-07 14:10
     */

    public static String formatDateShort(long millisecondTimestamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(millisecondTimestamp);
    }

    /**
     * 判断是否是当天
     */
    public static boolean isToday(long timestamp) {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(new Date(timestamp));
        // This compares calendar days, not a 24-hour window. For example, 23:59 and 00:01 of the
        // next day count as different days.
        return targetCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                && (targetCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR)) == 0;
    }

    /**
     * 是否是今年
     */
    public static boolean isThisYear(long timestamp) {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(new Date(timestamp));
        return targetCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR);
    }

    /**
     * 是否是昨天
     */
    public static boolean isYesterday(long timestamp) {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));
        // Stepped back a day, so on January 1 it is December 31 of the year before.
        todayCal.add(Calendar.DAY_OF_YEAR, -1);
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(new Date(timestamp));
        return targetCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                && targetCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * These constants are 60000, 3600000 and 86400000 milliseconds.
     */
    public static final long MINUTE_MILLIS = (60 * 1000);
    public static final long HOUR_MILLIS = (60 * MINUTE_MILLIS);
    public static final long DAY_MILLIS = (24 * HOUR_MILLIS);

    /**
     * 显示几秒前，几分钟前，几小时前；超过一天或时间在未来时显示日期。
     *
     * @param context 上下文信息，获取字符串使用
     * @param time    创建时间
     * @param now     参数时间
     * @return 相对时间字符串
     */
    public static String formatRelativeTime(Context context, long time, long now) {
        long span = now - time;
        String format;
        // A time later than now, such as one from a clock that runs ahead, is shown as a short
        // date.
        if (span < 0) {
            format = formatDateShort(time);
        } else if (span < MINUTE_MILLIS) {
            // For example, a span of 300 ms rounds to 0 and is raised to 1, which gives the
            // "recent" text. A span of 5000 ms gives 5, also "recent". A span of 45000 ms fills 45
            // into the seconds text.
            int second = (int) (span / 1000);
            if (second == 0)
                second = 1;
            if (second < 10) {
                format = context.getResources().getString(R.string.date_format_recent);
            } else {
                format = context.getResources().getString(R.string.date_format_second_per, second);
            }
        } else if (span < HOUR_MILLIS) {
            // For example, a span of 150000 ms gives 2 minutes.
            int minute = (int) (span / MINUTE_MILLIS);
            if (minute == 0)
                minute = 1;
            format = context.getResources().getString(R.string.date_format_minute_per, minute);
        } else if (span < DAY_MILLIS) {
            // For example, a span of 7200000 ms gives 2 hours. A span of exactly 86400000 ms falls
            // through to the short date.
            int hour = (int) (span / HOUR_MILLIS);
            if (hour == 0)
                hour = 1;
            format = context.getResources().getString(R.string.date_format_hour_per, hour);
        } else {
            format = formatDateShort(time);

        }
        return format;
    }
}
