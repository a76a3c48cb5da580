/*
 * Performs blocking HTTP GET or POST requests and returns the whole response body decoded as
 * UTF-8. Both public methods share request(), which disconnects in its finally block.
 */
package cn.bririrel.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTools {

	public static String get(String url) throws IOException {
		return request(url, "GET");
	}

	public static String post(String url) throws IOException {
		return request(url, "POST");
	}

	private static String request(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The 15-second connect and read limits stop a stalled server from blocking the caller
			// forever; exceeding either one throws an IOException subtype.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				// POST sends an empty body: opening and closing the output stream sends the
				// request with no content.
				conn.getOutputStream().close();
			}
			// A status of 400 or above makes getInputStream throw IOException, so error pages are
			// never returned as text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
