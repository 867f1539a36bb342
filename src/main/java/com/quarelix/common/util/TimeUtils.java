/*
 * Formats and parses dates with DateFormat objects the caller supplies, and measures the time
 * since a server timestamp. A parse failure becomes null, which getTimeSpanByNow turns into a very
 * large span.
 */
package com.quarelix.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 时间相关工具类
 */
public final class TimeUtils {

    /**
     * getTimeSpanByNow 解析时间所用的格式
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * 解析失败时为 null
     */
    public static Date string2Date(String time, DateFormat format) {
        try {
            // parse reads from the start of the text and may ignore trailing characters; it throws
            // only when the start cannot be parsed.
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 time（yyyy-MM-dd HH:mm:ss）到现在经过的时间，以 unit 毫秒为单位；time 在过去时为正。
     * 例如 unit 为 1000 时返回秒数。time 无法解析时为 Long.MAX_VALUE / unit，看作很久以前。
     */
    public static long getTimeSpanByNow(String time, int unit) {
        Date date = time == null ? null : string2Date(time, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
        if (date == null) return Long.MAX_VALUE / unit;
        // With unit 60000, a time five minutes ago gives 5, and a future time gives a negative
        // value. unit must not be 0, since it divides.
        return (System.currentTimeMillis() - date.getTime()) / unit;
    }
}
