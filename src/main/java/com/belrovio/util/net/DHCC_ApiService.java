package com.belrovio.util.net;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口定义
 */

public interface DHCC_ApiService {

    /**
     * 错误日志上报；is_root、ip、brand、rom 四项在 DHCC_AppErrorUploadManager 中没有注释，名称为推定
     */
    @FormUrlEncoded
    @POST("api/error/addAppErrorLog")
    Call<JsonObject> addAppErrorLog(@Field("api") String api,
                                    @Field("http_code") String httpCode,
                                    @Field("result_status") String resultStatus,
                                    @Field("channel") String channel,
                                    @Field("app_version") String appVersion,
                                    @Field("version") String version,
                                    @Field("phone_model") String phoneModel,
                                    @Field("net_type") String netType,
                                    @Field("is_root") String isRoot,
                                    @Field("device_id") String deviceId,
                                    @Field("ip") String ip,
                                    @Field("app_type") String appType,
                                    @Field("os_version") String osVersion,
                                    @Field("brand") String brand,
                                    @Field("rom") String rom,
                                    @Field("url") String url,
                                    @Field("header") String header,
                                    @Field("stack_track") String stackTrack,
                                    @Field("user_id") String userId);
}
