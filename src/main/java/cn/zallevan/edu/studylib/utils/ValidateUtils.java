/*
 * Static input checks; each regex must match the whole string.
 */
package cn.zallevan.edu.studylib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 输入校验工具
 */
public class ValidateUtils {

    /** 11位数字，以1开头 */
    public static boolean isMobile(String mobile) {
        // matches() ties the pattern to the whole string: "12345678901" passes, while the 10-digit
        // "1234567890" fails. A null input throws NullPointerException.
        return mobile.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 是否安装了QQ客户端 */
    public static boolean isQQClientAvailable(Context context) {
        try {
            // Looks the package up by name with flags 0; if the lookup finds nothing, the method
            // returns false.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
