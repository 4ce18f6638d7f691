/*
 * Stand-in for LogUtils of the outside base library com.hjy.baselib, which no registry serves:
 * only the members that this app calls. h switches logging on or off; d and e write to android.util.Log while it is on.
 */
package com.hjy.baselib;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "LogUtils";
    public static boolean enabled = true;

    public static void h(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
