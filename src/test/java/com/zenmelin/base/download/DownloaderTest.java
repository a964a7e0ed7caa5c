/*
 * Checks the multi-thread Downloader against the test server. A download paused partway stores
 * each thread's progress in DownloadDao, and a second Downloader for the same URL and path resumes
 * from that progress and produces a file identical to the source. The Progress listener records
 * which threads report and can pause the download at a fixed point. Other tests cover a refused
 * connection and how DownloadDao updates one range.
 */
package com.zenmelin.base.download;

import com.zenmelin.base.notice.DownloadListener;

import cn.zallevan.edu.psstudy.AppTestBase;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloaderTest extends AppTestBase {

    /** 记录进度与报告进度的下载线程；pause 不为空时，三个线程各报告一次后，首个线程再报告两次即暂停，其余线程等它 */
    static class Progress implements DownloadListener {
        /**
         * A LinkedHashSet keeps threads in the order of their first report and ignores repeats.
         */
        final Set<Thread> threads = new LinkedHashSet<>();
        final List<Exception> errors = new ArrayList<>();
        /**
         * volatile because the test thread reads size after the download threads finish, without
         * taking the lock.
         */
        volatile int size;
        /**
         * 0 means no report yet, so a real first report of 0 would be replaced by the next one.
         */
        int first;
        int leadReports;
        Thread lead;
        Downloader pause;

        public synchronized void sendSize(Downloadinfo info) {
            threads.add(Thread.currentThread());
            // Threads report concurrently, so only the largest value seen is kept.
            size = Math.max(size, info.progess);
            first = first == 0 ? info.progess : first;
            if (pause == null) return;
            Thread me = Thread.currentThread();
            // The first thread to report becomes the lead.
            lead = lead == null ? me : lead;
            // The pre-increment reaches 3 on the lead's third report, which is when pause is
            // called.
            if (me == lead && ++leadReports == 3) pause.pause();
            notifyAll();
            try {
                // Waits at most 100 × 100 ms = 10 s: the lead waits until all three threads have
                // reported, and the others wait until the lead has paused. wait releases the lock,
                // so the others can still report, and notifyAll wakes the waiters to check again.
                for (int i = 0; i < 100 && (me == lead ? threads.size() < 3 : leadReports < 3); i++) wait(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        public synchronized void Error(Exception e) {
            errors.add(e);
        }

        /** 等到 n 个下载线程都报告过进度，再等它们结束 */
        void join(int n) throws InterruptedException {
            // Allows up to 500 × 20 ms = 10 s to see n threads, then joins each one for up to 10
            // s, and finally requires exactly n threads and no errors.
            for (int i = 0; i < 500 && threads().size() < n; i++) Thread.sleep(20);
            for (Thread t : threads()) t.join(10000);
            assertEquals(n, threads().size());
            assertEquals(new ArrayList<>(), errors);
        }

        /**
         * Copies the set under the lock, so iterating it does not race with sendSize adding
         * threads.
         */
        synchronized List<Thread> threads() {
            return new ArrayList<>(threads);
        }
    }

    @Test
    public void pausedDownloadResumesToTheSameFile() throws Exception {
        String url = server.url() + "files/course1.zip";
        byte[] source;
        try (InputStream in = new URL(url).openStream()) {
            // The reference bytes are fetched directly, without going through Downloader.
            source = in.readAllBytes();
        }
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/course1.zip").getPath();

        Progress first = new Progress();
        first.pause = new Downloader(path, url, 3, RuntimeEnvironment.getApplication(), first);
        first.pause.run();
        first.join(3);
        int stored = 0;
        for (Downloadinfo info : new DownloadDao(RuntimeEnvironment.getApplication()).getInfos(url)) {
            stored += info.progess;
        }
        // The stored progress total must lie strictly between 0 and the file length, which shows
        // the first run stopped partway.
        assertTrue(stored > 0 && stored < source.length);

        Progress second = new Progress();
        new Downloader(path, url, 3, RuntimeEnvironment.getApplication(), second).run();
        second.join(3);
        // The second run's first report must already be above the stored total, so it continued
        // instead of starting over.
        assertTrue(second.first > stored);
        assertEquals(source.length, second.size);
        assertArrayEquals(source, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void failedConnectionStoresAndStartsNothing() throws Exception {
        String url;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The socket closes when the try block ends, so nothing is listening on that port and
            // connecting fails.
            url = "http://127.0.0.1:" + socket.getLocalPort() + "/course1.zip";
        }
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/none.zip").getPath();
        Progress progress = new Progress();
        new Downloader(path, url, 3, RuntimeEnvironment.getApplication(), progress).run();
        assertEquals(1, progress.errors.size());
        // Findinfo returns true for a URL with no stored rows, as the next test shows, so the
        // failed run stored no ranges.
        assertTrue(new DownloadDao(RuntimeEnvironment.getApplication()).Findinfo(url));
    }

    @Test
    public void daoFindsUnknownUrlAndUpdatesOneRange() {
        DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
        String url = server.url() + "files/x.zip";
        assertTrue(dao.Findinfo(url));
        List<Downloadinfo> infos = new ArrayList<>();
        for (int t = 0; t < 3; t++) {
            // Three ranges for thread ids 0 to 2: bytes 0–9, 10–19 and 20–29 of a 30-byte file.
            infos.add(new Downloadinfo(t, t * 10, t * 10 + 9, 30, "", "", url, "/tmp/x"));
        }
        dao.addInfos(infos);
        // Only thread 1 changes to progress 7 and the new status; the other two keep 0 and the
        // status the DAO stores by default.
        dao.Update(url, 1, 7, "完毕");
        List<Integer> progress = new ArrayList<>();
        List<String> status = new ArrayList<>();
        for (Downloadinfo info : dao.getInfos(url)) {
            progress.add(info.progess);
            status.add(info.status);
        }
        assertEquals(Arrays.asList(0, 7, 0), progress);
        assertEquals(Arrays.asList("下载中", "完毕", "下载中"), status);
    }
}
