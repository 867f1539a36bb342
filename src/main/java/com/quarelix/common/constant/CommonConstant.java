/*
 * Holds app-wide settings: network timeouts, the SharedPreferences file and key names, storage
 * paths, and the name of the JavaScript bridge object. CRASH_PATH is resolved once, when the class
 * is first loaded, from the external storage directory.
 */
package com.quarelix.common.constant;

import android.os.Environment;

/**
 * @ 常量类
 */
public final class CommonConstant {

    /**
     * A mutable flag that UILUtils.init reads to decide whether to turn on the image loader's
     * debug logs.
     */
    public static boolean DEBUG;
    
    //超时设置
    public final static int CONNECTION_TIME_OUT = 1000 * 10;

    /**
     * 1000 * 15 = 15000, against 1000 * 10 = 10000 for the connect timeout above.
     */
    public final static int READ_TIME_OUT = 1000 * 15;
       
    //============= SharedPreferences Key ===============//
    public static final String SP_FILE_NAME = "ym_courier";

    /**
     * Key names for entries stored in the SP_FILE_NAME preferences file.
     */
    public static final String SP_CACHE_USER = "sp_cache_user";

    public static final String SP_CACHE_USER_STATUS = "sp_cache_user_status";

    public static final String IS_AGREE_PROTOCT = "sp_is_agree_protoct";

    public static final String JPUSH_SEQ = "jpush_seq";

    public static final String LOGIN_PHONE = "login_phone";

    //================ Path =================//
    public static final String PUBLIC_APP_PATH = "ym_courier_common";
            
    //uil加载图片的缓存路径
    public static final String UIL_CACHE_PATH = "/ym_courier/uil/imagecache/";
    //图片目录
    public static final String IMAGE_PATH = "公用图片";
    //日志目录
    public static final String LOG_PATH = "log";
    //异常日志输出目录
    public static final String CRASH_PATH = Environment.getExternalStorageDirectory().getPath() + "/ym_courier/log/";

    //============= web =============//
    //js 交互对象
    public static final String JS_INTERFACE_OBJECT = "AppClient";
}
