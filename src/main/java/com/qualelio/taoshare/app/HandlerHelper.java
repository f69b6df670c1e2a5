/*
 * Keeps one named background thread with a Looper for each purpose (heartBeat, progress, snapchat)
 * and lets callers post, delay or cancel Runnables on it. getOrCreate returns the existing helper
 * for a name or builds a new one. The constructor starts the thread with LooperStarter and waits
 * until that thread has set the handler.
 */
package com.qualelio.taoshare.app;

import android.os.Handler;

import com.qualelio.taoshare.app.log.Logger;

import java.util.HashMap;
import java.util.Map;

final class HandlerHelper {
	private static Map helpers = new HashMap();
	Handler handler;

	public static void initHeartBeatHelper() {
		getOrCreate("heartBeat");
	}

	public static HandlerHelper getProgressHelper() {
		return getOrCreate("progress");
	}

	public static HandlerHelper getSnapchatHelper() {
		return getOrCreate("snapchat");
	}

	public static HandlerHelper getHeartBeatHelper() {
		return getOrCreate("heartBeat");
	}

	/**
	 * Check and create both run under the map lock, so concurrent requests for one name share a
	 * single helper and thread.
	 */
	private static HandlerHelper getOrCreate(String pName) {
		HandlerHelper helper = null;

		synchronized (HandlerHelper.helpers) {
			if (HandlerHelper.helpers.containsKey(pName)) {
				helper = (HandlerHelper) HandlerHelper.helpers.get(pName);
			} else {
				helper = new HandlerHelper(pName);
				HandlerHelper.helpers.put(pName, helper);
			}
		}

		return helper;
	}

	public final void post(Runnable pCallback) {
		this.handler.post(pCallback);
	}

	public final void postDelayed(Runnable pCallback, long pDelay) {
		this.handler.postDelayed(pCallback, pDelay);
	}

	public final void removeCallbacks(Runnable pCallback) {
		this.handler.removeCallbacks(pCallback);
	}

	/**
	 * The thread starts inside this synchronized block, so it cannot set the handler and notify
	 * until wait has released the monitor. If the wait is interrupted, the helper is returned
	 * possibly without a handler.
	 */
	private HandlerHelper(String pName) {
		synchronized (this) {
			if (this.handler == null) {
				Thread thread = new Thread(new LooperStarter(this));
				thread.setName("HandlerHelper#" + pName);
				thread.start();
				try {
					wait();
				} catch (InterruptedException e) {
					Logger.warn("HandlerHelper",
							"Caught exception while waiting for thread creation.");
					Logger.warn("HandlerHelper", Logger.getStackTrace(e));

				}
			}
		}
	}
}
