/*
 * Downloads one remote file with several threads at once, each fetching a byte range into a single
 * file that has been sized in advance. run() either probes the size, creates the ranges and stores
 * them through DownloadDao, or loads the stored ranges to resume. In both cases down() then starts
 * one DownloadThread per range. Workers write at their own offsets and persist their progress
 * after each chunk. They also put the summed progress into the shared info record for the
 * listener. pause() sets the shared state, which workers check after every chunk, and a later
 * down() resumes each range from its stored progress.
 */
package com.zenmelin.base.download;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.zenmelin.base.notice.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Downloader implements Runnable {

	/**
	 * Creates the Handler field on the constructing thread, so that thread needs a Looper.
	 */
	public Downloader(String locationpath, String url, int thread_count,
			Context context, DownloadListener downloadListener) {
		this.context = context;
		this.locationpath = locationpath;
		this.url = url;
		this.thread_count = thread_count;
		this.downloadListener = downloadListener;
		dao = new DownloadDao(context);
	}

	// 设置资源显示名称和标识
	public void setTileid(String title, String id) {
		this.title = title;
		this.id = id;
	}

	private String locationpath = "";
	private URL strUrl;
	private URLConnection connection;
	private String url = "";
	private DownloadListener downloadListener;
	private int thread_count = 0;
	private DownloadDao dao;
	private List<Downloadinfo> listDownloadinfos;
	private Downloadinfo downloadinfo;
	private int filesize = 0;// 文件大小
	private String title = "";// 资源显示名称
	private String id = "";// 资源标识
	private Context context;
	private Handler handler = new Handler();

	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	/**
	 * Shared by the caller and all worker threads. down() ignores repeat calls only while it is
	 * DOWNLOADING.
	 */
	private int state = INIT;
	/**
	 * Holds progress for the whole file and is used only for listener reports. On a fresh start
	 * its thread id is thread_count and its range covers the whole file.
	 */
	private Downloadinfo info;

	/**
	 * Copies identity fields from the first stored range and sets progress to the sum of all
	 * ranges. With no stored ranges, info keeps its default values.
	 */
	private void setDowninfo(Downloadinfo info) {
		if (listDownloadinfos != null && listDownloadinfos.size() > 0) {
			info.filepath = listDownloadinfos.get(0).filepath;
			info.url = listDownloadinfos.get(0).url;
			info.id = listDownloadinfos.get(0).id;
			info.title = listDownloadinfos.get(0).title;
			info.thread_id = listDownloadinfos.get(0).thread_id;
			info.fizesize = listDownloadinfos.get(0).fizesize;
			info.progess = getProgess();
		}
	}

	/**
	 * 当前下载进度的进度和
	 * 
	 * @return int
	 */
	private int getProgess() {
		// Example: range progresses of 100, 250 and 50 give 400.
		if (listDownloadinfos != null && listDownloadinfos.size() > 0) {
			int rel = 0;
			for (int t = 0; t < listDownloadinfos.size(); t++) {
				rel = rel + listDownloadinfos.get(t).progess;
			}
			return rel;
		}
		return 0;
	}

	public void down() {
		// Does nothing while there are no ranges. After pause(), it restarts every range, each
		// from start_pos plus its progress.
		if (listDownloadinfos != null && listDownloadinfos.size() > 0) {
			if (state == DOWNLOADING) {
				return;
			}
			state = DOWNLOADING;
			for (int t = 0; t < listDownloadinfos.size(); t++) {
				new Thread(new DownloadThread(listDownloadinfos.get(t))).start();
			}
		}
	}

	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 增加下载对象资源
	 * 
	 * @param url
	 *            String
	 * @return true 进行下载
	 */
	private boolean Isinit(String url) {
		// Returns true (fresh start) when Findinfo reports true. It also returns true when
		// Findinfo reports false and no file exists, after deleting the stored rows for url. It
		// returns false (resume) when Findinfo reports false and the file exists. In that case it
		// also posts a check that shows a toast if the first stored row's status is the finished
		// status.
		if (!dao.Findinfo(url)) {
			file = new File(locationpath);
			if (!file.exists()) {
				dao.Delete(url);
				return true;
			} else {
				handler.post(new Runnable() {
					public void run() {
						if (dao.getInfos(url).get(0).status.equals("完毕")) {
							Toast.makeText(context, "下载已存在，无需下载！", 800).show();
							return;
						}
					}
				});
			}
			return false;
		}
		return true;
	}

	/**
	 * 删除下载资源
	 * 
	 * @param url
	 */
	public void delete(String url) {
		dao.Delete(url);
	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		state = PAUSE;
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		state = INIT;
	}

	private File file;

	@Override
	public void run() {
		if (Isinit(url)) {
			try {
				strUrl = new URL(url);
				connection = strUrl.openConnection();
				connection.setConnectTimeout(5000);
				connection.connect();
				// getContentLength gives -1 when the server sends no length, and that case is
				// rejected by the next check.
				filesize = connection.getContentLength();// 得到文件大小
				if (filesize <= 0)
					throw new IOException("无法获取文件大小");
				file = new File(locationpath);
				file.getParentFile().mkdirs();
				if (!file.exists())
					file.createNewFile();
				RandomAccessFile randomAccessFile = new RandomAccessFile(file,
						"rwd");
				// Sizing the file in advance lets each worker seek straight to its own offset.
				randomAccessFile.setLength(filesize);
				randomAccessFile.close();

			} catch (Exception e) {
				downloadListener.Error(e);
				e.printStackTrace();
				// Without the file size no ranges can be built, so nothing is stored or started.
				return;
			}
			// Every range except the last gets filesize / thread_count bytes, and the last range
			// takes the remainder. Example: with 10 bytes and 3 threads, range is 3, giving 0-2,
			// 3-5 and 6-9.
			int range = filesize / thread_count;// 设置每个线程要下载的文件大小范围
			listDownloadinfos = new ArrayList<Downloadinfo>();
			for (int t = 0; t < thread_count - 1; t++) {
				downloadinfo = new Downloadinfo(t, t * range,
						(t + 1) * range - 1, filesize, title, id, url,
						locationpath);
				listDownloadinfos.add(downloadinfo);
			}
			downloadinfo = new Downloadinfo(thread_count - 1,
					(thread_count - 1) * range, filesize - 1, filesize, title,
					id, url, locationpath);
			listDownloadinfos.add(downloadinfo);
			dao.addInfos(listDownloadinfos);
			info = new Downloadinfo(thread_count, 0, filesize - 1, filesize,
					title, id, url, locationpath);
		} else {
			listDownloadinfos = dao.getInfos(url);
			info = new Downloadinfo();
			setDowninfo(info);
		}
		down();
	}

	class DownloadThread implements Runnable {
		private Downloadinfo downinfo;

		public DownloadThread(Downloadinfo downinfo) {
			this.downinfo = downinfo;
		}

		@Override
		public void run() {
			InputStream inputstream = null;
			RandomAccessFile randomAccessFile = null;
			try {
				URL url = new URL(downinfo.url);
				URLConnection connection = url.openConnection();
				connection.setConnectTimeout(5000);
				// Resumes after the bytes already stored. Example: start 3, progress 1, end 5
				// sends bytes=4-5 and seeks to 4.
				connection.setRequestProperty("RANGE", "bytes="
						+ (downinfo.start_pos + downinfo.progess) + "-"
						+ downinfo.end_pos);
				connection.connect();
				randomAccessFile = new RandomAccessFile(downinfo.filepath,
						"rwd");
				randomAccessFile.seek(downinfo.start_pos + downinfo.progess);
				inputstream = connection.getInputStream();
				byte[] bytes = new byte[4096];
				int length = -1;
				while ((length = inputstream.read(bytes)) != -1) {
					randomAccessFile.write(bytes, 0, length);
					downinfo.progess = downinfo.progess + length;
					Update(downinfo);// 下载进度更新
					// Recomputed from every range after each chunk. Other workers update their
					// ranges concurrently.
					info.progess = getProgess();
					downloadListener.sendSize(info);
					// The pause check comes after the write and the progress update, so the last
					// chunk is always saved.
					if (state == PAUSE)// 判断下载是否暂停
						break;
				}
				// 只有读到流末尾才标记为完毕，暂停时不标记
				if (length == -1) {
					downinfo.status = "完毕";
					Update(downinfo);// 下载进度更新
				}
			} catch (Exception e) {
				downloadListener.Error(e);
				e.printStackTrace();
			} finally {
				try {
					if (inputstream != null)
						inputstream.close();
					if (randomAccessFile != null)
						randomAccessFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Persists progress and status keyed by url plus thread_id.
	 */
	private void Update(Downloadinfo downinfo) {
		dao.Update(downinfo.url, downinfo.thread_id, downinfo.progess, downinfo.status);
	}

}
