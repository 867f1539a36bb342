package com.fenlatro.ymcourier.utils;

import com.google.gson.Gson;
import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.util.SPUtils;
import com.fenlatro.ymcourier.bean.CourierStatus;
import com.fenlatro.ymcourier.bean.User;

/**
 * The logged-in courier and his status, kept as JSON in SharedPreferences. The getters hand out one
 * shared instance, so a caller may change it and save it back.
 */
public class AppCacheUtils {

    private static User sUser;
    private static CourierStatus sUserStatus;

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static User getUser() {
        if (sUser == null) sUser = read(CommonConstant.SP_CACHE_USER, User.class);
        return sUser;
    }

    public static void saveUser(User user) {
        sUser = user;
        SPUtils.putString(CommonConstant.SP_CACHE_USER, user == null ? "" : new Gson().toJson(user));
    }

    public static CourierStatus getUserStatus() {
        if (sUserStatus == null) sUserStatus = read(CommonConstant.SP_CACHE_USER_STATUS, CourierStatus.class);
        return sUserStatus;
    }

    public static void saveUserStatus(CourierStatus status) {
        sUserStatus = status;
        SPUtils.putString(CommonConstant.SP_CACHE_USER_STATUS, status == null ? "" : new Gson().toJson(status));
    }

    private static <T> T read(String key, Class<T> type) {
        String json = SPUtils.getString(key, "");
        return json.isEmpty() ? null : new Gson().fromJson(json, type);
    }
}
