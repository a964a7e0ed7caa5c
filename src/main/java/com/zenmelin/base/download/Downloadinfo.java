/*
 * Holds one download thread's byte range, from start_pos to end_pos, together with the whole file
 * size, the bytes done so far, a status and fields that identify the file.
 */
package com.zenmelin.base.download;

/**
 * 一个下载线程负责的字节范围及其进度
 */
public class Downloadinfo {

    public int thread_id;
    public int start_pos;
    public int end_pos;
    public int fizesize;// 文件大小
    public int progess;// 已下载字节数
    public String title;
    public String id;
    public String url;
    public String filepath;
    public String status = "下载中";// 完成后为"完毕"

    public Downloadinfo() {
    }

    /**
     * Leaves progess at 0 and status at its default; getInfos then overwrites both from the stored
     * row.
     */
    public Downloadinfo(int thread_id, int start_pos, int end_pos, int fizesize,
            String title, String id, String url, String filepath) {
        this.thread_id = thread_id;
        this.start_pos = start_pos;
        this.end_pos = end_pos;
        this.fizesize = fizesize;
        this.title = title;
        this.id = id;
        this.url = url;
        this.filepath = filepath;
    }
}
