/*
 * Replaces a null string with an empty one and returns any other string unchanged.
 */
package com.belrovio.util;

public class DHCC_StringUtils {

    public static String getNonNullString(String str) {
        return str == null ? "" : str;
    }
}
