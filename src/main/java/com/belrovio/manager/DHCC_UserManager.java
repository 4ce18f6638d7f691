/*
 * Reads the login token from the dhcc_sp preferences under SP_KEY_TOKEN. An absent key yields an
 * empty string rather than null, so callers can test it with isEmpty.
 */
package com.belrovio.manager;

/**
 * 登录用户信息
 */

public class DHCC_UserManager {

    public static final String SP_KEY_TOKEN = "SP_KEY_USER_TOKEN";
    public static final DHCC_UserManager INSTANCE = new DHCC_UserManager();

    public static DHCC_UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * 用户Token，未登录时为空字符串
     */
    public String getToken() {
        return DHCC_SPManager.getInstance().getString(SP_KEY_TOKEN, "");
    }
}
