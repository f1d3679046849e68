/*
 * Plays the movie whose path comes in the "video_name" intent extra on the activity's surface
 * view, then finishes. Playback starts in surfaceCreated, once the surface exists. The end of the
 * movie, a failure to open it, the skip button and onDestroy all go through endVideo, which sets
 * the static completed flag, releases the player and finishes.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

// Plays a movie (the logo) once, then hands back to the game.
public class MyVideoView extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener
{
	/**
	 * Static, so the flag outlives this activity; nothing in this class sets it back to false.
	 */
	private static boolean sVideoCompleted = false;

	private MediaPlayer mPlayer;
	private String mVideoName;

	public static int isVideoCompleted()
	{
		return sVideoCompleted ? 1 : 0;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		mVideoName = getIntent().getStringExtra("video_name");
		((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
		findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				endVideo();
			}
		});
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		System.out.println("MyVideoView play: " + mVideoName);
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(mVideoName);
			mPlayer.setDisplay(holder);
			mPlayer.setOnCompletionListener(this);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			endVideo();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	protected void onDestroy()
	{
		endVideo();
		super.onDestroy();
	}

	public void onCompletion(MediaPlayer mp)
	{
		endVideo();
	}

	private void endVideo()
	{
		sVideoCompleted = true;
		// The null check lets endVideo run twice without releasing twice, as when onCompletion
		// finishes the activity and onDestroy follows.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		finish();
	}
}
