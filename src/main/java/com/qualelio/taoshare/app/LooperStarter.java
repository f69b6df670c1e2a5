/*
 * Body of a HandlerHelper thread: it prepares a Looper, creates the Handler bound to it, wakes the
 * waiting constructor and then runs the loop.
 */
package com.qualelio.taoshare.app;

import android.os.Handler;
import android.os.Looper;

final class LooperStarter implements Runnable {
	private HandlerHelper helper;

	public LooperStarter(HandlerHelper pHandler) {
		this.helper = pHandler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		synchronized (this.helper) {
			this.helper.handler = new Handler();
			this.helper.notify();
		}
		Looper.loop();
	}
}
