// Stand-in for XPopup 1.x's OnCancelListener: called when the cancel text of a popup is tapped.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
