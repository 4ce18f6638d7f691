/*
 * Installs one shared handler for uncaught exceptions that uploads the throwable's stack trace
 * through DHCC_AppErrorUploadManager and then passes the same thread and throwable to the default
 * handler that was in place when init ran; init must run first, and defaultHandler carries that
 * earlier handler between the two calls.
 */
package com.belrovio;

import android.content.Context;
import android.util.Log;

import com.belrovio.util.net.DHCC_AppErrorUploadManager;

/**
 * 未捕获异常处理：上报错误日志后交给原来的处理器
 */

public class DHCC_CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final DHCC_CrashHandler INSTANCE = new DHCC_CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static DHCC_CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this is already the default keeps a second init from storing this handler
        // as its own predecessor, which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DHCC_AppErrorUploadManager.reportError(Log.getStackTraceString(e));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
