/*
 * Pairs an integer event code with a Bundle of extras. Each single-value constructor stores its
 * value under a fixed private key, and the matching getSimple method reads it back. That method
 * falls back to a default when a different constructor was used.
 */
package com.quarelix.common.thirdlib.eventbus;

import android.os.Bundle;

public class EventParam {

    public static final int CODE_REFRESH_MAIN = 1001;
    public static final int CODE_REFRESH_SEND_DETAIL = 1002;
    public static final int CODE_SENDED_SUCCESS = 1003;
    public static final int CODE_CHANGE_BACK = 1004;
    public static final int CODE_LOSTED = 1005;
    public static final int CODE_LOST_BACK = 1006;
    public static final int CODE_REFRESH_DOT = 1007;
    public static final int CODE_CHANGE_TAB = 1008;
    public static final int CODE_REFRESH_SEND_STATUS = 1009;
    public static final int CODE_SENDED_ALL = 1010;
    public static final int CODE_SENDED_BC = 1011;
    public static final int CODE_SAVE_COLLECTION = 10061;
    public static final int CODE_CODE_401 = 1013;
    public static final int CODE_NEW_TOKEN = 1014;

    private static final String SIMPLE_STRING = "simple_string";
    private static final String SIMPLE_INTEGER = "simple_integer";
    private static final String SIMPLE_BOOLEAN = "simple_boolean";

    private Bundle extras;


    public EventParam(int code) {
        this.code = code;
        this.extras = new Bundle();
    }

    public EventParam(int code, String value) {
        this.code = code;
        // Field initializers give extras no value, so this branch creates the Bundle before the
        // value goes in.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(SIMPLE_STRING, value);
    }

    public EventParam(int code, int value) {
        this.code = code;
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(SIMPLE_INTEGER, value);
    }

    public EventParam(int code, boolean value) {
        this.code = code;
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(SIMPLE_BOOLEAN, value);
    }

    public EventParam(int code, Bundle extras) {
        this.code = code;
        // Null is replaced so that the getSimple readers have a Bundle to read from.
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getSimpleString() {
        // Returns "" when no string was stored; for example, new EventParam(CODE_REFRESH_MAIN, 5)
        // keeps its value under the integer key, so this returns "".
        return extras.getString(SIMPLE_STRING, "");
    }

    public int getSimpleInteger() {
        // Defaults to 0 when absent, so a stored 0 and a missing value cannot be told apart.
        return extras.getInt(SIMPLE_INTEGER, 0);
    }

    public boolean getSimpleBool() {
        return extras.getBoolean(SIMPLE_BOOLEAN, false);
    }

    private int code;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Replaces the Bundle outright, including any value put there by a single-value constructor.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "code=" + code + "extras" + extras.toString();
    }
}
