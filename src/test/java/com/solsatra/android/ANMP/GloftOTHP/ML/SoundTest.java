/*
 * Tests the static sound and music layer that the engine drives through JNI. It covers slots
 * loaded by name from res/raw, their state changes, volumes, the unloading of idle sounds, and
 * helpers for language, browser, background and movie. Setup makes every res/raw entry known to
 * the shadow player, starts the game, then calls GLMediaPlayer.init.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import static com.solsatra.android.ANMP.GloftOTHP.ML.DevicePart.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

public class SoundTest extends DeviceTest
{
	/**
	 * Started afresh before each test; it is the activity that sendAppToBackground must move to
	 * the back.
	 */
	OregonTrail game;

	@Before
	public void startTheGame() throws Exception
	{
		// Robolectric's shadow MediaPlayer needs media info for each data source it is given, so
		// this has to run before any sound or music is loaded.
		device.knowMedia();
		game = device.startGame().get();
		GLMediaPlayer.init();
	}

	@Test
	public void soundsLoadByNameFromRawAndMoveThroughTheirStates() throws Exception
	{
		// The engine passes a file name with its extension, and it must resolve to the raw
		// resource with the same base name.
		engineCalls(GLMediaPlayer.class, "loadSound", 3, "sfx_menu_confirm.ogg");
		MediaPlayer sound = GLMediaPlayer.mSounds[3];
		assertEquals(R.raw.sfx_menu_confirm, shadowOf(sound).getSourceResId());
		assertEquals(GLMediaPlayer.STATE_PREPARED, engineCalls(GLMediaPlayer.class, "getSoundStatus", 3));
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isSoundLoaded", 3));

		GLMediaPlayer.playSound(3, 1, 0);
		assertEquals(GLMediaPlayer.STATE_STARTED, engineCalls(GLMediaPlayer.class, "getSoundStatus", 3));
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isMediaPlaying", 3));
		// After playSound(3, 1, 0) the player must be looping.
		assertTrue(sound.isLooping());
		engineCalls(GLMediaPlayer.class, "pauseSound", 3);
		assertEquals(GLMediaPlayer.STATE_PAUSED, engineCalls(GLMediaPlayer.class, "getSoundStatus", 3));
		assertEquals(0, engineCalls(GLMediaPlayer.class, "isMediaPlaying", 3));
		engineCalls(GLMediaPlayer.class, "resumeSound", 3);
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isMediaPlaying", 3));
		engineCalls(GLMediaPlayer.class, "stopSound", 3);
		// A stopped sound reports not loaded, and a new loadSound on the same slot makes it loaded
		// again.
		assertEquals(GLMediaPlayer.STATE_STOPPED, engineCalls(GLMediaPlayer.class, "getSoundStatus", 3));
		assertEquals(0, engineCalls(GLMediaPlayer.class, "isSoundLoaded", 3));
		engineCalls(GLMediaPlayer.class, "loadSound", 3, "sfx_menu_confirm.ogg");
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isSoundLoaded", 3));
		engineCalls(GLMediaPlayer.class, "unloadSound", 3);
		assertNull(GLMediaPlayer.mSounds[3]);
		// Unloading empties the slot and leaves it in STATE_END, not STATE_STOPPED.
		assertEquals(GLMediaPlayer.STATE_END, GLMediaPlayer.mSoundsStates[3]);

		// An unknown name raises no error; the slot just stays null.
		engineCalls(GLMediaPlayer.class, "loadSound", 4, "sfx_no_such_sound.ogg");
		assertNull("a name with no resource leaves the slot empty", GLMediaPlayer.mSounds[4]);
	}

	@Test
	public void volumeReachesLoadedSoundsAndUnusedSoundsAreUnloaded() throws Exception
	{
		engineCalls(GLMediaPlayer.class, "loadSound", 0, "sfx_rain.ogg");
		engineCalls(GLMediaPlayer.class, "loadSound", 1, "vfx_hello_kid.ogg");
		// With one argument the volume goes to every loaded sound; with a slot and a volume only
		// that slot changes, so slot 0 drops to 0.25 while slot 1 keeps 0.5.
		engineCalls(GLMediaPlayer.class, "setSoundVolume", 0.5f);
		assertEquals(0.5f, shadowOf(GLMediaPlayer.mSounds[1]).getLeftVolume(), 0);
		engineCalls(GLMediaPlayer.class, "setSoundVolume", 0, 0.25f);
		assertEquals(0.25f, shadowOf(GLMediaPlayer.mSounds[0]).getLeftVolume(), 0);
		assertEquals(0.5f, shadowOf(GLMediaPlayer.mSounds[1]).getLeftVolume(), 0);

		// Only the playing sound survives UnloadUnusedSoundSFX: slot 0 is started, slot 1 only
		// loaded.
		GLMediaPlayer.playSound(0, 1, 0);
		GLMediaPlayer.UnloadUnusedSoundSFX();
		assertNotNull(GLMediaPlayer.mSounds[0]);
		assertNull(GLMediaPlayer.mSounds[1]);
	}

	@Test
	public void musicMovesThroughItsStatesAndStopAllSoundsStopsItToo() throws Exception
	{
		engineCalls(GLMediaPlayer.class, "loadMusic", 2, "m_title.ogg");
		assertEquals(R.raw.m_title, shadowOf(GLMediaPlayer.mMusics[2]).getSourceResId());
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isMusicLoaded", 2));
		GLMediaPlayer.playMusic(2, 1);
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isMusicPlaying", 2));
		engineCalls(GLMediaPlayer.class, "pauseMusic", 2);
		assertEquals(0, engineCalls(GLMediaPlayer.class, "isMusicPlaying", 2));
		engineCalls(GLMediaPlayer.class, "resumeMusic", 2);
		assertEquals(1, engineCalls(GLMediaPlayer.class, "isMusicPlaying", 2));
		engineCalls(GLMediaPlayer.class, "setMusicVolume", 0.5f);
		assertEquals(0.5f, shadowOf(GLMediaPlayer.mMusics[2]).getLeftVolume(), 0);

		// stopAllSounds reaches the music too: slot 2 ends in STATE_STOPPED and reports not
		// loaded, yet its player stays in mMusics until unloadMusic.
		GLMediaPlayer.stopAllSounds();
		assertEquals(GLMediaPlayer.STATE_STOPPED, GLMediaPlayer.mMusicsStates[2]);
		assertEquals(0, engineCalls(GLMediaPlayer.class, "isMusicLoaded", 2));
		engineCalls(GLMediaPlayer.class, "unloadMusic", 2);
		assertNull(GLMediaPlayer.mMusics[2]);
	}

	@Test
	public void helpersDetectTheLanguageOpenTheBrowserGoToTheBackgroundAndStartAMovie() throws Exception
	{
		// The default locale is shared by the whole JVM, so it is put back in finally to keep
		// later tests unaffected.
		Locale locale = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.FRANCE);
			assertEquals(GLMediaPlayer.LANG_FR, GLMediaPlayer.detectPhoneLang());
			// A language with no match, here Finnish, falls back to DEFAULT_LANG.
			Locale.setDefault(new Locale("fi"));
			assertEquals(GLMediaPlayer.DEFAULT_LANG, GLMediaPlayer.detectPhoneLang());
		}
		finally
		{
			Locale.setDefault(locale);
		}

		GLMediaPlayer.openWebBrowser("http://www.example.com/oregon");
		assertEquals("http://www.example.com/oregon", device.nextStarted(Intent.ACTION_VIEW).getDataString());
		GLMediaPlayer.sendAppToBackground();
		assertTrue(shadowOf(game).isTaskMovedToBack());
		GLMediaPlayer.loadMovie("/sdcard/movie");
		assertEquals("/sdcard/movie", device.nextStarted(MyVideoView.class).getStringExtra("video_name"));
	}
}
