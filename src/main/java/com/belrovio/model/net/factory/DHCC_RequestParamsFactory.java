/*
 * Builds the request descriptor used by the networking layer. buildRequestParams picks the URL and
 * zip flag by request type, turning a map body into GET query parameters through buildGetUrl, then
 * attaches the body, the type and a header map from buildHeaders. buildHeaders takes the URL path
 * from getUrlPath and chooses release or test identifiers from the current host entity. It then
 * fills in client, device and time headers, an encrypted uuid and a digest-based sign.
 * createRequestParams is the shortcut that passes no caller headers.
 */
package com.belrovio.model.net.factory;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.model.net.DHCC_HttpRequestParams;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_UniAppUtil;
import com.google.gson.JsonObject;
import com.hjy.baselib.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 创建请求入参的工厂类
 */

public class DHCC_RequestParamsFactory {

    public static final String TAG = "RequestParamsFactory";

    /**
     * 根据赋值生成参数对象
     */
    public static DHCC_HttpRequestParams buildRequestParams(String request, DHCC_HttpRequestParams.RequestType requestType,
                                                        Object requestbody, Map<String, String> requestHeader,
                                                        boolean addZip){
        DHCC_HttpRequestParams params = new DHCC_HttpRequestParams();

        // Only GET can change the URL; POST and UPLOAD_POST keep the url as given and carry the
        // addZip flag, which the GET branch leaves unset.
        switch (requestType){
            case GET:
                if (requestbody instanceof Map){
                    Map<String, Object> param = (Map<String, Object>) requestbody;
                    params.setUrl(buildGetUrl(request, param));
                } else {
                    params.setUrl(request);
                    LogUtils.d("Get request body is not support Object type.");
                }
                break;

            case POST:
                params.setUrl(request);
                params.setZip(addZip);
                break;

            case UPLOAD_POST:
                params.setUrl(request);
                params.setZip(addZip);
                break;
        }

        // The body is stored for every type, including GET, where its entries are already in the
        // query.
        params.setRequestBody(requestbody);
        params.setRequestType(requestType);
        // Headers come from the url as passed in, not from the expanded GET url; getUrlPath drops
        // any query, so the signed path is the same either way.
        params.setHeaders(buildHeaders(request, requestHeader));

        return params;
    }

    /**
     * 为扩展的GET请求生成url地址
     */
    public static String buildGetUrl(String oldUrl, Map<String, Object> param){
        // An empty or null url yields an empty string instead of throwing.
        if (TextUtils.isEmpty(oldUrl)){
            LogUtils.e(TAG, "generateGetUrl(), oldUrl is null");
            return "";
        }

        String newUrl = oldUrl;

        if (param != null){
            Uri oldUri = Uri.parse(oldUrl);
            Set<String> keySet = param.keySet();
            Uri.Builder newBuilder = oldUri.buildUpon();

            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()){
                String key = iterator.next();
                // String.valueOf turns a null value into the text "null", so a null value is still
                // appended; only empty keys and empty values are skipped.
                String value = String.valueOf(param.get(key));

                if ((!TextUtils.isEmpty(key)) && !TextUtils.isEmpty(value)){
                    newBuilder.appendQueryParameter(key, value);
                }
            }

            // A null param map returns oldUrl unchanged, while a non-null map rebuilds the URL,
            // keeping any query the old URL already had.
            newUrl = newBuilder.build().toString();
        }

        return newUrl;
    }

    public static String getUrlPath(String url){
        String[] urlArray = url.split("//");
        int startIndex = urlArray[1].indexOf("/");
        String path = urlArray[1].substring(startIndex);
        if (path.indexOf("?") != -1){
            path = path.split("\\?")[0];
        }
        return path;
    }

    /**
     * Entries are written into the caller's map, overwriting any of the same name; a null map is
     * replaced by a new HashMap.
     */
    public static Map<String,String> buildHeaders(String url, Map<String, String> buildMap){
        if (null == buildMap){
            buildMap = new HashMap<>();
        }

        // Seconds, not milliseconds: 12345678 ms becomes 12345, and this same value goes into both
        // the time header and the sign.
        long timeStamp = System.currentTimeMillis() / 1000;
        String custom = DHCC_CommonUtils.getRandomString(11);
        String product = "RELEASE_CLOUD_ID";
        // Any host type other than exactly RELEASE selects the test identifier; the same check
        // picks the signing key below.
        if (!TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType())) {
            product = "TEST_CLOUD_ID";
        }

        String device = "unknown";//设备标识
        String phoneType = "unknown";
        // Without allowDeviceInfo, both the device header and the sign use the literal unknown.
        if (DHCC_CommonConstant.allowDeviceInfo) {
            device = DHCC_CommonUtils.getPhoneModel();
            phoneType = Build.BRAND;//手机厂商
        }

        // The path is lowercased before it is used to choose the token source and to build the
        // sign.
        String path = getUrlPath(url).toLowerCase();
        String prikey = "RELEASE_SIGN_KEY";
        if (!TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType())) {
            prikey = "TEST_SIGN_KEY";
        }

        String access_token="";
        // The token source depends on the path: uni-app API paths read the uni-app token, all
        // others read the logged-in user's token.
        if(DHCC_UniAppUtil.isUniAppApi(path)){
            access_token = DHCC_UniAppUtil.getToken(DHCC_BaseApplication.getInstance());
        }else{
            access_token = DHCC_UserManager.getInstance().getToken();
        }

        buildMap.put("os", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
        buildMap.put("custom", custom);//随机生成的字符串
        buildMap.put("cloudid", product);//产品标识（项目编号）
        buildMap.put("time", timeStamp + "");//当前时间戳

        buildMap.put("device", device);//设备标识
        buildMap.put("version", "v4.3.1.20260915");
        buildMap.put("channel", !TextUtils.isEmpty(DHCC_CommonConstant.channel) ? DHCC_CommonConstant.channel : "unknown");
        buildMap.put("phonetype", phoneType);
        buildMap.put("apiversion", "1.0.0");
        buildMap.put("appclient", "android");//客户端类型
        buildMap.put("appversion", "7.0.26");

        JsonObject uuidMap = new JsonObject();

        // Uni-app paths get a composed User-Agent and never add imei or utdid to uuid; other paths
        // use the host agent.
        if(DHCC_UniAppUtil.isUniAppApi(path)){
            buildMap.put("User-Agent", String.format("%s;@%s@Shopcloud_Android@%s", System.getProperty("http.agent"), product,"v4.3.1.20260915"));
        }else{
            buildMap.put("User-Agent", DHCC_CommonConstants.getUserAgent());//宿主agent

            if (DHCC_CommonConstant.allowDeviceInfo && DHCC_CommonConstant.allowDeviceIdentifiers) {
                if (!TextUtils.isEmpty(DHCC_CommonConstant.imei)) {
                    uuidMap.addProperty("imei", DHCC_CommonConstant.imei);
                }
                if (!TextUtils.isEmpty(DHCC_CommonConstant.utdid)) {
                    uuidMap.addProperty("utdid", DHCC_CommonConstant.utdid);
                }
            }
        }

        // oaid is added for every path, but only when both device flags are on; if nothing is
        // added, the encrypted payload is an empty JSON object.
        if (DHCC_CommonConstant.allowDeviceInfo && DHCC_CommonConstant.allowDeviceIdentifiers) {
            if (!TextUtils.isEmpty(DHCC_CommonConstant.oaid)) {
                uuidMap.addProperty("oaid", DHCC_CommonConstant.oaid);
            }
        }

        String uuid = DHCC_AEsUtils.encrypt(uuidMap.toString(), "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");
        // Strips whitespace and '*' characters from the encrypted text so it fits in a single
        // header value.
        uuid = uuid.replaceAll("[\\s*\t\n\r]", "");
        buildMap.put("uuid", uuid);
        buildMap.put("native", "1");
        buildMap.put("encrypt", "5");

        // The order of the parts matters: changing any part or its order changes the digest. An
        // empty token still takes part as an empty string.
        String sign = product + prikey + path + timeStamp + device + "v4.3.1.20260915" + access_token + custom;
        sign = DHCC_AEsUtils.digest(sign);
        buildMap.put("sign", sign);

        // The token header is only sent when a token exists, even though the sign is always
        // computed.
        if (!TextUtils.isEmpty(access_token)) {
            buildMap.put("token", access_token);//用户Token
        }

        return buildMap;
    }

    /**
     * 通过request参数快速构造公用的DHCC_HttpRequestParams
     */
    public static DHCC_HttpRequestParams createRequestParams(String request,
                                                         DHCC_HttpRequestParams.RequestType requestType,
                                                         Object requestbody, boolean addZip){
        // Passing null headers makes buildHeaders start from a new map.
        return buildRequestParams(request, requestType, requestbody, null, addZip);
    }


}
