/*
 * Builds paths under the app's public folder on external storage. It also checks for files and
 * creates them, making any missing parent folders first.
 */
package com.quarelix.common.util;

import android.os.Environment;

import com.quarelix.common.constant.CommonConstant;

import java.io.File;
import java.io.IOException;

/**
 * Description: SD卡与文件相关工具类
 */
public final class SDCardUtils {

    private SDCardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 公共目录下的子目录路径，以分隔符结尾，例如 /sdcard/ym_courier_common/log/
     */
    public static String getPublicAppPathWithChild(String child) {
        // The trailing separator lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getPath() + File.separator
                + CommonConstant.PUBLIC_APP_PATH + File.separator + child + File.separator;
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 文件存在则返回是否为文件，不存在则连同父目录一起创建
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        // An existing path is not recreated; the result is true only when it is a regular file.
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        // createNewFile fails when the parent folder is missing, so mkdirs runs first, and its
        // failure returns false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
