/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file of the
 * application. Each call fetches that file through the application context held by Utils.
 */
package com.quarelix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarelix.common.constant.CommonConstant;

/**
 * Description: SharedPreferences工具类，文件名为 CommonConstant.SP_FILE_NAME
 */
public final class SPUtils {

    private SPUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The framework caches SharedPreferences by name, so fetching it on every call reuses one
     * instance.
     */
    private static SharedPreferences getSp() {
        return Utils.getApp().getSharedPreferences(CommonConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }
}
