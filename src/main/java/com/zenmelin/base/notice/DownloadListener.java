/*
 * Callbacks for download progress, which receive the updated range record, and for errors.
 */
package com.zenmelin.base.notice;

import com.zenmelin.base.download.Downloadinfo;

/**
 * 下载进度与错误回调
 */
public interface DownloadListener {

    void sendSize(Downloadinfo info);

    void Error(Exception e);
}
