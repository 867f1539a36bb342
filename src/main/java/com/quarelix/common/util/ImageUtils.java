/*
 * Loads bitmaps from files and writes a bitmap to a file. save creates the target file through
 * SDCardUtils before opening it.
 */
package com.quarelix.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description: 图片相关工具类
 */
public final class ImageUtils {

    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 文件转Bitmap，文件为空或无法解码时为 null
     */
    public static Bitmap getBitmap(File file) {
        if (file == null) return null;
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap getBitmap(String filePath) {
        if (StringUtils.isEmpty(filePath)) return null;
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 保存图片
     *
     * @param src     源图片
     * @param file    要保存到的文件
     * @param format  格式
     * @param recycle 保存后是否回收源图片
     * @return true 保存成功
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        // A recycled bitmap cannot be compressed, and a path that already exists as a directory
        // makes createOrExistsFile false; both cases return false at once.
        if (src == null || src.isRecycled() || !SDCardUtils.createOrExistsFile(file)) return false;
        boolean ret = false;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 keeps the most detail for JPEG and WEBP; PNG ignores it. The result is
            // compress's own success flag.
            ret = src.compress(format, 100, os);
            // Recycling happens only after compress has finished reading the pixels.
            if (recycle && !src.isRecycled()) src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when compress throws. A failure to close
            // is logged and does not change ret.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
