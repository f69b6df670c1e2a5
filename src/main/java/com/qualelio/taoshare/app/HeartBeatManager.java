/*
 * Schedules the heartbeat checks on the shared heartBeat handler thread, with each schedule call
 * posting its task 3000 ms later. ClientTimeoutTask runs on the host and HostTimeoutTask on a
 * client, and each reschedules itself while the session lasts. A cancel removes only the currently
 * pending run. The tasks create connectionEvents lazily when they first need it.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.service.ConnectionEvents;

final class HeartBeatManager {
	private static HeartBeatManager instance;
	ConnectionEvents connectionEvents;
	private Runnable clientTimeoutTask = new ClientTimeoutTask(this);
	private Runnable hostTimeoutTask = new HostTimeoutTask(this);
	UserManager userManager;

	public static HeartBeatManager getInstance() {
		if (HeartBeatManager.instance == null) {
			HeartBeatManager.instance = new HeartBeatManager();
		}
		return HeartBeatManager.instance;
	}

	private HeartBeatManager() {
		this.userManager = UserManager.getInstance();
	}

	public final void scheduleClientCheck() {
		HandlerHelper.getHeartBeatHelper().postDelayed(this.clientTimeoutTask,
				3000L);
	}

	public final void scheduleHostCheck() {
		HandlerHelper.getHeartBeatHelper().postDelayed(this.hostTimeoutTask,
				3000L);
	}

	public final void cancelClientCheck() {
		HandlerHelper.getHeartBeatHelper().removeCallbacks(
				this.clientTimeoutTask);
	}

	public final void cancelHostCheck() {
		HandlerHelper.getHeartBeatHelper()
				.removeCallbacks(this.hostTimeoutTask);
	}
}
