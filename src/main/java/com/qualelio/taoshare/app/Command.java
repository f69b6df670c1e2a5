/*
 * Base for the JSON commands exchanged between a session host and its clients. Outgoing commands
 * are serialised as an object with "Command" (the name) and "Args" fields and queued on
 * MessageDispatcher for sending. Incoming text goes through process, which parses it into a
 * concrete subclass and queues it; the dispatch loop later calls receive, which applies the
 * direction rules before calling handle with the PeerEventRouter instance. Subclasses supply
 * handle and three flags saying whether they may travel host to client, client to host or client
 * to client.
 */
package com.qualelio.taoshare.app;

import android.text.TextUtils;

import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.protocol.ClientHeartBeat;
import com.qualelio.taoshare.protocol.FileProgress;
import com.qualelio.taoshare.protocol.HostHeartBeat;
import com.qualelio.taoshare.protocol.JoinConfirm;
import com.qualelio.taoshare.protocol.JoinRequest;
import com.qualelio.taoshare.protocol.JoinResponse;
import com.qualelio.taoshare.protocol.MessageHandler;
import com.qualelio.taoshare.protocol.SendFile;
import com.qualelio.taoshare.protocol.PullApp;
import com.qualelio.taoshare.protocol.PullMusic;
import com.qualelio.taoshare.protocol.SnapchatRead;
import com.qualelio.taoshare.protocol.Text;
import com.qualelio.taoshare.protocol.UserJoined;
import com.qualelio.taoshare.protocol.UserLeft;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Command {
	private final String name;
	private final JSONObject args;

	/**
	 * Returns true only when the message was queued; a refused direction, a null target or a
	 * failure while building or queuing gives false.
	 */
	public final boolean sendTo(PeerConnection toUser) {
		boolean result = false;

		UserManager sessionManager = UserManager.getInstance();
		boolean joining = sessionManager.isJoining();

		// Rules are tried in order and the first that matches refuses the send. While joining, a
		// target for which isSameUser holds is checked against the client-to-host flag and any
		// other target against the client-to-client flag; the host-to-client flag is tested only
		// when neither of those refused.
		if ((joining && sessionManager.isSameUser(toUser)) && (!isAllowedFromClientToHost())) {
			Logger.warn("Message", "Command %s is not allowed from client to host", this.name);
		} else if ((joining) && (!sessionManager.isSameUser(toUser)) && (!isAllowedFromClientToClient())) {
			Logger.warn("Message", "Command %s is not allowed from client to client",this.name);
		} else if ((sessionManager.isHost()) && (!isAllowedFromHostToClient())) {
			Logger.warn("Message", "Command %s is not allowed from host to client", this.name);
		} else {
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("Command", this.name);
				jobj.put("Args", this.args);

				// The JSON is already built at this point, so a null target is only logged and the
				// method returns false without queuing.
				if (toUser == null) {
					Logger.debug("Message", "toUser == null");
				} else {
					MessageDispatcher.getInstance().enqueue(this.name, toUser, jobj.toString());
					result = true;
				}
			} catch (JSONException e) {
				Logger.warn("Message", e);
			} catch (Exception e) {
				Logger.debug("Message", "toUser == null");
				Logger.warn("Message", e);
			}
		}
		return result;
	}

	/**
	 * True means the parsed command was queued for the dispatch thread, not that receive accepted
	 * it. Empty, malformed or unknown messages give false.
	 */
	public static final boolean process(PeerConnection fromUser, String message) {
		boolean handled = false;
		Command c = parse(message);
		if (c == null) {
			Logger.debug("Message", "Command is null, return");
		} else {
			try {
				MessageDispatcher.getInstance().enqueue(fromUser, c);
				handled = true;
			} catch (Exception e) {
				Logger.warn("Message", "processMessage error", e);
			}
		}

		return handled;
	}

	protected Command(String pCommand, JSONObject pArgs) {
		this.name = pCommand;
		this.args = pArgs;
	}

	final String getName() {
		return this.name;
	}

	protected final JSONObject getArgs() {
		return args;
	}

	/**
	 * Returns null for empty text, text that is not JSON or has no string "Command" field, and
	 * unknown names. When "Args" is absent or not an object, optJSONObject gives null and the
	 * subclass is built with null args.
	 */
	private static Command parse(String json) {
		Command command = null;

		if (!TextUtils.isEmpty(json)) {
			String name = null;
			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(json);
				name = jsonObject.getString("Command");
				jsonObject = jsonObject.optJSONObject("Args");
			} catch (Exception e) {
				Logger.debug("Message", "Failed to parse command " + json);
			}

			if (name != null) {
				if ("JoinRequest".equals(name)) {
					command = new JoinRequest(name, jsonObject);
				} else if ("JoinConfirm".equals(name)) {
					command = new JoinConfirm(name, jsonObject);
				} else if ("JoinResponse".equals(name)) {
					command = new JoinResponse(name, jsonObject);
				} else if ("HostHearBeat".equals(name)) {
					command = new HostHeartBeat(name, jsonObject);
				} else if ("ClientHeartBeat".equals(name)) {
					command = new ClientHeartBeat(name, jsonObject);
				} else if ("Text".equals(name)) {
					command = new Text(name, jsonObject);
				} else if ("SnapchatRead".equals(name)) {
					command = new SnapchatRead(name, jsonObject);
				} else if ("UserJoined".equals(name)) {
					command = new UserJoined(name, jsonObject);
				} else if ("UserLeft".equals(name)) {
					command = new UserLeft(name, jsonObject);
				} else if ("SendFile".equals(name)) {
					command = new SendFile(name, jsonObject);
				} else if ("FileProgress".equals(name)) {
					command = new FileProgress(name, jsonObject);
				} else if ("PullApp".equals(name)) {
					command = new PullApp(name, jsonObject);
				} else if ("PullMusic".equals(name)) {
					command = new PullMusic(name, jsonObject);
				} else {
					Logger.warn("Message", "Unknown command: " + name);
				}
			}
		}

		return command;
	}

	/**
	 * Mirror of sendTo's rules for the receiving side. While joining, a sender for which
	 * isSameUser holds must be allowed host to client and any other sender client to client; on
	 * the host, the sender must be allowed client to host. Returns true once handle has run, and a
	 * JSONException from handle reaches the dispatch loop.
	 */
	final boolean receive(PeerConnection fromUser) throws JSONException {
		boolean handled = false;
		UserManager sessionManager = UserManager.getInstance();
		boolean joining = sessionManager.isJoining();

		if ((joining && sessionManager.isSameUser(fromUser)) && (!isAllowedFromHostToClient())) {
			Logger.warn("Message", "Command %s is not allowed from host to client", this.name);
		} else if ((joining) && (!sessionManager.isSameUser(fromUser)) && (!isAllowedFromClientToClient())) {
			Logger.warn("Message", "Command %s is not allowed from client to client", this.name);
		} else if ((sessionManager.isHost()) && (!isAllowedFromClientToHost())) {
			Logger.warn("Message", "Command %s is not allowed from client to host", this.name);
		} else {
			handle(PeerEventRouter.getInstance(), fromUser);
			handled = true;
		}

		return handled;
	}

	/**
	 * Subclass work for an accepted incoming command, given the router as its event target and the
	 * sending peer.
	 */
	protected abstract void handle(MessageHandler eventListener, PeerConnection fromUser) throws JSONException;

	protected abstract boolean isAllowedFromHostToClient();

	protected abstract boolean isAllowedFromClientToHost();

	protected abstract boolean isAllowedFromClientToClient();
}
