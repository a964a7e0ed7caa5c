/*
 * Stores two strings in SharedPreferences: the user record under "user" in the "userinfo" file,
 * and the banner data under "banner" in the PROJECT file. The static sharedPreferences field is
 * reassigned on every call, so callers need no setup step.
 */
package cn.zallevan.edu.studylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于本地用户信息存储的类
 */
public class SharedUtils {
    private static SharedPreferences sharedPreferences;
    private static final String PROJECT = "PSSTUDY";

    /**
     * 存储信息管理
     * @param context
     * @param info
     */
    public static void setUserInfo(Context context, String info){
        sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_APPEND);
        SharedPreferences.Editor user = sharedPreferences.edit();
        user.putString("user", info);
        // commit writes synchronously and blocks until the value is saved.
        user.commit();
    }
    public static String getUserInfo(Context context){
        sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_APPEND);
        // Returns null when no user has been stored yet.
        return sharedPreferences.getString("user", null);
    }

    public static void setBanner(Context context, String info){
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor banner = sharedPreferences.edit();
        banner.putString("banner", info);
        banner.commit();
    }

    public static String getBanner(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns null if setBanner has never been called.
        return sharedPreferences.getString("banner", null);
    }
}
