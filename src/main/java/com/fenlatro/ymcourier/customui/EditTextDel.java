/*
 * An EditText whose right compound drawable acts as a clear button. The icon shows only while the
 * field has focus and holds text, and a tap released over it empties the field. Focus changes and
 * text changes both go through updateClearIcon. That method swaps only the right drawable in or
 * out and keeps the other three set by the layout.
 */
package com.fenlatro.ymcourier.customui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示 ×，点击清空
 */
public class EditTextDel extends EditText {

    private Drawable mClearDrawable;

    public EditTextDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A right drawable given in the layout is used as the clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            // The fallback is the platform clear icon, sized at 1.2 times the text size. For
            // example, 16px text gives a 19px square after the int cast.
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (getTextSize() * 1.2f);
            // setCompoundDrawables draws a drawable with its own bounds, so without setBounds the
            // icon would have no size and would not show.
            mClearDrawable.setBounds(0, 0, size, size);
        } else if (mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // The icon starts hidden, so a field that starts with text shows no icon until it gains
        // focus.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    private void updateClearIcon(boolean focused) {
        // Called from the super constructor before init() has run.
        if (mClearDrawable != null) {
            // Even one character is enough to show the icon.
            setClearIconVisible(focused && length() > 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon(focused);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The current focus is used here, so text set from code while the field is unfocused keeps
        // the icon hidden.
        updateClearIcon(hasFocus());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released over the icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone is the icon's width measured in from the right padding, at any height.
            // For example, width 300, right padding 10 and a 24px icon accept x from 266 to 290.
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                // The event is consumed and super.onTouchEvent is skipped, so the tap that clears
                // the field is not also handled as a normal touch.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
