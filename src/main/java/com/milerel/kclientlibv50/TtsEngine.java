/*
 * Drives a text-to-speech engine for the form runtime: it creates the engine, picks a voice, sets
 * rate and volume, and speaks or stops text. Every engine call runs through CUtil.runOnHandler on
 * a dialog's handler, and results come back through holder objects. The engine reports its state
 * through onStateChanged into engineState, which checkReady reads before each operation; the first
 * ready call loads the voice requested in initialize. State 3 turns the native speaker flag on and
 * the other listed states turn it off.
 */
package com.milerel.kclientlibv50;

import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import app.scanner.Callback;
import app.scanner.StringHolder;

import com.nuance.android.vocalizer.VocalizerEngine;
import com.nuance.android.vocalizer.VocalizerEngineListener;
import com.nuance.android.vocalizer.VocalizerSpeechItem;
import com.nuance.android.vocalizer.VocalizerVoice;

public class TtsEngine implements VocalizerEngineListener
{
	private VocalizerEngine engine = null;
	/**
	 * -1 means not started and 0 means initialising; 1 to 6 come from onStateChanged, where 6
	 * means initialisation failed and 2 to 5 allow speech.
	 */
	int engineState = -1;
	boolean voiceLoaded  = false;

	String language;
	String voiceName;
	boolean female;
	int rate;
	int volume;

	boolean voiceCallStream = false;

	/**
	 * Returns an empty string when speech may go ahead, otherwise an error message; it also loads
	 * the voice on the first ready call.
	 */
	String checkReady()
	{
		int state;

		// state 0 means the engine is still initializing
		for(;;)
		{
			// Busy-waits in 100 ms steps while the state is still 0; a state that stays 0 keeps
			// the caller here.
			state = engineState;
			if (state == 0)
				CUtil.sleep(100);
			else
				break;
		}

		if (state == 6)
			return "TTS engine initialization error!";


		// States 1 and -1 mean not initialised; states 2 to 5 are usable, and any other value is
		// unknown.
		if ( (state != 1) && (state != -1) )
		{
			int aState = state;
			if ((aState == 2) ||
				(aState == 3) ||
				(aState == 4) ||
				(aState == 5) )
			{
				if (!voiceLoaded)
					return selectVoice();
			}
			else
				return "Unknown TTS engine initialization status";
		}
		else
			return "TTS engine is not initialized.";
		return "";
	}

	String initialize(final CMyFormDlg dialog, String dummy, String language,String voiceName, boolean female, int rate, int volume)
	{
	    this.language = language;
	    this.voiceName = voiceName;
	    this.female = female;
	    this.rate = rate;
	    this.volume = volume;

	    final StringHolder result = new StringHolder( "" );

	    CUtil.runOnHandler(true, dialog.handler, new Callback()
		{
			@Override
			public void run()
			{
			try
			{
				if (engine != null)
				{
					engine.release();
					engine = null;
				}
				// Resetting the state to 0 before initialize makes checkReady wait for the new
				// engine's first state report rather than read an old one.
				engineState = 0;
				voiceLoaded = false;
				engine = new VocalizerEngine( dialog );
				engine.setListener( TtsEngine.this );
				// The audio stream is chosen only on API 30 and above; setAudioStream can change
				// it later.
				if (Build.VERSION.SDK_INT >= 30)
				{
					if (voiceCallStream)
						engine.setAudioStream( AudioManager.STREAM_VOICE_CALL);
					else
						engine.setAudioStream( AudioManager.STREAM_MUSIC );
				}
				engine.initialize();
			}
			catch( Exception e2 )
			{
				result.value = CUtil.exceptionToString( e2 );
			}
			catch( Error e2 )
			{
				result.value = CUtil.exceptionToString( e2 );
			}
		}});

	    // Returns the exception text caught in the callback, or an empty string.
	    return result.value;
	}

	String setRate(int value)
	{
	    String result = checkReady();
	    if (!result.equals(""))
	    	return result;

	    // The new rate is stored before the callback, so toEngineRate converts the value just set.
	    rate = value;

	    CUtil.runOnHandler(true, CDadosCarregados.dialogHead.handler, new Callback()
		{
			@Override
			public void run()
			{
				engine.setSpeechRate(toEngineRate() );
			}});

	    return "";
	}

	String setVolume(int value)
	{
	    String result = checkReady();
	    if (!result.equals(""))
	    	return result;

	    volume = value;

	    CUtil.runOnHandler(true, CDadosCarregados.dialogHead.handler, new Callback()
		{
			@Override
			public void run()
			{
				engine.setSpeechVolume( volume );
			}});
	    return "";
	}

	String speak(final String text, boolean wait)
	{
	    String result = checkReady();
	    if (!result.equals(""))
	    	return result;
	    // The speech item is passed back through the holder; a null item is reported as a
	    // synthesis error.
	    final ResultHolder holder = new ResultHolder( null );

	    CUtil.runOnHandler(true, CDadosCarregados.dialogHead.handler, new Callback()
		{
			@Override
			public void run()
			{
				holder.value = engine.speak( text, false, null );
			}});

	    VocalizerSpeechItem item = (VocalizerSpeechItem) holder.value;
	    if (item == null)
	    	return "Error synthesizing text.";
	    // With wait set, the call blocks until the engine finishes this item.
	    if (wait)
	    	item.waitForComplete();
	    return result;
	}

	    String stop()
	{
	    String result = checkReady();
	    if (!result.equals(""))
	    	return result;
	    CUtil.runOnHandler(true, CDadosCarregados.dialogHead.handler, new Callback()
		{
			@Override
			public void run()
			{
				engine.stop();
			}});

	    return "";
	}

	String shutdown()
	{
	    if (engine != null)
	    {
            // Falls back to a new Handler when no dialog is open.
            CUtil.runOnHandler(true, CDadosCarregados.dialogHead == null ? new Handler() : CDadosCarregados.dialogHead.handler, new Callback()
	     	{
				@Override
	 			public void run()
				{
					engine.stop();
					engine.release();
					engine = null;
				}});
	    }
	    // State is reset even with no engine, so later calls report that the engine is not
	    // initialized.
	    engineState = -1;
	    voiceLoaded = false;
	    return "";
	}

	    @Override
	    public void onSpeakElementCompleted(String paramString1){}

	    @Override
	    public void onSpeakElementStarted(String paramString1) { }


	    @Override
	    public void onStateChanged(int state)
	    {
	        engineState = state;
	        switch(state)
	        {
                case 1:
                	setSpeakerActive(false);
                	break;
                case 2:
                	setSpeakerActive(false);
                	break;
                case 3:
                	setSpeakerActive(true);
                	break;
                case 4:
                	setSpeakerActive(false);
                	break;
                case 5:
                	setSpeakerActive(false);
                	break;
                case 6:
                	setSpeakerActive(false);
                	break;
	        }
	    }

	    @Override
	    public void onVoiceListChanged(){ }

	    int toEngineRate()
	    {
	        // Maps 0–100 with 50 as normal: 0 gives 50, 25 gives 75, 50 gives 100, 75 gives 250
	        // and 100 gives 400.
	        if (rate == 50)
	        	return 100;
	        else
	        {
	        	if (rate < 50)
	        	{
	        		double value = rate;
	        		return (int) ((50 + (value / 50 * 50)));
	        	}
	        	else
	        	{
	        		if (rate > 50)
	        		{
	        			double value = rate;
	        			return (int) (100 + ((value - 50) / 50) * 300);
	        		}
	        	}
	        }
			return 100;
	    }


	String selectVoice()
	{
		final StringHolder result = new StringHolder( "" );
	    CUtil.runOnHandler(true, CDadosCarregados.dialogHead.handler, new Callback()
		{
			@Override
			public void run()
			{
    		VocalizerVoice[] voices = engine.getVoiceList();
    		boolean found = false;
    		VocalizerVoice[] vArray1 = voices;

    		// First pass: a voice whose language and name both match, ignoring case; every match
    		// is loaded in turn, and a failed load ends the search with an error.
    		for( VocalizerVoice v1 : vArray1)
    			if (v1.getLanguageTLW().equalsIgnoreCase( language) && v1.getVoiceName().equalsIgnoreCase( voiceName ))
    			{
    				if (engine.loadVoice( v1 ))
    				{
    					engine.setSpeechVolume( volume );
    					engine.setSpeechRate(toEngineRate());
    					voiceLoaded = true;
    					found = true;
    				}
    				else
    				{
    					result.value = "Error loading voice: " + v1.getLanguageTLW() + "(" + v1.getVoiceName() + ")";
    					return;
    				}
    			}
    		// Second pass, only when no name matched: any voice in the language whose female type
    		// matches the female flag.
    		if (!found)
    		{
    			voices = engine.getVoiceList();
            	VocalizerVoice[] vArray2 = voices;
            	for(VocalizerVoice v2 : vArray2)
            	{
            		if ( v2.getLanguageTLW().equalsIgnoreCase( language) && (female == v2.getVoiceType().equalsIgnoreCase("female")))
    				{
    					if (engine.loadVoice( v2 ))
    					{
    						engine.setSpeechVolume( volume );
    						engine.setSpeechRate(toEngineRate());
    						voiceLoaded = true;
    						found = true;
    					}
    					else
    					{
    						result.value = "Error loading voice: " + v2.getLanguageTLW() + "(" + v2.getVoiceName() + ")";
    						return;
    					}
    				}
    			}
    		}
    		if (!found)
    		{
    			result.value = "Voice: " + language + "(" + voiceName + ") not found.";
    			return;
    		}
			}});

	    	return result.value;
	    }

	    void setSpeakerActive(boolean value)
	    {
	    	com.google.firebase.messaging.RemoteMessage client = CDadosCarregados.remoteMessage;
            // The speaker flag is passed to the native layer only once ASR has been initialized.
            if (CASR_TTS.asrInitialized)
            	NativeASRTTS.FSetFlagSpeakerActive(value);
	    }

	    void setAudioStream(boolean value)
	    {
	        // The choice is stored first so a later initialize applies it; a live engine on API 30
	        // or above is switched now.
	        voiceCallStream = value;
	        if ((Build.VERSION.SDK_INT >= 30) && (engine != null))
	        {
	            CUtil.runOnHandler(true, CDadosCarregados.dialogHead.handler, new Callback()
	     		{
					@Override
            		public void run()
            		{
                		try
                		{
                 			if (voiceCallStream)
                				engine.setAudioStream( AudioManager.STREAM_VOICE_CALL);
                			else
                				engine.setAudioStream( AudioManager.STREAM_MUSIC );
                		}
                		catch( Exception e )
                		{ }
     				}
	            });
	        }
	    }
	}
