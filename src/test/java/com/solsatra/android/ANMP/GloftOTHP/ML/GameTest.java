/*
 * Drives the running game activity through the calls the system and the native engine make.
 * Results are checked through the printed engine lines, the intents the app started and the
 * shadowed services. Each test starts OregonTrail the way the installer does, with startGame, and
 * reaches JNI entry points by reflection through engineCalls.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import static com.solsatra.android.ANMP.GloftOTHP.ML.DevicePart.engineCalls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class GameTest extends DeviceTest
{
	@Test
	public void gameStartReadsTheMailListAndTellsTheEngineAboutTheDevice() throws Exception
	{
		// Five rows: the first two are identical, the third repeats their display name with
		// another address, and the last has no name.
		DevicePart.CONTACTS.add(new String[] { "ann@example.com", "Ann Lee" });
		DevicePart.CONTACTS.add(new String[] { "ann@example.com", "Ann Lee" });
		DevicePart.CONTACTS.add(new String[] { "bob@example.com", "Ann Lee" });
		DevicePart.CONTACTS.add(new String[] { "carl@example.com", "Bartholomew-Fitzgerald Smith" });
		DevicePart.CONTACTS.add(new String[] { "dora@x.org", null });
		OregonTrail game = device.startGame().get();
		// Four entries from five rows: the exact duplicate is dropped, the row that repeats a
		// display name is shown by its address, and the nameless row is shown by its address.
		assertEquals(4, OregonTrail.mailList_getSize());
		assertEquals("Ann Lee", engineCalls(OregonTrail.class, "mailList_getElement", 0));
		// The expected 15-character address and 28-character name are split after their twelfth
		// character, while the 7- and 10-character entries stay whole.
		assertEquals("bob@example.\ncom", engineCalls(OregonTrail.class, "mailList_getElement", 1));
		assertEquals("Bartholomew-\nFitzgerald Smith", engineCalls(OregonTrail.class, "mailList_getElement", 2));
		assertEquals("dora@x.org", engineCalls(OregonTrail.class, "mailList_getElement", 3));
		// The info line carries a country, the device id set by DevicePart, and the build's
		// manufacturer and model joined by an underscore; on an ordinary build Facebook stays on.
		assertTrue(device.engineLines().contains("engine: nativeGetInfo(US, " + DevicePart.DEVICE_ID + ", robolectric_robolectric, 15)"));
		assertFalse(device.engineLines().contains("disableFacebook"));
		// The content view is the GL surface that the later tests take their renderer from.
		assertTrue(content(game) instanceof DemoGLSurfaceView);
	}

	@Test
	public void facebookIsTurnedOffOnTheNamedDevices() throws Exception
	{
		// Robolectric resets ShadowBuild's values between tests, so this device name holds for
		// this test only.
		ShadowBuild.setManufacturer("Sony Ericsson");
		ShadowBuild.setModel("X10i");
		device.startGame();
		assertTrue(device.engineLines().contains("engine: disableFacebook()"));
	}

	@Test
	public void renderingCallbacksInitTheSoundsFacebookAndTheLogoMovieThenMuteInSilentMode() throws Exception
	{
		OregonTrail game = device.startGame().get();
		DemoRenderer renderer = ((DemoGLSurfaceView) content(game)).mRenderer;
		// The second onSurfaceCreated must not repeat the one-time setup: MyFacebook.init has to
		// be printed exactly once.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceCreated(null, null);
		assertEquals(114, GLMediaPlayer.mTotalSounds);
		assertEquals(22, GLMediaPlayer.mTotalMusics);
		// Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// equals the number of occurrences.
		assertEquals(1, device.engineLines().split("MyFacebook.init", -1).length - 1);
		// The logo movie is taken from the game's data directory on external storage.
		assertEquals("/sdcard/solsatra/games/GloftOTHP/data/gl_logo",
				device.nextStarted(MyVideoView.class).getStringExtra("video_name"));
		renderer.onSurfaceChanged(null, 800, 480);
		assertTrue(device.engineLines().contains("engine: nativeResize(800, 480)"));

		AudioManager audio = game.getSystemService(AudioManager.class);
		// One onDrawFrame in silent ringer mode is enough to mute the music stream.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		renderer.onDrawFrame(null);
		assertTrue(device.engineLines().contains("engine: nativeRender()"));
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// After the ringer goes back to normal, 26 draw calls run, frames 0 to 25, and by then the
		// music stream must be unmuted.
		for (int frame = 0; frame <= 25; frame++)
			renderer.onDrawFrame(null);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		device.knowMedia();
		engineCalls(GLMediaPlayer.class, "loadSound", 0, "sfx_rain.ogg");
		// Moving the last sound update back 10001 ms, just over 10 s, makes the next frame run the
		// unload pass, which frees the loaded but idle sound in slot 0.
		DevicePart.setField(DemoRenderer.class, null, "sound_lastUpdateTime", System.currentTimeMillis() - 10001);
		renderer.onDrawFrame(null);
		assertNull("a sound not playing is unloaded every 10 s", GLMediaPlayer.mSounds[0]);
	}

	@Test
	public void inputReachesTheEngineWithTheDroid2AndMilestoneKeysRemapped() throws Exception
	{
		OregonTrail game = device.startGame().get();
		DemoGLSurfaceView view = (DemoGLSurfaceView) content(game);
		// MotionEvent actions down (0), move (2) and up (1) reach the engine as 1, 2 and 0, so
		// down and up swap codes.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 40, 0));
		assertTrue(device.engineLines().contains("nativeOnTouch(1, 10, 20, 0)\nengine: nativeOnTouch(2, 30, 40, 0)\nengine: nativeOnTouch(0, 30, 40, 0)"));

		// Volume key down goes to the engine but returns false, so the system still handles it;
		// the key up of volume (24) and camera (27) never reach the engine.
		assertFalse("volume keys go on to the system", game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertTrue(device.engineLines().contains("engine: nativeOnKeyDown(24)"));
		assertFalse(game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertFalse(game.onKeyUp(KeyEvent.KEYCODE_CAMERA, null));
		assertFalse(device.engineLines().contains("nativeOnKeyUp(24)") || device.engineLines().contains("nativeOnKeyUp(27)"));

		// On a DROID2, an A right after left Alt reaches the engine as S, and the next plain A
		// reaches it as A.
		ShadowBuild.setModel("DROID2");
		game.onKeyUp(KeyEvent.KEYCODE_ALT_LEFT, null);
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_A, null));
		assertTrue(device.engineLines().contains("engine: nativeOnKeyUp(" + KeyEvent.KEYCODE_S + ")"));
		game.onKeyUp(KeyEvent.KEYCODE_A, null);
		assertTrue(device.engineLines().contains("engine: nativeOnKeyUp(" + KeyEvent.KEYCODE_A + ")"));
		// On a Milestone, right bracket reaches the engine as semicolon with no modifier pressed.
		ShadowBuild.setModel("Milestone");
		game.onKeyUp(KeyEvent.KEYCODE_RIGHT_BRACKET, null);
		assertTrue(device.engineLines().contains("engine: nativeOnKeyUp(" + KeyEvent.KEYCODE_SEMICOLON + ")"));

		// This is the two-argument onSensorChanged of the older SensorListener form; each sensor
		// type goes to its own native call, in call order.
		game.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { 1, 2, 3 });
		game.onSensorChanged(SensorManager.SENSOR_ORIENTATION, new float[] { 4, 5, 6 });
		assertTrue(device.engineLines().contains("engine: nativeAccelerator(1, 2, 3)\nengine: nativeOrientation(4, 5, 6)"));
	}

	@Test
	public void pauseWaitsForTheEngineFocusPausesItAndARingingCallSendsTheGameBack() throws Exception
	{
		// With one accelerometer registered, the test can count the game's sensor listeners: one
		// while resumed, none while paused.
		ShadowSensorManager sensors = shadowOf(device.app.getSystemService(SensorManager.class));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<OregonTrail> controller = device.startGame();
		assertEquals(1, sensors.getListeners().size());
		DemoGLSurfaceView view = (DemoGLSurfaceView) content(controller.get());
		// Losing window focus sets DemoRenderer.isInterrupt and pauses the engine; regaining focus
		// clears the flag and resumes it.
		view.onWindowFocusChanged(false);
		assertTrue(DemoRenderer.isInterrupt);
		view.onWindowFocusChanged(true);
		assertFalse(DemoRenderer.isInterrupt);
		assertTrue(device.engineLines().contains("engine: nativePause()\n nativeResume \n\n\nengine: nativeResume()"));
		controller.pause();
		// onPause asks the engine nativeCanInterrupt first; its answer of 1 is printed before the
		// --onPause-- line.
		assertTrue(device.engineLines().contains("engine: nativeCanInterrupt() = 1\n--onPause--"));
		assertTrue("the sensors stop while the game is paused", sensors.getListeners().isEmpty());
		controller.resume();
		assertEquals(1, sensors.getListeners().size());

		// Changing the call state to ringing while the game runs must move its task to the back.
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
	}

	@Test
	public void resumingDuringACallSendsTheGameBack() throws Exception
	{
		ActivityController<OregonTrail> controller = device.startGame();
		// The call is off the hook before the pause and resume, and after the resume the task must
		// be at the back.
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "555");
		controller.pause().resume();
		assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
	}

	@Test
	public void aDestroyedGameNoLongerListensToThePhone() throws Exception
	{
		ActivityController<OregonTrail> controller = device.startGame();
		controller.pause().stop().destroy();
		// After destroy, a ringing call must leave the task in place, so the phone listener has to
		// be gone by then.
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		assertFalse(shadowOf(controller.get()).isTaskMovedToBack());
	}

	@Test
	public void tellAFriendSendsAnEmailToTheChosenRecipients() throws Exception
	{
		DevicePart.CONTACTS.add(new String[] { "ann@example.com", "Ann Lee" });
		DevicePart.CONTACTS.add(new String[] { "bob@example.com", "Bob" });
		device.startGame();
		// taf_addRecive takes indexes into the mail list: of 1, 2 and -1 on a two-entry list, only
		// 1 adds a recipient, the second contact.
		engineCalls(OregonTrail.class, "taf_addRecive", 1);
		engineCalls(OregonTrail.class, "taf_addRecive", 2);
		engineCalls(OregonTrail.class, "taf_addRecive", -1);
		engineCalls(OregonTrail.class, "setEmailTitle", "Oregon Trail");
		engineCalls(OregonTrail.class, "setEmailBody", "Come along!");
		engineCalls(OregonTrail.class, "sendMail");
		Intent mail = device.nextStarted(Intent.ACTION_SEND);
		assertArrayEquals(new String[] { "bob@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Oregon Trail", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Come along!", mail.getStringExtra(Intent.EXTRA_TEXT));

		engineCalls(OregonTrail.class, "taf_addRecive", 0);
		// taf_clear drops the recipient just added, so this sendMail starts no activity.
		engineCalls(OregonTrail.class, "taf_clear");
		engineCalls(OregonTrail.class, "sendMail");
		assertNull("nothing is sent without a recipient", shadowOf(device.app).getNextStartedActivity());
	}

	@Test
	public void volumeIsTheMusicStreamsAndExitEndsTheApp() throws Exception
	{
		OregonTrail game = device.startGame().get();
		AudioManager audio = game.getSystemService(AudioManager.class);
		// getSystemVolume and getSystemMaxVolume both read the music stream.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		assertEquals(7, OregonTrail.getSystemVolume());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), OregonTrail.getSystemMaxVolume());
		// Exit finishes the activity and calls System.exit(0); DevicePart's security manager
		// records the status and throws SecurityException, which is caught here.
		try
		{
			OregonTrail.Exit();
		}
		catch (SecurityException trapped)
		{
		}
		assertTrue(game.isFinishing());
		assertEquals(Integer.valueOf(0), DevicePart.exitStatus);
	}

	/**
	 * The first child of android.R.id.content is the view the activity passed to setContentView.
	 */
	static Object content(OregonTrail game)
	{
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}
}
