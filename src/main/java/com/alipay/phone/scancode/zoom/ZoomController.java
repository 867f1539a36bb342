package com.alipay.phone.scancode.zoom;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.scansdk.fragment.BaseScanFragment;

public final class ZoomController {
    
    private BaseScanFragment fragment;
    private final int maxSteps = 10;
    /**
     * Shared and bound to the main looper, so every step and every setZoom call runs on the UI
     * thread, whichever thread starts the animation.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean zooming;
    
    public ZoomController(BaseScanFragment fragment) {
        this.fragment = fragment;
    }
    
    // Raises the zoom towards targetZoom in ten steps, one every 20 ms.
    public final void animateZoom(final int step, final int targetZoom) {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (step < maxSteps) {
                    // Step n brings the zoom to (n + 1) tenths of targetZoom, truncated, so the last
                    // step reaches targetZoom. For targetZoom = 25 the zoom goes 2, 5, 7, ... 25.
                    applyZoomStep((int) (targetZoom * (step + 1) / 10.0f), step, targetZoom);
                    return;
                }
                zooming = false;
            }
        }, 20);
    }
    
    private void applyZoomStep(int zoom, int step, int maxZoom) {
        // Without a fragment no further step is posted, and zooming keeps whatever value it had.
        if (fragment != null) {
            fragment.setZoom(zoom);
            animateZoom(step + 1, maxZoom);
        }
    }
}
