/*
 * Sets up the app's shared services once per process and then listens on the event bus for two
 * codes. The 401 code logs the courier out: it clears the cached user, opens the login screen with
 * the server's message, and closes every other screen. The new-token code writes the fresh token
 * into the cached user. The subscription is made last in onCreate, after the utilities that
 * receiveEvent relies on have been initialised.
 */
package com.fenlatro.ymcourier;

import android.app.Application;
import android.os.Bundle;

import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.network.RetrofitGsonUtils;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.Utils;
import com.fenlatro.ymcourier.activity.LoginActivity;
import com.fenlatro.ymcourier.bean.User;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.PermissionCheckUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.jpush.android.api.JPushInterface;

public class MineApplication extends Application {

    /**
     * Whether the Baidu OCR token was obtained at start. Nothing obtains it here, so it stays
     * false and RealNameActivity asks for the token itself.
     */
    public static boolean isBaiduOcrInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        PermissionCheckUtils.init(this);
        // HOST_API is read from its system property when AppConfig is first loaded, so the
        // property must be set before that moment to change the base URL used here.
        RetrofitGsonUtils.initBaseUrl(AppConfig.HOST_API);
        GlideUtils.getInstance().init();
        JPushInterface.init(this);
        // Registered for the whole run, so that codes 1013 and 1014 are handled on every screen.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventParam event) {
        // The user is cleared before LoginActivity starts, so the login screen opens with no
        // session; the bundle carries code 401 and the server's message under "message".
        if (event.getCode() == EventParam.CODE_CODE_401) {
            AppCacheUtils.saveUser(null);
            Bundle bundle = new Bundle();
            bundle.putInt("code", 401);
            bundle.putString("message", event.getSimpleString());
            ActivityUtils.startActivity(ActivityUtils.getTopActivity(), LoginActivity.class, bundle);
            ActivityUtils.finishAllWithOutTarget(LoginActivity.class);
        }
        // Only the token is replaced; the rest of the cached user is saved back unchanged. This
        // relies on a user already being cached when a new token arrives, because setToken is
        // called on what getUser returns.
        if (event.getCode() == EventParam.CODE_NEW_TOKEN) {
            User user = AppCacheUtils.getUser();
            user.setToken(event.getSimpleString());
            AppCacheUtils.saveUser(user);
        }
    }
}
