// Stand-in for JPush's JPushInterface: no push service and no network; it records whether it was
// started and the alias the app set, which a push server would address this device by.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean initialized;
    private static String alias;

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init " + context.getPackageName());
    }

    /**
     * sequence tells the answers of several calls apart; nothing answers here, so it is only
     * logged.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i(TAG, "setAlias seq=" + sequence + " alias=" + alias + " initialized=" + initialized);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias seq=" + sequence + " alias=" + alias);
        alias = null;
    }
}
