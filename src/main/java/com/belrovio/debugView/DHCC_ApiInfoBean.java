/*
 * Holds one API call's url, request params and result JSON for the debug list; error stays null
 * until setError is called, which the adapter shows as no error.
 */
package com.belrovio.debugView;

/**
 * 一次接口请求：地址、参数、返回结果、错误
 */

public class DHCC_ApiInfoBean {

    public String url;
    public String params;
    public String resultJson;
    public String error;

    public DHCC_ApiInfoBean(String url, String params, String resultJson) {
        this.url = url;
        this.params = params;
        this.resultJson = resultJson;
    }

    public void setError(String error) {
        this.error = error;
    }
}
