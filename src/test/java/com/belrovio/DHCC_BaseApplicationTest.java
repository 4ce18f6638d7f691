/*
 * Robolectric tests of application start-up: the log folder made at launch, installing the crash
 * handler, the defaults every SmartRefreshLayout receives, and how registerReceiver handles a
 * receiver whose class lies in com.kwad.sdk.app compared with other registrations.
 */
package com.belrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belrovio.widget.refresh.DHCC_ShipRefreshFooter;
import com.belrovio.widget.refresh.DHCC_ShipRefreshHeader;
import com.kwad.sdk.app.PackageReceiver;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Robolectric builds the application from the manifest and runs its onCreate before each test, so
 * start-up work has already happened.
 */
@RunWith(RobolectricTestRunner.class)
public class DHCC_BaseApplicationTest {

    @Test
    public void startsAsTheMainProcess() throws Exception {
        DHCC_BaseApplication app = (DHCC_BaseApplication) RuntimeEnvironment.getApplication();
        File logDir = new File(app.getFilesDir(), "log");
        // The log folder exists right after launch and holds exactly one entry, matching the
        // single dated file the start log writes.
        assertTrue(logDir.isDirectory());
        assertEquals(1, logDir.list().length);

        // initApp is called by hand here; afterwards the crash handler must be the process-wide
        // default.
        app.initApp();
        assertFalse(app.isDebug()); // the manifest sets no android:debuggable
        assertSame(DHCC_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The layout gets no header, footer or flags from this code, so everything checked below
        // comes from defaults set at start-up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        activity.setContentView(layout);
        assertTrue(layout.getRefreshHeader() instanceof DHCC_ShipRefreshHeader);
        assertTrue(layout.getRefreshFooter() instanceof DHCC_ShipRefreshFooter);
        // Private fields are read by reflection to check the defaults: rebound duration 100,
        // over-scroll drag off, auto load-more on.
        assertEquals(100, field(layout, "mReboundDuration"));
        assertEquals(false, field(layout, "mEnableOverScrollDrag"));
        assertEquals(true, field(layout, "mEnableAutoLoadMore"));
    }

    @Test
    public void tracksOnlyTheAdSdkPackageReceivers() {
        DHCC_BaseApplication app = (DHCC_BaseApplication) RuntimeEnvironment.getApplication();
        PackageReceiver sdk = new PackageReceiver();
        // A receiver from com.kwad.sdk.app registered without flags gets null back, is recorded in
        // trackedReceivers, and the broadcast below never reaches it.
        assertNull(app.registerReceiver(sdk, new IntentFilter(Intent.ACTION_PACKAGE_ADDED)));
        assertTrue(app.trackedReceivers.contains(sdk));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Idling the main looper delivers queued broadcasts before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sdk.received);
        // Unregistering a tracked receiver also removes it from trackedReceivers.
        app.unregisterReceiver(sdk);
        assertFalse(app.trackedReceivers.contains(sdk));

        PackageReceiver other = new PackageReceiver();
        // Registrations that pass a flag go through: each receiver gets its one broadcast and none
        // is tracked, including the anonymous subclass, whose class belongs to com.belrovio.
        app.registerReceiver(other, new IntentFilter("com.belrovio.TEST"), Context.RECEIVER_NOT_EXPORTED);
        BroadcastReceiver plain = new PackageReceiver() { };
        app.registerReceiver(plain, new IntentFilter(Intent.ACTION_PACKAGE_ADDED), Context.RECEIVER_EXPORTED);
        // setPackage lets this app's own broadcast reach the receiver registered as not exported.
        app.sendBroadcast(new Intent("com.belrovio.TEST").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, other.received);
        assertEquals(1, ((PackageReceiver) plain).received);
        assertTrue(app.trackedReceivers.isEmpty());
        // plain was really registered, so it is unregistered before the test ends.
        app.unregisterReceiver(plain);
    }

    /**
     * Looks the field up on SmartRefreshLayout itself, so target must be that class or a subclass.
     */
    static Object field(Object target, String name) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
