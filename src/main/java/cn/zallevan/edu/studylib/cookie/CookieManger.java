/*
 * Stores okhttp cookies per host in a private SharedPreferences file named "cookies". Each host
 * has one string that joins the toString() forms of its cookies with newlines. saveFromResponse
 * merges the stored cookies with the new ones by name, and loadForRequest parses them back and
 * drops the expired ones.
 */
package cn.zallevan.edu.studylib.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 按 host 把服务器的 Cookie 保存在 SharedPreferences 中
 */
public class CookieManger implements CookieJar {

    /**
     * Stored strings are split on this, so each cookie's toString() form must fit on one line.
     */
    private static final String SEPARATOR = "\n";

    private SharedPreferences sharedPreferences;

    public CookieManger(Context context) {
        sharedPreferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // 同名 Cookie 以新的为准
        Map<String, Cookie> map = new LinkedHashMap<>();
        // Reading through loadForRequest drops expired cookies, so each save also removes them.
        // For example, stored a and b with b expired, plus a new b, gives a and the new b.
        for (Cookie cookie : loadForRequest(url)) {
            map.put(cookie.name(), cookie);
        }
        for (Cookie cookie : cookies) {
            map.put(cookie.name(), cookie);
        }
        List<String> list = new ArrayList<>();
        for (Cookie cookie : map.values()) {
            list.add(cookie.toString());
        }
        // The key is the host alone, so cookies for every path of one host share one entry;
        // apply() writes in the background.
        sharedPreferences.edit().putString(url.host(), TextUtils.join(SEPARATOR, list)).apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        String saved = sharedPreferences.getString(url.host(), null);
        if (TextUtils.isEmpty(saved)) {
            return cookies;
        }
        long now = System.currentTimeMillis();
        for (String s : saved.split(SEPARATOR)) {
            // Cookie.parse returns null for a string it cannot read, and that cookie is skipped.
            Cookie cookie = Cookie.parse(url, s);
            if (cookie != null && cookie.expiresAt() > now) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
