/*
 * Sends GET or POST requests by adding the parameter map to the URL as a query string and returns
 * the response body as text. Non-200 responses and any exception both produce an empty string, so
 * callers cannot tell failure from an empty body.
 */
package com.qualelio.taoshare.loader;

import com.app.util.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpUtil {
	static {
		// Static property set once when the class loads; it turns off HTTP keep-alive for every
		// HttpURLConnection in the process.
		System.setProperty("http.keepAlive", "false"); // turn off keep alive
	}

	/**
	 * 获取URL的页面信息
	 */
	public static String get(String url, Map param) {
		return request("GET", url, param);
	}

	/**
	 * POST请求页面信息
	 */
	public static String post(String url, Map param) {
		return request("POST", url, param);
	}

	private static String request(String action, String url, Map param) {
		try {
			if (param != null && param.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (Object item : param.entrySet()) {
					Map.Entry entry = (Map.Entry) item;
					builder.append((String) entry.getKey()).append("=").append((String) entry.getValue()).append("&");
				}
				// An existing "?" after the first character means a query is already present, so
				// "&" joins the new pairs.
				url = (new StringBuilder()).append(url).append((url.lastIndexOf("?") > 0) ? "&" : "?").append(builder.toString()).toString();
			}
			AppUtils.log((new StringBuilder()).append("getting url ").append(url).toString());
			HttpURLConnection httpurlconnection = (HttpURLConnection) (new URL(url)).openConnection();
			httpurlconnection.setRequestMethod(action);
			// Only the connect timeout is set; reading uses the connection's default.
			httpurlconnection.setConnectTimeout(10000);
			if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = httpurlconnection.getInputStream();
				StringWriter writer = new StringWriter();
				Utils.copyChars(new InputStreamReader(in), writer);
				return writer.toString();
			}
		}
		catch (Exception exception) {
			AppUtils.log((new StringBuilder()).append("failed to get ").append(url).toString());
		}
		return "";
	}
}
