/*
 * Writes a throwable's stack trace, headed by a readable timestamp, to a crash log under external
 * storage in a folder named after the program. The file name and the header are both formatted
 * from the same Date, so they always agree.
 */
package com.zenmelin.base.debug;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.zenmelin.base.util.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把崩溃信息写到 外部存储/程序名/crash-时间.log
 */
@SuppressLint("SimpleDateFormat")
public class LocalLogRunnable implements Runnable {

    private Throwable ex;
    private String programName;

    public LocalLogRunnable(Throwable ex, String programName) {
        this.ex = ex;
        this.programName = programName;
    }

    @Override
    public void run() {
        Date now = new Date();
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // The file name carries milliseconds because writeFile is called with append false, so two
        // crashes logged within the same second still get separate files.
        String path = Environment.getExternalStorageDirectory() + "/" + programName + "/crash-"
                + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(now) + ".log";
        FileUtils.writeFile(path, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "\n"
                + trace, false);
    }
}
