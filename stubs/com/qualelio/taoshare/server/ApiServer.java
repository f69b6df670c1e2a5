package com.qualelio.taoshare.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API host, http://api.service.example (ui/FeedbackTask, loader/UpdateChecker), which cannot be
 * had. A plain JDK HTTP server that answers any path by the request's "method" parameter:
 * <ul>
 * <li>service.common.reportUserMsg: keeps the message ("msg", form-encoded in the query) by appending it as one line to
 * the feedback file, and answers {"status":0};</li>
 * <li>service.common.getLatestVersion: answers the update JSON that UpdateDialog reads (must_update, update_info with
 * version, link and desc), read from the version file at each request.</li>
 * </ul>
 * The app reaches it by name through the JVM's hosts file (pom.xml: -Djdk.net.hosts.file=stubs/.../server/hosts maps
 * api.service.example to 127.0.0.1); the app's URLs carry no port, so it listens on port 80.
 * Run: java stubs/com/qualelio/taoshare/server/ApiServer.java [PORT [VERSION_FILE [FEEDBACK_FILE]]] (or scripts/api-server).
 */
public final class ApiServer {

	/** The latest version that the stand-in announces, shipped beside this file. */
	public static final File VERSION_FILE = new File("stubs/com/qualelio/taoshare/server/latest-version.json");
	public static final File FEEDBACK_FILE = new File("target/feedback.txt");

	private final HttpServer server;
	private final File versionFile;
	private final File feedbackFile;

	private ApiServer(int port, File versionFile, File feedbackFile) throws IOException {
		this.versionFile = versionFile;
		this.feedbackFile = feedbackFile;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
	}

	public static ApiServer start(int port, File versionFile, File feedbackFile) throws IOException {
		ApiServer api = new ApiServer(port, versionFile, feedbackFile);
		api.server.start();
		return api;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String method = query.get("method");
		String answer = null;
		if ("service.common.reportUserMsg".equals(method) && query.containsKey("msg")) {
			String line = query.get("msg").replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "") + "\n";
			synchronized (this) {
				if (feedbackFile.getParentFile() != null) feedbackFile.getParentFile().mkdirs();
				Files.write(feedbackFile.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			answer = "{\"status\":0}";
		} else if ("service.common.getLatestVersion".equals(method)) {
			answer = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8);
		}
		System.out.println("[api] " + exchange.getRequestMethod() + " " + method + (answer == null ? " -> 404" : " -> 200"));
		byte[] body = (answer == null ? "{\"status\":1}" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File versionFile = args.length > 1 ? new File(args[1]) : VERSION_FILE;
		File feedbackFile = args.length > 2 ? new File(args[2]) : FEEDBACK_FILE;
		start(port, versionFile, feedbackFile);
		System.out.println("[api] api.service.example stand-in on port " + port + ": version from " + versionFile + ", feedback to " + feedbackFile);
	}
}
