/*
 * An OkHttp interceptor that adds a signed header set to each outgoing request. intercept first
 * points requests whose host_module header equals MODULE_AGENT at the scheme, host and port of the
 * current agent host, keeping the path and query. It then adds each entry from buildHeaders for
 * the request path. buildHeaders follows the header logic of DHCC_RequestParamsFactory, uses its
 * own randomString and extractPath helpers, and adds a risktoken header from
 * DHCC_DuoJinBaoUtil.getPddPati.
 */
package com.belrovio.util.net;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.model.net.factory.DHCC_AEsUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_UniAppUtil;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DHCC_HeadInterceptor implements Interceptor {
	@NonNull
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// The path is read before the host is swapped; only the scheme, host and port change
		// below, so the signed path stays the same.
		String path = request.url().url().getPath();
		if (TextUtils.equals(request.header("host_module"), DHCC_HostManager.MODULE_AGENT)) {
			// 获取新的基础服务器域名
			String host = DHCC_HostManager.getInstance().getHost(DHCC_HostManager.MODULE_AGENT, false);
			// 解析服务器域名
			HttpUrl baseUrl = HttpUrl.parse(host);
			// If the agent host cannot be parsed, the request keeps its original address.
			if (baseUrl != null) {
				HttpUrl url = request.url()
						.newBuilder()
						.scheme(baseUrl.scheme()) // 改变旧地址的协议
						.host(baseUrl.host()) // 改变旧地址的域名
						.port(baseUrl.port()) // 改变旧地址的端口
						.build();
				request = request.newBuilder().url(url).build();
			}
		}

		Map<String, String> headerMap = buildHeaders(path);
		Request.Builder requestBuilder = request.newBuilder();
		Iterator<String> iterator = headerMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = headerMap.get(key);
			// addHeader appends, so a header already on the request with the same name keeps its
			// old value next to the new one.
			requestBuilder.addHeader(key, value);
		}
		return chain.proceed(requestBuilder.build());
	}

	public static Map<String,String> buildHeaders(String url){
		Map<String, String> buildMap = new HashMap<>();

		// Seconds since the epoch, shared by the time header and the sign string.
		long timeStamp = System.currentTimeMillis() / 1000;
		String custom = randomString(11);
		String product = "RELEASE_CLOUD_ID";
		if (!TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType())) {
			product = "TEST_CLOUD_ID";
		}

		String device = "unknown";//设备标识
		String phoneType = "unknown";
		if (DHCC_CommonConstant.allowDeviceInfo) {
			device = DHCC_CommonUtils.getPhoneModel();
			phoneType = Build.BRAND;//手机厂商
		}

		// Here url is already a path such as /a/b coming from intercept, so extractPath finds no
		// '//' and index 0 and returns it as is.
		String path = extractPath(url).toLowerCase();
		String prikey = "RELEASE_SIGN_KEY";
		if (!TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType())) {
			prikey = "TEST_SIGN_KEY";
		}

		String access_token="";
		// Uni-app API paths read the uni-app token; all other paths read the logged-in user's
		// token.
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

		// Unlike DHCC_RequestParamsFactory.buildHeaders, this map carries risktoken, and it is put
		// on every request whatever getPddPati returns.
		buildMap.put("risktoken", DHCC_DuoJinBaoUtil.getPddPati());//拼多多pati

		JsonObject uuidMap = new JsonObject();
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

		// oaid is added for any path when both device flags are on, while imei and utdid above are
		// added only for paths that are not uni-app paths.
		if (DHCC_CommonConstant.allowDeviceInfo && DHCC_CommonConstant.allowDeviceIdentifiers) {
			if (!TextUtils.isEmpty(DHCC_CommonConstant.oaid)) {
				uuidMap.addProperty("oaid", DHCC_CommonConstant.oaid);
			}
		}


		String uuid = DHCC_AEsUtils.encrypt(uuidMap.toString(), "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");
		uuid = uuid.replaceAll("[\\s*\t\n\r]", "");

		buildMap.put("uuid", uuid);
		buildMap.put("native", "1");
		buildMap.put("encrypt", "5");

		// Built in the same order as the factory's sign, with the lowercased path and the
		// second-based timestamp; an empty token still takes part as an empty string.
		String sign = product + prikey + path + timeStamp + device + "v4.3.1.20260915" + access_token + custom;
		sign = DHCC_AEsUtils.digest(sign);
		buildMap.put("sign", sign);

		// The token header is only sent when a token exists.
		if (!TextUtils.isEmpty(access_token)) {
			buildMap.put("token", access_token);//用户Token
		}

		return buildMap;
	}

	/**
	 * Each of the length characters is drawn from 62 letters and digits using a new Random on
	 * every call; a length of 0 gives an empty string.
	 */
	public static String randomString(int length) {
		String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
		Random random = new Random();
		char[] buf = new char[length];
		for(int i = 0; i < length; i++)
		{
			buf[i] = str.charAt(random.nextInt(str.length()));
		}
		return new String(buf);
	}

	public static String extractPath(String url){
		if(url.contains("//")){
			url=url.split("//")[1];
		}
		int index = url.indexOf("/");
		String path = url.substring(index);
		if(path.contains("?")){
			path=path.split("\\?")[0];
		}
		return path;
	}
}
