/*
 * Reads the application's own display name and version name from the package manager, using the
 * application context held by Utils.
 */
package com.quarelix.common.util;

import android.content.pm.PackageManager;

/**
 * Description: App相关工具类
 */
public final class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取App名称
     */
    public static String getAppName() {
        PackageManager pm = Utils.getApp().getPackageManager();
        // loadLabel turns the label resource into text in the current language.
        return Utils.getApp().getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * 获取App版本号，取不到时为 null
     */
    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
