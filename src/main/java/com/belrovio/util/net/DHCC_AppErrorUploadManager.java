/*
 * Sends error reports to the backend error-log endpoint, adding device model, OS version, device
 * id, network type and channel from utility helpers and Base64-encoding the stack trace.
 * reportError fills each other field with an empty string and delegates to uploadError, which
 * queues the request.
 */
package com.belrovio.util.net;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.DHCC_CommonUtils;

/**
 * 错误日志上报
 */

public class DHCC_AppErrorUploadManager {
    /**
     * The url passed here is empty, so the self-report check in uploadError never matches and this
     * report is always sent.
     */
    public static void reportError(String errorInfo) {
        uploadError("", "", "", "", "", errorInfo, "");
    }

    /**
     * @param url        请求地址，错误日志接口本身不上报
     * @param stackTrack 异常信息，Base64编码后上传
     */
    public static void uploadError(String api, String httpCode, String resultStatus, String url, String header, String stackTrack, String userId) {
        // Keeps a failed error-log request from reporting itself, which could otherwise produce
        // one more report for each failure.
        if (url.contains("/api/error/addAppErrorLog")) {
            return;
        }

        String phoneModel = DHCC_CommonUtils.getPhoneModel();
        String androidVersion = DHCC_CommonUtils.getAndroidVersion();
        String deviceId = DHCC_CommonUtils.getDeviceId(DHCC_BaseApplication.getInstance());
        String netType = DHCC_CommonUtils.getNetworkType();
        String appChannel = DHCC_CommonUtils.getChannel(DHCC_BaseApplication.getInstance());

        // The request is queued rather than run on this thread, and its outcome goes only to the
        // callback.
        DHCC_NetManager.getInstance()
                .getApiService()
                .addAppErrorLog(api,
                        httpCode,//请求后返回的错误码
                        resultStatus,//请求后返回的错误码类型
                        appChannel,//渠道标识
                        "7.0.26",//app版本号
                        "v4.3.1.20260915",//app版本号
                        phoneModel,//手机型号
                        netType,//网络类型
                        false+"",
                        deviceId,//设备标识
                        "",
                        "android",//前端app类型
                        androidVersion,//系统版本号
                        "",
                        "",
                        url,
                        header,
                        DHCC_Base64Utils.encode(stackTrack),//异常信息
                        userId)
                .enqueue(new DHCC_NewSimpleHttpCallback<>(DHCC_BaseApplication.getInstance()));
    }
}
