/*
 * Measures named intervals: initTimer stores a start time, which endTimer consumes to log the
 * elapsed milliseconds.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import java.util.HashMap;

public class Utils
{
	private static HashMap<String, Long> mTimers = new HashMap<String, Long>();

	public static synchronized void initTimer(String name)
	{
		mTimers.put(name, System.currentTimeMillis());
	}

	public static synchronized void endTimer(String name)
	{
		// Removing the entry means each start is logged once; an unmatched or repeated endTimer
		// logs nothing.
		Long start = mTimers.remove(name);
		if (start != null)
			GLDebug.debugMessage(GLDebug.LOG_DEBUG, "Utils", name + ": " + (System.currentTimeMillis() - start) + " ms");
	}
}
