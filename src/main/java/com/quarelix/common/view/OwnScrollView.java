/*
 * A ScrollView with its scroll bar hidden that stops intercepting a gesture once it has moved more
 * horizontally than vertically, leaving that gesture to children such as a ViewPager.
 */
package com.quarelix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView,横向滑动时不拦截事件,交给子View(如ViewPager)处理
 */
public class OwnScrollView extends ScrollView {
	private float xDistance, yDistance, xLast, yLast;

	public OwnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();

				// The distances add up absolute steps since DOWN; for example, moves of (10, 3)
				// and then (8, 2) give 18 against 5, so the gesture is left to the child.
				// Otherwise ScrollView's own interception decides.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;

				if (xDistance > yDistance) {
					return false;
				}
		}

		return super.onInterceptTouchEvent(ev);
	}
}
