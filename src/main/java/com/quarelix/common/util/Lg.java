/*
 * Wraps android.util.Log with overloads that log only when CommonConstant.DEBUG is true and the
 * message is non-null. A tag-less overload uses DEFAULT_TAG. Separately, writeFileToSD appends a
 * timestamped line to log.txt under the app's public log directory. It does this whether or not
 * DEBUG is set, and it writes nothing when external storage is not mounted. Its own failures go
 * through e(), so they are visible only in debug builds.
 */
package com.quarelix.common.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.quarelix.common.constant.CommonConstant;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log处理
 */
public class Lg {

    /**
     * Tag used by every overload that takes no tag argument.
     */
    private static final String DEFAULT_TAG = "LG";

    /**
     * 写入文件到SD卡
     */
    public static void writeFileToSD(String msg) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        // The timestamp is joined directly to msg with no separator, so callers supply their own
        // spacing; each call adds exactly one line.
        msg = date + msg + "\n";
        // Returns before touching the file system, so nothing is created when the card is absent
        // or read-only.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            String path = SDCardUtils.getPublicAppPathWithChild(CommonConstant.LOG_PATH);
            File dir = new File(path);
            // The file name is concatenated straight onto path, so the path returned here must end
            // with a separator for log.txt to land inside dir.
            File file = new File(path + "log.txt");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // Seeking to the current length makes each write an append rather than overwriting
                // earlier lines.
                raf.seek(file.length()); // 将指针放到文件尾部
                // Encodes with the platform default charset.
                raf.write(msg.getBytes()); // 写入内容
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            // Any I/O or security failure is swallowed here; it reaches logcat only when DEBUG is
            // true.
            e("TestFile", "Error on writeFilToSD." + e.toString());
        }
    }

    public static void d(String msg) {
        // Every overload follows this guard: nothing is logged when DEBUG is false or msg is null,
        // while a null tag is passed through unchecked.
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.d(DEFAULT_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.d(tag, msg);
        }
    }

    /**
     * The Throwable overloads forward tr so that logcat prints its stack trace; a null msg
     * suppresses the trace too.
     */
    public static void d(String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.d(DEFAULT_TAG, msg, tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.d(tag, msg, tr);
        }
    }

    public static void e(String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.e(DEFAULT_TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.e(tag, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.e(DEFAULT_TAG, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.e(tag, msg, tr);
        }
    }

    public static void v(String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.v(DEFAULT_TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.v(tag, msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.v(DEFAULT_TAG, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.v(tag, msg, tr);
        }
    }

    public static void i(String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.i(DEFAULT_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.i(tag, msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.i(DEFAULT_TAG, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.i(tag, msg, tr);
        }
    }

    /**
     * Warning overloads share the same DEBUG and null-message gating as the other levels.
     */
    public static void w(String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.w(DEFAULT_TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.w(tag, msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.w(DEFAULT_TAG, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (CommonConstant.DEBUG) {
            if (msg != null)
                Log.w(tag, msg, tr);
        }
    }
}
