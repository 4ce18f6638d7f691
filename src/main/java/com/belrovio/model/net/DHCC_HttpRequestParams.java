/*
 * Plain mutable holder for the parts of one HTTP request: address, body, method kind, headers and
 * a zip flag. Nothing here validates or copies values. Every field stays null, or false for zip,
 * until its setter runs.
 */
package com.belrovio.model.net;

import java.util.Map;

/**
 * 请求参数：地址、请求体、请求方式、请求头、是否压缩
 */

public class DHCC_HttpRequestParams {

    public enum RequestType {
        GET, POST, UPLOAD_POST
    }

    private String url;
    /**
     * Typed as Object so any body kind fits; the sender decides how to serialise it based on
     * requestType.
     */
    private Object requestBody;
    private RequestType requestType;
    /**
     * The map reference itself is kept, so later changes to the caller's map show through
     * getHeaders.
     */
    private Map<String, String> headers;
    private boolean zip;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(Object requestBody) {
        this.requestBody = requestBody;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }
}
