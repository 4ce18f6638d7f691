/*
 * Static helpers that gather build, device, network and channel facts, mostly read straight from
 * Android APIs; the random string is delegated to DHCC_HeadInterceptor and the network type reads
 * the application's connectivity service.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.util.net.DHCC_HeadInterceptor;

public class DHCC_CommonUtils {

    /**
     * 是否为可调试（debug）包
     */
    public static boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the installed app's flags, so the answer follows
        // android:debuggable in the manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getRandomString(int length) {
        return DHCC_HeadInterceptor.randomString(length);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) DHCC_BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi reports WIFI; any other connected type returns its system type name, such as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    public static String getChannel(Context context) {
        // A null or empty channel constant falls back to unknown; the context argument is not
        // read.
        return !TextUtils.isEmpty(DHCC_CommonConstant.channel) ? DHCC_CommonConstant.channel : "unknown";
    }
}
