/*
 * Stand-in for JinbaoUtil of Pinduoduo's Duoduo Jinbao SDK, which no registry serves: only the members that
 * this app calls. b starts it and hands back a pati (risk token); the real one comes from Pinduoduo's servers,
 * this one is a new random token. f and e open Pinduoduo with an ACTION_VIEW intent.
 */
package com.xunmeng.duoduojinbao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public class JinbaoUtil {

    public interface IOnInitCallback {
        void a(boolean success);
    }

    public static Context context;
    public static String pati = "";

    public static void b(Context ctx, IOnInitCallback callback) {
        context = ctx.getApplicationContext();
        pati = UUID.randomUUID().toString().replace("-", "");
        callback.a(true);
    }

    public static String a() {
        return pati;
    }

    public static void f(String pid, String backUrl) {
        e(Uri.parse("pinduoduo://com.xunmeng.pinduoduo/").buildUpon()
                .appendQueryParameter("pid", pid)
                .appendQueryParameter("back_url", backUrl)
                .build().toString());
    }

    public static void e(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
