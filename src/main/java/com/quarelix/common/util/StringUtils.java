/*
 * Null-tolerant helpers for strings and numbers: emptiness checks, parsing with a fallback of 0,
 * two-decimal formatting, decimal arithmetic through BigDecimal, MIME type guessing, and turning
 * JSON text into org.json objects.
 */
package com.quarelix.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.util.Collection;

/**
 * Description: 字符串与数值相关工具类
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断是否为空：null、长度为0的字符串、空集合；其它对象不为空
     */
    public static boolean isEmpty(Object obj) {
        // Any other type, such as an array or a Map, counts as not empty.
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        return false;
    }

    /**
     * null 转为 ""
     */
    public static String null2String(String s) {
        return s == null ? "" : s;
    }

    /**
     * 字符串转double，为空或不是数字时为 0
     */
    public static double string2Double(String s) {
        if (isEmpty(s)) return 0;
        try {
            // Surrounding spaces are trimmed, so " 12.5 " gives 12.5, while "abc" gives 0.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保留两位小数（四舍五入），例如 1 得 "1.00"，2.345 得 "2.35"
     */
    public static String keep2Decimal(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.345 is
        // rounded as 2.345 and not as its slightly smaller binary value.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 为空或不是数字时按 0 处理
     */
    public static String keep2Decimal(String value) {
        return keep2Decimal(string2Double(value));
    }

    /**
     * 精确加法
     */
    public static double add(double v1, double v2) {
        // Adding the decimal forms avoids binary error: add(0.1, 0.2) gives 0.3, where 0.1 + 0.2
        // gives 0.30000000000000004. The result is still a double.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 精确减法
     */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 精确乘法
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 三个数精确相乘
     */
    public static double mul3(double v1, double v2, double v3) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).multiply(BigDecimal.valueOf(v3)).doubleValue();
    }

    /**
     * 由文件名取MimeType，未知时为 application/octet-stream
     */
    public static String getMimeType(File file) {
        // Only the name's extension is looked at, so a.jpg gives image/jpeg; the file's content is
        // never read.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * JSON对象或数组的字符串转为 JSONObject / JSONArray，其它字符串原样返回
     */
    public static Object convertJsonToObject(String json) {
        if (json != null) {
            String s = json.trim();
            try {
                // Only the first non-space character decides which parse is tried. Text such as
                // "{abc" fails to parse and falls through to return the original, untrimmed
                // string.
                if (s.startsWith("{")) return new JSONObject(s);
                if (s.startsWith("[")) return new JSONArray(s);
            } catch (JSONException e) {
                // 不是合法的json，按普通字符串处理
            }
        }
        return json;
    }
}
