/*
 * Fetches a URL's whole body with a blocking GET. On Android's main thread the platform's network
 * check throws, and the catch turns that into null like any other failure.
 */
package com.google.pushoffers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpWorker {
	// The body of a GET as UTF-8 text, or null on any failure.
	public static String getStringFromSiteURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// getInputStream throws for HTTP error codes such as 404, which also ends in null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reading 4 KB at a time until read gives -1 collects a body of any length; a
			// 10000-byte body takes at least three reads.
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
