/*
 * Thin wrappers over android.util.Log: one method per level, plus debugMessage, which picks the
 * level from an int code.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import android.util.Log;

public class GLDebug
{
	public static final boolean DEBUG = true;
	
	public static final int LOG_DEBUG = 0;
	public static final int LOG_INFO = 1;
	public static final int LOG_WARN = 2;
	public static final int LOG_ERROR = 3;
	public static final int LOG_VERBOSE = 4;

	public static void DBG(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void INFO(String tag, String message)
	{
		Log.i(tag, message);
	}

	public static void WARN(String tag, String message)
	{
		Log.w(tag, message);
	}

	public static void ERR(String tag, String message)
	{
		Log.e(tag, message);
	}

	/**
	 * Maps codes 0 to 4 onto debug, info, warn, error and verbose. Any other priority logs
	 * nothing; for example, 5 falls through the switch without a call.
	 */
	public static void debugMessage(int priority, String tag, String message)
	{
		switch (priority)
		{
		case LOG_DEBUG:
			Log.d(tag, message);
		break;
		case LOG_INFO:
			Log.i(tag, message);
		break;
		case LOG_WARN:
			Log.w(tag, message);
		break;
		case LOG_ERROR:
			Log.e(tag, message);
		break;
		case LOG_VERBOSE:
			Log.v(tag, message);
		break;
		}
	}
}
