/*
 * Hosts a game whose logic runs in a native library, loaded when the class is first used, behind a
 * full-screen GL surface view. onCreate may hand off to the installer activity; otherwise it
 * collects contact e-mail addresses, initializes the native side and passes it locale and device
 * data. Key, sensor and volume events go to native methods. A phone-state listener records the
 * call state in a static field that onResume reads. The static helpers rely on m_sInstance, which
 * onCreate sets, and share the static mail and recipient lists that back a native-driven "send by
 * e-mail" flow.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class OregonTrail extends Activity implements SensorListener {

	public static final String GAME_NAME_FOLDER = "OregonTrail/data";

	static {
		System.out.println("--loadLibrary --");
		// The library must load before any native method below is called, so it is loaded in the
		// static initializer.
		System.loadLibrary("OregonTrail");

		// These fields are only written here, which Java allows before their declarations; the
		// declarations carry no initializer, so these values stay.
		GAME_CODE = "OTHP";
		IGP_VERSION = "2.1";
		TRACK_SERVER = "http://ads.example/redir/hdloading.php?"
				+ "game=#GAME#" + "&country=#COUNTRY#" + "&lg=#LANG#"
				+ "&ver=#IGP_VERSION#" + "&device=#DEVICE#" + "&f=#FIRMWARE#"
				+ "&udid=#ID#" + "&g_ver=#VERSION#";
	}

	/**
	 * One contact entry: the raw address, the display name used for duplicate checks, and a
	 * wrapped label (_myName) built for on-screen lists.
	 */
	private static class MailAddress {
		public String _email;
		public String _displayName;
		public String _myName;

		public MailAddress() {
			_email = "?";
			_displayName = "?";
			_myName = "?";
		}

		/**
		 * _displayName must be set before getDisplayName runs, because the wrapped label is
		 * computed from it.
		 */
		public MailAddress(String mail, String name) {
			_email = mail;
			_displayName = name;
			_myName = getDisplayName();
		}

		/**
		 * Builds a label of at most LIMIT_LINES lines of LIMIT_CHAR characters. Words are split on
		 * single spaces, and words longer than 12 characters are cut into 12-character pieces
		 * joined by newlines. A 26-character word becomes two 12-character lines plus a
		 * 2-character tail.
		 */
		public String getDisplayName() {
			String[] arrStr = _displayName.split(" "); // Get array of string
			// after split by space
			// character
			String strReturn = "";

			for (int i = 0; i < arrStr.length; i++) {
				String tmp = arrStr[i];
				// A word of exactly 12 characters is kept whole; only longer ones are split.
				if (tmp.length() > LIMIT_CHAR) {
					int n = tmp.length() / LIMIT_CHAR;
					for (int j = 0; j < n; j++) {
						strReturn += tmp.substring(j * LIMIT_CHAR, (j + 1)
								* LIMIT_CHAR)
								+ "\n"; // Break long words into 12-char lines
					}

					// The tail after the last full chunk; for a 24-character word it is empty.
					strReturn += tmp
							.substring(n * LIMIT_CHAR, tmp.length());
				} else {
					strReturn += tmp;
				}
				strReturn += " ";
			}

			strReturn = strReturn.trim();

			// The limit is (12+1)*3-1 = 38 characters, counting newlines and spaces. A longer
			// label is cut to 35 characters and "..." is added, giving exactly 38.
			if (strReturn.length() > (LIMIT_CHAR + 1) * LIMIT_LINES - 1) {
				strReturn = strReturn.substring(0,
						(LIMIT_CHAR + 1) * LIMIT_LINES - 4);
				strReturn += "...";
			}

			return strReturn;
		}

	};

	// ----------------------------------------------------------------------

	static int m_callState = TelephonyManager.CALL_STATE_IDLE;

	// ----------------------------------------------------------------------

	private static boolean hasAltKey = false;

	private static String GAME_CODE;
	private static String IGP_VERSION; // SDK IGP VERSION
	private static String TRACK_SERVER; // TRACK SERVER

	private GLSurfaceView mGLView;
	public static OregonTrail m_sInstance;
	public static TelephonyManager m_TelephonyManager = null;

	// ----------------------------------------------------------------------

	private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		// Stores the state in m_callState before the switch, so onResume can later see an ongoing
		// call.
		public void onCallStateChanged(int state, String incomingNumber) {
			String stateString = "UNKNOWN";
			m_callState = state;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				stateString = "IDLE";
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				stateString = "Offhook";
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				stateString = "Ringing (" + incomingNumber + ")";
				// An incoming ring sends the whole task to the background; onPause then runs and
				// waits on the native side.
				OregonTrail.this.moveTaskToBack(true);
				break;
			}

			System.out.println(" onCallStateChanged ======= " + stateString);

			super.onCallStateChanged(state, incomingNumber);
		}
	};

	/**
	 * DROID2_QUESTION_MARK_KEY is a final instance field, so it must be assigned here. onKeyUp
	 * passes the value 2000 to native code as a remapped key code.
	 */
	public OregonTrail() {
		DROID2_QUESTION_MARK_KEY = 2000;
	}

	// ----------------------------------------------------------------------
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("--onCreate --");
		super.onCreate(savedInstanceState);

		// Unless the installer has flagged itself as started, the game runs only when the marker
		// file exists. Without it, the installer activity is launched and this one finishes before
		// any native setup.
		if (!GameInstaller.sbStarted) {
			String checkinstPath = "/sdcard/solsatra/games/GloftOTHP/checkInst.dat";
			File instLog = new File(checkinstPath);
			try {
				if (!instLog.exists()) {
					Intent i = new Intent();
					i.setClassName(getPackageName(), getPackageName()
							+ ".installer.GameInstaller");
					startActivity(i);
					finish();
					return;
				}
				// The marker is consumed on use, so a later launch without it goes through the
				// installer again. Any exception here is ignored and startup goes on.
				instLog.delete();
			} catch (Exception e) {
			}
		}

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Android requires window features to be requested before setContentView, which comes
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_sInstance = this;

		// GetEmailList
		getEmailList();

		nativeInit();

		String country = Locale.getDefault().getCountry();
		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String UDID = tManager.getDeviceId();
		String Device = Build.MANUFACTURER + "_" + Build.MODEL;
		String Firmware = Build.VERSION.RELEASE;
		// The device id can be null, for example without telephony; the native call gets an empty
		// string instead.
		if (UDID == null) {
			UDID = "";
		}

		nativeGetInfo(country, UDID, Device, Firmware);

		// Devices on which Facebook is disabled
		if ((Build.MANUFACTURER.equals("HTC") && (Build.MODEL.equals("ADR6300")))
			|| (Build.MANUFACTURER.equals("Sony Ericsson") && (Build.MODEL.equals("X10i")))) {
			System.out.println("------------------disableFacebook--------------------");
			disableFacebook();
		}

		// The GL view is created after nativeInit and nativeGetInfo, so the native side is set up
		// before rendering starts.
		mGLView = new DemoGLSurfaceView(this);

		setContentView(mGLView);

		// Set Volume by STREAM_MUSIC (Volume from Slider in Game)
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		m_TelephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		m_TelephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		AudioManager audioManager = (AudioManager) m_sInstance
				.getSystemService(AUDIO_SERVICE);

		// Both silent and vibrate ringer modes count as silent for the media player; any other
		// mode clears the flag.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
				|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			GLMediaPlayer.mIsSilentMode = true;
		} else
			GLMediaPlayer.mIsSilentMode = false;

	}

	// ----------------------------------------------------------------------
	protected void onPause() {
		// Busy-waits in 5 ms steps until the native side reports that it can be interrupted (a
		// nonzero value), and only then pauses the GL view and drops the sensors. If it never
		// returns nonzero, onPause never finishes.
		while (nativeCanInterrupt() == 0) {
			System.out.println("--can not interrupt --");
			try {
				Thread.sleep(5);
			} catch (Exception e) {
			}
		}

		super.onPause();
		mGLView.onPause();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
		System.out.println("--onPause--");
	}

	// ----------------------------------------------------------------------
	protected void onResume() {
		super.onResume();
		// During an active call the game does not resume: the task goes back to the background,
		// and the GL view and sensors stay paused.
		if (m_callState == TelephonyManager.CALL_STATE_OFFHOOK) {
			m_sInstance.moveTaskToBack(true);
		} else {
			mGLView.onResume();
			if (mSensorManager == null) {
				mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				boolean accelSupported = mSensorManager.registerListener(this,
						SensorManager.SENSOR_ACCELEROMETER,
						SensorManager.SENSOR_DELAY_GAME);

				// registerListener returns false when the sensor is unavailable; the listener is
				// then unregistered for that sensor only, so the other sensor's registration is
				// kept.
				if (!accelSupported) {
					System.out
							.println("--!accelSupported SENSOR_ACCELEROMETER--");
					mSensorManager.unregisterListener(this,
							SensorManager.SENSOR_ACCELEROMETER);
				}

				boolean orientationSupported = mSensorManager
						.registerListener(this, SensorManager.SENSOR_ORIENTATION,
								SensorManager.SENSOR_DELAY_GAME);
				if (!orientationSupported) {
					System.out.println("--!accelSupported SENSOR_ORIENTATION--");
					mSensorManager.unregisterListener(this,
							SensorManager.SENSOR_ORIENTATION);
				}

			}

			System.out.println("--onResume--");
		}
	}

	// ----------------------------------------------------------------------
	protected void onStop() {
		System.out.println("onStop");
		super.onStop();
		System.out.println("END onStop");
	}

	// ----------------------------------------------------------------------
	protected void onDestroy() {
		System.out.println("onDestroy");
		if (m_TelephonyManager != null)
			m_TelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
		System.out.println("END onDestroy");
	}

	// ----------------------------------------------------------------------
	protected void onRestart() {
		System.out.println("onRestart");
		super.onRestart();
		System.out.println("END onRestart");
	}

	// ----------------------------------------------------------------------
	protected void onStart() {
		System.out.println("onStart");
		super.onStart();
		System.out.println("END onStart");
	}

	// ----------------------------------------------------------------------
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Menu is consumed here. Volume keys go to native code but return false, so the system
		// still changes the music stream volume chosen in onCreate.
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			nativeOnKeyDown(keyCode);
			ret = false;
		}

		else {
			ret = false;
		}

		return ret;
	}

	// ----------------------------------------------------------------------

	private final int DROID2_QUESTION_MARK_KEY;

	/**
	 * Remaps a few keys for two device models, then forwards every key except volume and camera to
	 * native code and consumes it.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean ret = false;
		String Model = Build.MODEL;
		System.out.println("Build.MODEL: " + Model);

		/** Fixed for Droid 2 has alt key combine with another key **/
		if (Model.equals("DROID2")) {
			// hasAltKey is static and persists between calls. An alt key-up arms it, and the next
			// key-up uses it and clears it. For example, alt then A arrives as S, and alt then
			// slash arrives as 2000.
			switch (keyCode) {

			/** alt key **/
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				hasAltKey = true;
				break;
			case KeyEvent.KEYCODE_A:
				if (hasAltKey) {
					keyCode = KeyEvent.KEYCODE_S;
				}

				hasAltKey = false;
				break;
			case KeyEvent.KEYCODE_SLASH:
				if (hasAltKey) {
					keyCode = DROID2_QUESTION_MARK_KEY;
				}

				hasAltKey = false;
				break;
			case KeyEvent.KEYCODE_K:
				if (hasAltKey) {
					keyCode = KeyEvent.KEYCODE_L;
				}

				hasAltKey = false;
				break;
			case KeyEvent.KEYCODE_L:
				if (hasAltKey) {
					keyCode = KeyEvent.KEYCODE_SEMICOLON;
				}

				hasAltKey = false;
				break;
			/** other keys (set alt key to false) **/
			default:
				hasAltKey = false;
				break;
			}
		}
		// On this model the right-bracket key is delivered as semicolon.
		if (Model.equals("Milestone")) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
				keyCode = KeyEvent.KEYCODE_SEMICOLON;
				break;
			}
		}

		// Volume and camera key-ups are not consumed and not forwarded, so the system handles
		// them.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ret = false;
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			ret = false;
		} else {
			ret = true;
			nativeOnKeyUp(keyCode);
		}
		return ret;
	}

	// ----------------------------------------------------------------------
	public boolean onKeyLongPress(int keyCode, KeyEvent msg) {
		// Long presses of menu and camera are left to the system; every other long press is
		// consumed and ignored.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			return false;
		}
		return true;
	}

	// ----------------------------------------------------------------------

	private SensorManager mSensorManager;

	public void onSensorChanged(int sensor, float[] values) {
		// Locks on the activity, so an accelerometer reading and an orientation reading are never
		// forwarded at the same time. For each sensor, values 0 to 2 are passed in order.
		synchronized (this) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				nativeAccelerator(values[0], values[1], values[2]);
			}
			if (sensor == SensorManager.SENSOR_ORIENTATION) {
				nativeOrientation(values[0], values[1], values[2]);
			}
		}
	}

	private boolean sensorOk = false;

	public void onAccuracyChanged(int sensor, int accuracy) {

		String Manufacture = Build.MANUFACTURER;
		// For one manufacturer name, checked in two spellings, the sensor is accepted at any
		// accuracy; otherwise only high or medium accuracy sets sensorOk.
		if (Manufacture.equals("Samsung") || (Manufacture.equals("samsung")))
            sensorOk = true;
		else {
			if ((accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH) &&
					(accuracy != SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM))
                sensorOk = false;
			else sensorOk = true;
        }
	}

	private static native void nativeOnKeyDown(int keyCode);

	private static native void nativeOnKeyUp(int keyCode);

	private static native void nativeAccelerator(float alpha, float beta,
			float gamma);

	private static native void nativeOrientation(float alpha, float beta,
			float gamma);

	private static native void nativeInit();

	private static native int nativeCanInterrupt();

	private static native void nativeGetInfo(String country, String UDID,
			String deviceType, String deviceFirmware);

	// for Facebook
	private static native void disableFacebook();

	/**
	 * Needs onCreate to have set m_sInstance. Finishing the activity is followed at once by ending
	 * the process.
	 */
	public static void Exit() {
		System.out.println("----- EXIT APP -----");
		m_sInstance.finish();
		System.exit(0);
	}

	public static void sendTrackingInfo() {
	}

	/**
	 * Both volume getters read the music stream and need m_sInstance from onCreate.
	 */
	public static int getSystemMaxVolume() {
		AudioManager audioManager = (AudioManager) m_sInstance
				.getSystemService(AUDIO_SERVICE);
		return audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static int getSystemVolume() {
		AudioManager audioManager = (AudioManager) m_sInstance
				.getSystemService(AUDIO_SERVICE);
		return audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	// ----------------------------------------------------------------------
	private static final int LIMIT_CHAR = 12;
	private static final int LIMIT_LINES = 3;

	// ----------------------------------------------------------------------
	public static ArrayList mMailList = new ArrayList();
	public static ArrayList mReciveList = new ArrayList();

	// ----------------------------------------------------------------------
	public void getEmailList() {
		// Reads the address and display name of every e-mail row in the contacts provider and
		// rebuilds mMailList from scratch. It runs on each onCreate.
		Cursor cursor = getContentResolver().query(Email.CONTENT_URI,
				new String[] { Email.DATA,Email.DISPLAY_NAME }, null, null, null);
		mMailList.clear();
		while (cursor.moveToNext()) {
			String mail = cursor.getString(0); // Get Email address
			if (mail != null)
				mail = mail.trim();
			String name = cursor.getString(1); // Get Display Name
			if (mail != null && mail.length() > 0) {
				// Rows whose trimmed address is already listed are skipped, so each address
				// appears once.
				if (!Email_isExisted(mail))
				{
					System.out.println(mail);
					System.out.println(name);
				
					// A missing name, or a name already used by an earlier entry, is replaced by
					// the address itself. Two contacts called the same thing are then told apart
					// by their addresses.
					if (name == null) {
						name = mail;
					}
					if (DisplayName_isExisted(name))
						name = mail;
	
					mMailList.add(new MailAddress(mail, name));
				}
			}
		}
		cursor.close();
	}

	private boolean DisplayName_isExisted(String name) {
		if (mMailList != null) {
			for (int i = 0; i < mMailList.size(); i++) {
				MailAddress temp = (MailAddress) mMailList.get(i);
				if (temp._displayName.compareTo(name) == 0)
					return true;
			}
		}
		return false;
	}

	private boolean Email_isExisted(String mail) {
		if (mMailList != null) {
			for (int i = 0; i < mMailList.size(); i++) {
				MailAddress temp = (MailAddress) mMailList.get(i);
				if (temp._email.compareTo(mail) == 0)
					return true;				
			}
		}
		return false;
	}

	/**
	 * The mail-list helpers are static and have no caller in this class. A send follows this
	 * order: taf_clear, taf_addRecive for each chosen index, setEmailTitle, setEmailBody, then
	 * sendMail.
	 */
	public static int mailList_getSize() {
		if (mMailList != null) {
			return mMailList.size();
		} else
			return 0;
	}

	/**
	 * Returns the wrapped label, not the address. An index at or past the end yields "Unknown".
	 */
	private static String mailList_getElement(int index) {
		String out = "Unknown";
		if (index < mMailList.size()) {
			MailAddress temp = (MailAddress) mMailList.get(index);
			out = temp._myName;
		}
		return out;
	}

	/**
	 * Out-of-range indices are ignored. The same entry can be added more than once, which repeats
	 * its address in the recipient list.
	 */
	private static void taf_addRecive(int index) {
		if (index < mMailList.size() && index >= 0) {
			mReciveList.add(mMailList.get(index));
		}
	}

	private static void taf_clear() {
		mReciveList.clear();
	}

	public static String mEmail_Title = "";
	public static String mEmail_Body = "";

	private static void setEmailTitle(String tit) {
		mEmail_Title = tit;
	}

	private static void setEmailBody(String msg) {
		mEmail_Body = msg;
	}

	/**
	 * Does nothing when no recipients were added. Otherwise it copies their addresses, empties the
	 * recipient list, and starts an ACTION_SEND intent through m_sInstance.
	 */
	private static void sendMail() {
		if (mReciveList.size() > 0) {
			String[] tmpRecive = new String[mReciveList.size()];
			for (int i = 0; i < mReciveList.size(); i++) {
				MailAddress tmp = (MailAddress) mReciveList.get(i);
				tmpRecive[i] = tmp._email;
			}
			// The list is cleared before the intent starts, so every send needs fresh
			// taf_addRecive calls.
			mReciveList.clear();
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.setType("plain/text");
			// Add here email recipients
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tmpRecive);

			// Add the mail subject
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					mEmail_Title);

			// Add the message
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mEmail_Body);

			OregonTrail.m_sInstance.startActivity(emailIntent);
		}
	}
}
