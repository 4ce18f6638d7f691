package com.belrovio.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.DHCC_CrashHandler;
import com.belrovio.debugView.DHCC_ApiDataUtils;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.model.net.DHCC_HttpRequestParams;
import com.belrovio.model.net.factory.DHCC_RequestParamsFactory;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class DHCC_NetworkTest {

    /**
     * Plain Retrofit interface that makes a call outside the app's own service, so only the
     * callback under test reacts to its failure.
     */
    interface GoodsApi {
        @GET("api/goods/list")
        Call<JsonObject> list();
    }

    MockWebServer server = new MockWebServer();
    String host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back with getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = "http://127.0.0.1:" + server.getPort() + "/";
        DHCC_HostManager.getInstance().setHostEntity(
                new DHCC_HostManager.HostEntity("TEST", host, "http://localhost:" + server.getPort() + "/"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void crashIsReportedWithSignedHeaders() throws Exception {
        // Device info and identifiers are switched on so the encrypted uuid header carries imei
        // and oaid.
        DHCC_CommonConstant.allowDeviceInfo = true;
        DHCC_CommonConstant.allowDeviceIdentifiers = true;
        DHCC_CommonConstant.imei = "imei-1";
        DHCC_CommonConstant.oaid = "oaid-1";
        Throwable[] handedOn = new Throwable[1];
        // The lambda is the default when init runs, so init stores it and the crash is handed on
        // to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        DHCC_CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        server.enqueue(new MockResponse().setBody("{}"));

        RuntimeException crash = new RuntimeException("crash-42");
        // Called directly instead of by throwing, so the test thread keeps running while the
        // report goes out over HTTP.
        DHCC_CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/error/addAppErrorLog", request.getPath());
        // The form body is parsed as a query string; stack_track holds the stack trace in Base64,
        // decoded here to find the message.
        String stack = Uri.parse("?" + request.getBody().readUtf8()).getQueryParameter("stack_track");
        assertTrue(new String(Base64.decode(stack, Base64.DEFAULT), StandardCharsets.UTF_8).contains("crash-42"));

        assertEquals("TEST_CLOUD_ID", request.getHeader("cloudid"));
        // sign is the hex MD5 of cloud id, sign key, the lower-cased path, time, device, a version
        // string and custom, joined in that order; /api/error/addAppErrorLog enters as
        // /api/error/addapperrorlog.
        assertEquals(md5("TEST_CLOUD_ID" + "TEST_SIGN_KEY" + "/api/error/addapperrorlog" + request.getHeader("time")
                + request.getHeader("device") + "v4.3.1.20260915" + request.getHeader("custom")), request.getHeader("sign"));
        // The uuid header is AES-CBC with PKCS5 padding, key and IV the same bytes, then Base64;
        // decrypted it is the JSON of imei and oaid.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        assertEquals("{\"imei\":\"imei-1\",\"oaid\":\"oaid-1\"}",
                new String(cipher.doFinal(Base64.decode(request.getHeader("uuid"), Base64.DEFAULT)), StandardCharsets.UTF_8));
    }

    @Test
    public void agentRequestGoesToTheAgentHost() throws Exception {
        server.enqueue(new MockResponse());
        // The host_module header MODULE_AGENT makes DHCC_HeadInterceptor send the request to the
        // second host; Host reads localhost while the path stays the same.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DHCC_HeadInterceptor()).build();
        client.newCall(new Request.Builder().url(host + "api/agent/info").header("host_module", "MODULE_AGENT").build()).execute().close();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("localhost:" + server.getPort(), request.getHeader("Host"));
        assertEquals("/api/agent/info", request.getPath());
    }

    @Test
    public void failedCallIsReportedOnceAndShownInTheDebugWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first 500 answers the goods call and the second answers the error report; the empty
        // one-second poll below shows the failed report starts no further report.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        new Retrofit.Builder().baseUrl(host).addConverterFactory(GsonConverterFactory.create()).build()
                .create(GoodsApi.class).list().enqueue(new DHCC_NewSimpleHttpCallback<>(app));

        assertEquals("/api/goods/list", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        Uri form = Uri.parse("?" + report.getBody().readUtf8());
        assertEquals("/api/goods/list", form.getQueryParameter("api"));
        assertEquals("500", form.getQueryParameter("http_code"));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        int errors = 0;
        // Counts debug-window broadcasts that carry an error extra; two are expected, one per 500
        // response.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (DHCC_ApiDataUtils.SERVICE_ACTION.equals(intent.getAction()) && intent.hasExtra(DHCC_ApiDataUtils.errorKey)) {
                errors++;
            }
        }
        assertEquals(2, errors);
    }

    @Test
    public void buildsGetAndPostParams() throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("page", 2);
        body.put("keyword", "");
        // GET appends the body map to the existing query: page=2 joins with &, and keyword, an
        // empty string, is left out.
        DHCC_HttpRequestParams get = DHCC_RequestParamsFactory.createRequestParams(host + "api/goods?sort=1",
                DHCC_HttpRequestParams.RequestType.GET, body, false);
        assertEquals(host + "api/goods?sort=1&page=2", get.getUrl());
        Map<String, String> headers = get.getHeaders();
        // For GET the signed path is /api/goods, without the query string.
        assertEquals(md5("TEST_CLOUD_ID" + "TEST_SIGN_KEY" + "/api/goods" + headers.get("time")
                + headers.get("device") + "v4.3.1.20260915" + headers.get("custom")), headers.get("sign"));
        assertFalse(headers.containsKey("token"));
        // A null body leaves the URL with no added query.
        assertEquals(host + "api/goods", DHCC_RequestParamsFactory.createRequestParams(host + "api/goods",
                DHCC_HttpRequestParams.RequestType.GET, null, false).getUrl());

        DHCC_HttpRequestParams post = DHCC_RequestParamsFactory.createRequestParams(host + "api/goods",
                DHCC_HttpRequestParams.RequestType.POST, body, true);
        // POST keeps the URL as given and passes the same body map by reference, with the last
        // argument true giving isZip.
        assertEquals(host + "api/goods", post.getUrl());
        assertTrue(post.isZip());
        assertSame(body, post.getRequestBody());
        assertEquals(DHCC_HttpRequestParams.RequestType.POST, post.getRequestType());
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, the form the sign header is compared against.
     */
    static String md5(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }
}
