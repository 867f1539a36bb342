/*
 * Checks strings against regular expressions, with a built-in simple mobile-number pattern.
 */
package com.quarelix.common.util;

import java.util.regex.Pattern;

/**
 * Description: 正则相关工具类
 */
public final class RegexUtils {

    /**
     * 简单手机号：1 开头的 11 位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";

    private RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(REGEX_MOBILE_SIMPLE, input);
    }

    /**
     * 判断是否匹配正则，空输入为 false
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches must match the whole input, so eleven digits starting with 1 pass the
        // mobile pattern, but twelve do not.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
