/*
 * Process-wide uncaught-exception handler that logs the stack trace, launches a separate
 * bug-report activity with that trace, and then ends the app. install must be called once,
 * typically at startup, to replace the default handler for all threads.
 */
package com.qualelio.taoshare.loader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.qualelio.taoshare.app.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 软件崩溃信息汇报
 * 
 * @class CrashReporter
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	private final Context	context;

	private CrashReporter(Context context) {
		this.context = context;
	}

	public static void install(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context));
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter printer = new PrintWriter(sw);
		throwable.printStackTrace(printer);
		String stacktrace = sw.toString();
		Logger.debug("bug:", stacktrace);
		Intent intent = new Intent("com.qualelio.bugreport.MAIN");
		intent.putExtra("stacktrace", stacktrace);
		// NEW_TASK is required when starting an activity from a context that may not be an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException ex) {
			// When no activity handles the intent, the report is dropped and shutdown continues.
			String message = "bug reporter not found: " + ex.getMessage();
		}
		// The report activity is started before the process is killed; finishing the Activity
		// first closes its window.
		if (context instanceof Activity) ((Activity) context).finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

}
