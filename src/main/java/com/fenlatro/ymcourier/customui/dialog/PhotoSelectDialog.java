/*
 * A bottom sheet that asks whether to take a photo with the camera or pick one from the album, and
 * reports the choice as an int. onCreate sets the content view, binds the three buttons, and then
 * stretches the window to full width at the bottom of the screen. The camera and album buttons
 * close the dialog and then call the constructor's listener with 0 and 1; the close button only
 * closes it.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 照片选择 拍摄还是相册
 */
public class PhotoSelectDialog extends Dialog {

    private BaseActivity mContext;


    public PhotoSelectDialog(BaseActivity context, OnPhotoSelectDialogClickListener onPhotoSelectDialogClickListener) {
        super(context, R.style.DialogBottomIn);
        mContext = context;
        this.onPhotoSelectDialogClickListener = onPhotoSelectDialogClickListener;
    }

    public TextView mCameraTv;
    public TextView mPhotoTv;
    public TextView mCloseTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        initView();

        // The window attributes are changed after setContentView, so the dialog spans the screen
        // width, wraps the height of its content and sits at the bottom.
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    private void initView() {
        mCameraTv = findViewById(R.id.camera_tv);
        mPhotoTv = findViewById(R.id.photo_tv);
        mCloseTv = findViewById(R.id.close_tv);

        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // 0 means camera here and 1 means album below. The listener is called without a
                // null check, so the constructor must get a non-null one.
                onPhotoSelectDialogClickListener.onClickItem(0);
            }
        });

        mPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onPhotoSelectDialogClickListener.onClickItem(1);
            }
        });
    }

    /**
     * Set only through the constructor and read by the camera and album clicks.
     */
    private OnPhotoSelectDialogClickListener onPhotoSelectDialogClickListener;

    public interface OnPhotoSelectDialogClickListener {
        void onClickItem(int type);
    }
}
