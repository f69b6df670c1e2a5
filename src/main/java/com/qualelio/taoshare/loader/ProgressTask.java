/*
 * AsyncTask that runs an AsyncCallback's runTask off the UI thread and then calls onSuccess or
 * onFailure with the Boolean result. It can show a WaitDialog around the work. When built with a
 * task id, it registers itself in AsyncLoader.pendingTasks so loadCancellable can cancel it. It
 * removes itself from that map when it finishes.
 */
package com.qualelio.taoshare.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.qualelio.taoshare.ui.dialog.WaitDialog;

/**
 * 进度任务加载器，当加载数据时需要显示进度条对其进行封装
 * 
 * @class ProgressTask
 */
final class ProgressTask extends AsyncTask {

	// 任务ID
	private int					taskId			= 0;
	// 上下文
	private Context			context;
	// 进度条对话框
	private WaitDialog	dialog;
	// 回调函数
	private AsyncCallback	callback;
	// 是否显示对话框
	private boolean			showDialog;

	@Override
	protected final Object doInBackground(Object[] params) {
		return callback.runTask();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// runTask's boolean arrives here boxed as the AsyncTask result.
		boolean success = ((Boolean) result).booleanValue();
		if (showDialog) dialog.dismiss();
		// Neither callback runs for a cancelled task.
		if (!isCancelled()) if (success) callback.onSuccess();
		else callback.onFailure();
		// Tasks built without an id remove key 0.
		AsyncLoader.pendingTasks.remove(Integer.valueOf(taskId));
	}

	public ProgressTask(Context context, AsyncCallback callback, boolean showDialog) {
		this.context = context;
		this.callback = callback;
		this.showDialog = showDialog;
	}

	public ProgressTask(Context context, AsyncCallback callback, boolean showDialog, int taskId) {
		// Tasks created with an id never show the dialog, since false is passed on in place of the
		// showDialog argument.
		this(context, callback, false);
		// Registering in the constructor lets a later loadCancellable with the same id find this
		// task before it finishes.
		AsyncLoader.pendingTasks.put(Integer.valueOf(taskId), this);
		this.taskId = taskId;
	}

	@Override
	protected final void onPreExecute() {
		if (showDialog) {
			// The dialog is created on first use, on the UI thread, just before the work starts.
			if (dialog == null) dialog = new WaitDialog(context);
			dialog.show();
		}
	}
}
