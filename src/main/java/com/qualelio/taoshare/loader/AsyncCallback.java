package com.qualelio.taoshare.loader;

/**
 * 异步进度加载器回调接口
 * 
 * @class AsyncCallback
 */
public abstract class AsyncCallback {
	/**
	 * Runs on the background thread. true leads to onSuccess, false to onFailure.
	 */
	public abstract boolean runTask();

	/**
	 * 执行成功后触发
	 */
	public abstract void onSuccess();

	/**
	 * 执行失败后触发
	 */
	public void onFailure() {}
}
