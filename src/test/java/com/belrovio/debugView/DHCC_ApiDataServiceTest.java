/*
 * Drives the floating API debug window under Robolectric: starts its service, sends three calls
 * through DHCC_ApiDataUtils broadcasts, and checks order, paging, fold toggling, minimizing,
 * dragging, clearing and closing against the views in service.rootView.
 */
package com.belrovio.debugView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ApiDataServiceTest {

    @Test
    public void listsTheBroadcastApiCalls() {
        Application app = RuntimeEnvironment.getApplication();
        DHCC_ApiDataUtils.startApiDataService(app);
        Intent started = shadowOf(app).getNextStartedService();
        // startApiDataService only records the start intent; building the service with it and
        // running create and startCommand is what produces rootView.
        DHCC_ApiDataService service = Robolectric.buildService(DHCC_ApiDataService.class, started).create().startCommand(0, 1).get();
        View root = service.rootView;

        DHCC_ApiDataUtils.sendApiData(app, "/api/a", "p=1", "{}");
        DHCC_ApiDataUtils.sendApiData(app, "/api/b", "p=2", "{}");
        DHCC_ApiDataUtils.sendApiDataWithError(app, "/api/c", "p=3", "", "HTTP 500");
        // Broadcasts are delivered only when the main looper idles, so counts are read afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, service.adapter.getItemCount());
        // Newest first: the third call, the one with an error, sits at index 0, and the counter
        // shows position 1 of 3.
        assertEquals("/api/c", service.adapter.list.get(0).url);
        assertEquals("HTTP 500", service.adapter.list.get(0).error);
        assertEquals("1/3", text(root, R.id.tv_api_num));

        // Next moves to 2/3; the first press of last returns to 1/3 and the second leaves it
        // there, so paging back stops at the first item without wrapping.
        root.findViewById(R.id.tv_next).performClick();
        assertEquals("2/3", text(root, R.id.tv_api_num));
        root.findViewById(R.id.tv_last).performClick();
        root.findViewById(R.id.tv_last).performClick();
        assertEquals("1/3", text(root, R.id.tv_api_num));

        // The toggle label names the next action: after unfolding it reads the fold label, and a
        // second press brings back the unfold label.
        root.findViewById(R.id.tv_toggle).performClick();
        assertEquals("折叠", text(root, R.id.tv_toggle));
        assertTrue(service.adapter.unfold);
        root.findViewById(R.id.tv_toggle).performClick();
        assertEquals("展开", text(root, R.id.tv_toggle));

        // More hides the main panel and shows the mini button; pressing the mini button reverses
        // both.
        root.findViewById(R.id.tv_more).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.layout_root).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mini_bt).getVisibility());
        root.findViewById(R.id.mini_bt).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_root).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mini_bt).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A down at (10,10) then a move to (40,50) is a shift of 30 and 40, and the window
        // position, starting from 0,0 here, ends at x 30 and y 40.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(30, service.layoutParams.x);
        assertEquals(40, service.layoutParams.y);

        // Clear empties the list and the counter drops to 0/0.
        root.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, service.adapter.getItemCount());
        assertEquals("0/0", text(root, R.id.tv_api_num));

        // Earlier started and stopped service records are drained, so the next stopped record must
        // come from the close button.
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStoppedService() != null) { }
        root.findViewById(R.id.tv_close).performClick();
        assertEquals(DHCC_ApiDataService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
