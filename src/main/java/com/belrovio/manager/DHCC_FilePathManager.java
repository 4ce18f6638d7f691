/*
 * Resolves named folders under the application's private files directory and creates the log
 * folder; getDir only builds the File, so createDirs must run before anything writes into it.
 */
package com.belrovio.manager;

import com.belrovio.DHCC_BaseApplication;

import java.io.File;

/**
 * 应用目录管理：应用私有 files 目录下的各个文件夹
 */

public class DHCC_FilePathManager {

    public static final String LOG = "log";

    public static final DHCC_FilePathManager INSTANCE = new DHCC_FilePathManager();

    public static DHCC_FilePathManager getInstance() {
        return INSTANCE;
    }

    public File getDir(String name) {
        return new File(DHCC_BaseApplication.getInstance().getFilesDir(), name);
    }

    /**
     * 创建应用的文件夹
     */
    public void createDirs() {
        getDir(LOG).mkdirs();
    }
}
