package com.qualelio.taoshare.app.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public final class Logger {
	private static Object	lock	= new Object();
	/**
	 * -1 sits below every Android priority (VERBOSE is 2), so everything prints until setLevel is
	 * called.
	 */
	private static int		level	= -1;
	private static String	tag;

	public static void setTag(String tag) {
		Logger.tag = tag;
		// Setting a tag also raises the level to 5, so only warnings and above print afterwards.
		setLevel(5);
	}

	public static void setLevel(int level) {
		synchronized (lock) {
			Logger.level = level;
		}
	}

	public static int verbose(String msg) {
		return printLog(2, null, msg);
	}

	public static int debug(String msg) {
		return printLog(3, null, msg);
	}

	public static int debug(String tag, String msg) {
		return printLog(3, tag, msg);
	}

	public static int debug(String tag, String msg, Object... args) {
		// Check the level before formatting so dropped messages never pay for String.format. This
		// matches the >= test in printLog.
		if (level > 3) return 0;
		else return printLog(3, tag, format(msg, args));
	}

	public static int debug(String tag, Throwable throwable) {
		return printLog(3, tag, getStackTrace(throwable));
	}

	public static int debug(String tag, String msg, Throwable throwable) {
		return printLog(3, tag, (new StringBuilder()).append(msg).append("\n").append(getStackTrace(throwable)).toString());
	}

	public static int info(String msg) {
		return printLog(4, null, msg);
	}

	public static int info(String tag, String msg) {
		return printLog(4, tag, msg);
	}

	public static int info(String tag, String msg, Object... args) {
		if (level > 4) return 0;
		else return printLog(4, tag, format(msg, args));
	}

	public static int warn(String tag, String msg) {
		return printLog(5, tag, msg);
	}

	public static int warn(String tag, String msg, Object... args) {
		if (level > 5) return 0;
		else return printLog(5, tag, format(msg, args));
	}

	public static int warn(String tag, String msg, Throwable throwable) {
		return printLog(5, tag, (new StringBuilder()).append(msg).append("\n").append(getStackTrace(throwable)).toString());
	}

	public static int warn(String tag, Throwable throwable) {
		return printLog(5, tag, getStackTrace(throwable));
	}

	public static int warn(Throwable throwable) {
		return printLog(5, null, getStackTrace(throwable));
	}

	private static String format(String msg, Object... args) {
		String result;
		try {
			// Locale.US keeps number formatting the same whatever the device locale is.
			result = String.format(Locale.US, msg, args);
		}
		catch (Exception exception) {
			// If the format string is bad, fall back to plain concatenation. Every arg must be
			// non-null here because toString() is called on it.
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
		// A null throwable yields an empty string.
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
		if (msg == null) msg = "";
		// When a global tag is set and differs from logTag, the line is logged under the global
		// tag. A non-empty logTag is prefixed in brackets: tag "App", logTag "Net", msg "x" gives
		// "[Net]x" under "App". Otherwise logTag is used as is.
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
