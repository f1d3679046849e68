/*
 * Records three one-time tracking events: first run, resource download start and resources
 * downloaded. Each success is remembered as a boolean in the OTHPTInfo shared preferences, so
 * later calls return true at once. Each event method builds a fresh Device and XPlayer and sends
 * the request, then blocks the calling thread until the matching handle method reports completion.
 * Success is judged by XPlayer's static last error code. GetSerialKey and every preference helper
 * read the static context, so setContext must run before them, and release clears it.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsatra.android.ANMP.GloftOTHP.ML.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class Tracker {

	public static final String PREFERENCES_NAME = "OTHPTInfo";
	public static final String PREFERENCES_TRACKING_FIRST_RUN = "PREFERENCES_TRACKING_FIRST_RUN";
	public static final String PREFERENCES_TRACKING_RES_DOWNLOAD_START = "PREFERENCES_TRACKING_RES_DOWNLOAD_START";
	public static final String PREFERENCES_TRACKING_RES_DOWNLOADED = "PREFERENCES_TRACKING_RES_DOWNLOADED";

	/**
	 * Rebuilt by each event method that sends a request, so these hold only the most recent device
	 * and player.
	 */
	static Device mDevice;
	static XPlayer mXPlayer;

	/**
	 * Shared by every preference helper and GetSerialKey; null until setContext and after release.
	 */
	private static Context currentContext = null;

	private static String serialkey = "";

	public static void setContext(Context context) {
		SUtils.log("*******Tracker********* Set Context");
		currentContext = context;
	}

	public static boolean hasContext() {
		if (currentContext == null)
			SUtils.log("NO CONTEXT ON TRACKER!!!");

		return (currentContext != null);
	}

	public static void release() {
		SUtils.log("*******LicenceManagement********* Release context");
		currentContext = null;
	}

	/**
	 * Reads only the first line of the raw serialkey resource as UTF-8. An empty resource or any
	 * failure, including a missing context, yields the four-letter string "null" rather than a
	 * null reference. The result is also kept in serialkey.
	 */
	public static String GetSerialKey() {
		try {
			InputStream inputstream = currentContext.getResources()
					.openRawResource(R.raw.serialkey);
			final BufferedReader bReader = new BufferedReader(
					new InputStreamReader(inputstream, Charset.forName("UTF-8")));

			serialkey = bReader.readLine();
			bReader.close();
			if (serialkey == null)
				serialkey = "null";

		} catch (final Exception e) {
			serialkey = "null";
		}
		return serialkey;
	}

	// this method is used to record the Event: Resources Downloaded
	public static boolean TrackingResourcesDownloaded() {

		// A stored true returns without sending anything, while false or a missing key sends a
		// request.
		if (Tracker.getPreferenceBoolean(PREFERENCES_TRACKING_RES_DOWNLOADED,
				false)) // the tracking was already recorded successfully
			return true;
		else {
			mDevice = new Device();
			mXPlayer = new XPlayer(mDevice);

			mXPlayer.sendTrackingResourcesDownloadedRequest();

			// Polls every 50 ms until the handle call returns true; an interrupt during the sleep
			// is swallowed and polling goes on.
			while (!mXPlayer.handleTrackingResourcesDownloaded()) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}

			// The flag is saved only when the last error code is ERROR_NONE, so a failed attempt
			// sends a fresh request on the next call.
			if (XPlayer.getLastErrorCode() == XPlayer.ERROR_NONE) {
				GLDebug.debugMessage(GLDebug.LOG_INFO, "Tracker",
						"Tracking for Resources Downloaded successfully recorded");
				Tracker.setPreference(PREFERENCES_TRACKING_RES_DOWNLOADED, true);
				return true;
			} else {
				GLDebug.debugMessage(
						GLDebug.LOG_INFO,
						"Tracker",
						"Failing at the recording process of Tracking for Resources Downloaded");
				return false;
			}
		}

	}

	// this method is used to record the Event: Resources Download Start
		public static boolean TrackingResourcesDownloadStart() {

			// Same flow as the downloaded event, keyed on the download-start flag.
			if (Tracker.getPreferenceBoolean(PREFERENCES_TRACKING_RES_DOWNLOAD_START,
					false)) // the tracking was already recorded successfully
				return true;
			else {
				mDevice = new Device();
				mXPlayer = new XPlayer(mDevice);

				mXPlayer.sendTrackingResourcesDownloadStartRequest();

				// Same 50 ms polling, here waiting on the download-start handler.
				while (!mXPlayer.handleTrackingResourcesDownloadStart()) {
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}

				if (XPlayer.getLastErrorCode() == XPlayer.ERROR_NONE) {
					GLDebug.debugMessage(GLDebug.LOG_INFO, "Tracker",
							"Tracking for Resources Download Start successfully recorded");
					Tracker.setPreference(PREFERENCES_TRACKING_RES_DOWNLOAD_START, true);
					return true;
				} else {
					GLDebug.debugMessage(
							GLDebug.LOG_INFO,
							"Tracker",
							"Failing at the recording process of Tracking for Resources Download Start");
					return false;
				}
			}

		}
	
	
	// this method is used to record the Event: First Run
	public static boolean TrackingRegisterFirstRun() {
			
			GLDebug.debugMessage(GLDebug.LOG_INFO, "Tracker","Starting Tracking for First Run");
			
			// Same flow as the other events, keyed on the first-run flag.
			if (Tracker.getPreferenceBoolean(PREFERENCES_TRACKING_FIRST_RUN, false)) 
				// the tracking was already recorded successfully
				return true;
			else {
				
				GLDebug.debugMessage(GLDebug.LOG_INFO, "Tracker","22222222222222222222");
				
				mDevice = new Device();
				mXPlayer = new XPlayer(mDevice);

				mXPlayer.sendTrackingRegisterFirstRunRequest();

				while (!mXPlayer.handleTrackingRegisterFirstRunRequest()) {
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}

				// Success stores the flag; failure leaves it unset so the next call tries again.
				if (XPlayer.getLastErrorCode() == XPlayer.ERROR_NONE) {
					GLDebug.debugMessage(GLDebug.LOG_INFO, "Tracker", "Tracking for First Run successfully recorded");
					Tracker.setPreference(PREFERENCES_TRACKING_FIRST_RUN,
							true);
					return true;
				} else {
					GLDebug.debugMessage(GLDebug.LOG_INFO,
							"Tracker",
							"Failing at the recording process of First Run");

					return false;
				}
			}

		}

	// ------------------------------------------------------------------------------------
	// PREFERENCES METHODS
	// ------------------------------------------------------------------------------------
	protected static void setPreference(String key, Object value) {
		// Only String, Integer, Boolean and Long values are written, and any other type leaves the
		// file unchanged. commit still runs in that case and writes synchronously on the calling
		// thread.
		SharedPreferences settings = currentContext.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);

		editor.commit();
	}

	protected static String getPreferenceString(String key) {
		SharedPreferences settings = currentContext.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A missing key returns the empty string.
		String res = settings.getString(key, "");
		return res;
	}

	protected static int getPreferenceInt(String key, int defaultValue) {
		SharedPreferences settings = currentContext.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		int res = settings.getInt(key, defaultValue);
		return res;
	}

	protected static boolean getPreferenceBoolean(String key,
			boolean defaultValue) {
		// Any exception, such as a null context, is swallowed and gives false even when
		// defaultValue is true.
		boolean res = false;
		try {
			SharedPreferences settings = currentContext.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_PRIVATE);

			res = settings.getBoolean(key, defaultValue);
		} catch (Exception e) {
		}

		return res;
	}

	protected static long getPreferenceLong(String key, long defaultValue) {

		SharedPreferences settings = currentContext.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);

		Long res = settings.getLong(key, defaultValue);

		return res;
	}

}
