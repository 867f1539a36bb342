// Stand-in for XPopup 1.x's InputConfirmPopupView: a confirm popup with an EditText above the
// buttons; confirming hands the typed text to OnInputConfirmListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {

    private final CharSequence inputContent;
    private final CharSequence hint;
    private final OnInputConfirmListener inputConfirmListener;
    private EditText etInput;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint,
                                 OnInputConfirmListener inputConfirmListener) {
        super(context, title, content, "取消", "确定", null, null, false);
        this.inputContent = inputContent;
        this.hint = hint;
        this.inputConfirmListener = inputConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etInput = new EditText(getContext());
        etInput.setSingleLine();
        etInput.setHint(hint);
        if (inputContent != null) {
            etInput.setText(inputContent);
            etInput.setSelection(etInput.length());
        }
        // Between the content and the button row.
        mColumn.addView(etInput, mColumn.getChildCount() - 1);
        etInput.requestFocus();
    }

    @Override
    protected void onConfirmTapped() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(etInput.getText().toString());
        }
    }
}
