/*
 * Wraps Glide behind a lazily created singleton for showing URL images in an ImageView, loading
 * bare bitmaps, cancelling requests and clearing caches. Each display call builds RequestOptions
 * through getOptions, where -1 means no placeholder or error image. The exception is the
 * three-argument display, which uses the defaultOptions set by init, so init must run before that
 * overload.
 */
package com.quarelix.common.thirdlib.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quarelix.common.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static GlideUtils instance;

    public static GlideUtils getInstance() {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }

            }
        }
        return instance;
    }

    private RequestOptions defaultOptions;


    public synchronized void init() {
        init(-1, -1);
    }

    public synchronized void init(int loadingResouce, int errorResourec) {
        defaultOptions = getOptions(loadingResouce, errorResourec);
    }

    private RequestOptions getOptions(int loadingResouce, int errorResourec) {
        RequestOptions options = new RequestOptions();
        // -1 is the no-resource marker; for example, init() passes -1 twice, giving options that
        // carry only the disk cache strategy.
        if (loadingResouce != -1) {
            options.placeholder(loadingResouce);
        }
        if (errorResourec != -1) {
            // The error image also serves as Glide's fallback, which is shown when the loaded
            // model is null.
            options.error(errorResourec);
            options.fallback(errorResourec);
        }
        // ALL keeps both the original data and the transformed result on disk.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }


    public void display(Context context, String url, ImageView imageView, int loadingResource, int errorResource) {
        Glide.with(context).load(url).apply(getOptions(loadingResource, errorResource)).into(imageView);
    }

    public void display(Context context, String url, ImageView imageView, int resource) {
        // One resource serves as placeholder, error and fallback.
        Glide.with(context).load(url).apply(getOptions(resource, resource)).into(imageView);
    }

    public void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(defaultOptions).into(imageView);
    }

    public void cancel(View target) {
        // Falls back to the application context from Utils.getApp when the view has none.
        Glide.with(target.getContext() == null ? Utils.getApp() : target.getContext()).clear(target);
    }

    public void cleanDiskCache() {
        // 必须要在子线程中
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(Utils.getApp()).clearDiskCache();
            }
        });
    }


    public void clearMemoryCache() {
        // Glide expects clearMemory to be called on the main thread, unlike the disk cache clear.
        Glide.get(Utils.getApp()).clearMemory();
    }

    public void loadImage(Context context, String url, final IImageLoadListener imageLoadListener) {
        // The 500 by 500 target size bounds the decoded bitmap; the listener may be null, so both
        // callbacks check it.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>(500, 500) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (imageLoadListener != null) {
                    imageLoadListener.onSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (imageLoadListener != null) {
                    imageLoadListener.onFail();
                }
            }
        });
    }
}
