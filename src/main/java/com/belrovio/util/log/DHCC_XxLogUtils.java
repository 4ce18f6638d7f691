/*
 * Opens the day's log file in the log folder and appends one line marking this start. startLog
 * sets logFile, so it must run before anything reads that field, and the log folder must already
 * exist or the write fails and is only logged.
 */
package com.belrovio.util.log;

import com.belrovio.manager.DHCC_FilePathManager;
import com.hjy.baselib.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志文件，每天一个，放在 log 目录下
 */

public class DHCC_XxLogUtils {

    public static final DHCC_XxLogUtils INSTANCE = new DHCC_XxLogUtils();
    public File logFile;

    public static DHCC_XxLogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 开始本次启动的日志
     */
    public void startLog() {
        Date now = new Date();
        // The yyyyMMdd part of the name makes every start on the same day share one file.
        logFile = new File(DHCC_FilePathManager.getInstance().getDir(DHCC_FilePathManager.LOG),
                "xx_log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
        // Append mode keeps the lines of earlier starts that day; try-with-resources closes the
        // writer even when the write throws.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " app start\n");
        } catch (IOException e) {
            LogUtils.e("DHCC_XxLogUtils", "start log failed: " + e);
        }
    }
}
