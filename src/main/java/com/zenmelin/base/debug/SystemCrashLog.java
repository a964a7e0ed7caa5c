/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was there before. The constructor stores the context and the three flags in static fields
 * and registers the instance. On a crash it can start a local-log thread and an upload thread, and
 * it can call the email listener on the crashing thread. It then waits for both threads and hands
 * the exception to the previous handler.
 */
package com.zenmelin.base.debug;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenmelin.base.http.UploadServerRunnable;
import com.zenmelin.base.notice.EmailListener;
import com.zenmelin.base.util.ManagerUtils;

/**
 * 全局崩溃处理
 * 
 * 可选择本地存储boolean plocallog，Http发送给服务器boolean httplog，邮件通知boolean pmaillog
 * 
 * 处理完成后交给原来的默认处理器。
 */
@SuppressLint("SimpleDateFormat")
public class SystemCrashLog implements Thread.UncaughtExceptionHandler, Runnable {

	private static SystemCrashLog INSTANCE;
	private static Context context;
	private Throwable ex;
	private static boolean locallog = false;
	private static boolean maillog = false;
	private static boolean httplog = false;
	private Thread.UncaughtExceptionHandler handler;
	private static EmailListener emailListener;

	/**
	 * Builds the instance on the first call only. Later calls return it and ignore their
	 * arguments, so the flags cannot be changed through init.
	 */
	public static SystemCrashLog init(Context context, boolean plocallog,
			boolean phttplog, boolean pmaillog) {
		if (INSTANCE == null)
			INSTANCE = new SystemCrashLog(context, plocallog, phttplog,
					pmaillog);
		return INSTANCE;
	}

	/**
	 * Read only at crash time, so it can be set before or after init. While it is null, no mail is
	 * sent.
	 */
	public static void setEmailListener(EmailListener pemailListener) {
		emailListener = pemailListener;
	}

	public SystemCrashLog(Context pcontext, boolean plocallog,
			boolean phttplog, boolean pmaillog) {
		context = pcontext;
		locallog = plocallog;
		httplog = phttplog;
		maillog = pmaillog;
		// Must be read before the next line replaces it. Otherwise handler would refer to this
		// object, and the final call in uncaughtException would re-enter itself.
		handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex1) {
		ex = ex1;
		String subject = ManagerUtils.getProgramName(context) + "-"
				+ ManagerUtils.getPackageName(context) + "-" + "发生了一个崩溃";
		// The local log and the upload run on new threads, which are joined before the chained
		// handler call at the end, because that handler ends the process.
		Thread localThread = null, uploadThread = null;
		if (locallog) {// 本地存储
			LocalLogRunnable runnable = new LocalLogRunnable(ex,
					ManagerUtils.getProgramName(context));
			localThread = new Thread(runnable);
			localThread.start();
		}
		// Runs on the crashing thread, so it has returned before the joins below.
		if (maillog && emailListener != null) {
			emailListener.sendMail(subject, ex);
		}
		if (httplog) {
			UploadServerRunnable runnable = new UploadServerRunnable(context,
					ex);
			runnable.setSubject(subject);
			uploadThread = new Thread(runnable);
			uploadThread.start();
		}
		// If an interrupt arrives during a join, the wait ends early, but the chained handler
		// still runs.
		try {
			if (localThread != null)
				localThread.join();
			if (uploadThread != null)
				uploadThread.join();
		} catch (InterruptedException e) {
		}
		handler.uncaughtException(thread, ex);
	}

	@Override
	public void run() {
	}

}
