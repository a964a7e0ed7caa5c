/*
 * Runs HttpRequest on its own thread with Apache's DefaultHttpClient and records each listener
 * callback as a string. A successful answer is written to a cache file named after the request
 * under /mnt/sdcard/chakeshe. A later failing request built with the flag set is answered from
 * that file, while the same failure without the flag reports the error. A server that accepts
 * connections but never replies is expected to end in the same error.
 */
package com.zenmelin.base.http;

import android.os.Environment;

import com.zenmelin.base.notice.HttpRequestListener;
import com.zenmelin.base.util.FileUtils;

import cn.zallevan.edu.psstudy.AppTestBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;

public class HttpRequestTest extends AppTestBase {

    private static final String NAME = "zenmelin-category";
    private static final String ERROR = "error 请查看您的网络是否畅通或请求网址不存在！";

    /**
     * Each callback adds one string, and the test waits until three have arrived: start, one
     * outcome and finish.
     */
    private List<String> call(String base, boolean record) {
        List<String> events = new ArrayList<>();
        HttpRequest request = new HttpRequest(new DefaultHttpClient(), new HttpGet(base + "v1/category/lists"), null,
                NAME, null, new HttpRequestListener() {
                    public void OnStart() {
                        events.add("start");
                    }

                    public void OnFinish() {
                        events.add("finish");
                    }

                    public void OnError(String error) {
                        events.add("error " + error);
                    }

                    public void OnSuccess(String content, String requestname) {
                        events.add("success " + requestname + " " + content);
                    }
                }, "UTF-8", record);
        // HttpRequest is run as a Runnable on a new thread, so the callbacks arrive off the test
        // thread.
        new Thread(request).start();
        await(() -> events.size() >= 3);
        return events;
    }

    @Test
    public void successIsCachedAndAnswersAFailedRequest() throws Exception {
        // External storage is marked mounted so the cache file can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String body;
        try (InputStream in = new URL(server.url() + "v1/category/lists").openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        File cache = new File("/mnt/sdcard/chakeshe/" + NAME + ".txt");
        try {
            List<String> uncached = call(closed, true);
            // Compared as a set plus a size check: the order is not asserted here, only that
            // exactly these three events occur.
            assertEquals(new HashSet<>(Arrays.asList("start", ERROR, "finish")), new HashSet<>(uncached));
            assertEquals(3, uncached.size());

            String success = "success " + NAME + " " + body;
            assertEquals(Arrays.asList("start", success, "finish"), call(server.url(), false));
            // The cache file may be written after the callbacks, so the test waits until its
            // contents match the body.
            await(() -> body.equals(FileUtils.readFile(cache.getPath(), "UTF-8").toString()));

            List<String> cached = call(closed, true);
            assertEquals(new HashSet<>(Arrays.asList("start", success, "finish")), new HashSet<>(cached));
            assertEquals(3, cached.size());

            // Without the flag the cache is ignored and the failure is reported, with start and
            // finish around it.
            assertEquals(Arrays.asList("start", ERROR, "finish"), call(closed, false));
        } finally {
            // Removes the file and its two parent folders; deleting a folder that is not empty
            // just returns false.
            cache.delete();
            cache.getParentFile().delete();
            cache.getParentFile().getParentFile().delete();
        }
    }

    @Test
    public void serverThatNeverAnswersEndsInError() throws Exception {
        // Backlog 5; each accepted connection is read once and then closed without any reply.
        try (ServerSocket mute = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = mute.accept()) {
                            s.getInputStream().read(new byte[4096]);
                        }
                    }
                } catch (IOException e) {
                }
            }).start();
            assertEquals(Arrays.asList("start", ERROR, "finish"), call("http://127.0.0.1:" + mute.getLocalPort() + "/", false));
        }
    }
}
