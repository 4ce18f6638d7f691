/*
 * Keeps one Retrofit service built on the current main host. It rebuilds the service when the host
 * from DHCC_HostManager changes, so switching environments reaches new requests without a restart.
 */
package com.belrovio.util.net;

import com.belrovio.manager.DHCC_HostManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理，切换环境后按新的域名重建
 */

public class DHCC_NetManager {

    public static final DHCC_NetManager INSTANCE = new DHCC_NetManager();
    public String baseUrl;
    public DHCC_ApiService apiService;

    public static DHCC_NetManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent callers cannot build two clients at once. The host string is
     * compared on every call. For example, after switching from release to a test host, the next
     * call builds a fresh client that carries the header interceptor. Retrofit rejects a base URL
     * that does not end in a slash, so the host resources need one.
     */
    public synchronized DHCC_ApiService getApiService() {
        String host = DHCC_HostManager.getInstance().getHost("", false);
        if (apiService == null || !host.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new DHCC_HeadInterceptor())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DHCC_ApiService.class);
            baseUrl = host;
        }
        return apiService;
    }
}
