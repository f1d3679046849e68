/*
 * Keeps fixed sets of sound-effect and music slots, each an Android MediaPlayer created from a raw
 * resource, and tracks each slot's lifecycle in a parallel int array. That tracked state decides
 * whether a call prepares, starts, pauses, resumes, stops or releases a player. init sizes the
 * slots from native counts and must run first; load methods fill a slot, play methods move it to
 * started, and updateSound demotes finished sounds to stopped. The renderer sets mIsSilentMode and
 * periodically calls UnloadUnusedSoundSFX. Small helpers launch the movie activity, detect the
 * device language, background the app and open a browser.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.Locale;

class GLMediaPlayer
{
	
	/**
	 * Slot states named after the MediaPlayer lifecycle. This class only ever assigns IDLE,
	 * PREPARED, STARTED, PAUSED, STOPPED and END.
	 */
	public static final int	STATE_IDLE		= 0;
	public static final int	STATE_END		= 1;
	public static final int	STATE_ERROR		= 2;
	public static final int	STATE_PREPARING	= 3;
	public static final int	STATE_INITIALIZED	= 4;
	public static final int	STATE_PREPARED	= 5;
	public static final int	STATE_STARTED		= 6;
	public static final int	STATE_STOPPED		= 7;
	public static final int	STATE_PAUSED		= 8;
	
	/**
	 * mSounds[i] is the player for sound slot i, null until loaded and again after unload, and
	 * mSoundsStates[i] is its tracked state. Both hold mTotalSounds entries, and the music arrays
	 * follow the same scheme.
	 */
	public static  MediaPlayer[]	mSounds;
	public static  int[]		mSoundsStates;
	public static  int				mTotalSounds;	
	public static  MediaPlayer[]	mMusics;
	public static  int[]		mMusicsStates;
	public static  int				mTotalMusics;	
	public static  String DATA_PATH = "/sdcard/solsatra/games/OregonTrail/data/";
	/**
	 * Default volumes applied to newly loaded players; only the all-player volume setters change
	 * them.
	 */
	public static float mSoundVolume = 1.0f;
	public static float mMusicVolume = 1.0f;
	
	/**
	 * Set by the renderer: true means the music stream has been muted because the ringer is silent
	 * or on vibrate.
	 */
	public static boolean mIsSilentMode = false;
	
    
    /**
     * Each value is a row index into ISO3Languages and is what detectPhoneLang returns.
     */
    public static final int LANG_EN = 0;
    public static final int LANG_FR = 1;
    public static final int LANG_DE = 2;
    public static final int LANG_IT = 3;
    public static final int LANG_SP = 4;
    public static final int LANG_JP = 5;
    
    public static final int DEFAULT_LANG = LANG_EN;// default language
	public static final int LANG_TOTAL	= 6;
	
	/**
	 * Must run before any other slot call, since they all index these arrays. The slot counts come
	 * from native code, and every slot starts empty in STATE_IDLE.
	 */
	static  void init()
	{
		nativeInit(0);
		mTotalSounds = nativeGetTotalSounds();
		mSounds = new MediaPlayer[mTotalSounds];
		mSoundsStates = new int[mTotalSounds];
		for( int i = 0; i < mTotalSounds; i ++ )
		{
			mSounds[i] = null;
			mSoundsStates[i] = STATE_IDLE;
		}
		
		mTotalMusics = nativeGetTotalMusics();
		mMusics = new MediaPlayer[mTotalMusics];
		mMusicsStates = new int[mTotalMusics];
		for( int i = 0; i < mTotalMusics; i ++ )
		{
			mMusics[i] = null;
			mMusicsStates[i] = STATE_IDLE;
		}
	}
	
	/**
	 * Calls updateSound first, so a sound that has finished reports STATE_STOPPED rather than
	 * STATE_STARTED. An unloaded slot reports STATE_IDLE.
	 */
	private static int getSoundStatus(int idx)
	{
		updateSound(idx);
		if( mSounds != null )
		{
			if( idx >= 0 && idx < mTotalSounds && mSounds[idx] != null)
			{
				return mSoundsStates[idx];
			}
		}
		return STATE_IDLE;
		
	}
	
	/**
	 * Syncs the tracked state with the player: a slot marked started whose playback has ended is
	 * stopped. soundIndex is not range-checked, so callers must pass 0 to mTotalSounds - 1.
	 */
	public static void updateSound(int soundIndex)
	{
		if( mSounds != null && mSounds[soundIndex] != null)
		{
			if( !mSounds[soundIndex].isPlaying() )
			{
				if( mSoundsStates[soundIndex] == STATE_STARTED )
					stopSound(soundIndex);
			}
		}
	}
   
    /**
     * Returns 1 for preparing, prepared, started or paused slots and 0 otherwise. It refreshes the
     * state first, so a sound that has just finished counts as not loaded.
     */
    private static int isSoundLoaded(int soundIndex)
    {
    	updateSound(soundIndex);
    	if ( mSounds[soundIndex] != null && mSoundsStates[soundIndex] != STATE_IDLE &&  mSoundsStates[soundIndex] != STATE_END &&
    		mSoundsStates[soundIndex] != STATE_INITIALIZED && mSoundsStates[soundIndex] != STATE_STOPPED && mSoundsStates[soundIndex] != STATE_ERROR )
	   	{
	        return 1; 
    	}
    	return 0;
    }
	
    /**
     * Creates the player on first use. If the slot already has a player, it only brings the
     * tracked state back to prepared where needed.
     */
    private static void loadSound(int soundIndex, String soundfileName)
    {
    	if(soundIndex < 0) return;
    	if (soundfileName == null) return;
    	
    	try {
			if( mSounds[soundIndex] == null )
			{    		  
				// The name without its extension is looked up as a raw resource of the app
				// package. MediaPlayer.create returns an already prepared player, or null on
				// failure, in which case the slot stays empty.
				String shortFileName = soundfileName.replaceAll(".ogg", "");
				System.out.println("++++++++++++loadSound: "+ shortFileName + "++++++++++++++++++");
				int resIdx = OregonTrail.m_sInstance.getResources().getIdentifier(shortFileName, "raw", "com.solsatra.android.ANMP.GloftOTHP.ML");
				mSounds[soundIndex] = MediaPlayer.create(DemoRenderer.mContext, resIdx);
				if( mSounds[soundIndex] != null)
				{
					// On completion, a player that still reports playing and is not looping is
					// rewound to the start.
					mSounds[soundIndex].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							if( mp.isPlaying() && !mp.isLooping())
							{
								mp.seekTo(0);
							}
						}
					});
					mSounds[soundIndex].setVolume(mSoundVolume, mSoundVolume);   
					mSoundsStates[soundIndex] = STATE_PREPARED;
				}
			}
			else if( mSoundsStates[soundIndex] == STATE_STOPPED )
			{
				// A stopped player must be prepared again before it can start.
				mSounds[soundIndex].stop();
				mSounds[soundIndex].prepare();
				mSoundsStates[soundIndex] = STATE_PREPARED;
			}
			else if (mSoundsStates[soundIndex] == STATE_STARTED)
			{
				// A slot still marked started whose playback has ended is treated as prepared.
				if( !mSounds[soundIndex].isPlaying() ) 
				mSoundsStates[soundIndex] = STATE_PREPARED;
			}
						
						
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Does nothing for an unloaded slot. A stopped or prepared sound is re-prepared, rewound and
	 * started, while a paused one resumes where it stopped. One already playing is rewound only
	 * when forceStart is 1, and a non-zero loop makes playback repeat.
	 */
	public static void playSound(int soundIndex, int loop, int forceStart)
    {
		
		
		 try {
			if( mSounds[soundIndex] != null )
			{
				// Clears a stale started mark left by a sound that finished, so the branch below
				// restarts it.
				if( mSoundsStates[soundIndex] == STATE_STARTED )
				{
					if( !mSounds[soundIndex].isPlaying() )
					{
						mSoundsStates[soundIndex] = STATE_PREPARED;
					}
				}
				boolean callSeekTo = false;
				
				
				 // MediaPlayer allows stop() from both prepared and stopped, so either path ends
				 // freshly prepared and is rewound before starting.
				 if( mSoundsStates[soundIndex] == STATE_STOPPED || mSoundsStates[soundIndex] == STATE_PREPARED )
				{
					{ 
						callSeekTo = true;
					}
					mSounds[soundIndex].stop();
					mSounds[soundIndex].prepare();
					
					mSoundsStates[soundIndex] = STATE_PREPARED;
				}
				
				
				if( mSoundsStates[soundIndex] == STATE_PREPARED || mSoundsStates[soundIndex] == STATE_PAUSED)
				{	
					if( loop != 0 ) mSounds[soundIndex].setLooping(true);
					else mSounds[soundIndex].setLooping(false);
					
					
					// after stop and prepare, restart from the beginning
					if( callSeekTo )
					mSounds[soundIndex].seekTo(0);
					mSounds[soundIndex].start();
					mSoundsStates[soundIndex] = STATE_STARTED;
				}	
				else
				{
					if (mSoundsStates[soundIndex] == STATE_STARTED)
					{
						if( forceStart == 1)
						{
							mSounds[soundIndex].seekTo(0);
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
	
    /**
     * Pauses only a slot that is both marked started and actually playing; anything else is left
     * unchanged.
     */
    private static void pauseSound(int soundIndex)
    {
    	
   	 try {
   		 if( mSounds[soundIndex] != null )
   		 {
   			 if( mSoundsStates[soundIndex] == STATE_STARTED && mSounds[soundIndex].isPlaying() )
   			 {
   				mSounds[soundIndex].pause();
				
   				 mSoundsStates[soundIndex] = STATE_PAUSED;
   			 }
   		 }
   	 }
   	 catch( Exception e )
   	 {
   		 e.printStackTrace();
   	 }
    }

    /**
     * Acts only on paused slots, and start() continues from the paused position.
     */
    private static void resumeSound(int soundIndex)
    {
    	try {
			if( mSounds[soundIndex] != null )
			{
				if(  mSoundsStates[soundIndex] == STATE_PAUSED )
				{
					mSoundsStates[soundIndex] = STATE_STARTED;
					mSounds[soundIndex].start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * Unlike most per-slot calls here, this one checks the index range. It stops only prepared,
     * started or paused players, which must then be prepared again by playSound or loadSound.
     */
    private static void stopSound(int soundIndex)
    {
    	 try {
    		 if (mSounds != null && (soundIndex >= 0 && soundIndex < mTotalSounds) && (mSounds[soundIndex] != null))
    		 {
    			 if( mSoundsStates[soundIndex] != STATE_STOPPED )
    			 {
	    			 if( mSoundsStates[soundIndex] == STATE_PREPARED  || mSoundsStates[soundIndex] == STATE_STARTED || mSoundsStates[soundIndex] == STATE_PAUSED)
	    			 {
	    				 mSounds[soundIndex].stop();
	    				 mSoundsStates[soundIndex] = STATE_STOPPED;
	    			 }
    			 }
    		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Releases the player, empties the slot and marks it STATE_END. A later loadSound then creates
     * a new player because the slot is null again.
     */
    private static void unloadSound(int soundIndex)
    {
    	 try {
    		 if (mSounds != null && (soundIndex >= 0 && soundIndex < mTotalSounds) && (mSounds[soundIndex] != null))
    		 {
    			 if( mSoundsStates[soundIndex] == STATE_PREPARED  || mSoundsStates[soundIndex] == STATE_STARTED || mSoundsStates[soundIndex] == STATE_PAUSED)
    			 {
    				 mSounds[soundIndex].stop();
    				 
    			 }
				mSounds[soundIndex].release();
				
				mSounds[soundIndex] = null;
				mSoundsStates[soundIndex] = STATE_END;
    		 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	
    /**
     * Changes one player only; mSoundVolume, the default for later loads, is left as is.
     */
    private static void setSoundVolume(int soundIndex, float volume)
    {
    	 try {
			if(mSounds[soundIndex] != null)
			 {
				 mSounds[soundIndex].setVolume(volume, volume);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Rewinds an active player to the start without changing its play status or tracked state.
     */
    private static void resetSound(int soundIndex)
    {
    	 try {
			if( mSounds[soundIndex] != null && (mSoundsStates[soundIndex] == STATE_PREPARED  || mSoundsStates[soundIndex] == STATE_STARTED || mSoundsStates[soundIndex] ==  STATE_PAUSED))
			 {
				mSounds[soundIndex].seekTo(0);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Stops every music slot and then every sound slot; the players stay loaded.
     */
    public static void stopAllSounds()
    {
    	stopAllMusic();
    	for (int i = 0; i < mTotalSounds; i++)
    	{
    		stopSound(i);
    	}
    }
    
    /**
     * Returns 1 only for a loaded, non-error player that is playing right now.
     */
    private static int isMediaPlaying(int soundIndex)
	 {
	 	if(mSounds[soundIndex] != null && mSoundsStates[soundIndex] != STATE_ERROR && mSounds[soundIndex].isPlaying()  )
	 	{
	 		return 1;
	 	}
	
	 	return 0;
	 }

    /**
     * Duration in milliseconds as MediaPlayer reports it, or 0 when the slot is empty, in error or
     * the call throws.
     */
    private static int getSoundDuration(int soundIndex)
	 {
	 	try
		{
			if( mSounds[soundIndex] != null && mSoundsStates[soundIndex] != STATE_ERROR)
			{
				return mSounds[soundIndex].getDuration();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		return 0;
		
	 }
	 
	 
	// *****************//
	// Music //
	 
	 private static int isMusicPlaying(int musicIndex)
	 {
	 	// Same test as isMediaPlaying, applied to a music slot.
	 	if(mMusics[musicIndex] != null && mMusicsStates[musicIndex] != STATE_ERROR && mMusics[musicIndex].isPlaying()  )
	 	{
	 		System.out.println("Music " + musicIndex+ " is playing");
	 		return 1;
	 	}
	
	 	return 0;
	 }
	 
	 private static void stopAllMusic()
	 {
		for (int i = 0; i < mTotalMusics; i++)
    	{
    		stopMusic(i);	
    	}
	 }
	
	 /**
	  * Follows the loadSound scheme, but the completion listener does nothing and the current
	  * mMusicVolume is applied on every call, including to an already loaded track.
	  */
	 private static void loadMusic(int musicIndex, String musicFileName)
	 {
		 if(musicIndex < 0) return;
		 if (musicFileName == null) return;
		 
		 try {
			if( mMusics[musicIndex] == null )
			 {		
				 String shortFileName = musicFileName.replaceAll(".ogg", "");
					System.out.println("++++++++++++loadMusic: "+ shortFileName + "++++++++++++++++++");
					int resIdx = OregonTrail.m_sInstance.getResources().getIdentifier(shortFileName, "raw", "com.solsatra.android.ANMP.GloftOTHP.ML");
					mMusics[musicIndex] = MediaPlayer.create(DemoRenderer.mContext, resIdx);
				 
				 if( mMusics[musicIndex] != null)
				 {
					 mMusics[musicIndex].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
							}
						});
					 mMusicsStates[musicIndex] = STATE_PREPARED;
				 }
			
			 }
			 else if( mMusicsStates[musicIndex]  == STATE_STOPPED )
			 {
				mMusics[musicIndex].stop();
   				mMusics[musicIndex].prepare();
   				mMusicsStates[musicIndex] = STATE_PREPARED;
			 }
			
			mMusics[musicIndex].setVolume(mMusicVolume, mMusicVolume);
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
 	}
   
	/**
	 * Runs the same stop, prepare, rewind and start sequence as playSound, without forceStart.
	 * Out-of-range or unloaded slots are ignored.
	 */
	public static void playMusic(int musicIndex, int loop)
	{
		try {
			if( mMusics != null && (musicIndex >= 0 && musicIndex < mTotalMusics) && (mMusics[musicIndex] != null))
			{
				if( mMusicsStates[musicIndex] == STATE_STARTED && !mMusics[musicIndex].isPlaying() )
				{
					mMusicsStates[musicIndex] = STATE_PREPARED;
				}
				boolean callSeekTo = false;
				
				if( mMusicsStates[musicIndex] == STATE_STOPPED || mMusicsStates[musicIndex] == STATE_PREPARED ) 
				{
					{ 
						callSeekTo = true;						
					}					
					mMusics[musicIndex].stop();
					mMusics[musicIndex].prepare();
					
					mMusicsStates[musicIndex] = STATE_PREPARED;
				}
				
				if( mMusicsStates[musicIndex] == STATE_PREPARED ||  mMusicsStates[musicIndex] == STATE_PAUSED)
				{	
					if( loop != 0 ) mMusics[musicIndex].setLooping(true);
					else mMusics[musicIndex].setLooping(false);
					
					// after stop and prepare, restart from the beginning
					if( callSeekTo )
						mMusics[musicIndex].seekTo(0);
					mMusics[musicIndex].start();
					mMusicsStates[musicIndex] = STATE_STARTED;
				}	
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
    
    /**
     * Unlike pauseSound, this checks only the tracked state, not isPlaying.
     */
    private static void pauseMusic( int musicIndex )
    {
    	try {
			if( mMusics[musicIndex] != null && mMusicsStates[musicIndex] == STATE_STARTED )
			{
				mMusics[musicIndex].pause();
				mMusicsStates[musicIndex] = STATE_PAUSED;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    		
    }
    
    /**
     * Range-checked, and stops only prepared, started or paused tracks, marking them
     * STATE_STOPPED.
     */
    private static void stopMusic(int musicIndex)
    {
    	 try {
			if (mMusics != null && (musicIndex >= 0 && musicIndex < mTotalMusics) && (mMusics[musicIndex] != null))
			 {
    			 if( mMusicsStates[musicIndex] != STATE_STOPPED )
    			 {    				 
    				 if( mMusicsStates[musicIndex] == STATE_PREPARED  || mMusicsStates[musicIndex] == STATE_STARTED || mMusicsStates[musicIndex] == STATE_PAUSED)
					{
						mMusics[musicIndex].stop();
						mMusicsStates[musicIndex] = STATE_STOPPED;
					}
    			 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private static void resumeMusic(int musicIndex)
    {
    	try {
			if( mMusics[musicIndex] !=null && mMusicsStates[musicIndex] == STATE_PAUSED )
			{
				mMusicsStates[musicIndex] = STATE_STARTED;
				mMusics[musicIndex].start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * release has its own try block, so the slot is cleared and marked STATE_END even if release
     * throws.
     */
    private static void unloadMusic(int musicIndex)
    {
    	 if (mMusics != null && (musicIndex >= 0 && musicIndex < mTotalMusics) && (mMusics[musicIndex] != null))
		 {
			if( mMusicsStates[musicIndex] == STATE_PREPARED  || mMusicsStates[musicIndex] == STATE_STARTED || mMusicsStates[musicIndex] == STATE_PAUSED)
			{
				stopMusic(musicIndex);
			}
			try {
				mMusics[musicIndex].release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMusics[musicIndex] = null;
			mMusicsStates[musicIndex] = STATE_END;
		 }
    	
    }
    
    /**
     * Applies the volume to every loaded track and stores it for later loads; the stored value
     * changes only if the loop finishes without an exception.
     */
    private static void setMusicVolume(float volume)
    {
	 	try {
			for( int i = 0; i < mTotalMusics; i ++ )
			{
				if(mMusics[i] != null)
				{
					mMusics[i].setVolume(volume, volume);
				}
			}
			mMusicVolume = volume;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    // sound volume
    private static void setSoundVolume(float volume)
    {
    	// Sound counterpart of setMusicVolume: updates every loaded sound plus the default used by
    	// loadSound.
    	try {
    		System.out.println("setSoundVolume: "+volume );
			for( int i = 0; i < mTotalSounds; i ++ )
			{
				if(mSounds[i] != null)
				{
					mSounds[i].setVolume(volume, volume);
				}
			}
			mSoundVolume = volume;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Uses the same state test as isSoundLoaded but skips the refresh, so a finished track still
     * marked started counts as loaded.
     */
    private static int isMusicLoaded(int musicIndex)
    {
    	if ( mMusics[musicIndex] != null && mMusicsStates[musicIndex] != STATE_IDLE &&  mMusicsStates[musicIndex] != STATE_END &&
    		mMusicsStates[musicIndex] != STATE_INITIALIZED && mMusicsStates[musicIndex] != STATE_STOPPED && mMusicsStates[musicIndex] != STATE_ERROR )
	   	{
	        return 1; 
    	}
    	return 0;
    }
    
    
    /**
     * Starts the MyVideoView activity and passes the path in the "video_name" extra.
     */
    public static void loadMovie(String movieName)
    {
    	try
		{
    		System.out.println("loadMovie:" + movieName);
			Intent tostart = new Intent(OregonTrail.m_sInstance, MyVideoView.class);
			tostart.putExtra("video_name",movieName);
			OregonTrail.m_sInstance.startActivity( tostart);
    	}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
    }
	
	 /**
	  * Compares the device locale's three-letter code with each row of ISO3Languages and returns
	  * the first matching row index. For example, a locale giving "ger" matches row 2 and returns
	  * LANG_DE; with no match it returns LANG_EN.
	  */
	 public static int detectPhoneLang()
	 {
			Locale loc = Locale.getDefault();
			int lang = LANG_EN;
	        String currentLang = loc.getISO3Language();
			for(int i=0; i< LANG_TOTAL; i++){
				for(int j=0; j< LANG_MAX_NAME; j++){
					if(currentLang.compareToIgnoreCase(ISO3Languages[i][j]) == 0){
							lang = i;
							return lang;
					}
					
				}
			}
			
			return lang;
	 }
	 
	
	/**
	 * Number of alternative codes held in each ISO3Languages row.
	 */
	public static final int LANG_MAX_NAME	= 2;
	/**
	 * Row order must follow the LANG_* values, because detectPhoneLang returns the matching row's
	 * index as the language.
	 */
	public static final String[][] ISO3Languages = 
	{	    
		{ "eng", ""  },		// English
		{ "fra", "fre"  },	// French
		{ "deu", "ger"  },	// German
		{ "ita", ""  },		// Italian
		{ "esl", "spa"  },		// Spanish
		{ "jpn", ""  },		// Japanese
	};
	
	// send app to background
	public static void sendAppToBackground()
	{
		// moveTaskToBack(true) moves the whole task behind other apps without finishing the
		// activity. Nothing happens before the activity instance exists.
		if( OregonTrail.m_sInstance != null)
			OregonTrail.m_sInstance.moveTaskToBack(true);
	}
		
    // open the given url in the web browser
	public static void openWebBrowser(String url)
	{
		try
		{
			System.out.println("openWebBrowser"+url);
			// Any failure, such as no installed app able to view the URL, is printed rather than
			// thrown.
			Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			OregonTrail.m_sInstance.startActivity(i);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Releases every loaded sound that is not playing at this moment, which includes paused ones.
	 * Those slots must be filled again with loadSound before they can play.
	 */
	public static void UnloadUnusedSoundSFX()
	{
		for( int i = 0; i < mTotalSounds; i ++ )
    	{	
			if(  mSounds[i] != null )
			{
				try
				{
					if( mSounds [i].isPlaying() == false )
					{
						System.out.println(" ------ unloadSound : " + i + "-------------");
						unloadSound( i );
					}
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
    		
    	}
	}


   /**
    * nativeInit has to come before the two count queries, which is the order init uses.
    */
   private static native void nativeInit(int numMusics);
   private static native int nativeGetTotalSounds();   
   private static native int nativeGetTotalMusics(); 
   private static native void nativeSetStopOnSound(int stopOnSound);
   private static native void nativeSetStopOnMusic(int stopOnMusic);
}
