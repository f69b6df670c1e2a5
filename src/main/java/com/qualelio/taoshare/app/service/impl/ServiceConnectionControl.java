/*
 * Turns each start or stop command into an Intent whose action string names the command, and
 * delivers it to WsConnectionService through startService. Start commands carry the IP and port as
 * extras; stop commands carry no extras.
 */
package com.qualelio.taoshare.app.service.impl;

import android.content.Context;
import android.content.Intent;

import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.service.ConnectionControl;
import com.qualelio.taoshare.cext.WsConnectionService;

public final class ServiceConnectionControl implements ConnectionControl {

	// The given port is ignored; the service is always started on port 5678.
	@Override
	public final void startClient(String ip, int port) {
		sendIntentWithExtras("start_client", ip, 5678);
	}

	@Override
	public final void stopClient() {
		sendIntent("stop_client");
	}

	@Override
	public final void startServer(String ip, int port) {
		// As in startClient, the caller's port is ignored and 5678 is sent.
		sendIntentWithExtras("start_server", ip, 5678);
	}

	@Override
	public final void stopServer() {
		sendIntent("stop_server");
	}

	private static void sendIntentWithExtras(String action, String ip, int port) {
		Context ctx = AppUtils.getContext();
		Intent intent = new Intent(action);
		// The explicit class makes the intent go to WsConnectionService, where the action string
		// selects the command.
		intent.setClass(ctx, WsConnectionService.class);
		intent.putExtra("ip", ip);
		intent.putExtra("port", port);
		ctx.startService(intent);
	}
	
	private static void sendIntent(String action) {
		Context ctx = AppUtils.getContext();
		Intent intent = new Intent(action);
		intent.setClass(ctx, WsConnectionService.class);
		ctx.startService(intent);
	}
}
