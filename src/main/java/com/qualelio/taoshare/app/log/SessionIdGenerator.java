package com.qualelio.taoshare.app.log;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Makes the ids of the app: a GUID for the client, text keys and file tasks, and the MD5 hex of
 * the device id.
 */
public final class SessionIdGenerator {

	public static String generate() {
		return UUID.randomUUID().toString();
	}

	public static String hash(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.warn(e);
			return s;
		}
	}
}
