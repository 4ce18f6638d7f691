/*
 * Shows a draggable floating overlay that lists API calls as they arrive. Each start inflates the
 * overlay, adds it to the WindowManager and registers MyReceiver for the action defined in
 * DHCC_ApiDataUtils; each broadcast becomes a DHCC_ApiInfoBean placed at the top of the adapter.
 * The shared position field, moved by scrolling and by the next and previous buttons, drives the
 * "current/total" counter. Destroying the service removes the overlay and unregisters the
 * receiver.
 */
package com.belrovio.debugView;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;

import java.util.ArrayList;

public class DHCC_ApiDataService extends Service {

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public View rootView;
    public TextView counterText;
    public MyReceiver receiver;
    public DHCC_ApiInfoAdapter adapter;
    /**
     * Index of the item treated as current. It is 0-based, while the counter shows it 1-based.
     */
    public int position = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it offers no binder.
        return null;
    }

    /**
     * Called on every onStartCommand. Each call creates a new receiver, window parameters and
     * view, and overwrites the fields that onDestroy later uses.
     */
    public final void showFloatingWindow() {
        //注册广播
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DHCC_ApiDataUtils.SERVICE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver registered at runtime can be marked not exported, so only
            // broadcasts from this app reach it.
            this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentFilter);
        }

        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY, while older versions
            // use TYPE_PHONE. Either type needs the draw-over-other-apps permission for addView to
            // succeed.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // With this gravity, layoutParams.x and y are offsets from the start edge and the vertical
        // centre, and the drag listener changes them.
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // The window is not focusable, so keys and input focus stay with the app underneath while
        // the overlay still gets touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //位图
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Inflated with no parent because the window manager, not a view group, holds the view.
        rootView = LayoutInflater.from(this).inflate(R.layout.dhcc_view_api_info, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(rootView, layoutParams);

        View layout_root = rootView.findViewById(R.id.layout_root);
        View mini_bt = rootView.findViewById(R.id.mini_bt);
        RecyclerView recyclerView = rootView.findViewById(R.id.api_info_recyclerView);
        View tv_more = rootView.findViewById(R.id.tv_more);
        counterText = rootView.findViewById(R.id.tv_api_num);
        TextView tv_toggle = rootView.findViewById(R.id.tv_toggle);
        recyclerView.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;

        // Dragging anywhere on the overlay moves the whole window.
        rootView.setOnTouchListener(new ItemViewTouchListener());
        // tv_more collapses the panel to the mini button, and mini_bt restores it.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_root.setVisibility(View.GONE);
                mini_bt.setVisibility(View.VISIBLE);
            }
        });
        mini_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_root.setVisibility(View.VISIBLE);
                mini_bt.setVisibility(View.GONE);
            }
        });
        // The list starts empty, and rows come only from broadcasts.
        ArrayList<DHCC_ApiInfoBean> data = new ArrayList<>();
        adapter = new DHCC_ApiInfoAdapter(getBaseContext(), data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling goes idle or a drag starts, the first visible row becomes
                // current. An empty list gives -1, which the counter shows as "0/0".
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                        position = lm.findFirstVisibleItemPosition();
                        updateCounter(position);
                    }
                }
            }
        });
        // Steps forward only while the next index is below the item count; with 3 items, position
        // 2 stays put.
        rootView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = position + 1;
                if (next < adapter.getItemCount()) {
                    recyclerView.scrollToPosition(next);
                    position = next;
                    updateCounter(position);
                }
            }
        });
        // Steps back only as far as index 0.
        rootView.findViewById(R.id.tv_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int last = position - 1;
                if (last >= 0) {
                    recyclerView.scrollToPosition(last);
                    position = last;
                    updateCounter(position);
                }
            }
        });
        rootView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops this service through the helper, which leads to onDestroy removing the
                // overlay.
                DHCC_ApiDataUtils.stopApiDataService(getBaseContext());
            }
        });
        rootView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list and resets position; passing -1 makes the counter read "0/0".
                adapter.setNewData(new ArrayList<>());
                position = 0;
                updateCounter(-1);
            }
        });
        tv_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label also holds the state. When it reads the expand text, rows unfold and
                // the label switches to the fold text, and the reverse happens otherwise.
                if (tv_toggle.getText().equals("展开")) {
                    tv_toggle.setText("折叠");
                    adapter.setUnfold(true);
                } else {
                    tv_toggle.setText("展开");
                    adapter.setUnfold(false);
                }
            }
        });
    }

    /**
     * Shows position + 1 over the item count; position 0 with 5 items gives "1/5".
     */
    public final void updateCounter(int position) {
        counterText.setText(String.format("%s/%s", position + 1, adapter.getItemCount()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // windowManager is set only after showFloatingWindow has run, so a service destroyed
        // before any start skips removing the view.
        if (windowManager != null) {
            windowManager.removeView(rootView);
        }
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Moves the window by the finger's raw-screen movement since the previous event, added to the
     * window offsets.
     */
    public class ItemViewTouchListener implements View.OnTouchListener {
        public float lastRawX = 0;
        public float lastRawY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                // DOWN only records the start point, so the first MOVE measures its delta from
                // there and not from 0.
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
            }
            // Returns false, so the touch is not consumed here and the view's own handling still
            // receives it.
            return false;
        }
    }


    /**
     * Turns each broadcast into a bean and inserts it at index 0, so the newest call is listed
     * first.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Missing extras read as null. Broadcasts from sendApiData carry no error, so their
            // bean's error is null.
            String url = bundle.getString(DHCC_ApiDataUtils.urlKey);
            String params = bundle.getString(DHCC_ApiDataUtils.paramsKey);
            String resultJson = bundle.getString(DHCC_ApiDataUtils.resultJsonKey);
            String error = bundle.getString(DHCC_ApiDataUtils.errorKey);
            DHCC_ApiInfoBean bean = new DHCC_ApiInfoBean(url, params, resultJson);
            bean.setError(error);
            adapter.addData(bean, 0);
            // The insert does not shift position, so the counter keeps the same index while the
            // total grows, e.g. "1/4" becomes "1/5".
            updateCounter(position);
        }
    }
}
