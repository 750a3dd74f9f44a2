/*
 * Sends form-encoded GET or POST requests and returns the whole response body as a UTF-8 string.
 * Both methods build the parameter string with encode and read the answer with read, and any
 * IOException from connecting, writing or reading passes to the caller.
 */
package com.tormelix.money.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
	
	public static String get(String url, Map<String, String> parameters) throws IOException {
		// The "?" is appended even when the map is empty, which leaves the URL ending in "?".
		return read((HttpURLConnection) new URL(url + "?" + encode(parameters)).openConnection());
	}
	
	public static String post(String url, Map<String, String> parameters) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(encode(parameters).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}
	
	private static String encode(Map<String, String> parameters) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			// Keys and values are percent-encoded as UTF-8 with '&' between pairs, so {cdKey=" A
			// B"} becomes "cdKey=+A+B".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
	
	private static String read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the stream in 4096-byte chunks until read returns -1 at its end.
		for (int n; (n = in.read(buf)) != -1;)
			body.write(buf, 0, n);
		in.close();
		return body.toString("UTF-8");
	}
}
