/*
 * Base64-encodes the UTF-8 bytes of a string on a single line with no wrapping, treating null as
 * empty input.
 */
package com.belrovio.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DHCC_Base64Utils {

    public static String encode(String str) {
        return Base64.encodeToString(DHCC_StringUtils.getNonNullString(str).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
