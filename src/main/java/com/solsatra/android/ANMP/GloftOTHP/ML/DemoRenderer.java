/*
 * Drives the GL frame loop on the render thread. On surface creation it passes the display size
 * and a device flag to native init, does the one-time media setup and may launch the intro movie.
 * Each frame renders natively and then paces itself to about 25 frames per second, and it
 * periodically syncs music muting with the ringer mode and unloads idle sound effects. The static
 * isInterrupt flag, set by the surface view on focus loss, replaces rendering with a one-second
 * sleep.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DemoRenderer implements GLSurfaceView.Renderer 
{
	/**
	 * Written on the UI thread by the surface view's focus handler and read on the GL render
	 * thread in onDrawFrame, hence volatile.
	 */
	public static volatile boolean isInterrupt = false;
	
	public static Context mContext = null;
	
	public static boolean isInitGLMediaPlayer = false;
	
	public static boolean isInitFacebook = false;
	
	private static final long SOUND_UPDATE_TIME = 10000;
	
	private static long sound_lastUpdateTime = 0;
	
	public DemoRenderer(Context context)
	{
		mContext = context;
		
	}
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
		Display display = OregonTrail.m_sInstance.getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		System.out.println("============onSurfaceCreated1"); 
		
		// The size comes from the activity's default display rather than from the GL surface. The
		// last argument is 1 only on the devices that PhoneType matches.
		nativeInit(width, height, 0, PhoneType());
		
		System.out.println("============onSurfaceCreated2");
		
		
		
		// Starts the 10-second timer that onDrawFrame uses to unload idle sound effects.
		sound_lastUpdateTime = System.currentTimeMillis();
		
		// The surface can be created many times, but these static flags make the media player and
		// the other helper initialise only once per process.
		if( !isInitGLMediaPlayer )
		{
			GLMediaPlayer.init();
			isInitGLMediaPlayer = true;
		}
		
		if( !isInitFacebook )
		{
			MyFacebook.init();
			isInitFacebook = true;
		}
		
		// A zero result launches the intro movie activity; once it reports otherwise, later
		// surface creations skip it.
		if( MyVideoView.isVideoCompleted() == 0 )
		{
			GLMediaPlayer.loadMovie( "/sdcard/solsatra/games/GloftOTHP/data/gl_logo" );// play logo movie
		}
    }

    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
	System.out.println("============onSurfaceChanged: w="+w+", h="+h+"===========\n");
       	 nativeResize(w, h);
    }

    public void onDrawFrame(GL10 gl)
    {
		// While unfocused no native frame is drawn, and sleeping one second per call keeps the
		// continuously rendering GL thread from spinning.
		if( isInterrupt ) 
		{
			System.out.println("============Sleep===========\n");
			 try {Thread.sleep(1000); } catch (Exception ex) {};
		}
		else
		{
			
			long tstart = System.currentTimeMillis();
			
			nativeRender();
			
			
			// The counter is reset to 25 and the check fires when it drops below zero, so the
			// ringer check runs once every 26 frames, roughly once a second at the frame cap.
			fpsCounter--;
			if( fpsCounter < 0 )
			{				
				AudioManager am = (AudioManager) OregonTrail.m_sInstance.getSystemService(Context.AUDIO_SERVICE);
				// Silent and vibrate modes mute the music stream. mIsSilentMode records the
				// applied state, so mute is toggled only when the mode actually changes.
				if( am.getRingerMode() == AudioManager.RINGER_MODE_SILENT || am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE  )
				{
					if( !GLMediaPlayer.mIsSilentMode )
					{
						GLMediaPlayer.mIsSilentMode = true;
						am.setStreamMute(AudioManager.STREAM_MUSIC, true);
					}
				}
				else
				{
					if( GLMediaPlayer.mIsSilentMode )
					{
						GLMediaPlayer.mIsSilentMode = false;
						am.setStreamMute(AudioManager.STREAM_MUSIC, false);
					}
				}
				fpsCounter = g_nMaxFPS;
			}
			
			// Every SOUND_UPDATE_TIME ms (10 s), sound effects that are not currently playing are
			// released.
			if(System.currentTimeMillis() - sound_lastUpdateTime > SOUND_UPDATE_TIME)
			{
				sound_lastUpdateTime = System.currentTimeMillis();
				GLMediaPlayer.UnloadUnusedSoundSFX();
			}
			long tdelta = System.currentTimeMillis()-tstart; 
			// With g_nMaxFPS at 25 the target is 1000/25 + 1 = 41 ms. A frame that took 15 ms
			// therefore sleeps 26 ms, and a frame longer than 41 ms does not sleep.
			long TPF =  1000/g_nMaxFPS + 1 ;
			if( tdelta < TPF)  
			{
			 try {Thread.sleep(TPF - tdelta);} catch (Exception ex) {};
			}
			 
		}
    }
	
	private int g_nMaxFPS = 25;
	private int fpsCounter = 0;


	/**
	 * Upper-cases the manufacturer, model and product strings and returns 1 only when each
	 * contains the substring checked below (the model may match either of two). Every other device
	 * gives 0.
	 */
	static  public int PhoneType()
	{
		String MANUFACTURER 	= android.os.Build.MANUFACTURER;
		String MODEL 			= android.os.Build.MODEL;
		String PRODUCT 			= android.os.Build.PRODUCT;;

		if(MANUFACTURER.toUpperCase().indexOf("HTC" )!= -1)
			if((MODEL.toUpperCase().indexOf("HTC_VISION" )!= -1) || (MODEL.toUpperCase().indexOf("T-MOBILE G2" )!= -1))
				if( (PRODUCT.toUpperCase().indexOf("HTC_VISION" )!= -1) )
				return 1;
		return 0;		
	}

    /* Native functions */

    private static native void nativeInit(int w, int h, int rate, int phone);
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();
    private static native void nativeDone();
}
