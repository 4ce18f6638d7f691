/*
 * Stand-in for HjyUnit of the outside base library com.hjy.baselib, which no registry serves:
 * only the member that this app calls. It keeps the application for the library's use.
 */
package com.hjy.baselib;

import android.app.Application;

public class HjyUnit {

    public static Application application;

    public static void b(Application app) {
        application = app;
    }
}
