// Stand-in for XPopup 1.x's OnInputConfirmListener: receives the typed text when an input popup is
// confirmed.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
