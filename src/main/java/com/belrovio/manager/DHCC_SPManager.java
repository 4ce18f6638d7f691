/*
 * Wraps the app's private preferences file dhcc_sp. Each call fetches it again through the
 * application instance instead of caching it, so the application must exist before any read or
 * write.
 */
package com.belrovio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.DHCC_BaseApplication;

/**
 * 应用的 SharedPreferences
 */

public class DHCC_SPManager {

    public static final String SP_NAME = "dhcc_sp";
    public static final DHCC_SPManager INSTANCE = new DHCC_SPManager();

    public static DHCC_SPManager getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSp() {
        return DHCC_BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply saves to disk in the background and reports no failure, but the new value is
        // visible in memory to readers at once.
        getSp().edit().putString(key, value).apply();
    }
}
