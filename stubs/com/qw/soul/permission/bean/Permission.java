// Stand-in for SoulPermission's Permission: one permission name with its grant state and whether
// the system would show a rationale for it.
package com.qw.soul.permission.bean;

import android.content.pm.PackageManager;

public class Permission {

    public String permissionName;
    private final int grantResult;
    private final boolean shouldRationale;

    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldRationale() {
        return shouldRationale;
    }
}
