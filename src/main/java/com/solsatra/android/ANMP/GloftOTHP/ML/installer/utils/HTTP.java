/*
 * Runs a GET request on a background thread and publishes its body or its failure through volatile
 * fields. sendByGet clears the old results and starts the thread. receive reads the whole body as
 * UTF-8, then, under the object's lock, stores it only if its thread is still the current one.
 * Because of that check, cancel, cleanup or a newer sendByGet make an older request drop its
 * result. isInProgress stays true until that store.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests for XPlayer, each on its own thread; the caller polls
 * isInProgress(), then reads m_bError and m_response.
 */
public class HTTP
{
	public static String X_UP_SUBNO = null;

	public volatile boolean m_bError = false;
	public volatile String m_response = null;

	private Thread m_thread = null;

	public synchronized void sendByGet(String url, String query)
	{
		final String request = url + "?" + query;
		m_response = null;
		m_bError = false;
		m_thread = new Thread()
		{
			public void run()
			{
				receive(this, request);
			}
		};
		m_thread.start();
	}

	private void receive(Thread thread, String request)
	{
		String response = null;
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(request).openConnection();
			conn.setConnectTimeout(XPlayer.CONN_TIMEOUT);
			conn.setReadTimeout(XPlayer.CONN_TIMEOUT);
			if (X_UP_SUBNO != null)
				conn.setRequestProperty("x-up-subno", X_UP_SUBNO);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			response = out.toString("UTF-8");
		}
		catch (Exception e)
		{
			SUtils.log("HTTP " + request + " failed: " + e);
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
		synchronized (this)
		{
			// A thread replaced by a newer sendByGet or cleared by cancel or cleanup is no longer
			// current, so it returns without touching the results.
			if (m_thread != thread) // cancelled
				return;
			m_response = response;
			// An empty body yields "" and counts as success; only an exception leaves response
			// null.
			m_bError = (response == null);
			m_thread = null;
		}
	}

	public synchronized boolean isInProgress()
	{
		return m_thread != null;
	}

	public synchronized void cancel()
	{
		m_thread = null;
	}

	public synchronized void cleanup()
	{
		m_thread = null;
		m_response = null;
		m_bError = false;
	}
}
