package com.solsatra.android.ANMP.GloftOTHP.ML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameResourcesPVRT;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInServer;

/**
 * The device's part in a run, as a new process of the app sees it: the system, the
 * user's settings and data, the network (the stand-in servers), and the user's taps.
 */
public class DevicePart
{
	public static final String PACKAGE = "com.solsatra.android.ANMP.GloftOTHP.ML";
	public static final String DEVICE_ID = "351234567890123";
	public static final File APP_DIR = new File("/data/data/" + PACKAGE);
	public static final File GAME_DIR = new File("/sdcard/solsatra/games/GloftOTHP");

	/** the contacts' e-mail rows: address, display name */
	public static final List<String[]> CONTACTS = new ArrayList<String[]>();

	public final StandInServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	/** the status of the app's System.exit, trapped */
	public static volatile Integer exitStatus;

	private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	private final PrintStream systemOut = System.out;

	/**
	 * newProcess runs first, so static state left by an earlier test is reset before anything is
	 * built.
	 */
	public DevicePart() throws Exception
	{
		newProcess();

		String[] permissions = app.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setDeviceId(DEVICE_ID);
		phone.setNetworkOperatorName("ExampleTel");
		phone.setSimOperatorName("ExampleTel");
		APP_DIR.mkdirs(); // made by the system at install
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setRoom(1024);
		setWifi(true);
		// CONTACTS is static, so rows added by an earlier test are cleared here.
		CONTACTS.clear();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Every permission check passes, so only exits are affected. checkExit records the status
		// and throws, so System.exit surfaces in its caller as SecurityException and the test JVM
		// keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("System.exit(" + status + ") trapped");
			}
		});
		// Every line printed from here on is copied into engine as well as going to the console.
		System.setOut(new PrintStream(new Tee(engine, systemOut), true));
		server = new StandInServer().start();
	}

	/** the app's static state as a new process has it */
	public void newProcess() throws Exception
	{
		GameInstaller.sbStarted = false;
		setField(MyVideoView.class, null, "sVideoCompleted", false);
		DemoRenderer.isInitGLMediaPlayer = false;
		DemoRenderer.isInitFacebook = false;
		OregonTrail.m_callState = TelephonyManager.CALL_STATE_IDLE;
		OregonTrail.mReciveList.clear();
		exitStatus = null;
	}

	/**
	 * Removes the exit trap and restores System.out, so later tests print and exit normally.
	 */
	public void close()
	{
		server.stop();
		System.setSecurityManager(null);
		System.setOut(systemOut);
		delete(APP_DIR);
		delete(new File("/sdcard/solsatra"));
		for (File dir : new File[] { new File("/sdcard"), new File("/data/data"), new File("/data") })
			dir.delete(); // only when empty
	}

	/** the game's data files in place, but for the missing ones */
	public void installData(String... missing) throws Exception
	{
		List<String> absent = java.util.Arrays.asList(missing);
		for (int i = 0; i < GameResourcesPVRT.mResourcesFiles.length; i++)
		{
			File file = new File(GAME_DIR, GameResourcesPVRT.mResourcesFiles[i]);
			file.getParentFile().mkdirs();
			file.delete();
			if (!absent.contains(GameResourcesPVRT.mResourcesFiles[i]))
				try (java.io.RandomAccessFile data = new java.io.RandomAccessFile(file, "rw"))
				{
					data.setLength(GameResourcesPVRT.mResourcesFilesSize[i]);
				}
		}
	}

	/** the date of the last update check, days ago */
	public void setLastUpdateCheck(int days) throws Exception
	{
		GAME_DIR.mkdirs();
		// Computed in seconds, in long: 2 days is 172800 s before now. The file holds that number
		// followed by "/".
		long seconds = System.currentTimeMillis() / 1000 - days * 24 * 3600L;
		java.nio.file.Files.write(new File(GAME_DIR, "InsTime").toPath(), (seconds + "/").getBytes());
	}

	/** room on the external storage, in MB */
	public void setRoom(int mb)
	{
		// Total, free and available blocks all get the same count. mb times blocks per MB must fit
		// in an int.
		int blocks = mb * (1048576 / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	public void setWifi(boolean up)
	{
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// null means there is no active network, so the app sees itself as offline.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** what reached the engine stand-in (and everything else printed) since the start */
	public String engineLines()
	{
		// Locks the same object Tee writes under, so no write is read halfway through.
		synchronized (engine)
		{
			return engine.toString();
		}
	}

	/** a tap on the game's icon: the launcher activity */
	public ActivityController<OregonTrail> launch()
	{
		return start(OregonTrail.class, app.getPackageManager().getLaunchIntentForPackage(PACKAGE));
	}

	/** starts an activity as the system does; one that finishes in onCreate is destroyed at once */
	public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent)
	{
		// An activity that finishes in onCreate skips the rest of the lifecycle.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		if (controller.get().isFinishing())
			return controller.destroy();
		controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
		idle();
		return controller;
	}

	/** the next activity the app started, with the class it names */
	public Intent nextStarted(Class<?> type)
	{
		return nextStarted(type.getName());
	}

	/** the next activity the app started, with the class or the action it names */
	public Intent nextStarted(String classOrAction)
	{
		Intent intent = started(classOrAction);
		if (intent == null)
			fail("no " + classOrAction + " was started");
		return intent;
	}

	private Intent started(String classOrAction)
	{
		// getNextStartedActivity consumes the queue. Intents passed over before a match are gone
		// for later calls.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;)
			if (classOrAction.equals(intent.getAction())
					|| intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName()))
				return intent;
		return null;
	}

	/** launches the game and returns the installer it hands over to */
	public GameInstaller launchInstaller()
	{
		launch();
		return start(GameInstaller.class, nextStarted(GameInstaller.class)).get();
	}

	public void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** waits until the installer shows the layout and its thread is done with the step that showed it */
	public void waitFor(GameInstaller installer, int layout) throws Exception
	{
		// Gives up after 60 s and reports both the expected layout and the one shown.
		long deadline = System.currentTimeMillis() + 60000;
		int current = 0;
		while (System.currentTimeMillis() < deadline)
		{
			idle();
			current = (Integer) getField(GameInstaller.class, installer, "mCurrentLayout");
			if (current == layout && installerWaits())
				return;
			Thread.sleep(10);
		}
		fail("waiting for " + installer.GetLayoutName(layout) + ", shows " + installer.GetLayoutName(current));
	}

	/** waits until the installer shows a screen other than the one shown and waits, or ends (0) */
	public int nextScreen(GameInstaller installer, int shown) throws Exception
	{
		// This loop has no deadline. It ends only on a new waiting screen, a trapped exit or a
		// started game.
		while (exitStatus == null && !GameInstaller.sbStarted)
		{
			idle();
			int current = (Integer) getField(GameInstaller.class, installer, "mCurrentLayout");
			if (current != shown && installerWaits())
				return current;
			Thread.sleep(10);
		}
		return 0;
	}

	// the installer's thread sleeps between two steps of its loop
	private static boolean installerWaits()
	{
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			if (stack.length > 1 && stack[0].getMethodName().equals("sleep")
					&& stack[1].getClassName().equals(GameInstaller.class.getName()) && stack[1].getMethodName().equals("run"))
				return true;
		return false;
	}

	public void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	/** waits until the installer's thread ends the app with System.exit */
	public void waitForExit() throws Exception
	{
		// After 30 s the loop stops and the assertion below fails on a null status.
		long deadline = System.currentTimeMillis() + 30000;
		while (exitStatus == null && System.currentTimeMillis() < deadline)
		{
			idle();
			Thread.sleep(10);
		}
		assertEquals(Integer.valueOf(0), exitStatus);
	}

	/** waits until the installer's thread starts the game, and starts it */
	public ActivityController<OregonTrail> waitForGame() throws Exception
	{
		long deadline = System.currentTimeMillis() + 30000;
		Intent game = null;
		while (game == null && System.currentTimeMillis() < deadline)
		{
			idle();
			Thread.sleep(10);
			// Looks only once sbStarted is set. Intents the app started before the game's are
			// consumed by the search.
			if (GameInstaller.sbStarted)
				game = started(OregonTrail.class.getName());
		}
		if (game == null)
			fail("the game was not started");
		return start(OregonTrail.class, game);
	}

	/** the user leaves on the "download any time" screen */
	public void leaveOnDownloadAnytime(GameInstaller installer) throws Exception
	{
		waitFor(installer, R.layout.gi_layout_download_anytime);
		click(installer, R.id.bt_ly_download_anytime_ok);
		waitForExit();
	}

	/** calls a static method as the engine does through JNI */
	public static Object engineCalls(Class<?> type, String name, Object... args) throws Exception
	{
		// The first declared method with that name and argument count is used. Overloads that
		// differ only in types are not told apart, and primitive arguments arrive boxed.
		for (java.lang.reflect.Method method : type.getDeclaredMethods())
			if (method.getName().equals(name) && method.getParameterCount() == args.length)
			{
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** the media the app will play, as the device knows it: each sound and music of res/raw */
	public void knowMedia() throws Exception
	{
		// Registers each R.raw resource id as a 1000 ms medium with no preparation delay.
		for (Field raw : R.raw.class.getFields())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PACKAGE + "/" + raw.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** the game as the installer starts it */
	public ActivityController<OregonTrail> startGame()
	{
		// Set before the activity is created, so its onCreate already sees it true.
		GameInstaller.sbStarted = true;
		return start(OregonTrail.class, new Intent().setClassName(PACKAGE, PACKAGE + ".OregonTrail"));
	}

	public static Object getField(Class<?> type, Object object, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	public static void setField(Class<?> type, Object object, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/**
	 * Deletes depth first. For a plain file, or a directory that cannot be listed, it only tries
	 * delete on the file itself.
	 */
	static void delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** the contacts provider, with the e-mail rows of CONTACTS */
	public static class Contacts extends ContentProvider
	{
		public boolean onCreate()
		{
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// The columns come from the caller's projection, so each row must have exactly as many
			// values as there are columns. Rows hold the address, then the name.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : CONTACTS)
				cursor.addRow(row);
			return cursor;
		}

		public String getType(Uri uri)
		{
			return null;
		}

		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	/**
	 * copy is locked on each write so engineLines sees whole writes. out is written outside that
	 * lock.
	 */
	private static class Tee extends java.io.OutputStream
	{
		private final ByteArrayOutputStream copy;
		private final PrintStream out;

		Tee(ByteArrayOutputStream copy, PrintStream out)
		{
			this.copy = copy;
			this.out = out;
		}

		public void write(int b)
		{
			synchronized (copy)
			{
				copy.write(b);
			}
			out.write(b);
		}

		public void write(byte[] b, int off, int len)
		{
			synchronized (copy)
			{
				copy.write(b, off, len);
			}
			out.write(b, off, len);
		}
	}
}
