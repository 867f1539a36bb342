/*
 * Shows and dismisses one loading dialog held in a static field, so at most one is tracked at a
 * time. showDialog first dismisses the tracked dialog, then builds a new one with a transparent
 * background and the loading layout. The ...Safe variants post the same calls to the main thread,
 * so they can be called from a background thread.
 */
package com.fenlatro.ymcourier.customui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlatro.ymcourier.R;

/**
 * 加载dialog
 */
public class LoadingDialog {


    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The only reference to the current dialog; dismissDialog clears it after closing, and
     * showDialog replaces it.
     */
    private static AlertDialog dialog;

    public static void showDialogSafe(final Activity context) {

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog(context);
            }
        });
    }

    public static void dismissDialogSafe(final Activity context) {

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDialog(context);
            }
        });
    }

    public static void showDialog(final Activity activity) {

        // Closing the old dialog first keeps a single dialog on screen even when showDialog is
        // called twice in a row.
        dismissDialog(activity);

        if (null == activity || activity.isFinishing()) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);

        dialog = new android.app.AlertDialog.Builder(activity).create();

        //弹出对话框
        dialog.show();
        //设置点击外部是否可以关闭对话框
        dialog.setCancelable(true);
        // The back key can cancel the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);

        //去掉背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //自定义布局要在dialog.show()之后设置
        dialog.getWindow().setContentView(view);
    }

    public static void dismissDialog(Activity activity) {

        // When the given activity is finishing, nothing is closed and the field is left as it is.
        if (null != activity && activity.isFinishing()) {
            return;
        }

        // Any exception thrown while closing is caught and ignored, and the field then keeps its
        // reference.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }
}
