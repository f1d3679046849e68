package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.Locale;

class GLMediaPlayer
{
	
	public static final int	STATE_IDLE		= 0;
	public static final int	STATE_END		= 1;
	public static final int	STATE_ERROR		= 2;
	public static final int	STATE_PREPARING	= 3;
	public static final int	STATE_INITIALIZED	= 4;
	public static final int	STATE_PREPARED	= 5;
	public static final int	STATE_STARTED		= 6;
	public static final int	STATE_STOPPED		= 7;
	public static final int	STATE_PAUSED		= 8;
	
	public static  MediaPlayer[]	mSounds;
	public static  int[]		mSoundsStates;
	public static  int				mTotalSounds;	
	public static  MediaPlayer[]	mMusics;
	public static  int[]		mMusicsStates;
	public static  int				mTotalMusics;	
	public static  String DATA_PATH = "/sdcard/solsatra/games/OregonTrail/data/";
	public static float mSoundVolume = 1.0f;
	public static float mMusicVolume = 1.0f;
	
	public static boolean mIsSilentMode = false;
	
    
    public static final int LANG_EN = 0;
    public static final int LANG_FR = 1;
    public static final int LANG_DE = 2;
    public static final int LANG_IT = 3;
    public static final int LANG_SP = 4;
    public static final int LANG_JP = 5;
    
    public static final int DEFAULT_LANG = LANG_EN;// default language
	public static final int LANG_TOTAL	= 6;
	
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
	
    private static void loadSound(int nativeSate, String soundfileName)
    {
    	if(nativeSate < 0) return;
    	if (soundfileName == null) return;
    	
    	try {
			if( mSounds[nativeSate] == null )
			{    		  
				String shortFileName = soundfileName.replaceAll(".ogg", "");
				System.out.println("++++++++++++loadSound: "+ shortFileName + "++++++++++++++++++");
				int resIdx = ((OregonTrail) OregonTrail.m_sInstance).getResources().getIdentifier(shortFileName, "raw", "com.solsatra.android.ANMP.GloftOTHP.ML");
				mSounds[nativeSate] = MediaPlayer.create(DemoRenderer.mContext, resIdx);
				if( mSounds[nativeSate] != null)
				{
					mSounds[nativeSate].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							if( mp.isPlaying() && !mp.isLooping())
							{
								mp.seekTo(0);
							}
						}
					});
					mSounds[nativeSate].setVolume(mSoundVolume, mSoundVolume);   
					mSoundsStates[nativeSate] = STATE_PREPARED;
				}
			}
			else if( mSoundsStates[nativeSate] == STATE_STOPPED )
			{
				mSounds[nativeSate].stop();
				mSounds[nativeSate].prepare();
				mSoundsStates[nativeSate] = STATE_PREPARED;
			}
			else if (mSoundsStates[nativeSate] == STATE_STARTED)
			{
				if( !mSounds[nativeSate].isPlaying() ) 
				mSoundsStates[nativeSate] = STATE_PREPARED;
			}
						
						
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static void playSound(int nativeSate, int loop, int forceStart)
    {
		
		
		 try {
			if( mSounds[nativeSate] != null )
			{
				if( mSoundsStates[nativeSate] == STATE_STARTED )
				{
					if( !mSounds[nativeSate].isPlaying() )
					{
						mSoundsStates[nativeSate] = STATE_PREPARED;
					}
				}
				boolean callSeekTo = false;
				
				
				 if( mSoundsStates[nativeSate] == STATE_STOPPED || mSoundsStates[nativeSate] == STATE_PREPARED )
				{
					{ 
						callSeekTo = true;
					}
					mSounds[nativeSate].stop();
					mSounds[nativeSate].prepare();
					
					mSoundsStates[nativeSate] = STATE_PREPARED;
				}
				
				
				if( mSoundsStates[nativeSate] == STATE_PREPARED || mSoundsStates[nativeSate] == STATE_PAUSED)
				{	
					if( loop != 0 ) mSounds[nativeSate].setLooping(true);
					else mSounds[nativeSate].setLooping(false);
					
					
					// after stop and prepare, restart from the beginning
					if( callSeekTo )
					mSounds[nativeSate].seekTo(0);
					mSounds[nativeSate].start();
					mSoundsStates[nativeSate] = STATE_STARTED;
				}	
				else
				{
					if (mSoundsStates[nativeSate] == STATE_STARTED)
					{
						if( forceStart == 1)
						{
							mSounds[nativeSate].seekTo(0);
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
	
    private static void pauseSound(int nativeSate)
    {
    	
   	 try {
   		 if( mSounds[nativeSate] != null )
   		 {
   			 if( mSoundsStates[nativeSate] == STATE_STARTED && mSounds[nativeSate].isPlaying() )
   			 {
   				mSounds[nativeSate].pause();
				
   				 mSoundsStates[nativeSate] = STATE_PAUSED;
   			 }
   		 }
   	 }
   	 catch( Exception e )
   	 {
   		 e.printStackTrace();
   	 }
    }

    private static void resumeSound(int nativeSate)
    {
    	try {
			if( mSounds[nativeSate] != null )
			{
				if(  mSoundsStates[nativeSate] == STATE_PAUSED )
				{
					mSoundsStates[nativeSate] = STATE_STARTED;
					mSounds[nativeSate].start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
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
	
	
    private static void setSoundVolume(int nativeSate, float volume)
    {
    	 try {
			if(mSounds[nativeSate] != null)
			 {
				 mSounds[nativeSate].setVolume(volume, volume);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private static void resetSound(int nativeSate)
    {
    	 try {
			if( mSounds[nativeSate] != null && (mSoundsStates[nativeSate] == STATE_PREPARED  || mSoundsStates[nativeSate] == STATE_STARTED || mSoundsStates[nativeSate] ==  STATE_PAUSED))
			 {
				mSounds[nativeSate].seekTo(0);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void stopAllSounds()
    {
    	stopAllMusic();
    	for (int i = 0; i < mTotalSounds; i++)
    	{
    		stopSound(i);
    	}
    }
    
    private static int isMediaPlaying(int nativeSate)
	 {
	 	if(mSounds[nativeSate] != null && mSoundsStates[nativeSate] != STATE_ERROR && mSounds[nativeSate].isPlaying()  )
	 	{
	 		return 1;
	 	}
	
	 	return 0;
	 }

    private static int getSoundDuration(int nativeSate)
	 {
	 	try
		{
			if( mSounds[nativeSate] != null && mSoundsStates[nativeSate] != STATE_ERROR)
			{
				return mSounds[nativeSate].getDuration();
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
	 
	 private static int isMusicPlaying(int nativeState)
	 {
	 	if(mMusics[nativeState] != null && mMusicsStates[nativeState] != STATE_ERROR && mMusics[nativeState].isPlaying()  )
	 	{
	 		System.out.println("Music " + nativeState+ " is playing");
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
	
	 private static void loadMusic(int nativeSate, String musicFileName)
	 {
		 if(nativeSate < 0) return;
		 if (musicFileName == null) return;
		 
		 try {
			if( mMusics[nativeSate] == null )
			 {		
				 String shortFileName = musicFileName.replaceAll(".ogg", "");
					System.out.println("++++++++++++loadMusic: "+ shortFileName + "++++++++++++++++++");
					int resIdx = ((OregonTrail) OregonTrail.m_sInstance).getResources().getIdentifier(shortFileName, "raw", "com.solsatra.android.ANMP.GloftOTHP.ML");
					mMusics[nativeSate] = MediaPlayer.create(DemoRenderer.mContext, resIdx);
				 
				 if( mMusics[nativeSate] != null)
				 {
					 mMusics[nativeSate].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
							}
						});
					 mMusicsStates[nativeSate] = STATE_PREPARED;
				 }
			
			 }
			 else if( mMusicsStates[nativeSate]  == STATE_STOPPED )
			 {
				mMusics[nativeSate].stop();
   				mMusics[nativeSate].prepare();
   				mMusicsStates[nativeSate] = STATE_PREPARED;
			 }
			
			mMusics[nativeSate].setVolume(mMusicVolume, mMusicVolume);
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
 	}
   
	public static void playMusic(int nativeSate, int loop)
	{
		try {
			if( mMusics != null && (nativeSate >= 0 && nativeSate < mTotalMusics) && (mMusics[nativeSate] != null))
			{
				if( mMusicsStates[nativeSate] == STATE_STARTED && !mMusics[nativeSate].isPlaying() )
				{
					mMusicsStates[nativeSate] = STATE_PREPARED;
				}
				boolean callSeekTo = false;
				
				if( mMusicsStates[nativeSate] == STATE_STOPPED || mMusicsStates[nativeSate] == STATE_PREPARED ) 
				{
					{ 
						callSeekTo = true;						
					}					
					mMusics[nativeSate].stop();
					mMusics[nativeSate].prepare();
					
					mMusicsStates[nativeSate] = STATE_PREPARED;
				}
				
				if( mMusicsStates[nativeSate] == STATE_PREPARED ||  mMusicsStates[nativeSate] == STATE_PAUSED)
				{	
					if( loop != 0 ) mMusics[nativeSate].setLooping(true);
					else mMusics[nativeSate].setLooping(false);
					
					// after stop and prepare, restart from the beginning
					if( callSeekTo )
						mMusics[nativeSate].seekTo(0);
					mMusics[nativeSate].start();
					mMusicsStates[nativeSate] = STATE_STARTED;
				}	
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
    
    private static void pauseMusic( int nativeSate )
    {
    	try {
			if( mMusics[nativeSate] != null && mMusicsStates[nativeSate] == STATE_STARTED )
			{
				mMusics[nativeSate].pause();
				mMusicsStates[nativeSate] = STATE_PAUSED;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    		
    }
    
    private static void stopMusic(int soundIndex)
    {
    	 try {
			if (mMusics != null && (soundIndex >= 0 && soundIndex < mTotalMusics) && (mMusics[soundIndex] != null))
			 {
    			 if( mMusicsStates[soundIndex] != STATE_STOPPED )
    			 {    				 
    				 if( mMusicsStates[soundIndex] == STATE_PREPARED  || mMusicsStates[soundIndex] == STATE_STARTED || mMusicsStates[soundIndex] == STATE_PAUSED)
					{
						mMusics[soundIndex].stop();
						mMusicsStates[soundIndex] = STATE_STOPPED;
					}
    			 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private static void resumeMusic(int nativeSate)
    {
    	try {
			if( mMusics[nativeSate] !=null && mMusicsStates[nativeSate] == STATE_PAUSED )
			{
				mMusicsStates[nativeSate] = STATE_STARTED;
				mMusics[nativeSate].start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    private static void unloadMusic(int nativeSate)
    {
    	 if (mMusics != null && (nativeSate >= 0 && nativeSate < mTotalMusics) && (mMusics[nativeSate] != null))
		 {
			if( mMusicsStates[nativeSate] == STATE_PREPARED  || mMusicsStates[nativeSate] == STATE_STARTED || mMusicsStates[nativeSate] == STATE_PAUSED)
			{
				stopMusic(nativeSate);
			}
			try {
				mMusics[nativeSate].release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMusics[nativeSate] = null;
			mMusicsStates[nativeSate] = STATE_END;
		 }
    	
    }
    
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
    
    private static int isMusicLoaded(int soundIndex)
    {
    	if ( mMusics[soundIndex] != null && mMusicsStates[soundIndex] != STATE_IDLE &&  mMusicsStates[soundIndex] != STATE_END &&
    		mMusicsStates[soundIndex] != STATE_INITIALIZED && mMusicsStates[soundIndex] != STATE_STOPPED && mMusicsStates[soundIndex] != STATE_ERROR )
	   	{
	        return 1; 
    	}
    	return 0;
    }
    
    
    public static void loadMovie(String movieName)
    {
    	try
		{
    		System.out.println("loadMovie:" + movieName);
			Intent tostart = new Intent(((OregonTrail) OregonTrail.m_sInstance), MyVideoView.class);
			tostart.putExtra("video_name",movieName);
			((OregonTrail) OregonTrail.m_sInstance).startActivity( tostart);
    	}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
    }
	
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
	 
	
	public static final int LANG_MAX_NAME	= 2;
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
		if( OregonTrail.m_sInstance != null)
			OregonTrail.m_sInstance.moveTaskToBack(true);
	}
		
    // open the given url in the web browser
	public static void openWebBrowser(String url)
	{
		try
		{
			System.out.println("openWebBrowser"+url);
			Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			OregonTrail.m_sInstance.startActivity(i);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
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


   private static native void nativeInit(int numMusics);
   private static native int nativeGetTotalSounds();   
   private static native int nativeGetTotalMusics(); 
   private static native void nativeSetStopOnSound(int stopOnSound);
   private static native void nativeSetStopOnMusic(int stopOnMusic);
}
