/*
 * A ViewPager for zoomable pages that turns an IllegalArgumentException, which its own touch
 * handling can throw during multi-touch, into an unhandled event instead of letting it propagate.
 */
package com.quarelix.common.view.zoomimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放置 TouchImageView 的ViewPager。多指缩放时 ViewPager 可能因 pointerIndex 越界抛出
 * IllegalArgumentException，这里吞掉该事件而不是崩溃。
 */
public class ZoomViewPager extends ViewPager {

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A false result leaves the event with the child, so an interrupted intercept never
            // steals the gesture from the image.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event counts as not handled, and the next event is processed normally.
            return false;
        }
    }
}
