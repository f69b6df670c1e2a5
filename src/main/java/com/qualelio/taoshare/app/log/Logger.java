/*
 * Static wrapper over android.util.Log that filters messages by a shared minimum priority and can
 * route every message under one global tag. The public methods pick a priority and build the text,
 * formatting arguments or appending a stack trace. They all end in printLog, which applies the
 * level check and chooses the tag. The level is written under a lock.
 */
package com.qualelio.taoshare.app.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public final class Logger {
	private static Object	lock	= new Object();
	/**
	 * -1 lies below every Log priority constant, so until setLevel or setTag is called, every
	 * message prints.
	 */
	private static int		level	= -1;
	private static String	tag;

	public static void setTag(String tag) {
		Logger.tag = tag;
		// Setting a tag also raises the level to WARN, so only warnings and above print afterwards.
		setLevel(Log.WARN);
	}

	public static void setLevel(int level) {
		synchronized (lock) {
			Logger.level = level;
		}
	}

	public static int verbose(String msg) {
		return printLog(Log.VERBOSE, null, msg);
	}

	public static int debug(String msg) {
		return printLog(Log.DEBUG, null, msg);
	}

	public static int debug(String tag, String msg) {
		return printLog(Log.DEBUG, tag, msg);
	}

	public static int debug(String tag, String msg, Object... args) {
		// Returning before format skips the cost of String.format when the message would be
		// filtered out anyway.
		if (level > Log.DEBUG) return 0;
		else return printLog(Log.DEBUG, tag, format(msg, args));
	}

	public static int debug(String tag, Throwable throwable) {
		return printLog(Log.DEBUG, tag, getStackTrace(throwable));
	}

	public static int debug(String tag, String msg, Throwable throwable) {
		return printLog(Log.DEBUG, tag, msg + "\n" + getStackTrace(throwable));
	}

	public static int info(String msg) {
		return printLog(Log.INFO, null, msg);
	}

	public static int info(String tag, String msg) {
		return printLog(Log.INFO, tag, msg);
	}

	public static int info(String tag, String msg, Object... args) {
		if (level > Log.INFO) return 0;
		else return printLog(Log.INFO, tag, format(msg, args));
	}

	public static int warn(String tag, String msg) {
		return printLog(Log.WARN, tag, msg);
	}

	public static int warn(String tag, String msg, Object... args) {
		if (level > Log.WARN) return 0;
		else return printLog(Log.WARN, tag, format(msg, args));
	}

	public static int warn(String tag, String msg, Throwable throwable) {
		return printLog(Log.WARN, tag, msg + "\n" + getStackTrace(throwable));
	}

	public static int warn(String tag, Throwable throwable) {
		return printLog(Log.WARN, tag, getStackTrace(throwable));
	}

	public static int warn(Throwable throwable) {
		return printLog(Log.WARN, null, getStackTrace(throwable));
	}

	/**
	 * If the pattern and arguments don't match, the message is instead concatenated with each
	 * argument's toString, so logging never throws on a format error.
	 */
	private static String format(String msg, Object... args) {
		String result;
		try {
			result = String.format(Locale.US, msg, args);
		}
		catch (Exception exception) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(msg);
			for (Object arg : args) {
				stringBuilder.append(arg.toString());
			}
			result = stringBuilder.toString();
		}
		return result;
	}

	public static String getStackTrace(Throwable throwable) {
		String s;
		if (throwable == null) {
			s = "";
		}
		else {
			StringWriter stringwriter = new StringWriter();
			PrintWriter printwriter = new PrintWriter(stringwriter);
			throwable.printStackTrace(printwriter);
			s = stringwriter.toString();
		}
		return s;
	}

	private static int printLog(int priority, String logTag, String msg) {
		int result = 0;
		// Null messages are logged as empty text.
		if (msg == null) msg = "";
		// With a global tag set and a different logTag, output goes under the global tag: an empty
		// logTag prints the message as is, otherwise for tag "App", logTag "Net" and msg "x" it
		// prints "[Net]x" under "App". With no global tag, or the same tag, logTag is used
		// directly.
		if (priority >= level) if (!TextUtils.isEmpty(tag) && !tag.equals(logTag)) {
			if (TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(tag)) result = Log.println(priority, tag, msg);
			else result = Log.println(priority, tag, format("[%s]%s", new Object[] {
				logTag, msg
			}));
		}
		else result = Log.println(priority, logTag, msg);
		return result;
	}

}
