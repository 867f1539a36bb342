package com.quarelix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Description: Activity相关工具类，依赖 Utils 记录的 Activity 列表
 */
public final class ActivityUtils {

    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    /**
     * Without an activity (none is open yet) the application context starts it in a new task.
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        Context context = activity != null ? activity : Utils.getApp();
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取栈顶Activity
     */
    public static Activity getTopActivity() {
        return Utils.sTopActivityWeakRef != null ? Utils.sTopActivityWeakRef.get() : null;
    }

    /**
     * 结束除目标类之外的所有Activity. An instance started just before this call is not open yet,
     * so it is not touched either.
     */
    public static void finishAllWithOutTarget(Class<?> cls) {
        for (Activity activity : new ArrayList<>(Utils.sActivityList)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    /**
     * 结束目标类的所有Activity
     */
    public static void finishTarget(Class<?> cls) {
        for (Activity activity : new ArrayList<>(Utils.sActivityList)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
