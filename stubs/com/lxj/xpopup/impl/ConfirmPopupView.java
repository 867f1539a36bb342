// Stand-in for XPopup 1.x's ConfirmPopupView: a centred popup built in code, 85% of the screen
// wide, with a title, a content text and cancel/confirm texts. Either tap closes it, then calls
// its listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;
    /**
     * Title, content, then the button row, top to bottom.
     */
    protected LinearLayout mColumn;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText,
                            OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int pad = dp(16);
        // The column is built in code, so no app layout can stand in for it; XPopup's own confirm
        // popup inflates its view from a layout resource.
        mColumn = new LinearLayout(getContext());
        mColumn.setOrientation(LinearLayout.VERTICAL);
        mColumn.setBackgroundColor(Color.WHITE);
        mColumn.setPadding(pad, pad, pad, dp(8));

        TextView tvTitle = text(title, 18, Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mColumn.addView(tvTitle);
        TextView tvContent = text(content, 15, 0xff666666);
        tvContent.setPadding(0, dp(8), 0, dp(8));
        mColumn.addView(tvContent);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView tvCancel = text(cancelText, 16, 0xff666666);
        TextView tvConfirm = text(confirmText, 16, 0xff2197d7);
        tvCancel.setPadding(pad, pad, pad, pad);
        tvConfirm.setPadding(pad, pad, pad, pad);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirmTapped();
            }
        });
        if (isHideCancel) {
            tvCancel.setVisibility(GONE);
        }
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        mColumn.addView(buttons);
        addView(mColumn, new LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.85f),
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called after the popup closed on a confirm tap.
     */
    protected void onConfirmTapped() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * A TextView holding text, gone when the text is empty.
     */
    private TextView text(CharSequence text, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
