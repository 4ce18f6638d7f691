/*
 * Builds the User-Agent text by appending a fixed app marker and version tag to the platform
 * agent; if http.agent is unset, the text begins with null.
 */
package com.belrovio.config;

public class DHCC_CommonConstants {

    /**
     * 宿主agent
     */
    public static String getUserAgent() {
        return String.format("%s;@Shopcloud_Android@%s", System.getProperty("http.agent"), "v4.3.1.20260915");
    }
}
