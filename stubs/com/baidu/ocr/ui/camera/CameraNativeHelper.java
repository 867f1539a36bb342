// Stand-in for Baidu OCR's CameraNativeHelper: there is no native picture-quality model here, so
// init only checks that a license was given (error 11 otherwise) and release has nothing to free.
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.text.TextUtils;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (TextUtils.isEmpty(license)) {
            callback.onError(11, new IllegalArgumentException("no license"));
        }
    }

    public static void release() {
    }
}
