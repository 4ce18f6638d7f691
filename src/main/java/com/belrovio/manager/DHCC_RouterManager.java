/*
 * Route setup that registers nothing and only writes a debug log line.
 */
package com.belrovio.manager;

import com.hjy.baselib.LogUtils;

/**
 * 路由初始化：本项目还没有页面，没有要注册的路由
 */

public class DHCC_RouterManager {

    public static void init() {
        LogUtils.d("DHCC_RouterManager: no pages to route");
    }
}
