/*
 * Holds global switches and device identifier strings as mutable static fields; both switches
 * start false and every identifier starts as an empty string.
 */
package com.belrovio;

/**
 * 全局开关与设备标识，用户同意隐私协议后才允许采集设备信息
 */

public class DHCC_CommonConstant {
    public static boolean allowDeviceInfo = false;
    public static boolean allowDeviceIdentifiers = false;
    public static String channel = "";
    public static String imei = "";
    public static String utdid = "";
    public static String oaid = "";
}
