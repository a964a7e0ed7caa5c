/*
 * Static helpers that colour the status bar. Each does nothing on versions older than its API: the
 * colour needs Lollipop (API 21), and dark status icons need M (API 23).
 */
package cn.zallevan.edu.studylib.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色设置
 */
public class Eyes {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The colour only takes effect with the translucent flag cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏颜色，并把状态栏图标改为深色
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        setStatusBarColor(activity, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORs the flag into the current flags so other system UI settings, such as fullscreen,
            // are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
