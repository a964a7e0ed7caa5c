/*
 * Sends a throwable's stack trace, prefixed by an optional subject, as a form-encoded feedback
 * POST, with the package name in the contact field. The base address comes from the api.url system
 * property, which AppTestBase points at its server. Any failure is only logged, and the finally
 * block disconnects whenever a connection was opened.
 */
package com.zenmelin.base.http;

import android.content.Context;
import android.util.Log;

import com.zenmelin.base.util.ManagerUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 把崩溃信息作为意见反馈提交到服务器
 */
public class UploadServerRunnable implements Runnable {

    private Context context;
    private Throwable ex;
    /**
     * Empty by default, so unless setSubject is called before run, the content begins with a
     * newline and then the trace.
     */
    private String subject = "";

    public UploadServerRunnable(Context context, Throwable ex) {
        this.context = context;
        this.ex = ex;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            String body = "content=" + URLEncoder.encode(subject + "\n" + trace, "UTF-8")
                    + "&contact=" + URLEncoder.encode(ManagerUtils.getPackageName(context), "UTF-8");
            // trim strips surrounding spaces from the property or the default alike; the base must
            // end with a slash, since the path is appended without one.
            String api = System.getProperty("api.url", " https://lessons.example/").trim();
            conn = (HttpURLConnection) new URL(api + "v1/user/feedback").openConnection();
            // Connecting is allowed 5 s and reading the reply 10 s.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getResponseCode completes the exchange and reads the status. The code is only
            // logged, so a non-2xx reply is not treated as an error.
            Log.e("UploadServer==>", "" + conn.getResponseCode());
        } catch (Exception e) {
            Log.e("UploadServer==>", "上传崩溃信息失败", e);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
