/*
 * Keeps the byte ranges of a download in the downloadinfo table, one row per download thread, and
 * matches rows by url. addInfos turns each Downloadinfo into a column map for the ChakesheData
 * helper, and getInfos rebuilds Downloadinfo objects from the maps it returns. Update rewrites the
 * progress and status of one url and thread_id pair with SQL. Every public method is synchronized
 * on the instance, so calls from several download threads run one at a time.
 */
package com.zenmelin.base.download;

import android.content.Context;

import com.zenmelin.base.data.ChakesheData;
import com.zenmelin.base.data.DatafieldBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录，每个下载线程的范围是downloadinfo表中的一行
 */
public class DownloadDao {

    private static final String TABLE = "downloadinfo";
    private ChakesheData data;

    public DownloadDao(Context context) {
        // These column names are the same keys that addInfos writes and getInfos reads, spellings
        // fizesize and progess included, so renaming one here means renaming it in both methods.
        data = new ChakesheData(context, new DatafieldBean(TABLE, Arrays.asList("thread_id",
                "start_pos", "end_pos", "fizesize", "progess", "title", "id", "url", "filepath",
                "status")));
        // onSetup runs once here, before any other method uses the helper.
        data.onSetup();
    }

    /**
     * @return true 该url还没有任何下载记录
     */
    public synchronized boolean Findinfo(String url) {
        // True means no row matches the url; for example, a url that was never added gives an
        // empty list and therefore true.
        return getInfos(url).isEmpty();
    }

    public synchronized void addInfos(List<Downloadinfo> infos) {
        List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
        for (Downloadinfo info : infos) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("thread_id", info.thread_id);
            map.put("start_pos", info.start_pos);
            map.put("end_pos", info.end_pos);
            map.put("fizesize", info.fizesize);
            map.put("progess", info.progess);
            map.put("title", info.title);
            map.put("id", info.id);
            map.put("url", info.url);
            map.put("filepath", info.filepath);
            map.put("status", info.status);
            listmap.add(map);
        }
        // The rows go to the helper in one call, after the whole list has been mapped.
        data.AddAll(listmap);
    }

    public synchronized List<Downloadinfo> getInfos(String url) {
        Map<String, Object> key = new HashMap<String, Object>();
        key.put("url", url);
        List<Downloadinfo> infos = new ArrayList<Downloadinfo>();
        // Numeric columns go through toInt, so a value read back as an Integer, a Long or a String
        // becomes an int in every case.
        for (Map<String, Object> map : data.SearchAll(key, "url", null, null, false)) {
            Downloadinfo info = new Downloadinfo(toInt(map.get("thread_id")),
                    toInt(map.get("start_pos")), toInt(map.get("end_pos")),
                    toInt(map.get("fizesize")), (String) map.get("title"), (String) map.get("id"),
                    (String) map.get("url"), (String) map.get("filepath"));
            // The constructor takes neither progess nor status, so they are set afterwards;
            // without these lines status would keep its default.
            info.progess = toInt(map.get("progess"));
            info.status = (String) map.get("status");
            infos.add(info);
        }
        return infos;
    }

    /**
     * 更新一个下载线程范围的进度和状态
     */
    public synchronized void Update(String url, int thread_id, int progess, String status) {
        // 各下载线程同时调用，共用助手中打开的数据库，这里不关闭；方法同步，查询关库时不会插进来
        data.getWritableDatabase().execSQL("update " + TABLE
                + " set progess=?, status=? where url=? and thread_id=?", new Object[] {
                String.valueOf(progess), status, url, String.valueOf(thread_id) });
    }

    public synchronized void Delete(String url) {
        Map<String, Object> key = new HashMap<String, Object>();
        key.put("url", url);
        data.Delete(key, "url");
    }

    private static int toInt(Object value) {
        // Parses the value's string form: a Long 1024 becomes "1024" and then 1024, while null
        // becomes "null" and parseInt throws NumberFormatException.
        return Integer.parseInt(String.valueOf(value));
    }
}
