/*
 * Gives an identifier for the device, preferring the IMEI and falling back to ANDROID_ID.
 */
package com.fenlatro.ymcourier.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DevicesUtils {

    /**
     * 设备号：有 READ_PHONE_STATE 权限时取 IMEI，取不到时用 ANDROID_ID；不会返回 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        // Without the runtime permission the telephony call is not tried at all, and imei stays
        // null for the fallback below.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the IMEI to ordinary apps even with the permission.
                e.printStackTrace();
            }
        }
        // An IMEI that is null or empty also falls back to ANDROID_ID. A null ANDROID_ID still
        // ends as "" through the last line.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
