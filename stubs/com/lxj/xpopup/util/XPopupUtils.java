// Stand-in for XPopup 1.x's XPopupUtils: the window height used to size popups.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    /**
     * Height of the screen in pixels.
     */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
