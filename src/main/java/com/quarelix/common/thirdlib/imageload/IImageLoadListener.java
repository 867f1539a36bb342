/*
 * Callback for a bitmap load: onSuccess receives the Bitmap, while onFail carries nothing.
 */
package com.quarelix.common.thirdlib.imageload;

import android.graphics.Bitmap;

public interface IImageLoadListener {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
