// Stand-in for the Alipay scan SDK's BaseScanFragment: its "camera" is the picture file named by
// the system property stub.camera.picture. While the fragment is started it decodes that picture
// with ZXing (barcodes and QR codes) about once a second; the first code found goes to
// onScanResult on the main thread and scanning stops until the fragment starts again. With no
// picture or no code, nothing is delivered and it keeps scanning.
package com.alipay.mobile.scansdk.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public abstract class BaseScanFragment extends Fragment {

    private static final long SCAN_INTERVAL_MS = 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread scanThread;

    /**
     * Receives the text of the code found, on the main thread.
     */
    protected abstract void onScanResult(String text);

    /**
     * Camera zoom level; a picture file has nothing to zoom, so this has no effect.
     */
    public void setZoom(int zoom) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera preview's place.
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onStart() {
        super.onStart();
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    final String text = decodePicture(System.getProperty("stub.camera.picture"));
                    if (text != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    onScanResult(text);
                                }
                            }
                        });
                        return;
                    }
                    try {
                        Thread.sleep(SCAN_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        scanThread.start();
    }

    @Override
    public void onStop() {
        scanThread.interrupt();
        super.onStop();
    }

    /**
     * The text of the code in the picture at path, or null when there is no picture or no code.
     */
    private static String decodePicture(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
