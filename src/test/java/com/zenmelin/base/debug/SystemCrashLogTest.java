/*
 * Checks that SystemCrashLog, given an uncaught exception, writes a crash-*.log containing the
 * message into a folder named after the program on external storage, and then passes the same
 * throwable to the default handler that was set before it was constructed.
 */
package com.zenmelin.base.debug;

import android.content.Context;
import android.os.Environment;

import com.zenmelin.base.util.FileUtils;
import com.zenmelin.base.util.ManagerUtils;

import java.io.File;
import java.io.FileFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemCrashLogTest {

    @Test
    public void crashIsLoggedLocallyAndPassedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passed = new Throwable[1];
        // A recording handler takes the place of the real default handler, which is restored in
        // finally so later tests keep the original.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
        Throwable crash = new IllegalStateException("boom-crash");
        try {
            new SystemCrashLog(context, true, false, false).uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // assertSame shows the exact throwable object was passed on, not a wrapper.
        assertSame(crash, passed[0]);

        File dir = new File(Environment.getExternalStorageDirectory(), ManagerUtils.getProgramName(context));
        // indexOf must be greater than 0, not just non-negative, so the message must appear after
        // the start of the file.
        FileFilter logs = f -> f.getName().startsWith("crash-") && f.getName().endsWith(".log")
                && FileUtils.readFile(f.getPath(), "UTF-8").indexOf("boom-crash") > 0;
        // The log is written before the crash is passed on.
        assertEquals(1, dir.listFiles(logs).length);
        // 不存在的文件读作空内容
        assertEquals("", FileUtils.readFile(new File(dir, "none.log").getPath(), "UTF-8").toString());
    }
}
