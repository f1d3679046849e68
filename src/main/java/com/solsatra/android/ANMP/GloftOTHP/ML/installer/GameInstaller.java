/*
 * Runs a game installer as an activity whose worker thread drives a state machine. It checks a
 * license, checks that every data file on external storage has its expected size, and offers to
 * download the missing ones from one compressed pack, over Wi-Fi or a carrier network. It then
 * checks for a newer release before starting the game activity. onCreate picks one of two resource
 * tables (ATC or PVRT) and its pack URL, and onStart starts run(), which calls update() every 10
 * ms until the state is FINALIZE. setState shows each state's layout on the UI thread through
 * goToLayout, and the shared button listener moves the machine on user input. Both threads read
 * and write mState, mSubstate, launchGame and the stream fields without locking.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftOTHP.ML.R;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.Device;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.EncryptFile;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.GLDebug;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.HttpClient;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.SUtils;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.Tracker;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.Tracking;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.Utils;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.XPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.InflaterInputStream;

public class GameInstaller extends Activity implements Runnable
{
	private final String RMS_SAVE_PATH = "/data/data/com.solsatra.android.ANMP.GloftOTHP.ML/";
	/**
	 * Holds the device ID written after a successful server check; isValidLicense compares the
	 * start of its decrypted content with the current device ID.
	 */
	private final String RMS_LICENSE_FILE = RMS_SAVE_PATH + "drwmfl.bin";
	/**
	 * Holds a 512-byte record whose byte 12 is a launch counter; hasFreeRetry refills every other
	 * byte with random values on each write.
	 */
	private final String RMS_FREE_FIlE = RMS_SAVE_PATH + "armdkf.bin";
	private final int RMS_FIELD_SIZE = 512;
	private final int MAX_FREE_TRIES = 2;

	/**
	 * Template whose #KEY#, #PRODUCT_ID# and #IMEI# placeholders are replaced in updateCheckPiracy
	 * with the raw serial key text, a product ID and the device ID.
	 */
	private final String SERVER_PIRACY="http://keycheck.example/partners/android/validate_key.php?key=#KEY#&product=#PRODUCT_ID#&imei=#IMEI#";
	private boolean mbLicense = false;
	private int miLicenseMessage = 0;

	/**
	 * Pack URL read from the raw data resource in onCreate; it is used both to open the download
	 * stream and as the target of every reachability probe.
	 */
	private String SERVER_URL;
	/**
	 * Number of files queued for the current download, set when the HTTP client is created; the
	 * download ends when currentDownloadFile reaches it.
	 */
	public int len;

	private final boolean DEBUG 				= false;
	private final boolean HAS_PIRACY_TEST 		= true;
	private final boolean USE_TRACKING 			= true;
	private final boolean HAS_AUTO_UPDATE = true;    // for auto update mechanism

	private final boolean USE_MINIMAL_VERSION = true;

	private boolean isWifiSettingsOpen = false;

	/**
	 * 131072 bytes, the most that downloadFile skips or copies in one tick, so each update() call
	 * does bounded work and the progress bar moves between chunks.
	 */
	private final int BUFFER_SIZE = 256 * 512;

	private final int NOTIFICATION_ID = 0x1C08;
	private final boolean HAS_NOTIFICATION = false;

	/**
	 * Folder that every relative file name in the resource tables is resolved against;
	 * validateFiles creates it if it is absent.
	 */
	String DATA_PATH = "/sdcard/solsatra/games/GloftOTHP/";

	// The required resources and their sizes
	Vector<Integer> mRequiredResources = new Vector<Integer>();
	/**
	 * Sum of all file sizes in bytes, needed or not; it sets the progress bar maximum, because
	 * skipped files also count toward progress.
	 */
	int mTotalSize = 0;
	/**
	 * mRequiredSize is in bytes, while mbAvailable and mbRequired are whole MiB, used for the
	 * space check and the space messages.
	 */
	int mRequiredSize = 0, mbAvailable = 0, mbRequired = 0;

	// mStatus code
	final int STATUS_NO_ERROR = 0;
	final int STATUS_NETWORK_UNAVALIABLE = -1;
	final int STATUS_FILE_NOT_FOUND = -2;
	final int STATUS_NO_EXTERNAL_STORAGE_FOUND = -3;
	final int STATUS_ERROR = -4;
	final int STATUS_DOWNLOADING = -5;

	/**
	 * Result of the last network or install step; Install returns it, and run() starts the game
	 * only when it ends as STATUS_NO_ERROR.
	 */
	private int mStatus = STATUS_NO_ERROR;

	// retry sleep time (ms)
	final int RETRY_SLEEP_TIME = 1000;
	// download retry times
	final int RETRY_MAX = 3;
	// the current retry count
	int retryCount = 0;

	/**
	 * Activity class in this package that run() starts once installation succeeds.
	 */
	static final String GAME_ACTIVITY = "com.solsatra.android.ANMP.GloftOTHP.ML.OregonTrail";
	/**
	 * Guards onStart so that one activity instance starts only one worker thread; onDestroy clears
	 * it.
	 */
	private boolean mInstallerStarted = false;
	public static boolean sbStarted = false; // public static to know outside
	private boolean mGameStarted = false;

	/**
	 * The logo screen stays at least this many milliseconds before the question or error screen
	 * replaces it.
	 */
	private final int GL_LOGO_DELAY = 3000;
	/**
	 * After this many milliseconds on the waiting-for-Wi-Fi screen with focus, the task is moved
	 * to the background.
	 */
	private final int WAITING_FOR_WIFI_IN_BACKGROUND_DELAY = 30000;
	private long mLogoTimeElapsed = 0;
	private long mWaitingForWifiTimeElapsed = 0;

	/**
	 * States of the installer machine. update() does work in only some of them; the others are
	 * screens that wait for a button press handled in onSiteClickListener.
	 */
	public final int GI_STATE_CHECK_PIRACY = 0;
	public final int GI_STATE_PIRACY_ERROR = 1;
	public final int GI_STATE_CHECK_ERRORS = 2;
	public final int GI_STATE_SOLSATRA_LOGO = 3;
	public final int GI_STATE_SOLVE_ERROR = 4;
	public final int GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION = 5;
	public final int GI_STATE_FIND_WIFI = 6;
	public final int GI_STATE_WAITING_FOR_WIFI = 7;
	public final int GI_STATE_CONFIRM_WAITING_FOR_WIFI = 8;
	public final int GI_STATE_DOWNLOAD_FILES_QUESTION = 9;
	public final int GI_STATE_CONFIRM_3G = 10;
	public final int GI_STATE_NO_DATA_CONNECTION_FOUND = 11;
	public final int GI_STATE_DOWNLOAD_FILES = 12;
	public final int GI_STATE_DOWNLOAD_FILES_SUCCESFUL = 13;
	public final int GI_STATE_DOWNLOAD_FILES_ERROR = 14;
	public final int GI_STATE_DOWNLOAD_ANYTIME = 19;
	public final int GI_STATE_FINALIZE = 20;

	/**
	 * States of the new-version check, which runs after the files are ready and before the game
	 * starts.
	 */
	public final int GI_STATE_INIT_UPDATE_VERSION = 23;
	public final int GI_STATE_SEND_REQUEST = 24;
	public final int GI_STATE_WAIT_REPONSE = 25;
	public final int GI_STATE_RECEIVE_REQUEST = 26;
	public final int GI_STATE_CONFIRM_UPDATE_VERSION = 27;
	public final int GI_STATE_TRY_UPDATE_VERSION = 28;
	public final int GI_STATE_NO_NEW_VERSION = 29;
	public final int GI_STATE_UPDATE_GET_NEW_VERSION = 30;
	
	private final int RES_LOAD_SLEEP_TIME = 20;
	private AssetManager mAssets;

	/**
	 * Steps of GI_STATE_DOWNLOAD_FILES, stepped by updateDownloadFiles; CANCEL_QUESTION matches
	 * none of its cases, so the download pauses while the cancel dialog shows.
	 */
	public final int SUBSTATE_DOWNLOAD_CREATE_CLIENT = 0;
	public final int SUBSTATE_CHECK_MASTER_FILE = 1;
	public final int SUBSTATE_DOWNLOAD_DOWNLOAD_FILE = 2;
	public final int SUBSTATE_DOWNLOAD_FILE_CANCEL_QUESTION = 3;

	public int NO_ACTION = 0;
	public int ACTION_NO = 1;
	public int ACTION_YES = 2;
	public int ACTION_CANCEL = 3;
	/**
	 * mPrevState and mState are set only by setState; mPrevSubstate keeps the substate that was
	 * interrupted by the cancel dialog.
	 */
	public int mPrevState, mState, mSubstate, mPrevSubstate;

	public boolean isPaused = false;

	/**
	 * Indexes into errorPresent.
	 */
	public final int ERROR_NO_SD = 0;
	public final int ERROR_NO_ENOUGH_SPACE = 1;
	public final int ERROR_FILES_NOT_VALID = 2;

	/**
	 * Minimum number of whole days between two new-version checks.
	 */
	public final int DATE_TO_UPDATE_NEW_VERSION = 7; // day
	

	/**
	 * One 0/1 flag per ERROR_* index; 1 means the condition is present.
	 */
	public int errorPresent[] = { 0, 0, 0 };

	public int m_nLogoStep;
	AssetManager mAssetManager;
	public TelephonyManager mDeviceInfo;
	/**
	 * Index into the resource tables of the file being downloaded, looked up from
	 * mRequiredResources.
	 */
	public int mReqResIndex;

	HttpClient mClientHTTP;
	/**
	 * Inflated pack stream shared by checkMasterFile, downloadFile and destroyObjects; it is only
	 * read forward, so reaching an earlier file means reopening it.
	 */
	public DataInputStream mDIStream;

	/**
	 * Parallel arrays taken from the chosen resource table: the same index gives a file's name,
	 * CRC32 and size in bytes.
	 */
	String[] mResourcesFiles;
	long[] mResourcesFilesChecksum;
	int[] mResourcesFilesSize;
	public String mReqRes;

	/**
	 * 1 when the download was started by activateWifi, 0 after the user chose the carrier network,
	 * -1 before either.
	 */
	int currentNetUsed = -1;
	public boolean wasWifiActivatedByAPP = false;
	/**
	 * Table index just past the last file whose bytes were consumed from the pack stream;
	 * downloadFile skips the sizes of the files from here up to the next required one.
	 */
	int lastFile = 0;
	/**
	 * Output stream of the file being written; null between files, which tells downloadFile to
	 * start the next one.
	 */
	public FileOutputStream out = null;
	public int readsize = 0;
	public int size = 0;

	/**
	 * Bytes still to skip before the current file's data starts, counted against offsetCount.
	 */
	public int lastFileOffset = 0;

	public int offsetCount = 0;

	/**
	 * False while update() runs and true during the 10 ms sleep between ticks.
	 */
	public boolean canInterrupt = false;

	/**
	 * checkUpdate makes the version check run at most once; launchGame decides whether run()
	 * starts the game when the loop ends.
	 */
	public boolean checkUpdate = false;
	public boolean launchGame = true;

	public int mStillHasError = 0;

	/**
	 * Current step of activateWifi and the number of one-second waits spent in its polling steps.
	 */
	public int wifiStep = 0;
	public int netLookupRetry = 0;
	public final int NET_RETRY_MAX = 30;

	public int currentDownloadFile;
	/**
	 * Progress in KiB, the same unit as the progress bar maximum set in goToLayout.
	 */
	int mCurrentProgress = 0;

	NetworkInfo mNetInfo = null;
	ConnectivityManager mConnectivityManager;
	WifiManager mWifiManager;
	WifiManager.WifiLock mWifiLock;

	public final int REACH_MAX_TIME = 10000;

	private ArrayList<Button> buttonList;

	/**
	 * True once a version check has started; clearing it makes updateNewVersionStates end the
	 * machine.
	 */
	private boolean isUpdatingNewVersion = false;

	private final int TEXT_TYPE_PVRT = 0;
	private final int TEXT_TYPE_ATC = 1;


	public boolean mhasFocus = false;

	private InputStream mIS;

	/**
	 * Receiver registered by changeWiFiListener; m_bSkipFirstScan drops its first broadcast.
	 */
	BroadcastReceiver wifiChangeListener = null;
	public boolean m_bDownloadBackground = false;
	public boolean m_bScanningWifi = false;
	public boolean m_bSkipFirstScan = true;

	private Resources mRes;


	private int mSavedLayoutToDisplay = 0;

	private int mCurrentLayout = 0;
	private int mPrevLayout = 0;

	private Device mDevice;

	private XPlayer mXPlayer;

	/**
	 * Runs before onCreate, so only the context is handed to SUtils and Tracker here; system
	 * services are fetched later.
	 */
	public GameInstaller()
	{
		mRequiredResources.clear();
		currentDownloadFile = 0;
		SUtils.setContext(this);
		Tracker.setContext(this);
	}

	/**
	 * value is expected to be 0 or 1, as returned by hasSDCard, validateFiles and
	 * checkSDAvailable.
	 */
	public void setErrorPresent( int err, int value )
	{
		errorPresent[err] = value;
	}

	public boolean getErrorPresent( int err ) {
		return errorPresent[err] == 1;
	}
	
	/**
	 * Appends the table index of every file that isRequiredFile rejects to mRequiredResources and
	 * totals the sizes. Callers clear the list first, since entries are only ever added. Returns 1
	 * when at least one file must be downloaded and 0 otherwise.
	 */
	private int validateFiles() {
		int len = mResourcesFiles.length;
		File destFolder = new File(DATA_PATH);
		destFolder.mkdirs();
		//check if .nomedia is present on the destination folder
		// do not not remove the file, the file is to make sure that gallery/android/mediascanner will not scan whatever is in that folder
		try{
		File nomedia = new File(DATA_PATH + ".nomedia");
			if( !nomedia.exists() )
			{
				nomedia.createNewFile();
				DBG(".nomedia file created");			
			}
		}catch(Exception ex){}
		// Both totals restart from zero so that a second validation after a failed download does
		// not add to the first.
		mRequiredSize = 0;
		mTotalSize = 0;
		for (int i = 0; i < len; i++) {
			if (isRequiredFile(mResourcesFiles[i],
					mResourcesFilesSize[i])) {
				mRequiredResources.add(i);
				DBG("File required: " + mResourcesFiles[i]);
				mRequiredSize += mResourcesFilesSize[i];
			}
			mTotalSize += mResourcesFilesSize[i];
		}
		// Integer MiB plus one. For example, 3,000,000 bytes gives 2 + 1 = 3, and zero needed
		// bytes still gives 1.
		mbRequired = (mRequiredSize / 1048576) + 1;
		if (mRequiredResources.size() == mResourcesFiles.length
				|| mRequiredResources.size() > 0) {
			// files have to be downloaded
			return 1;
		}
		return 0;
	}

	/**
	 * CRC32 of the whole file, read in 1 MiB chunks. It returns -1 if the file cannot be opened
	 * and -2 on a read error. CRC32 values are never negative, so these codes cannot match a
	 * non-negative stored checksum.
	 */
	private long calcChecksum(File file) {
		CRC32 encoder = new CRC32();
		byte[] buffer = new byte[1 * 1024 * 1024];// 1MiB
		int readByte = 0;
		FileInputStream inStream;
		try {
			inStream = new FileInputStream(file);
			// Stops when available() reports nothing left or read returns no bytes.
			while (inStream.available() > 0) {
				if ((readByte = inStream.read(buffer)) > 0) {
					encoder.update(buffer, 0, readByte);
				} else {
					break;
				}
			}
			inStream.close();
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			return -2;
		}

		return encoder.getValue();
	}

	/**
	 * A file is needed when it is absent or its length differs from the table size; only the size
	 * is compared here, while the checksum is checked after a download.
	 */
	private boolean isRequiredFile(String fileName, long size) {
		String path  = DATA_PATH + fileName;
		File file = new File(path);
		
		// A .glsnd entry can be satisfied by an .ogg of the same base name and exact size, which
		// is renamed in place. For example, music.glsnd looks for music.ogg in DATA_PATH.
		if (fileName.endsWith(".glsnd")) {
			
			String fileSrc = path.substring(0, path.lastIndexOf('.'));
				   fileSrc+=".ogg";
				   File src =new File(fileSrc);
				   
				   
				   if (src.exists() && (src.length()==size)){
					   //ide, renombrar ese archivo a .glsnd
					   src.renameTo(file);
					   DBG("renaming file: " + fileSrc);
					   	//no lo necesita
					   	return false;
				   }

		}
		
		// An existing file with the right length counts as present even if its content differs.
		if (file.exists() && file.length()==size ) {
			//que existe y que el size ok, no lo necesita
			return false;
			
		}
		//no existe o no esta ok, lo necesita
		return true;
	}

	/**
	 * Opens SERVER_URL through mClientHTTP and wraps it in an InflaterInputStream, so mDIStream
	 * yields the decompressed pack from its first byte. Network failures set mStatus and call
	 * destroyObjects, which also nulls mClientHTTP, so a retry must create a new client first. The
	 * specific IOException subclasses are caught before IOException, which Java requires.
	 */
	private boolean checkMasterFile()
	{
		InputStream in;
		try {

			DBG("downloading: " + SERVER_URL);
			in = mClientHTTP.getInputStream(SERVER_URL);

			if (in == null) {
				ERR("downloading: input file is null");
				mStatus = STATUS_FILE_NOT_FOUND;
				return false;
			}
			// The pack is one zlib stream holding all files back to back in table order, which is
			// what the offset arithmetic in downloadFile relies on.
			mDIStream = new DataInputStream(new InflaterInputStream(in));
			return true;

		} catch (SocketException s) {
			s.printStackTrace();
			ERR("downloading " + s.getMessage());
			mStatus = STATUS_NETWORK_UNAVALIABLE;
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			ERR("downloading " + ste.getMessage());
			mStatus = STATUS_NETWORK_UNAVALIABLE;
		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
			ERR("downloading " + fnf.getMessage());
			mStatus = STATUS_FILE_NOT_FOUND;
		} catch (IOException e) {
			e.printStackTrace();
			ERR("downloading " + e.getMessage());
			mStatus = STATUS_NETWORK_UNAVALIABLE;
		}

		destroyObjects();
		return false;
	}

	/**
	 * Advances the current file by one step per call. It returns -2 after skipping a chunk of
	 * earlier files, -1 after writing a chunk, 1 when the file is complete and 0 on failure, after
	 * setting mStatus and closing everything.
	 */
	private int downloadFile( final String fileName )
	{
		try {
			Utils.initTimer("download");

			// A null out marks the first call for this file, which prepares the destination and
			// computes how far to skip.
			if (out == null) {
				
				String path  = DATA_PATH + fileName;

				File file = new File(path);
				DBG("dest path: "+ path);


				// Any existing file is deleted and recreated empty, so a partial earlier copy
				// never leaves stale bytes.
				if (!file.exists()) {
					makeDir(path);
					file.createNewFile();
				} else {

					DBG("File already exist, remplacing");

					file.delete();
					file.createNewFile();
				}

				lastFileOffset = 0;
				offsetCount = 0;
				size = mResourcesFilesSize[mReqResIndex];

				// Sums the sizes of the files between the stream position and this file. For
				// example, with lastFile 0, mReqResIndex 3 and sizes 100, 200 and 300,
				// lastFileOffset is 600, and lastFile becomes 4.
				if (lastFile < mReqResIndex) {
					for (int i = lastFile; i < mReqResIndex; i++)
						
						lastFileOffset += mResourcesFilesSize[i];
						
				}

				// Once this file is read, the stream sits at the start of the next table entry.
				lastFile = mReqResIndex +1;
				DBG("size: " + size);
				DBG("offset: " + lastFileOffset);
				 out = new FileOutputStream(path);
	        	 readsize = 0;
			}
		
			// skipBytes may skip fewer bytes than asked, so only the real count is added and the
			// rest is skipped on later ticks.
			if (offsetCount < lastFileOffset) {

				int skipBytes =0 ;
				if ( (lastFileOffset -offsetCount) >= BUFFER_SIZE)
					skipBytes = mDIStream.skipBytes(BUFFER_SIZE);
				else
					skipBytes = mDIStream.skipBytes(lastFileOffset
							- offsetCount);

				offsetCount+= skipBytes;
				// Skipped data counts as progress, since the bar spans the whole pack. 131072
				// bytes adds 128 KiB, while the integer division drops any fraction of a smaller
				// remainder.
				mCurrentProgress += skipBytes/1024;

				return -2;
			} else if (readsize < size ) {
				// For example, a 300,000-byte file is copied as 131072, 131072 and 37856 bytes
				// over three calls that return -1, and a fourth call returns 1.
				int byteToRead = (size-readsize);
				if (byteToRead >BUFFER_SIZE )
					byteToRead = BUFFER_SIZE;
				byte[] temp = new byte[ byteToRead];
				// readFully blocks until the whole chunk arrives, and a stream that ends early
				// throws an EOFException, which is reported as a network failure.
				mDIStream.readFully(temp);

				out.write(temp);
				out.flush();

				mCurrentProgress += byteToRead/1024;

				readsize += byteToRead;

				return -1;

			} else {
				

	        	 
	        	 // Closing the finished file before resetting the counters lets the next call see
	        	 // out == null and start the next file.
	        	 try {
						out.close();
				
				} catch (Exception e) {
				}
	     		out = null;
				 readsize = 0;

				  size = 0;
				  

				Utils.endTimer("download");

				return 1; // finished

			
			}
		} catch (SocketException s) {
			s.printStackTrace();
			ERR("downloading SE " +  s.getMessage());
			mStatus = STATUS_NETWORK_UNAVALIABLE;
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			ERR("downloading STO "+ ste.getMessage());
			mStatus = STATUS_NETWORK_UNAVALIABLE;
		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
			ERR("downloading FNF " + fnf.getMessage());
			mStatus = STATUS_FILE_NOT_FOUND;
		} catch (IOException e) {
			e.printStackTrace();
			ERR("downloading IO "+ e.getMessage());
			mStatus = STATUS_NETWORK_UNAVALIABLE;
		}
		catch (NullPointerException npe) {
			// A NullPointerException, such as from a null mDIStream, is reported as
			// STATUS_FILE_NOT_FOUND.
			npe.printStackTrace();
			ERR("downloading NP " + npe.getMessage());
			mStatus = STATUS_FILE_NOT_FOUND;
		} 
			

		// Failure closes and nulls out as well, so the next attempt recreates this file from
		// empty.
		destroyObjects();
		return 0;
	}

	/**
	 * Closes each resource in its own try block so that one failing close does not skip the
	 * others, then nulls all three.
	 */
	public void destroyObjects()
	{
		try {
			if (mDIStream != null) {
				mDIStream.close();
			}
		} catch (Exception e) {
		}

			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				
			}
			try {
				if (mClientHTTP != null) {
					mClientHTTP.close();

				}
			} catch (Exception e) {
			}
			mDIStream = null;
			out = null;
			mClientHTTP = null;
	}

	/**
	 * Maps a position in mRequiredResources to a table index and runs one downloadFile step. It
	 * returns STATUS_NO_ERROR only once a finished file has passed its CRC32 check,
	 * STATUS_DOWNLOADING while work remains or a retry is under way, and STATUS_ERROR on a
	 * checksum mismatch or after RETRY_MAX failed attempts.
	 */
	public int Install( int currentFile)
	{
		mReqResIndex = mRequiredResources.get(currentFile);
		mReqRes = mResourcesFiles[mReqResIndex];


		int downloadState = downloadFile( mReqRes );

		if (downloadState == 1) {
			DBG("----------Checking: " + mReqRes + "---------------");
			long temp = calcChecksum(new File(DATA_PATH
					+ mReqRes));
			DBG("----------Checksum: " + temp + ", "
					+ mResourcesFilesChecksum[mReqResIndex]
					+ "---------------");
			// A mismatched file is deleted, so validateFiles counts it as required again on the
			// next attempt.
			if (temp != mResourcesFilesChecksum[mReqResIndex]) {
				DBG("---------- Checksum failed ---------------");
				mStatus = STATUS_ERROR;
				// Delete the file error.
				try {
					File file = new File(DATA_PATH
							+ mReqRes);
					
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DBG("Downloading of file " + mReqRes
						+ " was succesful. Installing.");
				mStatus = STATUS_NO_ERROR;

				
			}
		} else if (downloadState == 0 && retryCount < RETRY_MAX) {
			// A failed step with retries left waits one second and reopens the pack stream.
			mStatus = STATUS_DOWNLOADING;
			DBG("Downloading of file " + mReqRes
					+ " failed, retrying " + (retryCount+1) + "/"+ RETRY_MAX);
			try {
				Thread.sleep(RETRY_SLEEP_TIME);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			retryCount++;
			// the streams were closed: open the pack again and skip to this file from its start
			mClientHTTP = new HttpClient();
			lastFile = 0;
			// Progress restarts at zero, and the skip back to this file counts the earlier files
			// again, so the bar returns to where it was.
			mCurrentProgress = 0;
			checkMasterFile();
		}else if (downloadState == -1 ||downloadState == -2) {
			mStatus = STATUS_DOWNLOADING;
		}
		
		

		// After the third failed attempt the result is STATUS_ERROR, even though the stream was
		// just reopened.
		if (retryCount >= RETRY_MAX) {
			// Rise error
			mStatus = STATUS_ERROR;
		}
		
		return mStatus;
	}

		/**
		 * Worker thread started by onStart; it owns the state machine until the loop ends, then
		 * starts the game or closes the installer.
		 */
		public void run() {
			// Gives this thread a message queue, which some Android APIs require of the calling
			// thread.
			Looper.prepare();
			DBG("GameInstaller...");

			DBG("mGameStarted: " + mGameStarted);
			DBG("mState != STATE_FINALIZE: " + (mState != GI_STATE_FINALIZE));

			// Every run begins at the license check with a fresh download substate and no error.
			mState = GI_STATE_CHECK_PIRACY;
			mSubstate = SUBSTATE_DOWNLOAD_CREATE_CLIENT;
			mStatus = STATUS_NO_ERROR;

			launchGame = true;

			// A setState(FINALIZE) with the version check still pending is redirected to
			// GI_STATE_INIT_UPDATE_VERSION, so the loop continues until that check has also ended.
			while (mState != GI_STATE_FINALIZE && !mGameStarted) {
				canInterrupt = false;
				long time = System.currentTimeMillis();

				update();
				long sleepTime = 10;
				if (sleepTime > 0)
					try {
						Thread.sleep(sleepTime);
					} catch (Exception e) {
					}
				canInterrupt = true;
			}

			// The game starts only if the final status is clean and no path, such as a cancel, an
			// update download or an error screen, cleared launchGame.
			if (mStatus == STATUS_NO_ERROR && launchGame) {
				sbStarted = true;
				Tracking.onLaunchGame();
				Intent i = new Intent();
				i.setClassName(getPackageName(), GAME_ACTIVITY);
				startActivity(i);
				mGameStarted = true;
			} else {
				DBG("Can't Install or Choose not to install");
			}

			destroyObjects();
			mAssetManager = null;
			// If i press back button on game, and then exit i need to kill all
			// crap.
			finish();
			// Without a started game the process itself is ended after finish().
			if (!mGameStarted)
				System.exit(0);

		}

	/**
	 * Increments the counter in byte 12 of the free-use file and rewrites it, or creates the file
	 * with a count of 1. The result is false only when an EncryptFile operation throws.
	 */
	public boolean hasFreeRetry() {

		
		File rms = new File(RMS_FREE_FIlE);
		getDeviceId_2();
		
		DBG("Checking for Free");

		
		boolean res = true;
				
		if (rms.exists()) {
			try {

				byte[] byteKey = new byte[512];

				
				EncryptFile KeyFile = new EncryptFile(RMS_FREE_FIlE);

				KeyFile.read(byteKey);
				KeyFile.close();


				// The increment stays in a byte, so 127 + 1 wraps to -128.
				byte launches = (byte) (byteKey[12] + 1); 

				// Math.random() * 128 truncates to 0 through 127, filling every byte with noise
				// before the counter is put back.
				for (int i = 0; i < 512; i++)
						byteKey[i] = (byte) (Math.random() * 128);
				
				
				byteKey[12] = launches;
				KeyFile.write(byteKey);
				KeyFile.close();

			} catch (Exception e) {
				res = false;
			}
		}
		else {
			// A first run without the file starts the counter at 1.
			DBG("Free license not found, creating one");
			try {

				EncryptFile KeyFile = new EncryptFile(RMS_FREE_FIlE);
				byte[] byteKey = new byte[512];
			
				for (int i = 0; i < 512; i++)
						byteKey[i] = (byte) (Math.random() * 128);
				
				byteKey[12] = 1;

				KeyFile.write(byteKey);
				KeyFile.close();

			} catch (Exception e) {
				res = false;
			}
		}
		
		return res;
	}

	public boolean existLicenseFile() {
		File rms = new File(RMS_LICENSE_FILE);
		return rms.exists();
	}
	/**
	 * Returns the telephony device ID, or the fixed text GL_00 when there is none; it relies on
	 * mDeviceInfo, which onCreate sets.
	 */
	public String getDeviceId_2() {
		
		String result; 
		result = mDeviceInfo.getDeviceId();
		
		if( result == null ) result = "GL_00";
		
		return result;
		
	}
	// for Gamloft Oregon Trail
	public boolean isValidLicense() {

		// Missing or unreadable license files give false.
		File rms = new File(RMS_LICENSE_FILE);
		String deviceID = getDeviceId_2();
		String srcKey = new String(deviceID);


		DBG("Checking License");

		boolean res = false;

		if (rms.exists()) {
			try {

				res = true;
				byte[] byteKey = new byte[512];

				// check for file correct file data
				

				EncryptFile KeyFile = new EncryptFile(RMS_LICENSE_FILE);

				KeyFile.read(byteKey);
				KeyFile.close();

				DBG("File found");

				
				// The 512 decrypted bytes become a String in the default charset, so anything
				// after the stored ID is ignored by the prefix match below.
				String fileKey = new String(byteKey);

				// True when the file's text starts with the whole current device ID; for example,
				// an ID of six characters must match the first six characters of the file.
				res = srcKey.regionMatches(0, fileKey, 0, srcKey.length());

			} catch (Exception e) {
				e.printStackTrace();
				res = false;
			}
		} else {
			DBG("File not found");
		}

		return res;
	}

	/**
	 * One tick of the machine, called from run(); waiting states have no case and do nothing until
	 * a button or a lifecycle callback changes mState.
	 */
	public void update() {
		switch (mState) 
		{
			case GI_STATE_CHECK_PIRACY:
				updateCheckPiracy();
				break;
			case GI_STATE_CHECK_ERRORS: 
			{
				//check files
				setErrorPresent( ERROR_NO_SD, hasSDCard() );
				{
					// The list is cleared before validateFiles because validateFiles only appends.
					mRequiredResources.clear();
					currentDownloadFile = 0;
					setErrorPresent( ERROR_FILES_NOT_VALID, validateFiles() );
					// Free space is measured only when storage is mounted and something must be
					// downloaded; otherwise the flag keeps its previous value.
					if( errorPresent[ERROR_NO_SD] == 0 && errorPresent[ERROR_FILES_NOT_VALID] == 1  )
					{
						//if the sd is ok, and we have to download files
						setErrorPresent( ERROR_NO_ENOUGH_SPACE, checkSDAvailable() );
					}
				}
				
				// With nothing to fix and nothing to download the machine skips every screen and
				// heads for FINALIZE.
				if( errorPresent[ERROR_NO_SD]==0 && errorPresent[ERROR_NO_ENOUGH_SPACE]==0 && errorPresent[ERROR_FILES_NOT_VALID]==0 )
				{
					//all ok
					setState(GI_STATE_FINALIZE);
				}
				else
				{
					setState(GI_STATE_SOLSATRA_LOGO);
				}
			}break;
			case GI_STATE_SOLSATRA_LOGO:
				{
					long time = System.currentTimeMillis();
					
					// mLogoTimeElapsed is stamped by setState when the logo state is entered.
					if( (time - mLogoTimeElapsed) > GL_LOGO_DELAY )
					{
						// Files-not-valid alone is not an error screen: it leads to the download
						// question.
						if( errorPresent[ ERROR_NO_SD ]==0 && errorPresent[ERROR_NO_ENOUGH_SPACE]==0 )
						{
							setState(GI_STATE_DOWNLOAD_FILES_QUESTION);
						}
						else
						{
							setState(GI_STATE_SOLVE_ERROR);
						}						
					}
				}break;
			case GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION:
				break;
			// Entering this state opened the Wi-Fi settings screen; this tick picks the next state
			// from the current connection.
			case GI_STATE_FIND_WIFI:
				{
					if( isWifiAlive() )
					{
						setState(GI_STATE_DOWNLOAD_FILES);
					}
					else
					{
						setState(GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION);
					}
				}break;
			case GI_STATE_WAITING_FOR_WIFI:
				{
					long time = System.currentTimeMillis();
					// mWaitingForWifiTimeElapsed restarts on each focus change, so the 30 seconds
					// count from the last time focus was gained or lost.
					if( mhasFocus && (time - mWaitingForWifiTimeElapsed) > WAITING_FOR_WIFI_IN_BACKGROUND_DELAY )
					{
						moveTaskToBack(true);
					}
				}
				break;
			case GI_STATE_DOWNLOAD_FILES:
				updateDownloadFiles();
				break;
			case GI_STATE_INIT_UPDATE_VERSION:
			case GI_STATE_SEND_REQUEST:
			case GI_STATE_WAIT_REPONSE:
			case GI_STATE_CONFIRM_UPDATE_VERSION:
			case GI_STATE_TRY_UPDATE_VERSION:
			case GI_STATE_NO_NEW_VERSION:
			case GI_STATE_UPDATE_GET_NEW_VERSION:
			{
				updateNewVersionStates();
			}break;
		}
	}


	/**
	 * CREATE_CLIENT builds the client and fixes len, CHECK_MASTER_FILE opens the pack stream, and
	 * DOWNLOAD_FILE installs the required files one step per tick, resetting retryCount after each
	 * verified file.
	 */
	private void updateDownloadFiles() 
	{
		switch( mSubstate )
		{
			case SUBSTATE_DOWNLOAD_CREATE_CLIENT:
			{
				mClientHTTP = new HttpClient();
				mStatus = STATUS_NO_ERROR;
				len = mRequiredResources.size();
				mSubstate = SUBSTATE_CHECK_MASTER_FILE;
				DBG("mSubstate = SUBSTATE_CHECK_MASTER_FILE");
			}break;
			case SUBSTATE_CHECK_MASTER_FILE:
			{
				if( checkMasterFile() )
				{
					retryCount = 0;
					mSubstate = SUBSTATE_DOWNLOAD_DOWNLOAD_FILE;

					String path = DATA_PATH;
					makeDir(path);
				}
				else
				{
					setState(GI_STATE_DOWNLOAD_FILES_ERROR);
				}
			}break;
			case SUBSTATE_DOWNLOAD_DOWNLOAD_FILE:
			{
				int status = Install(currentDownloadFile);
				
				if( status == STATUS_NO_ERROR	)
				{
					retryCount = 0;
					currentDownloadFile++;
					// All required files are verified when the counter equals the number queued at
					// client creation.
					if( currentDownloadFile == len )
					{
						setState( GI_STATE_DOWNLOAD_FILES_SUCCESFUL );
						
						// bring the installer back to front when it is not visible
						if( m_bDownloadBackground || !mhasFocus )
					    {
				            DBG("Success download, opening app: " + GameInstaller.this.getClass().getName());
				            Intent i = getIntent();  
				            try
				            {
					            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					            startActivity(i);
					        	}
					        	catch( Exception ex )
					        	{}
					    }
						
					}
				}else if( status == STATUS_ERROR )
				{
					setState(GI_STATE_DOWNLOAD_FILES_ERROR);
				}
				
			}break;
		}

		// Runs every tick, whatever the substate did, so the bar follows skipped and written
		// bytes.
		updateProgressBar();
	}

	/**
	 * Views may only be touched on the UI thread, so the update is posted there; it is skipped
	 * while the cancel dialog replaces the layout that holds the bar.
	 */
	private void updateProgressBar()
	{
		if( mState==GI_STATE_DOWNLOAD_FILES && mSubstate!=SUBSTATE_DOWNLOAD_FILE_CANCEL_QUESTION)
		{
			
			runOnUiThread(new Runnable() 
			{
				public void run() {
					ProgressBar bar;
					try
					{
						bar = (ProgressBar) findViewById(R.id.donloadProgressBar);
						if (bar != null) {
							bar.setProgress(mCurrentProgress);
						}
					} catch (Exception e) 
					{
						ERR("updateProgressBar" + e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Steps the version check: decide whether it is due, send the request, wait for the answer,
	 * compare versions and optionally open the download page. Screens such as the confirmation
	 * wait here until a button changes the state.
	 */
	private void updateNewVersionStates() {
		switch( mState )
		{
		case GI_STATE_INIT_UPDATE_VERSION:
			{
				GLDebug.INFO("INFO", "STATE_INIT_UPDATE_VERSION");
				
				isEnoughInternalSpace();
				// The check runs only once, only when the game is about to be launched, and only
				// when CheckDayToUpdateNewVertion reports seven days since the last stamp.
				if( launchGame && !checkUpdate && !isUpdatingNewVersion && CheckDayToUpdateNewVertion() )
				{
					DBG("CheckDayToUpdateNewVertion ===============");
					mGameStarted = false;
					mDevice = new Device();
					mXPlayer = new XPlayer(mDevice);
					isUpdatingNewVersion = true;
					setState(GI_STATE_SEND_REQUEST);
				}
				else{
					setState(GI_STATE_FINALIZE);
				}
				// Set after the setState call above, which matters for the FINALIZE handling at
				// the end of this method.
				checkUpdate = true; //only check for one time
			}break;
		case GI_STATE_SEND_REQUEST:
			{
				GLDebug.INFO("INFO", "STATE_SEND_REQUEST");
							
				// The request body is key= followed by the raw serial key text.
				String key = "key="+ReadFile(R.raw.serialkey);
				final String URL = "http://keycheck.example/partners/android/update_check.php";

				mXPlayer.sendRequestNewVersion(URL, key);
				
				setState(GI_STATE_WAIT_REPONSE);
			}break;
		case GI_STATE_WAIT_REPONSE:
			{
				// Busy-waits on the worker thread, polling every 50 ms, until the request handler
				// reports completion.
				while( ! mXPlayer.handleRequestNewVersion()  )
				{
					try{Thread.sleep(50);}catch(Exception e){}
				}
				
				GLDebug.INFO("INFO","===========XPlayer getlasError = "+ XPlayer.getLastErrorCode());
				
				if( (mXPlayer.str_response != null) ) 
				{								
					// A response holding this marker means the server has no release to offer.
					if( mXPlayer.str_response.contains("Error: No live release") ) //no new version
					{
						setState(GI_STATE_NO_NEW_VERSION);
					}
					else
					{	
						//compare version
						
						String local_version = "";
						String server_version = "";
						try 
						{
							local_version = ReadFile( R.raw.infoversion );
							GLDebug.INFO("INFO","===========local_version =("+ local_version +")");
							server_version =  GetCurrentVersion( mXPlayer.str_response );
							GLDebug.INFO("INFO","===========server_version =("+ server_version +")");
						}
						catch (Exception e)
						{
							isUpdatingNewVersion = false;
						}
					
						// Any difference in the version strings, including an older server
						// version, leads to the confirmation screen.
						if( local_version.compareTo(server_version) == 0 ) 
						{
							setState( GI_STATE_NO_NEW_VERSION );
						}
						else 
						{
							setState( GI_STATE_CONFIRM_UPDATE_VERSION );	
						}
					}
				}
				else 
				{
					// A null response shows the retry screen, whose Yes button sends the request
					// again.
					setState( GI_STATE_TRY_UPDATE_VERSION );					
				}
						
			}break;
		case GI_STATE_CONFIRM_UPDATE_VERSION:
			break;
		// Opens the release URL taken from the response in a viewer; the game is not launched
		// afterwards.
		case GI_STATE_UPDATE_GET_NEW_VERSION:
			{	
				try
				{		
					GLDebug.INFO("INFO", "GI_STATE_CONFIRM_UPDATE_VERSION Url =  ("+ GetUrl(mXPlayer.str_response) +")");
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(GetUrl(mXPlayer.str_response)));
					startActivity(i);
					launchGame = false;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
				}
				setState(GI_STATE_FINALIZE);
			}break;
		case GI_STATE_NO_NEW_VERSION:
			break;
		}
		
		// This call also finishes the not-due branch of INIT: its setState(FINALIZE) runs while
		// checkUpdate is still false and bounces back to INIT, and only this call, made after
		// checkUpdate is set, reaches FINALIZE.
		if( isUpdatingNewVersion == false )
			setState( GI_STATE_FINALIZE );
	}
	
	
	/**
	 * Validates the license, trying the server only when no license file exists. A successful
	 * request stores the device ID in the license file. Any exception on that path falls back to
	 * hasFreeRetry, which picks the error screen or the file checks.
	 */
	private void updateCheckPiracy() {
		String key = "Invalid";
		// Without the raw serial key resource the text Invalid is sent in its place.
		byte[] fileData = getRawResource(R.raw.serialkey);
		if (fileData != null) {
			key = new String(fileData);
			DBG("key read from resource");
		}

		mbLicense = isValidLicense();
		
		
		// An existing license file, matching or not, skips the server; a non-matching one ends at
		// the INVALID_LICENSE screen below.
		if (mbLicense || existLicenseFile()) {
		} else {
			DBG("License not found in RMS");

			try {
				String imei = getDeviceId_2();

				String serverURL = SERVER_PIRACY;
				serverURL = serverURL.replace("#KEY#", key);
				serverURL = serverURL.replace("#PRODUCT_ID#", "YOUR_PRODUCT_ID");
				serverURL = serverURL.replace("#IMEI#", imei);

				DBG("serverURL built");

				URL url = new URL(serverURL);

				HttpURLConnection http = (HttpURLConnection) url
						.openConnection();

				http.setRequestMethod("GET");

				// This sends the request; getInputStream then throws for an HTTP error status,
				// which lands in the fallback below.
				http.getResponseCode();

				InputStream is = http.getInputStream();

				byte[] buf = new byte[512];

				// Only the first read of up to 512 bytes is kept as the response body.
				is.read(buf);

				String responseBody = new String(buf);

				DBG("responseBody " + responseBody);

				responseBody.substring(0, 2).compareTo("OK");
				mbLicense = true;
				DBG("License Valid Saving RMS");

				EncryptFile KeyFile;
				KeyFile = new EncryptFile(RMS_LICENSE_FILE); 
				String srcKey = getDeviceId_2();
				DBG("Devince Info " + srcKey);

				KeyFile.write(srcKey.getBytes());
				KeyFile.close();

			} catch (Exception e) {

				// Network failures fall back to the free-use counter instead of blocking the user.
				mbLicense = hasFreeRetry();

				DBG("No internet avaliable, can use free? " + mbLicense);

				if (!mbLicense) {

					miLicenseMessage = R.string.SERVER_VALIDATE_REQUIRED;
					setState(GI_STATE_PIRACY_ERROR);
					return;

				}
				else
				{
					setState(GI_STATE_CHECK_ERRORS);
					return;
				}

			}
		}

		DBG("isValid " + mbLicense);

		if (!mbLicense && existLicenseFile()) {
			miLicenseMessage = R.string.INVALID_LICENSE;
			setState(GI_STATE_PIRACY_ERROR);
		} else {
			setState(GI_STATE_CHECK_ERRORS);
		}
	}

	public void paint() 
	{
	}

	/**
	 * True only when the active network is Wi-Fi and SERVER_URL accepts a connection; the probe
	 * opens a real connection, so each call costs a network round trip.
	 */
	public boolean isWifiAlive() {
		mNetInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetInfo != null)  GLDebug.debugMessage(GLDebug.LOG_DEBUG, "GameInstaller", "mNetInfo.getTypeName(): " + mNetInfo.getTypeName());
		else  GLDebug.debugMessage(GLDebug.LOG_DEBUG, "GameInstaller", "mNetInfo = null, thus no connection");

		return (mNetInfo != null && mNetInfo.getType() == ConnectivityManager.TYPE_WIFI && canReach(SERVER_URL));
	}

	/**
	 * Brings Wi-Fi up one step per call. A step that still has work decrements wifiStep, so the
	 * increment at the end keeps it on the same step, while a step already satisfied moves on. It
	 * returns 1 once the server is reachable over Wi-Fi, STATUS_NETWORK_UNAVALIABLE after more
	 * than 30 one-second waits in a polling step, and 0 otherwise.
	 */
	public int activateWifi() {
	
		int result = 0;

		switch (wifiStep) {
		case 0:
			if (!mWifiManager.isWifiEnabled()) {
				wasWifiActivatedByAPP = true;
				mWifiManager.setWifiEnabled(true);
				wifiStep--;
			}
			break;
		case 1:
			if (mWifiLock == null) {
				mWifiLock = mWifiManager.createWifiLock(
						WifiManager.WIFI_MODE_FULL, "Installer");
				wifiStep--;
			}
			break;
		case 2:
			if (!mWifiLock.isHeld()) {
				mWifiLock.acquire();
				wifiStep--;
			}
			break;
		// Step 3 polls once per second until the Wi-Fi manager reports connection info.
		case 3:
			if (mWifiManager.getConnectionInfo() == null) {
				wifiStep--;
				netLookupRetry++;
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (netLookupRetry > NET_RETRY_MAX) {
					result = STATUS_NETWORK_UNAVALIABLE;
				}
			} else
				netLookupRetry = 0;
			break;
		case 4:
			if (!isWifiAlive()) {
				wifiStep--;
				netLookupRetry++;
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (netLookupRetry > NET_RETRY_MAX) {
					if (mNetInfo == null) {
						result = STATUS_NETWORK_UNAVALIABLE;
					} else
						result = STATUS_NETWORK_UNAVALIABLE;

					wifiStep = -1;
					netLookupRetry = 0;
				}
			} else {
				// On success wifiStep is set to 0, so the increment below leaves it at 1, and the
				// download state is entered directly.
				netLookupRetry = -1;
				wifiStep = 0;
				currentNetUsed = 1;
				Tracker.TrackingResourcesDownloadStart();
				setState(GI_STATE_DOWNLOAD_FILES);
				result = 1;
			}

			break;

		}

		// Moves to the next step unless the case above decremented first.
		wifiStep++;
		return result;
	}    

	/**
	 * Like isWifiAlive but accepts any active network type, as used for the carrier-network
	 * choice.
	 */
	public boolean isOtherNetAlive() {
		mNetInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetInfo != null)  GLDebug.debugMessage(GLDebug.LOG_DEBUG, "GameInstaller::isOtherNetAlive()", "mNetInfo.getTypeName(): " + mNetInfo.getTypeName());
		else  GLDebug.debugMessage(GLDebug.LOG_DEBUG, "GameInstaller::isOtherNetAlive()", "mNetInfo = null, thus no connection");

		return mNetInfo != null && canReach(SERVER_URL);
	}

	// Tries to open a connection to the given address
	public boolean canReach(String urlString) {
	
		
		 boolean out = false;
		 
	        // Any IOException, including a malformed URL, gives false; the URL must use HTTP,
	        // since the connection is cast to HttpURLConnection.
	        try{
	            URL aURL = new URL(urlString);
	            URLConnection mConn = aURL.openConnection();
	            mConn.connect();
	            ((HttpURLConnection) mConn).disconnect();
	            out = true;
	      
	        }catch(IOException ioe){
	        	ioe.printStackTrace();
	        	out = false;
	        }
	        return out;
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) 
	{
		// Fetches the system services that later methods rely on, chooses the resource table and
		// pack URL, and shows the main layout before onStart starts the worker thread.
		DBG("onCreate");
		super.onCreate(savedInstanceState);
		
		// Keeps the screen on so that a long download is not interrupted by the display timing
		// out.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
	
		mDeviceInfo = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		DBG("MANUFACTURER: " + Build.MANUFACTURER );
		DBG("DEVICE: " + Build.DEVICE );
		DBG("MODEL: " + Build.MODEL );
		DBG("PRODUCT: " + Build.PRODUCT );

		DBG("CPU_ABI: " + Build.CPU_ABI );
		DBG("TAGS: " + Build.TAGS );

		// Lower-casing makes the maker and model tests below case-insensitive; a match selects the
		// ATC table and its URL, and any other device gets PVRT.
		String manufacture = Build.MANUFACTURER.toLowerCase();
		String model = Build.MODEL.toLowerCase();

		// Force ATC for HTC, SONY X10, SHARP
		if (	manufacture.indexOf("htc") != -1 ||
			(manufacture.indexOf("sony") != -1
			 && model.indexOf("x10") != -1) ||
			manufacture.indexOf("sharp") != -1) {
		
			DBG("Using ATC package");

			// ATC PACKAGE
			mResourcesFiles = GameResourcesATC.mResourcesFiles;
			mResourcesFilesSize = GameResourcesATC.mResourcesFilesSize;
			mResourcesFilesChecksum = GameResourcesATC.mResourcesFilesChecksum;

			// ATC
			SERVER_URL = getDataServerUrl(TEXT_TYPE_ATC);

		} else {
			DBG("Using PVRT package");

			// PVRT PACKAGE
			mResourcesFiles = GameResourcesPVRT.mResourcesFiles;
			mResourcesFilesSize = GameResourcesPVRT.mResourcesFilesSize;
			mResourcesFilesChecksum = GameResourcesPVRT.mResourcesFilesChecksum;

			// PVRT
			SERVER_URL = getDataServerUrl(TEXT_TYPE_PVRT);
		}

		mStatus = STATUS_NO_ERROR;

		// Stays false until run() sets it, so nothing launches the game before the state machine
		// has run.
		launchGame = false;
		setContentView(R.layout.gi_main);
        TelephonyManager          TM=  (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        Tracking.init (TM.getDeviceId ());
		
	}

	/**
	 * Returns the text after the PVRT: or ATC: tag in the raw data resource, up to the next
	 * carriage return or the end of the text. For example, PVRT:abc followed by a carriage return
	 * and ATC:def gives def for TEXT_TYPE_ATC.
	 */
	public String getDataServerUrl(int type) 
	{
		String dataURL = ReadFile(R.raw.data);


		String url = "INVALID_URL";

		int bg = -1;

		switch (type) {
		case TEXT_TYPE_PVRT:
			bg = dataURL.indexOf("PVRT:") + "PVRT:".length();
			break;

		case TEXT_TYPE_ATC:
			bg = dataURL.indexOf("ATC:") + "ATC:".length();
			break;
		}

		// 0x0D is a carriage return, which ends each entry.
		int end = dataURL.indexOf(0x0D, bg);

		if (end == -1)
			end = dataURL.length();

		url = dataURL.substring(bg, end);

		DBG("Data URL " + url);
		return url;
	}

	/**
	 * Puts the needed MiB, computed as for mbRequired, in place of every $ in title.
	 */
	public String getRealSizeNeddedString(String title) 
	{

		return title.replace("$", (mRequiredSize / 1048576) + 1 + "");

	}

	//returns 1 if there is no sd card
	public int hasSDCard()
	{
		File path = Environment.getExternalStorageDirectory( );		
		String state = Environment.getExternalStorageState();

		// A read-only mount also counts as present.
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			return 0;
		}
		return 1;
	}
	
	/**
	 * Returns 0 when the free space on external storage, in whole MiB, is at least mbRequired, and
	 * 1 otherwise.
	 */
	public int checkSDAvailable()
	{
		File path = Environment.getExternalStorageDirectory( );
		
		StatFs stat = new StatFs(path.getPath());
		
		// The product is taken in long. For example, 4096-byte blocks times 2,000,000 free blocks
		// is 8,192,000,000 bytes, beyond int, which gives 7812 MiB.
		mbAvailable = (int)((long)stat.getBlockSize()
		         * stat.getAvailableBlocks() / 1048576); 

		if( mbAvailable >= mbRequired ) {
			return 0;
		}
		else
			return 1;
	}

	@Override
	protected void onStart() {
		DBG("onStart");
		DBG("mInstallerStarted: " + mInstallerStarted);

		super.onStart();
		// The worker thread is started once per activity instance, so a second onStart after a
		// stop does not restart the machine.
		if (!mInstallerStarted) {
			mInstallerStarted = true;
			mAssetManager = getAssets();
			new Thread(this).start();
		}
	}

	protected void onDestroy() {
		DBG("onDestroy");
		super.onDestroy();
		// Streams and the HTTP client are closed when the activity dies; the two flags are reset
		// with them.
		destroyObjects();
		mInstallerStarted = false;
		mGameStarted = false;
		
	}

	protected void onPause() {
		DBG("onPause");

		super.onPause();

	}

	protected void onResume() {
		DBG("onResume");

		super.onResume();
		// re-check the wifi state when coming back from the wifi settings screen
		if (isWifiSettingsOpen) {
			if (isWifiAlive()) {
				setState(GI_STATE_DOWNLOAD_FILES);

			} else
				setState(GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION);

			isWifiSettingsOpen = false;
		}
		
	}

	protected void onStop() {
		DBG("onStop");
		super.onStop();
	}

	protected void onRestart() {
		DBG("onRestart");

		super.onRestart();

	}

	/**
	 * Records focus for the waiting-for-Wi-Fi timer and restarts that timer.
	 */
	public void onWindowFocusChanged( boolean hasFocus) {
		mhasFocus = hasFocus;
		mWaitingForWifiTimeElapsed = System.currentTimeMillis();
	}

	public final void DBG(String msg) {
		GLDebug.debugMessage(GLDebug.LOG_DEBUG, "GameInstaller", msg);
	}

	public final void ERR(String msg) {
		GLDebug.debugMessage(GLDebug.LOG_ERROR,  "GameInstaller", "ERROR: " + msg);
	}

	/**
	 * Consumes every key except volume and camera, so keys such as Back do nothing while the
	 * installer runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_CAMERA)) {
			return false;
		}

		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_CAMERA)) {
			return false;
		}
		return true;
	}

	/**
	 * Marks the download as allowed to run in the background and registers the Wi-Fi receiver only
	 * if none is registered.
	 */
	public void initWifiListener() {
		m_bDownloadBackground = true;

		if( wifiChangeListener == null )
		{
			m_bSkipFirstScan = true;
			changeWiFiListener( this );
		}
	}

	/**
	 * Unregisters and forgets the receiver, so initWifiListener can register a new one later.
	 */
	public void removeWifiListener() {
		if( wifiChangeListener != null )
		{
			unregisterReceiver(wifiChangeListener);
			wifiChangeListener = null;
		}
	}

   /**
    * Registers a receiver for Wi-Fi network state changes that sends the machine to
    * GI_STATE_FIND_WIFI when Wi-Fi is enabled.
    */
   public void changeWiFiListener(Context context )
   {
	   DBG( "start wifi listener" );

		wifiChangeListener = new BroadcastReceiver()
			  {
			   @Override
			   public void onReceive(Context context, Intent intent) 
			   {
				   String action = intent.getAction();

				   DBG( action );

				   // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registration delivers
				   // the current state at once; this flag drops that first delivery.
				   if( m_bSkipFirstScan )
				   {
				   		m_bSkipFirstScan = false;
				   		DBG( "skip first wifi scan" );
				   }
				   else
				   {
			    	   WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					   if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
					   {

						   // The state test keeps repeated broadcasts from re-entering FIND_WIFI,
						   // which would try to open the settings screen again.
						   if( wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED && mState != GI_STATE_FIND_WIFI )
						   {
							   setState( GI_STATE_FIND_WIFI );
						   }
						   else
						   {
							   DBG( "wifi scanning in progress " );
						   }
					   }
				   }
			   }
		  };
	  IntentFilter filter = new IntentFilter();
	  filter.addAction( WifiManager.NETWORK_STATE_CHANGED_ACTION );
	  context.registerReceiver(wifiChangeListener, filter);
   }

   /**
    * Runs the entry work for the new state (layout, timers, trackers, settings screen) and only
    * then records it in mState. It is called from both the worker and the UI thread.
    */
   private void setState( int state )
   {
	   switch (state) {
	   case GI_STATE_SOLSATRA_LOGO:
		   // Stamps the start of the logo delay that update() measures.
		   mLogoTimeElapsed = System.currentTimeMillis();
		   goToLayout( R.layout.gi_layout_logo );
		   break;
	   case GI_STATE_SOLVE_ERROR:
		 {
			 goToLayout( R.layout.gi_layout_sd_space_info );
		 }break;
	   case GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION:
		   goToLayout( R.layout.gi_layout_download_files_no_wifi_question );
		   break;
	   case GI_STATE_DOWNLOAD_FILES_QUESTION:
		   goToLayout( R.layout.gi_layout_download_files_question);
		   break;
	   // Entering the download always restarts at client creation with progress at zero.
	   case GI_STATE_DOWNLOAD_FILES:
		   mCurrentProgress = 0;
		   mSubstate = SUBSTATE_DOWNLOAD_CREATE_CLIENT;

		   goToLayout( R.layout.gi_layout_download_files);
		   break;
	   case GI_STATE_DOWNLOAD_FILES_SUCCESFUL:
		   {
			   goToLayout( R.layout.gi_layout_success_downloaded );
			   Tracker.TrackingResourcesDownloaded();

			   // Wi-Fi is switched off again only if activateWifi was the one that switched it on.
			   if (wasWifiActivatedByAPP) mWifiManager.setWifiEnabled(false);
		   }break;
	   case GI_STATE_DOWNLOAD_ANYTIME:
		   goToLayout( R.layout.gi_layout_download_anytime);
		   break;
	   // The first FINALIZE while the game is to be launched detours through the version check;
	   // the return skips recording FINALIZE, since the nested call already recorded INIT.
	   case GI_STATE_FINALIZE:
		   if (!checkUpdate && launchGame == true) {
			   setState(GI_STATE_INIT_UPDATE_VERSION);
			   return;
		   }
		   break;
	   // Opens the system Wi-Fi settings once; onResume re-checks the connection when the user
	   // returns and clears the flag.
	   case GI_STATE_FIND_WIFI:
		   if( !isWifiSettingsOpen )
		   {
			   Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS );
			   startActivity(i);
			   isWifiSettingsOpen = true;
		   }
		   break;
	   case GI_STATE_NO_DATA_CONNECTION_FOUND:
		   goToLayout( R.layout.gi_layout_no_data_connection_found );
		   break;
	   case GI_STATE_CONFIRM_3G:
		   goToLayout( R.layout.gi_layout_confirm_3g);
		   break;
	   case GI_STATE_DOWNLOAD_FILES_ERROR:
		   goToLayout( R.layout.gi_layout_download_files_error );
		   break;
	   case GI_STATE_PIRACY_ERROR:
		   goToLayout( R.layout.gi_layout_license_info );
		   break;
	   case GI_STATE_WAITING_FOR_WIFI:
		   initWifiListener();
		   mWaitingForWifiTimeElapsed = System.currentTimeMillis();
		   goToLayout( R.layout.gi_layout_waiting_for_wifi);
		   break;
	   case GI_STATE_CONFIRM_WAITING_FOR_WIFI:
		   goToLayout( R.layout.gi_layout_confirm_waiting_for_wifi);
		   break;		
	   case GI_STATE_CONFIRM_UPDATE_VERSION:
		   goToLayout( R.layout.gi_layout_confirm_update);
		   break;
	   case GI_STATE_TRY_UPDATE_VERSION:
		   goToLayout( R.layout.gi_layout_retry_update_version);
		   break;
	   case GI_STATE_NO_NEW_VERSION:
		   goToLayout( R.layout.gi_layout_success_downloaded);
		   break;
	   case GI_STATE_SEND_REQUEST:
		   goToLayout( R.layout.gi_layout_searching_for_new_version );
		   break;
	   }
	 
	   mPrevState = mState;
	   mState = state;
   }
   
   /**
    * Maps a layout ID to its name for log messages only; unknown IDs give Unknown Layout with the
    * number.
    */
   public String GetLayoutName( int x )
   {
	   String r;
	   switch( x )
	   {
	   case R.layout.gi_layout_searching_for_new_version: r = "gi_layout_searching_for_new_version";break;
	   case R.layout.gi_layout_confirm_update: r = "gi_layout_confirm_update";break;
	   case R.layout.gi_layout_retry_update_version: r = "gi_layout_retry_update_version";break;
	   case R.layout.gi_layout_success_downloaded: r = "gi_layout_success_downloaded";break;
	   case R.layout.gi_layout_no_data_connection_found: r = "gi_layout_no_data_connection_found";break;
	   case R.layout.gi_layout_confirm_waiting_for_wifi: r = "gi_layout_confirm_waiting_for_wifi";break;		//msg, b carrier, b retry, b cancel
	   case R.layout.gi_layout_waiting_for_wifi: r = "gi_layout_waiting_for_wifi";break;						//msg, b cancel, b download backgound
	   case R.layout.gi_layout_download_anytime: r = "gi_layout_download_anytime";break;						//only msg
	   case R.layout.gi_layout_download_files: r = "gi_layout_download_files";break;							//msg, b cancel
	   case R.layout.gi_layout_confirm_3g: r = "gi_layout_confirm_3g";break;									//msg, b wifi, b 3g, b cancel
	   case R.layout.gi_layout_download_files_error: r = "gi_layout_download_files_error";break;				//msg, b yes, b no
	   case R.layout.gi_layout_download_files_question: r = "gi_layout_download_files_question";break;			//msg, b yes, b no
	   case R.layout.gi_layout_download_files_no_wifi_question: r = "gi_layout_download_files_no_wifi_question";break;			//msg, b yes, b no
	   case R.layout.gi_layout_download_files_cancel_question: r = "gi_layout_download_files_cancel_question";break;			//msg, b yes, b no
	   case R.layout.gi_layout_sd_space_info: r = "gi_layout_sd_space_info";break;
	   case R.layout.gi_layout_searching_for_wifi: r = "gi_layout_searching_for_wifi";break;
	   case R.layout.gi_main: r = "gi_main";break;
	   case R.layout.gi_layout_logo: r = "gi_layout_logo";break;
	   case R.layout.gi_layout_license_info: r = "gi_layout_license_info";break;
	   default:
		   r = "Unknown Layout("+ x + ")";break;
	   }

	   return r;
   }
   
   /**
    * Replaces the button list on the calling thread, then on the UI thread inflates the layout,
    * fills in texts, collects its buttons and attaches the shared click listener to each. Any
    * failure there ends the machine with FINALIZE.
    */
   public void goToLayout(final int layoutId) 
   {
	   DBG("Installer: goToLayout(" + GetLayoutName( layoutId ) + ")");
	   
	   setButtonList(new ArrayList<Button>());

       getButtonList().clear();
      	
       Context mcontext = getApplicationContext();
   	   runOnUiThread( new Runnable()
   	   		{
   	   	   		public void run() 
	   	   	   	{

	   	   	   		try
	   	   	   		{
	   	   	   			GameInstaller.this.setContentView(layoutId);
	
	   	   	   			mPrevLayout = mCurrentLayout;
	   	   	   			mCurrentLayout = layoutId;
	
	   	   	   			switch (layoutId) 
	   	   	   			{
		   	   	   			case R.layout.gi_layout_confirm_3g:
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_3g_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_3g_no));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_confirm_update:
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_update_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_update_no));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_confirm_waiting_for_wifi: //msg, b carrier, b retry, b cancel
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_waiting_for_wifi_retry));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_waiting_for_wifi_carrier));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_confirm_waiting_for_wifi_cancel));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_waiting_for_wifi:					//msg, b cancel, b download backgound
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_waiting_for_wifi_cancel));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_waiting_for_wifi_ok));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_download_anytime:
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_anytime_ok));
		   	   	   				TextView text = (TextView) findViewById(R.id.txDownloadAnytime);
		   	   	   				text.setText(getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_MINIMAL, mcontext));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_download_files:						//msg, b cancel
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_cancel));
		   	   	   				
		   	   	   				ProgressBar bar = (ProgressBar) findViewById(R.id.donloadProgressBar);
					   				// The maximum is in KiB to match mCurrentProgress; the + 1
					   				// keeps it above zero when the total is under 1 KiB.
					   				bar.setMax(mTotalSize/1024+1);
		   	   	   				((Button) findViewById(R.id.bt_ly_download_files_cancel)).setVisibility(View.INVISIBLE);

					   				
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_download_files_question:			//msg, b yes, b no
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_question_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_question_no));
		   	   	   				break;
		   	   	   			
		   	   	   			case R.layout.gi_layout_download_files_no_wifi_question:			//msg, b no wifi, b no
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_no_wifi_question_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_no_wifi_question_no));
		   	   	   				Button button = (Button) findViewById(R.id.bt_ly_download_files_no_wifi_question_no);
	   	   	   						button.setText(getString(R.string.LATER, mcontext));
		   	   	   					text = (TextView) findViewById(R.id.txtDownloadNoWifiQ);
		   	   	   					text.setText(getString(R.string.ERROR_NO_WIFI_DETECTED_MINIMAL, mcontext));
		   	   	   					break;
		   	   	   			case R.layout.gi_layout_download_files_error:					//msg, b yes, b no
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_error_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_error_no));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_download_files_cancel_question:			//msg, b yes, b no
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_cancel_question_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_download_files_cancel_question_no));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_no_data_connection_found:				//msg, b ok, b cancel
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_no_data_connection_found_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_no_data_connection_found_no));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_sd_space_info:							//msg, b no
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_sd_space_ok));
		   	   	   				// The missing-storage text puts the needed MiB in place of {SIZE},
		   	   	   				// while the low-space text gets the shortfall; for example, 300
		   	   	   				// needed and 120 free shows 180.
		   	   	   				if( getErrorPresent(ERROR_NO_SD) )
		   	   	   				{
		   	   	   					TextView txSdSpaceText = (TextView) findViewById(R.id.txSdSpaceText);
		   	   	   					txSdSpaceText.setText(
			   	   	   					getStringFormated(
			   	   	   							R.string.NO_EXTERNAL_STORAGE_FOUND, null , (mbRequired)+""));
		   	   	   					
		   	   	   				}
		   	   	   				else if( getErrorPresent(ERROR_NO_ENOUGH_SPACE) )
		   	   	   				{
		   	   	   					TextView txSdSpaceText = (TextView) findViewById(R.id.txSdSpaceText);
		   	   	   					txSdSpaceText.setText(getStringFormated(
		   	   	   							R.string.NO_ENOUGH_SPACE_AVAILABLE , null, ((mbRequired-mbAvailable))+""));
		   	   	   				}
		   	   	   				break;
		   	   	   			
		   	   	   			
		   	   	   			case R.layout.gi_layout_success_downloaded: // msg, b ok
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_success_downloaded_ok));
		   	   	   				// The same success layout serves the no-new-version result, with
		   	   	   				// its message swapped while a version check is running.
		   	   	   				if( isUpdatingNewVersion )
		   	   	   				{
		   	   	   					TextView txMessageInfo = (TextView) findViewById(R.id.txtMessageInfo);
		   	   	   					txMessageInfo.setText(getString(R.string.STATE_NO_NEW_VERSION, mcontext));
		   	   	   				}
		   	   	   				
		   	   	   				break;
		   	   	   				
		   	   	   			case R.layout.gi_layout_license_info:
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_license_info_ok));
		   	   	   				// Only these two license messages have text to fill in, with the
		   	   	   				// app name in place of {GAME_NAME}.
		   	   	   				if( miLicenseMessage == R.string.SERVER_VALIDATE_REQUIRED || miLicenseMessage == R.string.INVALID_LICENSE) 
		   	   	   				{
		   	   	   					TextView msg = (TextView) findViewById(R.id.txMessageLicense);
		   	   	   					msg.setText(getStringFormated( miLicenseMessage, "{GAME_NAME}", getString(R.string.app_name) ));
		   	   	   				}
		   	   	   				break;
		   	   	   				
		   	   	   			case R.layout.gi_layout_searching_for_wifi:									//msg, b cancel
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_searching_for_wifi_cancel));
		   	   	   				break;
		   	   	   			case R.layout.gi_layout_retry_update_version:
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_retry_update_yes));
		   	   	   				getButtonList().add((Button) findViewById(R.id.bt_ly_retry_update_no));
		   	   	   				break;
	   	   	   			}
	
	   	   	   			try 
	   	   				{
	   	   	   				for (Button but : getButtonList())
	   	   				   		but.setOnClickListener(btnOnClickListener);
	   	   	   			} catch (Exception e) 
	   	   	   			{
	   	   	   				ERR("inner goToLayout " + e.getMessage());
	   	   	   			}
	   	   	   		}catch( Exception e )
		   	   	   		{
		   	   	   			// A layout that cannot be shown ends the machine without changing
		   	   	   			// launchGame.
		   	   	   			ERR("[Unrecovery] " + e.getMessage());
		   	   	   			setState(GI_STATE_FINALIZE);	   	   	   		
		   	   	   		}
	   	   	   	}
   	   	   	});
   }

   public void setButtonList(ArrayList<Button> buttonList) {
   		this.buttonList = buttonList;
   }

   	public ArrayList<Button> getButtonList() 
   	{
   		return buttonList;
   	}
   	
   	/**
   	 * Loads the string and replaces every occurrence of rx with rp; a null rx stands for {SIZE}.
   	 */
   	public String getStringFormated( int index , String rx, String rp)
   	{
   		String result = getString(index);
   		result = result.replace( rx==null?"{SIZE}":rx, rp );
   		return result;
   	}

		/**
		 * Returns the bytes of a raw resource, or null on any failure; the buffer is sized from
		 * available() and filled by one read.
		 */
		public byte[] getRawResource(int resourceId) {
			try {
			mIS = getResources().openRawResource(resourceId);
			int resLength = mIS.available();
			byte[] temp = new byte[resLength];
			mIS.read(temp, 0, resLength);

			mIS.close();
			mIS = null;
			return temp;
			} catch (Exception e) {
			e.printStackTrace();
			}
			return null;

		}

	/**
	 * One listener instance serves every button that goToLayout attaches.
	 */
	public View.OnClickListener btnOnClickListener = new onSiteClickListener();

	private class onSiteClickListener implements android.view.View.OnClickListener
	{
		public void onClick(View v) 
		{
			// Buttons are cast as Button first; a view that is not one is treated as an
			// ImageButton.
			int i = 0; 
			try{ Button temp = 
				 (Button)v;
				i = temp.getId();
			}			
			catch( Exception e ){ ImageButton temp = (ImageButton)v;
				i = temp.getId();
			}
			switch (i)
			{
				// OK after a download sets launchGame, so FINALIZE still detours through the
				// version check before the game starts.
				case R.id.bt_ly_success_downloaded_ok:
				{
					launchGame = true;
					setState(GI_STATE_FINALIZE);
					cancelNotification();
				}break;
				// These screens end the installer without launching the game.
				case R.id.bt_ly_download_anytime_ok:
				case R.id.bt_ly_sd_space_ok:
				case R.id.bt_ly_license_info_ok:
				{
					launchGame = false;
					setState(GI_STATE_FINALIZE);
				}break;
				case R.id.bt_ly_waiting_for_wifi_cancel:
				{
					m_bDownloadBackground = false;
				}
				// falls through
				case R.id.bt_ly_confirm_waiting_for_wifi_cancel:
				case R.id.bt_ly_no_data_connection_found_no:
				case R.id.bt_ly_searching_for_wifi_cancel:
				case R.id.bt_ly_download_files_error_no:
				{
					launchGame = false;
					setState(GI_STATE_DOWNLOAD_ANYTIME);
				}break;
				// Yes on the update offer leads to the state that opens the release URL; No skips
				// it and finishes.
				case R.id.bt_ly_confirm_update_yes:
				{
					setState(GI_STATE_UPDATE_GET_NEW_VERSION);
				}break;
				case R.id.bt_ly_confirm_update_no:
				{
					setState(GI_STATE_FINALIZE);
				}break;
				
				case R.id.bt_ly_retry_update_yes:
				{
					setState(GI_STATE_SEND_REQUEST);
				}break;
				
				case R.id.bt_ly_retry_update_no:
				{
					setState(GI_STATE_FINALIZE);
				}break;
				
				// Each of these retries Wi-Fi by opening the settings screen through
				// GI_STATE_FIND_WIFI.
				case R.id.bt_ly_download_files_no_wifi_question_yes:
				case R.id.bt_ly_confirm_waiting_for_wifi_retry:
				case R.id.bt_ly_no_data_connection_found_yes:
				{
					setState(GI_STATE_FIND_WIFI);
				}break;
				
				// The first download goes straight ahead only over reachable Wi-Fi; otherwise the
				// user is asked about the missing Wi-Fi.
				case R.id.bt_ly_download_files_question_yes:
				{
					if( isWifiAlive() )
					{
						setState(GI_STATE_DOWNLOAD_FILES);
						Tracker.TrackingRegisterFirstRun ();
						Tracker.TrackingResourcesDownloadStart();
					}
					else
					{
						setState(GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION);
					}
				}break;
				case R.id.bt_ly_download_files_question_no:
				case R.id.bt_ly_confirm_3g_no:
				case R.id.bt_ly_download_files_no_wifi_question_no:
				{
					//cancel
					setState(GI_STATE_DOWNLOAD_ANYTIME);
				}break;
				// Switching the substate stops updateDownloadFiles from calling Install while the
				// dialog shows; mPrevSubstate lets No resume at the same step.
				case R.id.bt_ly_download_files_cancel:
				{
					if( mState == GI_STATE_DOWNLOAD_FILES )
					{
						mPrevSubstate = mSubstate;
						mSubstate = SUBSTATE_DOWNLOAD_FILE_CANCEL_QUESTION;
						goToLayout( R.layout.gi_layout_download_files_cancel_question );
					}
				}break;
				case R.id.bt_ly_download_files_cancel_question_no:
				{
					if( mState == GI_STATE_DOWNLOAD_FILES )
					{
						mSubstate = mPrevSubstate;
						goToLayout( R.layout.gi_layout_download_files);
					}
				}break;
				// Yes closes the streams and client and ends at the download-later screen without
				// launching.
				case R.id.bt_ly_download_files_cancel_question_yes:
				{
					try
					{
						destroyObjects();
						launchGame = false;
					}catch( Exception e )
					{
						ERR("Close Streams "+e.getMessage());
					}
					setState(GI_STATE_DOWNLOAD_ANYTIME);
				}break;
				// Uses the carrier network only if a connection answers; Wi-Fi is turned off so
				// the download goes over the carrier.
				case R.id.bt_ly_confirm_3g_yes:
				case R.id.bt_ly_confirm_waiting_for_wifi_carrier: //use carrier
				{
					if( isOtherNetAlive() )
					{
						currentNetUsed = 0;
						mWifiManager.setWifiEnabled(false);
						Tracker.TrackingResourcesDownloadStart( );
						setState(GI_STATE_DOWNLOAD_FILES);
					}
					else
					{
						setState(GI_STATE_NO_DATA_CONNECTION_FOUND);
					}
				}break;
				// Starts over against a fresh stream: files that passed are now present at full
				// size, while deleted or partial ones are listed again by validateFiles.
				case R.id.bt_ly_download_files_error_yes:
				{
					destroyObjects();
					// A new pack stream starts at byte 0, so skipping must count from the first
					// table entry.
					lastFile = 0;
					mRequiredResources.clear();
					currentDownloadFile = 0;
					validateFiles();
					Runtime.getRuntime().gc();
					try{Thread.sleep(100);}catch(Exception e){}

					if( isWifiAlive() )
					{
						setState(GI_STATE_DOWNLOAD_FILES);
						
						Tracker.TrackingResourcesDownloadStart( );
					}
					else
					{
						setState(GI_STATE_DOWNLOAD_FILES_NO_WIFI_QUESTION);
					}
				}break;
				// Leaves the download running and sends the installer to the background.
				case R.id.bt_ly_waiting_for_wifi_ok:
				{
					moveTaskToBack(true);
				}break;
			}
		}
   }

	/**
	 * Reads the global airplane-mode setting; a missing value counts as off.
	 */
	public boolean isAirplaneModeOn ( Context currentContext ) 
	{
		return 
			Settings.System.getInt(currentContext.getContentResolver (), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}
	
	/**
	 * Replaces the file's content with data in the default charset; write errors are printed, not
	 * reported.
	 */
	public boolean WriteFile( String filename, String data )
	{
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		
		try {
			  //open file for writing
			
			  fOut = new FileOutputStream( filename );
			  osw = new OutputStreamWriter(fOut); 
	
	          //write the string to the file
	
	          osw.append(data);
	
	          //ensure that everything is
	
	          //really written out and close
	
	          osw.flush();

		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
	          try {
					osw.close();
					fOut.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
		}

		return true;
	}
	
	public String ReadFile( String filename )
	{

		FileInputStream fIn = null;
		InputStreamReader isr = null;

		char[] inputBuffer = new char[255];
		String data = null;

		//read the string back in to the string buffer
		try {
			  //open file for reading
	          fIn = new FileInputStream( filename );
	          isr = new InputStreamReader(fIn);


	          isr.read(inputBuffer);
	          data = new String(inputBuffer);

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
	          try {
	        	  	isr.close();
					fIn.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
		}

		
		return data;
	}
	
	/**
	 * Returns the whole raw resource as text, read one byte at a time until end of stream and
	 * decoded with the default charset.
	 */
	public String ReadFile( int resourceid )
	{

		InputStream raw = getResources().openRawResource
				(resourceid);


				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				int i;
				try
				{
					i = raw.read();
					while (i != -1)
					{ byteArrayOutputStream.write(i);
					i = raw.read(); }
					raw.close(); } catch (IOException e)
					{ e.printStackTrace(); }
				String data =  byteArrayOutputStream.toString();
		return data;
	}

	
	/**
	 * Stamps the current time in DATA_PATH/InsTime as seconds since the epoch followed by a slash.
	 */
	public boolean SaveDateLastUpdate()
	{
		//Write date
		long time = System.currentTimeMillis();
		long seconds = time/1000;
		
		String data = String.format("%d/" ,seconds );
		System.out.println("SaveDateLastUpdate data = " + data);
		WriteFile( DATA_PATH+"InsTime" , data );
		return true;
	}
	
	/**
	 * The first call, with no stamp file, only writes a stamp and returns false. Later calls
	 * return true once at least seven whole days have passed, and then move the stamp to now.
	 */
	public boolean CheckDayToUpdateNewVertion()
	{
		//Get date current and date last update
		String fileName = DATA_PATH+"InsTime";
		if ( !(new File(fileName).exists() ) )
		{
			//first install
			SaveDateLastUpdate();
			return false;
		}
			
		
		FileInputStream fIn = null;
		InputStreamReader isr = null;

		// Ten chars hold a ten-digit seconds value; split("/")[0] below takes the digits before
		// the slash if it was read.
		char[] inputBuffer = new char[10];
		String data = null;

		//read the string back in to the string buffer
		try {
		  //open file for reading
         fIn = new FileInputStream( DATA_PATH+"InsTime" );
         isr = new InputStreamReader(fIn);

         isr.read(inputBuffer);
         data = new String(inputBuffer);

	} catch (Exception e) 
	{
		e.printStackTrace();
	}
	finally
	{
         try {
       	  isr.close();
					fIn.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
	}
		
		long oldSeconds = Long.parseLong( data.split("/")[0] );//0 - oldtime
		long currentSeconds = System.currentTimeMillis()/1000;
		
		long diffSeconds = currentSeconds - oldSeconds;
		// Whole days, rounded down; for example, 700,000 seconds gives 8 days, which is due, while
		// 600,000 seconds gives 6, which is not.
		long diffDay = diffSeconds/(3600*24);		
		if(diffDay >= DATE_TO_UPDATE_NEW_VERSION ) //day
		{
			String saveData = String.format("%d/" , currentSeconds );
			WriteFile( DATA_PATH+"InsTime" , saveData );
			return true;
		}
		
		return false;
	}

	/**
	 * Posts a notification under NOTIFICATION_ID whose tap brings this installer back as a
	 * single-top activity; cancelNotification removes it by the same ID.
	 */
	void showNotification() {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);
		CharSequence from = getString(R.string.NOTIFY_SOLSATRA_TITTLE);
		CharSequence message = getString(R.string.NOTIFY_MESSAGE);
		Intent game = new Intent( this, GameInstaller.class );
		game.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, game, 0);
		String tickerText = getString(R.string.NOTIFY_TICKET);
		Notification notif = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());

		notif.setLatestEventInfo(this, from, message, contentIntent);
		nm.notify(NOTIFICATION_ID, notif);
	}

	void cancelNotification() {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);
		nm.cancel(NOTIFICATION_ID);
	}

	
	/**
	 * Pulls a five-char version from the update response, falling back to 3.1.4 if any step fails.
	 */
	public String GetCurrentVersion(String str_response)
	{
		String kq = "3.1.4";
		try 
		{
			GLDebug.INFO("INFO", "str_response = " + str_response);
			String[] tmp = str_response.split("DOWNLOAD_URL");
			
			GLDebug.INFO("INFO","tmp[0] = " +tmp[0]);
			String tmp2[] = tmp[0].split("VERSION_AVAILABLE");
			GLDebug.INFO("INFO","tmp2[0] =" + tmp2[0]);
			GLDebug.INFO("INFO","tmp2[1] =" + tmp2[1]);
			
			// Skips two chars after the marker and takes five. For example, VERSION_AVAILABLE:
			// 3.2.0 gives 3.2.0, while a longer version such as 3.10.1 is cut to 3.10.
			kq = tmp2[1].substring(2, 7);
		} catch (Exception e) {}
		
		return kq;
	}
	
	public String GetUrl(String str_response)
	{
		// Everything from the first http to the end; without it, substring(-1) throws, which the
		// caller catches.
		int i = str_response.indexOf("http");
		return str_response.substring(i);
	}
	
	
	/**
	 * Logs the free MiB of the internal data partition.
	 */
	public boolean isEnoughInternalSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long mbAvailable = blockSize * availableBlocks / 1048576;
		GLDebug.INFO("INFO", "********MB AVAILABLE: " + mbAvailable);

		return true;		
	}
	
	
	 /**
	  * Creates the folders above the given path. For DATA_PATH, File drops the trailing slash, so
	  * only the folders above its last folder are made here; validateFiles creates the last one
	  * itself.
	  */
	 private void makeDir(String root) {
		        try {
		        	GLDebug.INFO("INFO", "GameInstaller, makeDir() root = "+ root);
		            File file = new File(root);
		            GLDebug.INFO("INFO", "GameInstaller, makeDir() parent = "+ file.getParent());
		            File f = new File(file.getParent());
		            f.mkdirs();
		        } catch (Exception e) {
		        	GLDebug.INFO("INFO", "GameInstaller, makeDir() failed");
		            e.printStackTrace();
		        }
		    }
	 
	 
}
