/*
 * Shows at most one toast of this class at a time, using the application context. Every show first
 * cancels the toast remembered from the previous call, then builds a new one around the custom
 * view set by the showCustom methods, or from plain text when no such view is reachable. The toast
 * and the view are held only through weak references, so a collected object counts as absent. The
 * Safe variants post to the main looper, so they can be called from any thread. Utils.init must
 * run before this class loads, because the offset below calls Utils.getApp().
 */
package com.quarelix.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Description: 单例 Toast 工具类,弹出新的提示前会取消上一个。
 */
public final class ToastUtils {

	private final static String TAG = ToastUtils.class.getSimpleName();

	private static WeakReference<Toast> sToastWeakReference;
	private static WeakReference<View> sViewWeakReference;

	private static final int gravity = Gravity.BOTTOM | Gravity.CENTER;
	private static final int xOffset = 0;
	/**
	 * This is 64 dp converted to pixels with rounding, computed once at class load. At density 2.0
	 * it is (int)(128 + 0.5) = 128, and at 1.5 it is (int)(96.5) = 96.
	 */
	private static final int yOffset = (int) (64 * Utils.getApp().getResources().getDisplayMetrics().density + 0.5);
	private static final int bgResource = -1;
	private static final int messageColor = -1;

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private ToastUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	private static void setView(View view) {
		if (view == null) {
			sViewWeakReference = null;
		} else {
			sViewWeakReference = new WeakReference<>(view);
		}
	}

	/**
	 * Returns the custom view if it is still reachable, otherwise the view of the last shown
	 * toast, or null when neither is reachable.
	 */
	public static View getView() {
		View view = getViewFromWR();
		if (view != null) {
			return view;
		}
		Toast toast = getToastFromWR();
		return toast != null ? toast.getView() : null;
	}

	public static void showShort(CharSequence text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showShortSafe(final CharSequence text) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(text, Toast.LENGTH_SHORT);
			}
		});
	}

	public static void showLong(CharSequence text) {
		show(text, Toast.LENGTH_LONG);
	}

	public static void showLongSafe(final CharSequence text) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				show(text, Toast.LENGTH_LONG);
			}
		});
	}

	public static void showCustomShort(View view) {
		setView(view);
		show("", Toast.LENGTH_SHORT);
	}

	public static void showCustomLong(View view) {
		setView(view);
		show("", Toast.LENGTH_LONG);
	}

	private static void show(CharSequence text, int duration) {
		// Cancelling before building makes a new call replace the visible toast at once instead of
		// waiting behind it.
		cancel();
		Toast toast = null;
		View view = getViewFromWR();
		if (view != null) {
			toast = new Toast(Utils.getApp());
			toast.setView(view);
			toast.setDuration(duration);
		} else {
			toast = Toast.makeText(Utils.getApp(), text, duration);
		}
		toast.getView();
		toast.setGravity(gravity, xOffset, yOffset);
		sToastWeakReference = new WeakReference<>(toast);
		toast.show();
	}

	public static void cancel() {
		Toast toast = getToastFromWR();
		if (toast != null) {
			toast.cancel();
		}
		sToastWeakReference = null;
	}

	private static Toast getToastFromWR() {
		if (sToastWeakReference != null) {
			Toast toast = sToastWeakReference.get();
			if (toast != null) {
				return toast;
			}
		}
		return null;
	}

	private static View getViewFromWR() {
		if (sViewWeakReference != null) {
			View view = sViewWeakReference.get();
			if (view != null) {
				return view;
			}
		}
		return null;
	}
}
