/*
 * Retrofit callback that treats non-2xx replies and transport failures alike. Both go to onError,
 * which uploads an error record through DHCC_AppErrorUploadManager and then forwards the request
 * to the debug API viewer. Successful replies only reach the viewer. The context is used only for
 * the viewer calls.
 */
package com.belrovio.util.net;

import android.content.Context;
import android.util.Log;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.debugView.DHCC_ApiDataUtils;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：失败时上报错误日志，debug包把每个请求发给API调试窗口
 */

public class DHCC_NewSimpleHttpCallback<T> implements Callback<T> {

    public Context context;

    public DHCC_NewSimpleHttpCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // String.valueOf turns a null body, as with an empty reply, into the text null.
            sendApiData(call, String.valueOf(response.body()), null);
        } else {
            // A 404 with the message Not Found sends httpCode 404, status Not Found and error text
            // HTTP 404 Not Found.
            onError(call, String.valueOf(response.code()), response.message(), "HTTP " + response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network failures have no HTTP code, so httpCode is empty. The exception class name is
        // used as the status, and the full stack trace is used as the error.
        onError(call, "", t.getClass().getSimpleName(), Log.getStackTraceString(t));
    }

    public void onError(Call<T> call, String httpCode, String resultStatus, String error) {
        Request request = call.request();
        // The upload gets the encoded path, the full URL and every request header as text, with an
        // empty final argument.
        DHCC_AppErrorUploadManager.uploadError(request.url().encodedPath(), httpCode, resultStatus,
                request.url().toString(), request.headers().toString(), error, "");
        sendApiData(call, "", error);
    }

    public void sendApiData(Call<T> call, String result, String error) {
        // When isDebug is false, the method returns before the body is read and nothing is sent.
        if (!DHCC_BaseApplication.getInstance().isDebug()) {
            return;
        }
        Request request = call.request();
        // The query string is the default params. String.valueOf gives the text null when the URL
        // has no query.
        String params = String.valueOf(request.url().query());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            try {
                // An IOException is swallowed, leaving params as whatever bytes reached the
                // buffer.
                request.body().writeTo(buffer);
            } catch (IOException ignored) {
            }
            // A body replaces the query text entirely, so a POST that also has a query string
            // shows only its body.
            params = buffer.readUtf8();
        }
        // A null error marks success. onError in this class always passes non-null text, so
        // failures reach the error variant.
        if (error == null) {
            DHCC_ApiDataUtils.sendApiData(context, request.url().toString(), params, result);
        } else {
            DHCC_ApiDataUtils.sendApiDataWithError(context, request.url().toString(), params, result, error);
        }
    }
}
