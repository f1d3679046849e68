/*
 * Gathers telephony and browser details of the phone once, at construction, and serves them
 * through getters, alongside fixed format strings and a random unlock code generator. The
 * constructor reads every value from the TelephonyManager obtained through SUtils.getContext(), so
 * that context must be available before any Device is built. Operator names are rewritten for URL
 * use, and a missing line number becomes "00". The user agent comes from a WebView kept in a
 * static field, so the WebView is created once and shared by all instances.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.security.SecureRandom;

public class Device
{
	public static final int SMS_UNLOCK_KEY = 53412;
	/**
	 * Shared by every Device: only the first construction creates it, and later ones reuse it to
	 * read the user agent.
	 */
	private static WebView wb = null;
	
	// Available request data
	private String IMEI = null;
	private String userAgent = null;
	private String networkOperator = null;
	private String networkOperatorName = null;
	private String simOperator = null;
	private String simOperatorName = null;
	private String lineNum = null;
	private String networkCountryIso = null;
	private String simCountryIso = null;
	private boolean isRoaming;
	private Carrier carrier;
	
	private final String profileType = "4";
	private final String demoCode = "OTHP";
	private final String SMS_FORMAT_VERSION = "V007";
	private final String SMS_FORMAT_UNLOCK_WORD = "UNLOCK";
	
	private final int MAX_UNLOCK_CODE = 9999;
	private final int MIN_UNLOCK_CODE = 1111;
	
	public Device()
	{
		InitDeviceValues();
	}
	
	private void InitDeviceValues()
	{
		TelephonyManager mDeviceInfo = (TelephonyManager)SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		
		IMEI = mDeviceInfo.getDeviceId();
		networkOperator = mDeviceInfo.getNetworkOperator();
		networkOperatorName = mDeviceInfo.getNetworkOperatorName();
		networkOperatorName = ValidateStringforURL(networkOperatorName);
		
		simOperator = mDeviceInfo.getSimOperator();
		simOperatorName = mDeviceInfo.getSimOperatorName();
		simOperatorName = ValidateStringforURL(simOperatorName);
		
		// may be null
		lineNum = mDeviceInfo.getLine1Number();
		// getLine1Number can return null when the number is unknown; "00" keeps getLineNumber from
		// ever returning null.
		if (lineNum == null)
			lineNum = "00";
		
		networkCountryIso = mDeviceInfo.getNetworkCountryIso();
		simCountryIso = mDeviceInfo.getSimCountryIso();
		
		isRoaming = mDeviceInfo.isNetworkRoaming();
		
		if (wb == null)
			wb = new WebView(SUtils.getContext());
		
		userAgent = wb.getSettings().getUserAgentString();
		
		carrier = new Carrier();
		
	}
	
	/**
	 * Both replacements use replaceAll, so every occurrence is rewritten, not only the first.
	 */
	private String ValidateStringforURL(String src)
	{
		// spaces become '%', '&' becomes "&amp;"
		if (src.contains(" "))
			src = src.replaceAll(" ", "%");
		
		if (src.contains("&"))
			src = src.replaceAll("&", "&amp;");
		
		return src;
	}

	
	public String getIMEI()
	{
		return IMEI;
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	public String getNetworkOperator()
	{
		return networkOperator;
	}

	public String getNetworkOperatorName()
	{
		return networkOperatorName;
	}

	public String getSimOperator()
	{
		return simOperator;
	}

	public String getSimOperatorName()
	{
		return simOperatorName;
	}

	public String getLineNumber()
	{
		return lineNum;
	}
	
	public String getNetworkCountryIso()
	{
		return networkCountryIso;
	}
	
	public String getSimCountryIso()
	{
		return simCountryIso;
	}
	
	public String getPhoneModel()
	{
		return android.os.Build.MODEL;
	}
	
	public String getDevice()
	{
		return Build.DEVICE;
	}
	
	public String getDemoCode()
	{
		return demoCode;
	}
	
	public String getFormatUnlockWord()
	{
		return SMS_FORMAT_UNLOCK_WORD;
	}
	
	public String getFormatVersion()
	{
		return SMS_FORMAT_VERSION;
	}
	
	public boolean getIsRoaming()
	{
		return isRoaming;
	}
	
	public Carrier getCarrier()
	{
		return carrier;
	}
	
	public String getProfileType()
	{
		return profileType;
	}
	
	public int createUniqueCode()
	{
		double rnd = (new SecureRandom()).nextDouble();
		// Scales a double in [0,1) onto the 8889 values from 1111 to 9999 and truncates. For
		// example, rnd 0.5 gives 8889 * 0.5 + 1111 = 5555.5, cast to 5555, and rnd just below 1
		// gives 9999.99…, cast to 9999.
		int randomNumber = (int) ((MAX_UNLOCK_CODE - MIN_UNLOCK_CODE + 1) * rnd + MIN_UNLOCK_CODE);
		return randomNumber;
	}
}
