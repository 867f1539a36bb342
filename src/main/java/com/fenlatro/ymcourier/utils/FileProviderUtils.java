package com.fenlatro.ymcourier.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * content:// Uri of an app file for other apps (camera, crop), through the manifest's FileProvider.
 */
public class FileProviderUtils {

    private static final String AUTHORITY = "com.fenlatro.ymcourier.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
