// Stand-in for XPopup 1.x's CenterPopupView: a popup in the middle of the screen, as wide as its
// content.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        gravity = Gravity.CENTER;
    }
}
