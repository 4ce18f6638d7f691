/*
 * Helpers for the API debug overlay: the send methods broadcast one API call's details to
 * DHCC_ApiDataService's receiver, and the start and stop methods control the service.
 */
package com.belrovio.debugView;

import android.content.Context;
import android.content.Intent;

public class DHCC_ApiDataUtils {
    public static final String SERVICE_ACTION = "com.shengdama.app.ApiDataService";
    /**
     * Extra names shared with MyReceiver, so sender and receiver must use the same keys.
     */
    public static String urlKey = "api_url";
    public static String paramsKey = "api_params";
    public static String resultJsonKey = "api_result_json";
    public static String errorKey = "api_error";

    public static void sendApiData(Context context, String url, String params, String resultJson) {
        Intent intent = new Intent();
        intent.putExtra(urlKey, url);
        intent.putExtra(paramsKey, params);
        intent.putExtra(resultJsonKey, resultJson);
        intent.setAction(SERVICE_ACTION);
        // Limiting the broadcast to this app's package keeps it from reaching receivers in other
        // apps.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Same as sendApiData, with the error extra added.
     */
    public static void sendApiDataWithError(Context context, String url, String params, String resultJson, String error) {
        Intent intent = new Intent();
        intent.putExtra(urlKey, url);
        intent.putExtra(paramsKey, params);
        intent.putExtra(resultJsonKey, resultJson);
        intent.putExtra(errorKey, error);
        intent.setAction(SERVICE_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void startApiDataService(Context context) {
        // Stops any running instance first, so its overlay is removed before the new start shows
        // one.
        stopApiDataService(context);
        context.startService(new Intent(context, DHCC_ApiDataService.class));
    }

    public static void stopApiDataService(Context context) {
        context.stopService(new Intent(context, DHCC_ApiDataService.class));
    }

}
