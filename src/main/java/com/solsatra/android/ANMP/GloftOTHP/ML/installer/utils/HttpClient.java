/*
 * Opens an HTTP connection to a URL string and returns its response stream. The connection is kept
 * in a field so that a later close or disconnect can release it. Each phase is bracketed by timer
 * calls and error-level log lines.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpClient {

	public static final int CONNECTION_TIME_OUT = 30000;
	public static final int READING_TIME_OUT = 30000;

	/**
	 * Set by each getInputStream call, replacing any earlier connection. It is null until the
	 * first call and again after close.
	 */
	HttpURLConnection conn;

	public InputStream getInputStream(String url) throws IOException, SocketTimeoutException {

		URL aURL = new URL(url);
		InputStream inputStream = null;

		Utils.initTimer("Open Connection");
		Log.e("getInputStream","conn = (HttpURLConnection) aURL.openConnection();");
		conn = (HttpURLConnection) aURL.openConnection();
		Log.e("getInputStream","DONE !!! conn = (HttpURLConnection) aURL.openConnection();");
		Utils.endTimer("Open Connection");

		// Both timeouts are 30 000 ms and are set before connect so that they cover the handshake
		// as well as later reads.
		conn.setConnectTimeout(CONNECTION_TIME_OUT);
		conn.setReadTimeout(READING_TIME_OUT);

		Utils.initTimer("connected time");
		Log.e("getInputStream","conn.connect();");
		conn.connect();
		Log.e("getInputStream","DONE !!! conn.connect();");
		Utils.endTimer("connected time");

		Utils.initTimer("Load time");
		Log.e("getInputStream","InputStream is = conn.getInputStream();");
		inputStream = conn.getInputStream();
		Log.e("getInputStream","DONE !!! InputStream is = conn.getInputStream();");
		Utils.endTimer("Load time");

		return inputStream;
	}

	public void close() {
		
		disconnect();
		conn = null;
	}

	public void disconnect() {
		if (conn != null)
			conn.disconnect();
	}
}
