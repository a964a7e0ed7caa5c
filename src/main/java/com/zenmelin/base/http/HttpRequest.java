/*
 * Runs one HTTP request on a worker thread and reports to a listener through a Handler bound to
 * the constructing thread's Looper. Reports come in the order start, then a success or an error,
 * then finish. A non-empty 200 body is also saved to a text file named after requestname. When
 * recordbool is set, failures send ONLOCAL instead of ONERROR, and the handler then replays that
 * saved file as a success. Generic I/O failures are retried through the client's retry handler.
 * Unknown-host, socket and timeout failures are reported at once. The fields message, error and
 * content are written on worker threads and read on the handler thread.
 */
package com.zenmelin.base.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenmelin.base.notice.HttpRequestListener;
import com.zenmelin.base.util.FileUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpRequest implements Runnable {

	/**
	 * The cache file is this directory plus requestname plus .txt, so requests that share a name
	 * share one cache file.
	 */
	private static final String FILEPATH = "/mnt/sdcard/chakeshe/";

	private HttpUriRequest uriRequest;
	private HttpContext httpContext;
	private HttpRequestListener requestListener;
	private String encoding = HTTP.UTF_8;
	private DefaultHttpClient client;
	private Map<String, String> headers;
	private String requestname;
	private String error = "";
	private String content;
	private Message message;
	private boolean recordbool;
	private static final int ONSTART = 0;
	private static final int ONFINISH = 1;
	private static final int ONSUCCESS = 2;
	private static final int ONLOCAL = 3;
	private static final int ONERROR = 4;
	/**
	 * Messages are handled on the Looper of the thread that built this object, which must have
	 * one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ONSTART:
				requestListener.OnStart();
				break;
			case ONFINISH:
				requestListener.OnFinish();
				break;
			case ONERROR:
				requestListener.OnError(error);
				break;
			case ONLOCAL:
				Log.e("请求网络失败==>", error);
				Log.e("提醒===>", "开始读取本地缓存数据，以保证数据畅通！");
				// The cache is read on a separate thread after ONFINISH has already been queued.
				// Because of that, the listener can see OnFinish before the cached OnSuccess or
				// OnError.
				new Thread(new FileThread("", 1)).start();
				break;
			case ONSUCCESS:
				requestListener.OnSuccess(content, requestname);
				break;
			}
		};
	};
	/**
	 * Counts failed attempts across retries and is passed pre-incremented, so the first failure
	 * reports 1.
	 */
	private int executionCount;

	/**
	 * 构建句柄对象
	 */
	public HttpRequest(DefaultHttpClient pclient, HttpUriRequest puriRequest,
			HttpContext phttpContext, String prequestname,
			Map<String, String> pmaps, HttpRequestListener pListener,
			String pencoding, boolean recordbool) {
		client = pclient;
		headers = pmaps;
		uriRequest = puriRequest;
		httpContext = phttpContext;
		requestname = prequestname;
		requestListener = pListener;
		encoding = pencoding;
		this.recordbool = recordbool;
	}

	/**
	 * run得到请求中的内容
	 */
	public void run() {
		// ONFINISH is queued after the result message. The ConnectException thrown once retries
		// run out is reported like any other network failure, followed by ONFINISH.
		try {
			message = Message.obtain();
			message.what = ONSTART;
			handler.sendMessage(message);
			RequestWork();
			message = Message.obtain();
			message.what = ONFINISH;
			handler.sendMessage(message);
		} catch (Exception e) {
			message = Message.obtain();
			if (recordbool)
				message.what = ONLOCAL;
			else
				message.what = ONERROR;
			error = "请查看您的网络是否畅通或请求网址不存在！";
			handler.sendMessage(message);
			message = Message.obtain();
			message.what = ONFINISH;
			handler.sendMessage(message);
		}
	}

	/**
	 * True only when the external storage state is MEDIA_MOUNTED.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void RequestWork() throws IOException {

		IOException cause = null;
		HttpRequestRetryHandler retryHandler = client
				.getHttpRequestRetryHandler();
		boolean retry = true;
		while (retry) {
			try {
				makeRequest();
				return;
			} catch (UnknownHostException e) {
				if (handler != null) {
					message = Message.obtain();
					if (recordbool)
						message.what = ONLOCAL;
					else
						message.what = ONERROR;
					error = "请查看您的网络是否畅通或请求网址不存在！";
					handler.sendMessage(message);
				}
				return;
			} catch (SocketException e) {
				if (handler != null) {
					message = Message.obtain();
					if (recordbool)
						message.what = ONLOCAL;
					else
						message.what = ONERROR;
					error = "请查看您的网络是否畅通或请求网址不存在！";
					handler.sendMessage(message);
				}
				return;
			} catch (SocketTimeoutException e) {
				if (handler != null) {
					message = Message.obtain();
					if (recordbool)
						message.what = ONLOCAL;
					else
						message.what = ONERROR;
					error = "请求连接超时！";
					handler.sendMessage(message);
				}
				return;
			} catch (IOException e) {
				cause = e;
				retry = retryHandler.retryRequest(cause, ++executionCount,
						httpContext);
			} catch (NullPointerException e) {
				// Turned into an IOException so the retry handler can decide whether to try again.
				cause = new IOException("NPE in HttpClient" + e.getMessage());
				retry = retryHandler.retryRequest(cause, ++executionCount,
						httpContext);
			}
		}
		ConnectException ex = new ConnectException();
		ex.initCause(cause);
		throw ex;

	}

	/**
	 * 请求的内容
	 * 
	 * @throws IOException
	 */
	private void makeRequest() throws IOException {
		// If the thread is interrupted, nothing is sent. RequestWork then returns normally, and
		// only ONFINISH reaches the listener.
		if (!Thread.currentThread().isInterrupted()) {
			try {
				setHeaders(uriRequest);
				HttpResponse response = client.execute(uriRequest, httpContext);
				if (!Thread.currentThread().isInterrupted()) {
					sendResponseMessage(response);
				}
			} catch (IOException e) {
				if (!Thread.currentThread().isInterrupted()) {
					throw e;
				}
			}
		}
	}

	/**
	 * 处理服务器返回的响应
	 * 
	 * @param response
	 */
	private void sendResponseMessage(HttpResponse response) {
		String entity = "";
		StatusLine status = response.getStatusLine();
		// Only a 200 response has its body read. Any other status is treated as a failure,
		// whatever its body.
		if (status.getStatusCode() == HttpStatus.SC_OK) {
			try {
				HttpEntity httpentity = response.getEntity();
				if (httpentity != null) {
					entity = EntityUtils.toString(
							new BufferedHttpEntity(httpentity), encoding);
				}
				if (handler != null) {
					// An empty body counts as a failure and is never cached.
					if (entity != null && !entity.equals("")) {
						message = Message.obtain();
						message.what = ONSUCCESS;
						content = entity;
						// The cache write runs on its own thread and happens only when storage is
						// mounted.
						new Thread(new FileThread(entity, 0)).start();// 用文件缓存内容
						handler.sendMessage(message);
					} else {
						message = Message.obtain();
						if (recordbool)
							message.what = ONLOCAL;
						else
							message.what = ONERROR;
						error = "请查看您的网络是否畅通或请求网址不存在！";
						handler.sendMessage(message);
					}
				}
			} catch (IOException e) {
				if (handler != null) {
					message = Message.obtain();
					if (recordbool)
						message.what = ONLOCAL;
					else
						message.what = ONERROR;
					error = "请查看您的网络是否畅通或请求网址不存在！";
					handler.sendMessage(message);
				}
			}
		} else {
			if (handler != null) {
				message = Message.obtain();
				if (recordbool)
					message.what = ONLOCAL;
				else
					message.what = ONERROR;
				error = "请查看您的网络是否畅通或请求网址不存在！";
				handler.sendMessage(message);
			}
		}
	}

	private void setHeaders(HttpUriRequest request) {
		if (headers != null) {
			Set<String> names = headers.keySet();
			for (String key : names) {
				// Removes only the first existing header with this name before adding the map's
				// value.
				if (request.containsHeader(key)) {
					Header h = request.getFirstHeader(key);
					request.removeHeader(h);
				}
				request.addHeader(key, headers.get(key));
			}
		}
	}

	/**
	 * 开线程写入或读取本地缓存文件
	 */
	private class FileThread implements Runnable {

		private String conten = "";
		private int code = 0;

		public FileThread(String content, int code) {
			this.code = code;
			conten = content;
		}

		public void run() {
			// Code 0 writes the given content to the cache file, and code 1 reads the cache file
			// back and sends the result.
			switch (code) {
			case 0:
				if (hasSdcard()) {
					FileUtils.writeFile(FILEPATH+ requestname + ".txt", conten, false);
				}
				break;
			case 1:
				// ONSUCCESS carries the cached body. Without a card or a cache, ONERROR is sent
				// instead, with the error text set earlier.
				message = Message.obtain();
				message.what = ONSUCCESS;
				content = null;
				if (hasSdcard()) {
					content = FileUtils.readFile(FILEPATH+ requestname + ".txt", "UTF-8")
							.toString();
				}
				if (content == null || content.equals("")) {
					message = Message.obtain();
					message.what = ONERROR;
					handler.sendMessage(message);
				} else {
					handler.sendMessage(message);
				}
				break;
			}
		}
	}

}
