/*
 * Keeps the Application passed to init for app-wide access. It also registers lifecycle callbacks
 * that track the created but not yet destroyed activities, plus a weak reference to the latest
 * created, started or resumed one. On destroy an activity leaves the list and is unregistered from
 * the event bus. init must be called before getApp, which otherwise throws.
 */
package com.quarelix.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.thirdlib.eventbus.EventBusUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Description： Utils初始化
 * <p/>
 */
public final class Utils {

	private Utils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	private static Application sApplication;

	/**
	 * 初始化工具类
	 *
	 * @param app   应用
	 * @param debug 调试模式
	 */
	public static void init(Application app, boolean debug) {
		Utils.sApplication = app;
		// The callbacks field is already set here, because static initializers run when the class
		// loads, before any call to init.
		Utils.sApplication.registerActivityLifecycleCallbacks(mCallbacks);
		CommonConstant.DEBUG = debug;
	}

	public static void init(Application app) {
		init(app, false);
	}

	/**
	 * 获取ApplicationContext
	 *
	 * @return ApplicationContext
	 */
	public static Application getApp() {
		if (sApplication != null) {
			return sApplication;
		}
		throw new NullPointerException("u should init first");
	}

	/*activity生命周期回调*/
	private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			sActivityList.add(activity);
			setTopActivityWeakRef(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			setTopActivityWeakRef(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			setTopActivityWeakRef(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			sActivityList.remove(activity);
			EventBusUtils.unRegister(activity);
		}
	};

	/*管理activity*/
	static List<Activity> sActivityList = new LinkedList<>();
	static WeakReference<Activity> sTopActivityWeakRef;

	private static void setTopActivityWeakRef(Activity activity) {
		// A new reference is made only when there is none yet, or when its referent is a different
		// activity or has been collected (get() returns null, so equals is false).
		if (sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get())) {
			sTopActivityWeakRef = new WeakReference<>(activity);
		}
	}
}
