/*
 * Helpers for uni-app mini program calls: a path check by fixed prefix, and the token the mini
 * program keeps in its own uni_app preferences file, which is separate from dhcc_sp.
 */
package com.belrovio.util;

import android.content.Context;

/**
 * uni-app 小程序
 */

public class DHCC_UniAppUtil {

    public static final String UNI_APP_API_PREFIX = "/uniapp/";
    public static final String SP_NAME = "uni_app";
    public static final String SP_KEY_TOKEN = "token";

    /**
     * 接口是否属于 uni-app 小程序
     */
    public static boolean isUniAppApi(String path) {
        // The prefix test is case-sensitive and null gives false. A path without the leading
        // slash, such as uniapp/x, does not match.
        return path != null && path.startsWith(UNI_APP_API_PREFIX);
    }

    /**
     * 小程序保存的 token
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY_TOKEN, "");
    }
}
