// Stand-in for XPopup 1.x's OnConfirmListener: called when the confirm text of a popup is tapped.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
