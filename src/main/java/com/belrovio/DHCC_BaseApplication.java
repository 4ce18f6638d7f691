/*
 * Sets up the application process. A static block installs default SmartRefreshLayout settings and
 * header and footer factories when the class loads. onCreate stores the singleton, prepares
 * directories and logging, then runs initApp only when the process name read from /proc matches
 * the package name; in other processes it gives WebView a per-process data directory suffix
 * instead. Every registerReceiver overload first asks trackSdkReceiver whether to keep the
 * receiver in a weak set rather than register it, and unregisterReceiver tolerates the resulting
 * "not registered" error for those receivers.
 */
package com.belrovio;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.manager.DHCC_RouterManager;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.belrovio.util.log.DHCC_XxLogUtils;
import com.belrovio.widget.refresh.DHCC_ShipRefreshFooter;
import com.belrovio.widget.refresh.DHCC_ShipRefreshHeader;
import com.hjy.baselib.HjyUnit;
import com.hjy.baselib.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DHCC_BaseApplication extends Application {

    /**
     * Assigned in onCreate and null until the framework calls it, so getInstance must not be used
     * earlier, for example from static initializers.
     */
    public static DHCC_BaseApplication instance;
    /**
     * Receivers held back from registration by trackSdkReceiver. A WeakHashMap backs the set, so
     * an entry disappears once nothing else references the receiver; access is synchronized
     * because WeakHashMap is not thread-safe.
     */
    public final Set<BroadcastReceiver> trackedReceivers = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Starts true and is replaced only in initApp, so in secondary processes it stays true.
     */
    public boolean debug = true;

    public static DHCC_BaseApplication getInstance(){
        return instance;
    }

    static {
        // Runs once at class load, before any SmartRefreshLayout is built, so every layout gets
        // these defaults unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setReboundDuration(100);
                layout.setFooterHeight(50);
                layout.autoLoadMore();
                layout.setEnableHeaderTranslationContent(true);
                layout.setEnableAutoLoadMore(true);
                layout.setDisableContentWhenLoading(false);
                layout.setEnableOverScrollDrag(false);
                layout.setPrimaryColorsId(R.color.text_red, android.R.color.white);
            }
        });
        // Any layout without its own header gets a new DHCC_ShipRefreshHeader; the footer factory
        // below works the same way with DHCC_ShipRefreshFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new DHCC_ShipRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new DHCC_ShipRefreshFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so the calls below can already reach the application through getInstance.
        instance = this;
        HjyUnit.b(this);
        DHCC_FilePathManager.getInstance().createDirs();
        DHCC_XxLogUtils.getInstance().startLog();

        // onCreate runs in every process of the app, so the process name decides which setup
        // follows.
        int pid = android.os.Process.myPid();
        String processName = getProcessNameByPid(pid);

        // The main process is named exactly after the package. Named processes such as
        // "com.belrovio:remote" take the else branch, as does a null name when /proc cannot be
        // read.
        if (processName != null && processName.equalsIgnoreCase(getPackageName())) {
            //主进程
            initApp();

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P, WebView will not share one data directory between processes, and
                // the suffix must be set before any WebView is created in the process; for
                // example, "com.belrovio:remote" gets "com.belrovio:remotewq".
                WebView.setDataDirectorySuffix(processName + "wq");
            }
        }
    }

    /**
     * Runs in the main process only. It reads the debug flag first and passes it to LogUtils.h,
     * then initialises crash handling, routing and DHCC_DuoJinBaoUtil.
     */
    public void initApp(){
        debug = DHCC_CommonUtils.isDebug(this);
        LogUtils.h(debug);
        DHCC_CrashHandler.getInstance().init(instance);
        DHCC_RouterManager.init();
        DHCC_DuoJinBaoUtil.init(this, null);
    }

    public boolean isDebug(){
        return debug;
    }

    /**
     * cmdline holds the process arguments separated by NUL bytes, so NULs become spaces and are
     * trimmed; "com.belrovio:remote\0" yields "com.belrovio:remote". Any failure is caught and
     * returns null, including an empty file where readLine returns null. Try-with-resources closes
     * the reader.
     */
    public static String getProcessNameByPid(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String processName = reader.readLine();
            return processName.replace('\0', ' ').trim();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Records the receiver and returns true only when three checks pass: both arguments are
     * non-null, the receiver's class name starts with the given prefix, and the filter has at
     * least one package added, removed, replaced or fully-removed action. Any other case returns
     * false, and the caller registers the receiver normally.
     */
    public final boolean trackSdkReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return false;
        }
        String className = receiver.getClass().getName();
        if (!className.startsWith("com.kwad.sdk.app.")) {
            return false;
        }
        if (!filter.hasAction(Intent.ACTION_PACKAGE_ADDED)
                && !filter.hasAction(Intent.ACTION_PACKAGE_REMOVED)
                && !filter.hasAction(Intent.ACTION_PACKAGE_REPLACED)
                && !filter.hasAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            return false;
        }
        synchronized (trackedReceivers) {
            trackedReceivers.add(receiver);
        }
        return true;
    }

    /**
     * Every registerReceiver overload follows the same rule. A tracked receiver is not registered
     * and gets null, as when no sticky intent matches; all others go to normal registration with
     * unchanged arguments.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (trackSdkReceiver(receiver, filter)) {
            return null;
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (trackSdkReceiver(receiver, filter)) {
            return null;
        }
        return super.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
                                   Handler scheduler) {
        if (trackSdkReceiver(receiver, filter)) {
            return null;
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
                                   Handler scheduler, int flags) {
        if (trackSdkReceiver(receiver, filter)) {
            return null;
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

    /**
     * The system never registered a tracked receiver, so super.unregisterReceiver throws
     * IllegalArgumentException for it. That exception is swallowed only when the receiver was
     * found in the set and is rethrown otherwise.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        boolean removed;
        synchronized (trackedReceivers) {
            // Removal comes before the system call so the set is cleaned up even when that call
            // throws.
            removed = trackedReceivers.remove(receiver);
        }
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            if (!removed) {
                throw e;
            }
        }
    }
}
