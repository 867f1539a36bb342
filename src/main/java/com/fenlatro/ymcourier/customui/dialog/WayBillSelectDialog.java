/*
 * Full-width dialog anchored to the bottom, with two options and a close button. Tapping an option
 * dismisses the dialog and reports 0 for tv1 or 1 for tv2 to the listener given at construction.
 * Close only dismisses, with no callback.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlatro.ymcourier.R;

public class WayBillSelectDialog extends Dialog {

    private OnWayBillSelectListener onWayBillSelectListener;

    private Context mContext;

    public TextView mTv1;
    public TextView mTv2;
    public TextView mCloseTv;

    public WayBillSelectDialog(Context context, OnWayBillSelectListener listener) {
        super(context, R.style.DialogBottomIn);
        mContext = context;
        // The listener is called with no null check when an option is tapped, so it must not be
        // null.
        onWayBillSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_way_bill_select);
        // The views are bound before the window is sized. Wrap-content height plus bottom gravity
        // keeps the dialog at the bottom edge.
        initView();

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    private void initView() {
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mCloseTv = findViewById(R.id.close_tv);
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For both options the dialog closes before the listener runs with the option's
                // index.
                dismiss();
                onWayBillSelectListener.onClickItem(0);
            }
        });
        mTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onWayBillSelectListener.onClickItem(1);
            }
        });
    }

    public interface OnWayBillSelectListener {
        void onClickItem(int position);
    }

}
