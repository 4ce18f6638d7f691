/*
 * Pull-to-refresh header for SmartRefreshLayout that shows only one centred line of text. The
 * wording follows each RefreshState the layout reports. The header keeps no state of its own, so
 * the text depends only on the latest listed state.
 */
package com.belrovio.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新头部，用文字显示刷新状态
 */

public class DHCC_ShipRefreshHeader extends SimpleComponent implements RefreshHeader {

    public TextView titleText;

    public DHCC_ShipRefreshHeader(Context context) {
        super(context, null, 0);
        // Translate moves the header with the content as it is pulled down, rather than stretching
        // it.
        mSpinnerStyle = SpinnerStyle.Translate;
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        // The text wraps its content, so 40 pixels above and below set the header's height. The
        // value is raw pixels, not dp, so the header looks shorter on dense screens.
        titleText.setPadding(0, 40, 0, 40);
        titleText.setText("下拉刷新");
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Unlisted states, such as loading states, keep the previous text. For example, after
        // RefreshFinish the finished message stays until another listed state arrives.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                titleText.setText("正在刷新...");
                break;
            case RefreshFinish:
                titleText.setText("刷新完成");
                break;
        }
    }
}
