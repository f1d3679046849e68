/*
 * Keeps one static Context, null until setContext stores it, and sends log messages to GLDebug at
 * debug level under the tag SUtils.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import android.content.Context;

public class SUtils
{
	private static Context mContext = null;

	public static void setContext(Context context)
	{
		mContext = context;
	}

	public static Context getContext()
	{
		return mContext;
	}

	public static void log(String message)
	{
		GLDebug.debugMessage(GLDebug.LOG_DEBUG, "SUtils", message);
	}
}
