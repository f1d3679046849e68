package com.solsatra.android.ANMP.GloftOTHP.ML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

public class MovieTest extends DeviceTest
{
	static final String LOGO = "/sdcard/solsatra/games/GloftOTHP/data/gl_logo";

	@Test
	public void theLogoMoviePlaysToItsEndAndIsThenMarkedPlayed() throws Exception
	{
		// A 3000 ms movie with no preparation delay. Idling 4 s below passes its end, so
		// completion fires.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOGO), new ShadowMediaPlayer.MediaInfo(3000, 0));
		MyVideoView movie = play().get();
		// Still 0 while playing: preparing and starting the player do not mark it.
		assertEquals(0, MyVideoView.isVideoCompleted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(movie.isFinishing());
		assertEquals(1, MyVideoView.isVideoCompleted());
	}

	@Test
	public void theSkipButtonEndsIt() throws Exception
	{
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOGO), new ShadowMediaPlayer.MediaInfo(3000, 0));
		MyVideoView movie = play().get();
		device.click(movie, R.id.skip);
		assertTrue(movie.isFinishing());
		assertEquals(1, MyVideoView.isVideoCompleted());
	}

	@Test
	public void aFileThatCannotBePlayedEndsIt() throws Exception
	{
		// setDataSource throws, so the catch in surfaceCreated ends the activity while play() is
		// still running.
		ShadowMediaPlayer.addException(DataSource.toDataSource(LOGO), new IOException("no such movie"));
		MyVideoView movie = play().get();
		assertTrue(movie.isFinishing());
		assertEquals(1, MyVideoView.isVideoCompleted());
	}

	@Test
	public void leavingItWhileItPlaysEndsItAndReleasesThePlayer() throws Exception
	{
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOGO), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ActivityController<MyVideoView> controller = play();
		MediaPlayer player = (MediaPlayer) DevicePart.getField(MyVideoView.class, controller.get(), "mPlayer");
		// onDestroy runs endVideo, which releases the player. END is the player's state after
		// release.
		controller.pause().stop().destroy();
		assertEquals(1, MyVideoView.isVideoCompleted());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	// started as loadMovie starts it; the system then creates the view's surface
	private ActivityController<MyVideoView> play()
	{
		ActivityController<MyVideoView> controller = device.start(MyVideoView.class,
				new Intent(device.app, MyVideoView.class).putExtra("video_name", LOGO));
		MyVideoView movie = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) movie.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
		// Calling each callback here is what runs surfaceCreated and starts playback.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		return controller;
	}
}
