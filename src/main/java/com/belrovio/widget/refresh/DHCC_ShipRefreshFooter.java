/*
 * Load-more footer for SmartRefreshLayout that shows only one centred line of text. The layout
 * calls onStateChanged as the pull progresses, and calls setNoMoreData when the list runs out.
 * While noMoreData is true, state changes leave the no-more message in place. setNoMoreData(false)
 * restores the default prompt.
 */
package com.belrovio.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 上拉加载底部，用文字显示加载状态，没有更多数据时显示提示
 */

public class DHCC_ShipRefreshFooter extends SimpleComponent implements RefreshFooter {

    public TextView titleText;
    public boolean noMoreData = false;

    public DHCC_ShipRefreshFooter(Context context) {
        super(context, null, 0);
        // Translate moves the footer along with the content as it is pulled, rather than
        // stretching it.
        mSpinnerStyle = SpinnerStyle.Translate;
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText("上拉加载更多");
        // The text fills the whole footer area, and the gravity set above centres it there.
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        // Returning true tells the layout that this footer shows the no-more state itself.
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Skipping state texts keeps the no-more message visible while the layout still cycles
        // through its states.
        if (noMoreData) {
            return;
        }
        // States not listed here, such as refresh states, leave the current text unchanged.
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleText.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                titleText.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                titleText.setText("正在加载...");
                break;
            case LoadFinish:
                titleText.setText("加载完成");
                break;
        }
    }
}
