/*
 * Wraps Universal Image Loader behind a lazily created singleton offering the same display,
 * cancel, cache-clearing and bitmap-loading calls as GlideUtils. init configures the shared
 * ImageLoader with a disk cache under UIL_CACHE_PATH and default display options. It must run
 * before any display or load call, since the library's ImageLoader needs a configuration first.
 * Display overloads that take resources build per-call options through getOptions, where -1 means
 * no image; the two-argument display uses the defaults set by init.
 */
package com.quarelix.common.thirdlib.imageload;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.util.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class UILUtils {

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private volatile static UILUtils instance;

    public static UILUtils getInstance() {
        if (instance == null) {
            synchronized (UILUtils.class) {
                if (instance == null) {
                    instance = new UILUtils();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        init(-1, -1);
    }

    /**
     * 初始化加载控制
     */
    public synchronized void init(int loadingResouce, int errorResourec) {

        // The folder is resolved through Utils.getApp(), so the application object must be
        // available before init runs.
        File cacheFolder = StorageUtils.getOwnCacheDirectory(Utils.getApp(),
                CommonConstant.UIL_CACHE_PATH);

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                Utils.getApp());
        config.threadPoolSize(3);// 线程池大小
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);// 线程优先级
        config.denyCacheImageMultipleSizesInMemory();// ///移除同一个uri的不同size生成的缓存图片。
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); // 文件名加密，这个可以自己选择
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MB硬盘的可用空间
        config.memoryCacheExtraOptions(480, 800); // max width, max height，即保存的每个缓存文件的最大长宽 //内存缓存的最大宽高，如果Android设备截屏宽高超过这个尺寸，则会压缩后再存储到内存缓存。
        // LIFO serves the newest request first, so rows scrolled into view load before ones
        // already passed.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);// 图片加载顺序
        config.diskCache(new UnlimitedDiskCache(cacheFolder)); // 自定义缓存路径
        config.defaultDisplayImageOptions(getOptions(loadingResouce, errorResourec));
        if (CommonConstant.DEBUG) {
            config.writeDebugLogs();
        }
        // UIL keeps its first configuration and ignores later init calls, so calling this method
        // again does not change the settings.
        ImageLoader.getInstance().init(config.build());
    }

    private DisplayImageOptions getOptions(int loadingResouce, int errorResourec) {
        // Maps -1 to 0, which UIL treats as no image; for example, getOptions(-1, R) shows nothing
        // while loading but shows R for an empty URI or a failure. RGB_565 uses 2 bytes per pixel
        // instead of 4, and considerExifParams rotates images by their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResouce == -1 ? 0 : loadingResouce)
                .showImageForEmptyUri(errorResourec == -1 ? 0 : errorResourec)
                .showImageOnFail(errorResourec == -1 ? 0 : errorResourec)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void display(String url, ImageView imageView, int loadingResource, int errorResource) {
        ImageLoader.getInstance().displayImage(url, imageView, getOptions(loadingResource, errorResource));
    }

    public void display(String url, ImageView imageView, int resource) {
        ImageLoader.getInstance().displayImage(url, imageView, getOptions(resource, resource));
    }

    public void display(String url, ImageView imageView) {
        // Uses the default options from init, including its loading and error images.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void cancel(View view) {
        // cancelDisplayTask here takes an ImageView, so other views are ignored.
        if (view instanceof ImageView) {
            ImageLoader.getInstance().cancelDisplayTask((ImageView) view);
        }
    }

    public void cleanDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void loadImage(String uri, final IImageLoadListener imageLoadListener) {
        // No target view is involved; the listener, which may be null, gets the bitmap or a
        // failure notice after the base class has handled the event.
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (imageLoadListener != null) {
                    imageLoadListener.onSuccess(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (imageLoadListener != null) {
                    imageLoadListener.onFail();
                }
            }
        });
    }
}
