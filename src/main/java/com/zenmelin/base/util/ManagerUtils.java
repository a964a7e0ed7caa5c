/*
 * Reads the app's display label and its package name from a Context.
 */
package com.zenmelin.base.util;

import android.content.Context;

public class ManagerUtils {

    /** 应用名称 */
    public static String getProgramName(Context context) {
        // loadLabel returns a CharSequence, hence the toString.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
