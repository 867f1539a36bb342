// Stand-in for SoulPermission's CheckRequestPermissionsListener: the answer for a group; on a
// denial the array holds the refused permissions.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
