// Stand-in for Baidu OCR's OCR: no service. The token is derived from the ak/sk it is given;
// recognizeIDCard reads the card's fields from a QR code in the picture (decoded with ZXing),
// whose text holds one "key=value" per line (see IDCardResult for the keys). Results arrive on
// the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class OCR {

    private static OCR instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AccessToken accessToken;

    private OCR(Context context) {
        this.context = context;
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR(context.getApplicationContext());
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        final String ak, final String sk) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // In this stub, any non-empty ak and sk give a token, which is made locally from
                // their hash, and the context passed in is never read. The real SDK gets the token
                // from Baidu's service, which fails for keys it does not know.
                if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
                    listener.onError(new OCRError("ak and sk must not be empty"));
                    return;
                }
                accessToken = new AccessToken(sha256(ak + "&" + sk));
                listener.onResult(accessToken);
            }
        });
    }

    /**
     * The license of this app, bound to its package name.
     */
    public String getLicense() {
        return sha256(context.getPackageName());
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OCRError error = null;
                IDCardResult result = null;
                if (accessToken == null) {
                    error = new OCRError("no access token: call initAccessTokenWithAkSk first");
                } else {
                    try {
                        // Here only a QR code of key=value lines in the picture yields a result.
                        // The real SDK reads the printed card itself, so a plain photo of a card
                        // fails in this stub.
                        result = new IDCardResult(params.getIdCardSide(), readFields(params.getImageFile()));
                    } catch (Exception e) {
                        error = new OCRError("no ID card found in " + params.getImageFile(), e);
                    }
                }
                final OCRError finalError = error;
                final IDCardResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            listener.onError(finalError);
                        } else {
                            listener.onResult(finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The "key=value" lines of the QR code in the picture.
     */
    private static Map<String, String> readFields(File picture) throws Exception {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(picture)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))), hints).getText();
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return fields;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
