// Stand-in for XPopup 1.x's OnSelectListener: receives the tapped row of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
