/*
 * Keeps a lazily created shared QrManager that asks for camera permission and then opens
 * ScanActivity. It holds the caller's result callback in a public field that getResultCallback
 * returns. Each startScan call replaces the stored callback, and a denial only shows the
 * permission toast.
 */
package com.fenlatro.ymcourier.utils;

import android.app.Activity;

import com.quarelix.common.util.ActivityUtils;
import com.fenlatro.ymcourier.activity.ScanActivity;

public class QrManager {

    private static QrManager mInstance;
    public OnScanResultCallback resultCallback;

    public QrManager() {
    }

    /**
     * Synchronized, so concurrent first calls cannot each create an instance.
     */
    public static synchronized QrManager getInstance() {
        if (mInstance == null) {
            mInstance = new QrManager();
        }
        return mInstance;
    }

    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * 开始扫码
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {

        PermissionCheckUtils.checkAndRequestPermission("android.permission.CAMERA", new PermissionCheckUtils.PermissionReqListener() {
            @Override
            public void onPermissionOk(String permissionName) {
                ActivityUtils.startActivity(activity, ScanActivity.class);
            }

            @Override
            public void onPermissionDenied(String permissionName, boolean shouldRationale) {
                PermissionCheckUtils.showPermissionDeniedToast(permissionName);
            }
        });
        // The callback is stored after the request is made and is replaced whether permission is
        // granted or denied. Under the old permission system the activity starts before this
        // assignment runs.
        resultCallback = callback;
    }

    public interface OnScanResultCallback {
        /**
         * 扫码成功回调
         */
        void onScanSuccess(String result);
    }
}
