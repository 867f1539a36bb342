/*
 * A zoomable image view that fits its drawable centred in the view and then applies a user zoom on
 * top of that fit, all through one matrix. Pinch and double tap both go through zoom(), which
 * scales about a focus point. A one-finger drag pans the matrix only while zoomed. After any scale
 * or pan, fixTranslation() pulls the image back so it stays centred or covers the view. Setting a
 * new image or a size change refits the image and resets mScale to 1. canScrollHorizontally()
 * tells an enclosing pager whether the zoomed image can still move.
 */
package com.quarelix.common.view.zoomimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的ImageView：双指缩放、双击放大/还原、放大后单指拖动，单击走 OnClickListener。
 * 图片先按 fitCenter 放入控件，缩放倍数在 1 到 MAX_SCALE 之间。
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound of the clamp in zoom(), relative to the fitted size, so the image never gets
     * larger than four times its fitted size.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Target of a double tap from the fitted state: mScale 1 gives a postScale factor of 2.5 about
     * the tap point.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Holds the fit scale, the zoom and the pan together. Every change is post-applied to it and
     * then handed to setImageMatrix, because the view draws with the matrix it was given.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image, 1 = fitted.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        // MATRIX mode makes ImageView draw with the matrix from setImageMatrix; any other scale
        // type would ignore mMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so multiplying by
                // mScale gives the new absolute zoom. For example, 2.0 × 1.1 gives 2.2, which
                // zoom() then clamps.
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only once the double-tap timeout has passed without a second tap, so
                // a double tap zooms without also clicking.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fitted size goes back to 1, and the fitted state goes to 2.5,
                // about the tap point in both cases.
                zoom(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans are ignored at the fitted size and during a pinch, so two-finger movement
                // scales but does not also drag.
                if (mScale > 1f && !mScaleDetector.isInProgress()) {
                    // distanceX/Y is the previous position minus the new one, so it is negated to
                    // make the image follow the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Before the first layout the width is 0, so fitImage returns early, and the fit happens
        // later in onSizeChanged.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two fingers belong to the zoom, not to a pager around this view.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector runs first so that isInProgress() is already current when the gesture
        // detector calls onScroll for the same event.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * A zoomed image that can still move in this direction keeps the drag, so a pager pages only
     * from the image's edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getImageRect();
        // The 0.5 px slack absorbs float error from the matrix. Direction < 0 asks whether content
        // is hidden past the left edge, and > 0 asks about the right edge.
        if (mScale <= 1f || rect == null) return false;
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    /**
     * fitCenter the image into the view and reset the zoom.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Drawables without an intrinsic size report zero or a negative value. Those, a missing
        // drawable and an unlaid view all leave the matrix unchanged.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit. For example, a 1000×500 image in a 500×500
        // view gets s = 0.5, which gives 500×250, centred by a vertical shift of 125.
        float s = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.setScale(s, s);
        mMatrix.postTranslate((getWidth() - dw * s) / 2f, (getHeight() - dh * s) / 2f);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoom(float targetScale, float focusX, float focusY) {
        if (getDrawable() == null) return;
        // Clamps to [1, MAX_SCALE], so a pinch can never shrink the image below its fitted size.
        float scale = Math.max(1f, Math.min(MAX_SCALE, targetScale));
        // The factor is relative to the current zoom: going from 2.5 back to 1 gives a factor of
        // 0.4.
        float factor = scale / mScale;
        mScale = scale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps a smaller-than-view image centred and a larger one covering the view edge to edge.
     */
    private void fixTranslation() {
        RectF rect = getImageRect();
        if (rect == null) return;
        mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
    }

    /**
     * Returns the shift along one axis. A span no larger than the view is centred. A larger span
     * is pushed so no gap shows at either end. For example, with viewSize 500 and a span of
     * 100..1100, the result is −100.
     */
    private static float offset(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) return (viewSize - size) / 2f - start;
        if (start > 0) return -start;
        if (end < viewSize) return viewSize - end;
        return 0;
    }

    /**
     * Maps the drawable's intrinsic bounds through mMatrix, giving the image's current rectangle
     * in view coordinates.
     */
    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }
}
