/*
 * Wraps SoulPermission so callers can check and request Android runtime permissions through one
 * PermissionReqListener that receives permission name strings instead of library Permission
 * objects. When PermissionTools reports the old permission system, the checks report success at
 * once and make no request. Outside that case, each check goes through
 * SoulPermission.getInstance(), so init is expected to run first from the Application. On denial,
 * callers can show a toast whose wording comes from getPermissionNameDesc, which maps permission
 * and permission-group names to Chinese labels.
 */
package com.fenlatro.ymcourier.utils;

import android.app.Application;

import com.quarelix.common.util.ToastUtils;
import com.quarelix.common.util.Utils;
import com.qw.soul.permission.PermissionTools;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**
 * 权限检查与申请工具类
 */
public final class PermissionCheckUtils {


    /**
     * Activity被征求权限的回调响应接口
     */
    public interface PermissionReqListener {
        /**
         * 权限允许
         */
        void onPermissionOk(String permissionName);

        /**
         * 权限被拒
         *
         * @param shouldRationale 是否是拒绝且还需要提示,若该字段为false，则表示拒绝不再提示
         */
        void onPermissionDenied(String permissionName, boolean shouldRationale);

    }

    /**
     * Application中需要初始化
     */
    public static void init(Application application) {
        // Every non-legacy path below calls SoulPermission.getInstance(), so this setup has to
        // happen before any check or request.
        SoulPermission.init(application);
    }


    /**
     * 判断是否已获得权限
     *
     * @param permissionName 需要判断的权限名称
     */
    public static boolean hasPermission(String permissionName) {
        //旧权限系统下直接视为已授权
        if (PermissionTools.isOldPermissionSystem(Utils.getApp())) {
            // Under the old permission system this returns true without asking SoulPermission at
            // all.
            return true;
        }

        Permission permission = SoulPermission.getInstance().checkSinglePermission(permissionName);
        // A null result from the library counts as not granted.
        return permission == null ? false : permission.isGranted();
    }


    /**
     * 检查并申请单个权限
     *
     * @param permissionName 需要判断的权限名称
     */
    public static void checkAndRequestPermission(String permissionName, PermissionReqListener permissionListener) {
        //旧权限系统下直接回调已授权
        if (PermissionTools.isOldPermissionSystem(Utils.getApp())) {
            // The listener is called synchronously, before this method returns, and no request is
            // shown.
            permissionListener.onPermissionOk(permissionName);
        } else {
            // Otherwise the result arrives later through this callback, which converts each
            // library Permission into the name-based listener calls.
            SoulPermission.getInstance().checkAndRequestPermission(permissionName,
                    new CheckRequestPermissionListener() {
                        @Override
                        public void onPermissionOk(Permission permission) {
                            // A null Permission is reported with an empty name rather than passing
                            // null on.
                            permissionListener.onPermissionOk(permission == null ? "" : permission.permissionName);
                        }

                        @Override
                        public void onPermissionDenied(Permission permission) {
                            // A null Permission is treated as shouldRationale true, so callers see
                            // it as a denial that may still be asked again.
                            permissionListener.onPermissionDenied(permission == null ? "" : permission.permissionName,
                                    permission == null ? true : permission.shouldRationale());
                        }

                    });
        }
    }


    /**
     * 检查并申请多个权限
     *
     * @param permissionNames 需要判断的权限名列表
     */
    public static void checkAndRequestPermission(PermissionReqListener permissionListener, String... permissionNames) {
        // A null or empty list is reported as a denial under a placeholder name with
        // shouldRationale false, meaning do not ask again, and nothing is requested.
        if (permissionNames == null || permissionNames.length == 0) {
            permissionListener.onPermissionDenied("未知权限", false);
            return;
        }
        //旧权限系统下直接回调已授权
        if (PermissionTools.isOldPermissionSystem(Utils.getApp())) {
            // Only the first requested name is reported, so a call with CAMERA and RECORD_AUDIO
            // reports CAMERA.
            permissionListener.onPermissionOk(permissionNames[0]);
        } else {
            SoulPermission.getInstance().
                    checkAndRequestPermissions(Permissions.build(permissionNames), new CheckRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] permissions) {
                            // Even when several permissions are granted, only the name of the
                            // array's first element reaches the listener.
                            permissionListener.onPermissionOk(permissions == null ? "" : permissions[0].permissionName);
                        }

                        @Override
                        public void onPermissionDenied(Permission[] permissions) {
                            // A denial is likewise reduced to the first element of the array the
                            // library passes, for both its name and its rationale flag.
                            permissionListener.onPermissionDenied(permissions == null ? "" : permissions[0].permissionName,
                                    permissions == null ? true : permissions[0].shouldRationale());
                        }
                    });
        }

    }

    /**
     * 权限被拒，Toast提示信息
     *
     * @param permissionName 被拒的权限名称
     */
    public static void showPermissionDeniedToast(String permissionName) {
        // The label comes from getPermissionNameDesc, so android.permission.CAMERA yields the
        // camera label followed by the hint to change it under settings.
        String msg = "申请" + getPermissionNameDesc(permissionName) + "被拒，你可以在“设置-权限管理”中手动更改权限设置";
        ToastUtils.showShortSafe(msg);
    }

    /**
     * 获取权限的中文描述
     *
     * @param permissionName 权限名称
     */
    public static String getPermissionNameDesc(String permissionName) {
        // This starting value is always overwritten, because every case and the default assign a
        // label. A null permissionName makes the string switch throw NullPointerException.
        String permissionNameDesc = "电话权限";
        switch (permissionName) {
            // A group name and each permission in that group share the same label, so either form
            // can be passed.
            case "android.permission-group.CALENDAR":
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                permissionNameDesc = "日历权限";
                break;
            case "android.permission-group.CAMERA":
            case "android.permission.CAMERA":
                permissionNameDesc = "相机权限";
                break;
            case "android.permission-group.CONTACTS":
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
                permissionNameDesc = "通讯录权限";
                break;
            case "android.permission-group.LOCATION":
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                permissionNameDesc = "定位权限";
                break;
            case "android.permission-group.MICROPHONE":
            case "android.permission.RECORD_AUDIO":
                permissionNameDesc = "麦克风权限";
                break;
            case "android.permission-group.PHONE":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "android.permission.READ_PHONE_STATE":
                permissionNameDesc = "电话权限";
                break;
            case "android.permission-group.SENSORS":
            case "android.permission.BODY_SENSORS":
                permissionNameDesc = "传感器权限";
                break;
            case "android.permission-group.SMS":
            case "android.permission.SEND_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.RECEIVE_MMS":
                permissionNameDesc = "SMS权限";
                break;
            case "android.permission-group.STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                permissionNameDesc = "存储权限";
                break;
            default:
                // Any name not listed, such as one with different letter case, gets the generic
                // label.
                permissionNameDesc = "权限";
                break;
        }
        return permissionNameDesc;
    }
}
