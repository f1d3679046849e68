/*
 * Sends a single background GET to a launch-tracking URL whose placeholders are filled from the
 * locale, build fields and the identifier passed to init. init must run first, because
 * onLaunchGame's thread builds the URL from the static fields it sets. Only the response code is
 * read, and outcomes are logged only when DEBUG is on.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import android.os.Build;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;

public class Tracking {
	
	private static String GAME_CODE = "OTHP";
	private static String IGP_VERSION = "2.1";
	public static boolean DEBUG = false;
	/**
	 * Applied in milliseconds to both connect and read.
	 */
	private static int TIMEOUT = 1500;
	
	private static String ON_LAUNCH_GAME = "http://ads.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&g_ver=#VERSION#";

	static String mIMEI;
	static String mLang;
	static String mCountry;
	static String mDevice;
	static String mFirmware;
	
	public static void init(String imei) {
		mIMEI = imei;
		Locale locale = Locale.getDefault();
		mLang = locale.getLanguage();
		mCountry = locale.getCountry();
		mDevice = Build.MANUFACTURER + "_" + Build.MODEL;
		mFirmware = Build.VERSION.RELEASE;
	}
	
	public static void onLaunchGame() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Without a prior init, the null fields make replace throw, and the generic
					// catch below absorbs it.
					String serverURL = buildURL(ON_LAUNCH_GAME);
					
					d("serverURL " + serverURL);
					
					URL url = new URL(serverURL);
	
					HttpURLConnection http = (HttpURLConnection)url.openConnection() ;
					http.setConnectTimeout(TIMEOUT);
					http.setReadTimeout(TIMEOUT);
					http.setRequestMethod("GET");
					// Asking for the response code forces the request to be sent; the body is
					// never read.
					http.getResponseCode();
					http.disconnect();
					
					d("success ");
					
				} catch(UnknownHostException uhe) {
					d("No internet avaliable");
				} catch(Exception e) {
					d(e);
				}
			}
		}).start();
	}
	
	private static String buildURL(String server) {
		// Spaces are stripped after all substitutions, so a device value of "Maker_Model 2"
		// becomes "Maker_Model2". The #VERSION# placeholder is always filled with 321.
		return server.replace("#GAME#", GAME_CODE)
				.replace("#COUNTRY#", mCountry)
				.replace("#LANG#", mLang)
				.replace("#VERSION#", "321")
				.replace("#DEVICE#", mDevice)
				.replace("#FIRMWARE#", mFirmware)
				.replace("#ID#", mIMEI)
				.replace("#IGP_VERSION#", IGP_VERSION)
				.replace(" ", "");
	}
	
	private static void d(String msg) {
		if(DEBUG) {
			Log.d("TRACKING", msg);
		}
	}
	
	private static void d(Exception e) {
		if(DEBUG) {
			Log.e("TRACKING", e.toString());
		}
	}
}
