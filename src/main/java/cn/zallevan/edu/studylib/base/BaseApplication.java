/*
 * When the process starts, sets up crash logging and stores the default display's pixel width and
 * height in static fields that any code can read.
 */
package cn.zallevan.edu.studylib.base;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.zenmelin.base.debug.SystemCrashLog;

public class BaseApplication extends Application {

    /**
     * Zero until onCreate runs. This class sets the size only once, so it reflects the orientation
     * at launch.
     */
    public static int width;
    public static int height;

    @Override
    public void onCreate() {
        super.onCreate();
        SystemCrashLog.init(this, true, false, false);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
