// Stand-in for XPopup 1.x's BasePopupView: the popup is this FrameLayout, shown in an
// android.app.Dialog over the activity on a dimmed full-screen layer. Back press and a touch on
// the dimmed layer dismiss it unless the Builder turned that off.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    /**
     * Where the popup sits on the dimmed layer; set by CenterPopupView and BottomPopupView.
     */
    int gravity = Gravity.CENTER;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // Touches on the popup itself must not reach the dimmed layer behind it.
        setClickable(true);
    }

    /**
     * Layout inflated into the popup before onCreate; 0 for none.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Runs once, at the first show, after the layout is inflated.
     */
    protected void onCreate() {
    }

    /**
     * Runs after every show.
     */
    protected void onShow() {
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    public BasePopupView show() {
        if (dialog != null) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout shadow = new FrameLayout(getContext());
        shadow.setBackgroundColor(0x80000000);
        shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
        // A bottom popup spans the screen; a centred one is as wide as its content.
        int width = gravity == Gravity.BOTTOM ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        shadow.addView(this, new LayoutParams(width, LayoutParams.WRAP_CONTENT, gravity));

        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (popupInfo.dismissOnBackPressed) {
                    BasePopupView.this.dismiss();
                }
            }
        };
        dialog.setContentView(shadow);
        if (popupInfo.autoOpenSoftInput) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();
        // onCreate runs once the popup is on screen, so whatever it shows (a loading dialog) comes
        // on top, and a dismiss() inside it takes effect.
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (dialog != null) {
            onShow();
        }
        return this;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        Dialog showing = dialog;
        dialog = null;
        showing.dismiss();
        // Freed from the dimmed layer, so the same popup can be shown again later.
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? max : Math.min(MeasureSpec.getSize(heightMeasureSpec), max);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
