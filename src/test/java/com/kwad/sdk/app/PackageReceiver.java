package com.kwad.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A receiver whose class stands in com.kwad.sdk.app, as the ad SDK's does. */
public class PackageReceiver extends BroadcastReceiver {
    /**
     * Counts deliveries, so tests can tell registered receivers from ones that are only tracked.
     */
    public int received;

    @Override
    public void onReceive(Context context, Intent intent) {
        received++;
    }
}
