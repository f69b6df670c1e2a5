/*
 * Starts AsyncCallback work through ProgressTask on a shared two-thread pool on API 11 and later,
 * or through plain execute() on older versions. Three entry points differ in whether a wait dialog
 * is shown and whether a previous task with the same id is cancelled first. The pendingTasks map
 * is shared with ProgressTask, which adds itself on creation and removes itself when finished.
 */
package com.qualelio.taoshare.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步任务加载器
 * 
 * @class AsyncLoader
 */
public final class AsyncLoader {

	// 加载器线程池
	private static final Executor		executor				= Executors.newFixedThreadPool(2);
	// 待执行的任务
	static final Map	pendingTasks	= new HashMap();

	/**
	 * 使用对话框进行封装的处理加载器，带对话框提示
	 */
	public static void loadWithDialog(Context context, AsyncCallback callback) {
		// executeOnExecutor exists only from API 11, so older devices fall back to execute().
		if (AppUtils.hasHoneycomb) new ProgressTask(context, callback, true).executeOnExecutor(executor, new Void[0]);
		else new ProgressTask(context, callback, true).execute(new Void[0]);
	}

	/**
	 * 自定义加载器，不带通知
	 */
	public static void loadSilently(Context context, AsyncCallback callback) {
		if (AppUtils.hasHoneycomb) new ProgressTask(context, callback, false).executeOnExecutor(executor, new Void[0]);
		else new ProgressTask(context, callback, false).execute(new Void[0]);
	}

	/**
	 * 静默取消当前正在执行的请求，并直接进行下一次的进行数据加载
	 */
	public static void loadCancellable(Context context, int taskId, AsyncCallback callback) {
		// 取消当前执行的请求
		ProgressTask lastTask = (ProgressTask) pendingTasks.get(Integer.valueOf(taskId));
		// Cancelling with interruption stops the previous request of this id; the new task then
		// replaces its map entry under the same key.
		if (lastTask != null && !lastTask.isCancelled()) lastTask.cancel(true);
		// 构建并且获取当前的需要执行的新请求
		if (AppUtils.hasHoneycomb) new ProgressTask(context, callback, false, taskId).executeOnExecutor(executor, new Void[0]);
		else new ProgressTask(context, callback, false, taskId).execute(new Void[0]);
	}
}
