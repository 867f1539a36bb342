// Stand-in for SoulPermission's PermissionTools: whether runtime permissions apply to this app.
package com.qw.soul.permission;

import android.content.Context;
import android.os.Build;

public class PermissionTools {

    /**
     * True before Android 6.0, or when the app targets an SDK below it: permissions are then
     * granted at install.
     */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }
}
