// Stand-in for XPopup 1.x's PopupInfo: the options a Builder hands to the popup it shows.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput = false;
    /**
     * 0 leaves the height to the content.
     */
    public int maxHeight = 0;
}
