/*
 * Connects Android dialogs to a native speech-recognition and text-to-speech layer reached through
 * NativeASRTTS: it initializes each engine, chooses the words the recognizer may hear, activates
 * recognition, and turns each result into a target value, typed keys or a background command.
 * Three static flags record whether the native library is loaded and whether each engine is
 * initialized, and most of the ASR and TTS methods check them first. String-returning methods give
 * an empty string on success or an error message, and when a native call reports an error they
 * also fill lastErrorCode, lastMessage and lastErrorSource. Methods that change the recognizer
 * wait for the native pause flag, stop an active recognizer, make their change and then restart it
 * with the settings kept in fields. The static ASR_SPEECH_RECOGNIZED sends each result to an open
 * signal or training window, or else to processRecognizedWord on the shared engine in
 * CDadosCarregados.ttsEngine.
 */
package com.milerel.kclientlibv50;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import app.scanner.StringHolder;

/**
 * Every instance shares the three static flags below, so initializing or uninitializing through
 * one instance changes what all of them see; the recognition callback works only through the
 * instance stored in CDadosCarregados.ttsEngine.
 */
public class CASR_TTS
{
    /**
     * Native ASR/TTS library loaded flag: true = loaded, false = not loaded.
     */
	static boolean libraryLoaded = false;

    /**
     * ASR (automatic speech recognition) initialized flag: true = initialized, false = not initialized.
     */
	static boolean asrInitialized = false;

    /**
     * TTS (text to speech) initialized flag: true = initialized, false = not initialized.
     */
	static boolean ttsInitialized = false;

	/**
	 * Stored by startRecognition from its waitForRecognition argument and handed back to
	 * startRecognition by restartRecognition, so a restart waits for a result only if the last
	 * activation did.
	 */
	boolean recognizing;          //Wait for the result on the last activation
	/**
	 * Also replayed by restartRecognition; multiplied by 1000 before the native activation call.
	 */
	int timeoutSeconds;           //Recognition timeout period (seconds)
	/**
	 * Lowers the threshold given to FASRSelectWords to minConfidence minus the smaller of
	 * minOffset and minConfidence, so that threshold never drops below zero.
	 */
	int minOffset;                //Recognition offset value
	/**
	 * Set by selectWords; a result whose confidence is below it is dropped or, with allowFallback,
	 * checked through a confirmation round using the two fallback words.
	 */
	int minConfidence;            //Minimum confidence level accepted as valid, before use secondary set of words
	/**
	 * Spoken before the confirmation round; the token [RECWORD] in it is replaced by what was
	 * heard.
	 */
	String retryPrompt;           //Prompt to use before calling fallback set of words
	/**
	 * Form the two-word confirmation list; an answer equal to fallbackWord2 rejects the first
	 * result, while any other answer lets it stand.
	 */
	String fallbackWord1, fallbackWord2;   //Fallback set of 2 words to activate after initial recognition set is not recognized
	/**
	 * Subtracted from minConfidence to give the confirmation threshold, for example 60 minus 10
	 * gives 50.
	 */
	int fallbackOffset;           //Offset value for fallback recognition
	/**
	 * Timeout of the confirmation round, multiplied by 1000 for the native call.
	 */
	int retryTimeoutSeconds;      //Timeout for fallback set of words
	/**
	 * Replaced by decimalPoint in digit values and put back, with spaces around it, when a value
	 * is spoken; initialize also hands it to the native layer, as null when empty.
	 */
	String groupSeparator;        //Spoken form of the decimal separator
	String decimalPoint;          //Decimal separator put in place of the spoken form
	boolean recordAudio;          //True for record, false for not record audio input
	/**
	 * Raised by startRecognition around its native activation; stopRecognizer polls it up to 200
	 * times at 100 ms before stopping.
	 */
	boolean recognitionBusy;      //True while an activation is in progress
	/**
	 * Raised at the start of processRecognizedWord and cleared on each of its returns;
	 * uninitialize sleeps in 250 ms steps until it is false.
	 */
	boolean processing;           //True if currently processing a previous recognition, false if not
	boolean allowFallback;        //True if fallback sub-set of words should be used if normal set does not allow for valid recognition
	/**
	 * Applies only to digit and letter blocks; selected words run a command when the caller asks
	 * for one.
	 */
	int resultMode;               //How to provide recognized words (1 = run command, 2 = send to focus, other = send to focus followed by Enter)
	boolean echoWords;            //True to voice echo words, false to don't echo at all
	/**
	 * Together with echoWords, also speaks confirmation answers, the refusal word and plain
	 * selected words that would otherwise go out without echo; initialize resets both flags and
	 * setEchoOptions sets them.
	 */
	boolean echoWhenUnknown;      //Extra echo option, used together with echoWords
	int audioDevice;
	String sessionName;
	/**
	 * Required at the end of text for options with numbersLettersTerminator set; compared without
	 * regard to case and then cut off.
	 */
	String terminatorWord;        //Word to use to terminate recognition of multiple words
	/**
	 * processRecognizedWord strips it from the start of the text; initialize stores it as given,
	 * so an empty prefix stays an empty string here, not null.
	 */
	String prefixWord;            //Word to use as prefix for commands
	/**
	 * With a non-empty prefixWord, makes processRecognizedWord ignore text lacking the prefix;
	 * recognizeWord and the confirmation round clear it while they speak and listen.
	 */
	boolean suppressOutput;       //True to ignore words that do not start with the prefix word
    /**
     * Set when startRecognition leaves the recognizer running without waiting, and cleared by
     * stopRecognizer; reconfiguring methods read it to decide whether to restart afterwards.
     */
    boolean recognitionActive;    //Recognizer active flag, true for activated, false for not activated
    /**
     * Captured by initializeTraining; terminate restarts recognition when it is true.
     */
    boolean wasTrainingActive;    //True if the recognizer was active when training was initialized, so it is restarted on terminate

	/**
	 * Parallel arrays: entry i of charAliasSearches is replaced by entry i of
	 * charAliasReplacements, for the first charAliasCount entries, in letter values whose option
	 * allows aliases.
	 */
	String[] charAliasReplacements;  //Character aliases and their replacements
	String[] charAliasSearches;
	int charAliasCount;
		
	/**
	 * Same layout for dynamic aliases, applied after the fixed ones; dynamicAliasCount is also
	 * passed to FASRSetDinamicCharAllias.
	 */
	String[] dynamicAliasReplacements;  //Dynamic character aliases and their replacements
	String[] dynamicAliasSearches;
	int dynamicAliasCount;
	
	//Words selected for recognition
    ASR_recOptions[] recOptions;
    /**
     * Counts the entries of recOptions, the array last given to selectWords and kept by reference;
     * startRecognition refuses to run while this is zero, and element 0 also drives digit and
     * letter block handling.
     */
    int optionCount;        //Number of words to recognize

	int noiseLevel;
	int noiseThreshold;
	/**
	 * When true, null is passed to the native activation in place of the stop word; the
	 * constructor starts it as true.
	 */
	boolean continuous;
	String stopWord;
	/**
	 * Passed unchanged to each native activation.
	 */
	int activationFlags;

	/**
	 * Passed as the first argument of SetTarget whenever a recognized value is output, and
	 * replayed by restarts.
	 */
	String targetText;

	/**
	 * Holds the word read by a waiting startRecognition; an empty value there makes that call
	 * report that nothing was recognized.
	 */
	String lastRecWord;
	/**
	 * Error state shared by the methods: a negative code, the message that is also returned, and a
	 * source tag that outer calls prefix with their own tag and a semicolon, such as "5.92;".
	 */
	int lastErrorCode;
	String lastMessage;
	String lastErrorSource;

    ScanValue settings;
    /**
     * When either window is set, ASR_SPEECH_RECOGNIZED gives results to it in place of
     * processRecognizedWord, with voiceSignal checked first.
     */
    CVoiceSignal voiceSignal;
    CVoiceTrain voiceTrain;

    String pendingText;

	//TTS
	int ttsRate;
	/**
	 * Rate and volume are clamped to 1..100 and 0..100 only when sent to the native layer; the
	 * fields keep the values as set.
	 */
	int ttsVolume;
	/**
	 * Stored by initializeTts from its arguments, even when initialization then fails.
	 */
	String ttsVoice;
	String ttsDictionary;
	String ttsLexicon;

    /**
     * Reads the latest word and confidence from the native layer, logs them, and gives them to
     * exactly one consumer: the signal window, else the training window, else
     * processRecognizedWord with executeCommand true and keepRecognizerState false, so a
     * low-confidence result there stops and restarts the recognizer around its confirmation round.
     */
    public static void ASR_SPEECH_RECOGNIZED()
    {
        String rWord = NativeASRTTS.FGetRecWord();
        String rw1 = "ASR_SPEECH_RECOGNIZED: " + rWord;
        int iA = NativeASRTTS.FGetRecConfidence();
        Log.d("NASR_CASR_TTS", rw1 + ": " + CUtil.IntToString(iA));
        // Depends on CDadosCarregados.ttsEngine being set before any result is handled.
        CASR_TTS engine = CDadosCarregados.ttsEngine;
        if (engine.voiceSignal != null)
        {
            //기동중인 음성인식 표시창이 있으면!
            engine.voiceSignal.showRecognition(rWord, iA);
        }
        else if (engine.voiceTrain != null)
        {
            //기동중인 음성인식 훈련창이 있으면!
            engine.voiceTrain.processRecognition(rWord, iA);
        }
        else
        {
            //음성인식 처리
            engine.processRecognizedWord(rWord, iA, true, false);
        }
    }

    /**
     * Maps model numbers 1..10 to a three-letter code and a display name ending in a space and the
     * suffix; for example 3 with suffix "x" gives "GED" and "German Germany x". A null holder is
     * skipped, and any other number leaves both holders untouched.
     */
    public static void getLanguageInfo(int langCode, String suffix, StringHolder pLang, StringHolder pLanguageCode)
    {
        if (langCode == 1)        // model for American English
        {
            if (pLang != null) pLang.value = "ENU";
            if (pLanguageCode != null) pLanguageCode.value = "American English " + suffix;
        }
        else if (langCode == 2) // model for French
        {
            if (pLang != null) pLang.value = "FRF";
            if (pLanguageCode != null) pLanguageCode.value = "French " + suffix;
        }
        else if (langCode == 3) // model for German
        {
            if (pLang != null) pLang.value = "GED";
            if (pLanguageCode != null) pLanguageCode.value = "German Germany " + suffix;
        }
        else if (langCode == 4) // model for Japanese
        {
            if (pLang != null) pLang.value = "JPJ";
            if (pLanguageCode != null) pLanguageCode.value = "Japanese " + suffix;
        }
        else if (langCode == 5) // model for Portuguese
        {
            if (pLang != null) pLang.value = "PTP";
            if (pLanguageCode != null) pLanguageCode.value = "Portuguese " + suffix;
        }
        else if (langCode == 6) // model for Spanish
        {
            if (pLang != null) pLang.value = "SPE";
            if (pLanguageCode != null) pLanguageCode.value = "European Spanish " + suffix;
        }
        else if (langCode == 7) // model for Italian
        {
            if (pLang != null) pLang.value = "ITI";
            if (pLanguageCode != null) pLanguageCode.value = "Italian " + suffix;
        }
        else if (langCode == 8) // model for Netherlands Dutch
        {
            if (pLang != null) pLang.value = "DUN";
            if (pLanguageCode != null) pLanguageCode.value = "Netherlands Dutch " + suffix;
        }
        else if (langCode == 9) // model for  Brazilian Portuguese
        {
            if (pLang != null) pLang.value = "PTB";
            if (pLanguageCode != null) pLanguageCode.value = "Brazilian Portuguese " + suffix;
        }
        else if (langCode == 10) // model for  Danish
        {
            if (pLang != null) pLang.value = "DAD";
            if (pLanguageCode != null) pLanguageCode.value = "Danish " + suffix;
        }
    }

    /**
     * Strings start as empty strings rather than null because many methods call equals or
     * startsWith on them directly.
     */
    public CASR_TTS()
	{
        charAliasReplacements = null;
        charAliasSearches = null;
        charAliasCount = 0;
        dynamicAliasReplacements = null;
        dynamicAliasSearches = null;
        dynamicAliasCount = 0;
        optionCount = 0;
        recOptions = null;
        minConfidence = 0;
        minOffset = 0;
        retryPrompt = "";
        fallbackWord1 = "";
        fallbackWord2 = "";
        fallbackOffset = 0;
        retryTimeoutSeconds = 0;
        groupSeparator = "";
        decimalPoint = "";
        recordAudio = false;
        recognitionBusy = false;
        processing = false;
        allowFallback = false;
        resultMode = 0;
        echoWords = false;
        echoWhenUnknown = false;
        audioDevice = 0;
        sessionName = "";
        terminatorWord = "";
        prefixWord = "";
        suppressOutput = false;
        recognitionActive = false;
        wasTrainingActive = false;

        noiseLevel = 0;
        noiseThreshold = 0;

        // Starting in continuous mode means the stop word is not used until a caller passes
        // continuous as false.
        continuous = true;
        stopWord = "";
        activationFlags = 0;

        targetText = "";

        lastErrorCode = 0;
        lastMessage = "";
        lastErrorSource = "";

        settings = new ScanValue();
        voiceSignal = null;
        voiceTrain = null;

        pendingText = "";

        //TTS properties
        ttsRate = 50;
        // Rate 50 lies inside the 1..100 range and volume 100 at the top of the 0..100 range used
        // when these are clamped.
        ttsVolume = 100;
        ttsVoice = "";
        ttsDictionary = "";
        ttsLexicon = "";

        //Last result from recognition
        lastRecWord = "";
	}

    /*
     * Remove trained word
     */
    String removeWord(String word)
	{
		// Like the other training calls, needs ASR initialized, sends an empty argument as null,
		// and maps any non-empty native error to code -1104.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.147";
			return lastMessage;
		}

		// word must not be null, since equals is called on it.
		if (word.equals("")) word = null;
		String sError = NativeASRTTS.FASRUSWRemoveWord(word);
		// Cleared before the check so a success returns an empty string and not an older message.
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.148";
		}

		return lastMessage;
	}

    /*
     * Remove word from a stored profile
     */
    String removeWordFromProfile(String word, String profile)
	{
		// Both arguments must be non-null; each empty one reaches the native call as null.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.149";
			return lastMessage;
		}
		
		if (word.equals("")) word = null;
		if (profile.equals("")) profile = null;
		
		String sError = NativeASRTTS.FASRUSWRemoveWordFromStoredProfile(word, profile);
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.150";
		}

		return lastMessage;
	}

    /*
     * Save profile
     */
    String saveProfile(String profileName)
	{
		// An empty profile name reaches the native layer as null.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.137";
			return lastMessage;
		}
		
		if (profileName.equals("")) profileName = null;
		
		String sError = NativeASRTTS.FASRUSWSaveProfile(profileName);
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.138";
		}

		return lastMessage;
	}

    /*
     * Stop word training
     */
    String stopTrainWord()
	{
		// Takes no arguments; only the native error string decides the result.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.141";
			return lastMessage;
		}
		
		String sError = NativeASRTTS.FASRUSWStopTrainWord();
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.142";
		}

		return lastMessage;
	}

    /*
     * Terminate training module
     */
    String terminate()
	{
		// Ends the training module and, if initializeTraining found the recognizer active,
		// restarts it with the saved list and settings, even when the native call failed;
		// restartRecognition goes through selectWords, which rewrites lastMessage, so the returned
		// value then reflects the restart.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.133";
			return lastMessage;
		}
		
		String sError = NativeASRTTS.FASRUSWTerminate();
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.134";
		}

		if (wasTrainingActive)
			restartRecognition();

		return lastMessage;
	}

    /*
     * Train word (start)
     */
    String trainWord(String sessionName)
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.139";
			return lastMessage;
		}
		
		// An empty session name is sent as null.
		if (sessionName.equals("")) sessionName = null;
		
		String sError = NativeASRTTS.FASRUSWTrainWord(sessionName);
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.140";
		}

		return lastMessage;
	}

    /*
     * Close ASR library
     */
    public String uninitialize()
	{
		// Blocks with no time limit while processRecognizedWord is running, then stops the
		// recognizer before closing native ASR; the static flag is cleared even when the native
		// call reports an error, so later ASR calls fail with -1103 either way.
		while (processing)
		{
			CUtil.sleep(250);
		}

		lastMessage = "";

		if (asrInitialized)
		{
			stopRecognizer();

			String sError = NativeASRTTS.FASRUninitialize();
			if (sError!=null && !sError.equals(""))
			{
				lastErrorCode = -1104;
				lastMessage = sError;
				lastErrorSource = "5.85";
			}

			asrInitialized = false;
		}

		return lastMessage;
	}

    /*
     * Say a text and wait for one of the given words
     * :textToSay -> text to voice before recognition
     * :phoneticWordList -> delimited list of words to recognize
     * :wordMatch -> recognized word (if any)
     * :timeoutSeconds -> recognition timeout in seconds
     * :displayWordMatch -> also play a beep before recognition
     */
	String recognizeWord(String textToSay, String phoneticWordList, StringHolder wordMatch, int timeoutSeconds, boolean displayWordMatch)
	{
		// Cleared first so every early return leaves no match behind.
		wordMatch.value = "";
		
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.93";
			return lastMessage;
		}
		
		// Both engines are needed because a prompt is spoken before listening.
		if (!ttsInitialized)
		{
			lastErrorCode = -1101;
			lastMessage = "TTS not initialized!";
			lastErrorSource = "5.94";
			return lastMessage;
		}
		
		//Wait while the library is paused
		int iWCnt = 0;
		// Waits up to 200 polls of 100 ms, about 20 seconds, for the native pause flag to clear,
		// then goes on regardless.
		while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}
		
		// Remembers whether a recognizer was running so the exit paths can restart it after this
		// one-off word list has been used.
		boolean isActive = recognitionActive;
		if (recognitionActive)
			stopRecognizer();

		//Configure options
		String delimiters = CDadosCarregados.tokenSeparator;
		// Slot count is the number of first-delimiter characters plus one, for example
		// "yes,no,stop" gives 3 when that character is ','; the tokenizer itself gets the whole
		// delimiter string.
		int itemsCount = CUtil.CountChar(phoneticWordList, delimiters.charAt(0))+1;
		ASR_recOptions[] tempRecWords = new ASR_recOptions[itemsCount]; //Temporary list of recognizable words
		int iLogicCt = 0;
		int iTokCt = 0;
		
		CMyToken tok = new CMyToken(phoneticWordList, delimiters);
		// Runs once per slot; an empty token skips the increment of iLogicCt so its slot is
		// reused, leaving iLogicCt as the number of non-empty words, for example 2 for "yes,,no".
		while (iTokCt++ < tempRecWords.length)
		{
       		tempRecWords[iLogicCt] = new ASR_recOptions();
       		tempRecWords[iLogicCt].word = tok.GetNextToken();
       		
       		if (tempRecWords[iLogicCt].word.equals(""))
       			continue;

            // Each word is set up as a plain word: single item, no repeat limits, no terminator,
            // no aliases and no decimal separator.
            tempRecWords[iLogicCt].numbersLetters = 1;
            tempRecWords[iLogicCt].numbersLettersRepeat = 0;
            tempRecWords[iLogicCt].numbersLettersMinRepeat = "0";
            tempRecWords[iLogicCt].numbersLettersMaxRepeat = "0";
            tempRecWords[iLogicCt].numbersLettersTerminator = false;
            tempRecWords[iLogicCt].charsAllias = 0;
            tempRecWords[iLogicCt].decimalSeparator = false;
            iLogicCt++;
		}
	       		
        // Threshold example: minConfidence 60 with minOffset 20 gives 60 - 20 = 40; with minOffset
        // 80 the smaller value 60 is used, giving 0.
        int minVal = (minOffset > minConfidence) ? minConfidence : minOffset;
		String sError = NativeASRTTS.FASRSelectWords(tempRecWords, iLogicCt, minConfidence - minVal);
		
		//Check for selection errors
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.95";
			return lastMessage;
		}
		
		// Saves suppressOutput in textEcho and clears it while this call prompts and listens.
		boolean textEcho = suppressOutput;
		suppressOutput = false;

        speak(textToSay, displayWordMatch);

        // With displayWordMatch, a beep of about 50 ms follows the prompt, and the same flag is
        // passed to speak as stopOnEscape; the activation after it waits for a result, with the
        // timeout in milliseconds and the stop word sent only when it is non-empty and continuous
        // is false.
        if (displayWordMatch)
        {
            ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
            toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
            CUtil.sleep(50);
            toneG.release();
        }

        //Activate recognizer
        sError = NativeASRTTS.FASRActivateRecognizer(true, timeoutSeconds * 1000, recordAudio, continuous, (stopWord.equals("") || continuous) ? null : stopWord, activationFlags);

		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.96";
			suppressOutput = textEcho;

			if (isActive)
				restartRecognition();

			return lastMessage;
		}
		
		String recognizedWord = NativeASRTTS.FGetRecWord();
		
		//Fallback recognition
		boolean fallbackUsed = true;
		// A result under minConfidence fails at once without allowFallback; otherwise the two
		// fallback words are offered as a confirmation round.
		if (NativeASRTTS.FGetRecConfidence() < minConfidence)
		{
			if (!allowFallback)
			{
				suppressOutput = textEcho;

				if (isActive)
					restartRecognition();

				lastErrorCode = -1104;
				lastMessage = "Invalid recognition!";
				lastErrorSource = "5.97";
				return lastMessage;
			}

			//Select recognition subset of words
			ASR_recOptions[] recOptList = new ASR_recOptions[2];

            // The confirmation list holds fallbackWord1 and fallbackWord2 as plain words.
            recOptList[0] = new ASR_recOptions();
            recOptList[0].word = fallbackWord1;
            recOptList[0].numbersLetters = 1;
            recOptList[0].numbersLettersRepeat = 0;
            recOptList[0].numbersLettersMinRepeat = "0";
            recOptList[0].numbersLettersMaxRepeat = "0";
            recOptList[0].numbersLettersTerminator = false;
            recOptList[0].charsAllias = 0;
            recOptList[0].decimalSeparator = false;

            recOptList[1] = new ASR_recOptions();
            recOptList[1].word = fallbackWord2;
            recOptList[1].numbersLetters = 1;
            recOptList[1].numbersLettersRepeat = 0;
            recOptList[1].numbersLettersMinRepeat = "0";
            recOptList[1].numbersLettersMaxRepeat = "0";
            recOptList[1].numbersLettersTerminator = false;
            recOptList[1].charsAllias = 0;
            recOptList[1].decimalSeparator = false;

            // Example: minConfidence 60 and fallbackOffset 10 give a confirmation threshold of 50.
            sError = NativeASRTTS.FASRSelectWords(recOptList, 2, minConfidence-fallbackOffset);

			//Check for selection errors
			if (sError!=null && !sError.equals(""))
			{
				lastErrorCode = -1104;
				lastMessage = sError;
				lastErrorSource = "5.98";
				return lastMessage;
			}

            // For example, a retryPrompt of "Did you say [RECWORD]?" with "left" heard is spoken
            // as "Did you say left?".
            speak(retryPrompt.replace("[RECWORD]", recognizedWord), false);

            sError = NativeASRTTS.FASRActivateRecognizer(true, retryTimeoutSeconds * 1000, recordAudio, continuous, (stopWord.equals("") || continuous) ? null : stopWord, activationFlags);

			if (sError!=null && !sError.equals(""))
			{
				lastErrorCode = -1104;
				lastMessage = sError;
				lastErrorSource = "5.99";

				// When the confirmation activation fails, the refusal word is spoken if both echo
				// flags are on.
				if (echoWords && echoWhenUnknown)
					speak(fallbackWord2, false);
											
				suppressOutput = textEcho;

				if (isActive)
					restartRecognition();

				return lastMessage;
			}
			
			// Only an answer equal to fallbackWord2 rejects; fallbackWord1 or an empty answer
			// keeps the first word as the match.
			String answer = NativeASRTTS.FGetRecWord();
			
			if (!answer.equals(""))
			{
				if (echoWords && echoWhenUnknown)
					speak(answer, false);
			
				if (answer.equals(fallbackWord2))
				{
					suppressOutput = textEcho;

					if (isActive)
						restartRecognition();

					lastErrorCode = -1104;
					lastMessage = "Invalid recognition!";
					lastErrorSource = "5.100";

					return lastMessage;
				}
			}
		} else
			fallbackUsed = false;
		
		// The word itself is not echoed after a confirmation round, where the answer was already
		// echoed.
		if (!recognizedWord.equals(""))
		{
			if (echoWords && echoWhenUnknown && !fallbackUsed)
				speak(recognizedWord, false);
			
			wordMatch.value = recognizedWord;
		}
		
		suppressOutput = textEcho;

		if (isActive)
			restartRecognition();
		
		// Success returns an empty string even when nothing was recognized; the caller checks
		// wordMatch for that case.
		return "";
	}

    /*
     * Send text as key events to the focused view
     * :enteredList -> text to send
     * :sendEnter -> true to send an Enter key after the text
     */
    void sendKeyToFocus(String enteredList, boolean sendEnter)
	{
        // Finds the focused view of the head dialog's window; if there is none, or getting it
        // throws, the text is dropped without any error.
        View mainFocus;
        try
        {
            mainFocus = CDadosCarregados.dialogHead.getWindow().getCurrentFocus();

            if (mainFocus == null)
                return;
        }catch(Exception e)
        {
            return;
        }
	    	
		//Acquire input connection to send virtual keys
		BaseInputConnection ic = new BaseInputConnection(mainFocus, false);
		// The character-string KeyEvent constructor delivers the whole text in one event; the
		// optional Enter follows as a down and up pair.
		ic.sendKeyEvent(new KeyEvent(0L, enteredList, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
		if (sendEnter) {
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		}
	}

    /*
     * Select the current words again and restart recognition
     */
    void restartRecognition()
    {
        // Takes the saved list and clears the field before selectWords stores it again, reselects
        // the words with the stored result mode, suppression and confidence, then starts
        // recognition with the stored wait flag, timeout, target, mode, stop word and flags;
        // errors from either step are shown on the head dialog, not returned.
        ASR_recOptions[] tempR = recOptions;
    	
    	recOptions = null;

    	String sX = selectWords(tempR, optionCount, resultMode, suppressOutput, minConfidence);
        if (!sX.equals("")) //Handle error
            CUtil.showMessage(sX, CDadosCarregados.dialogHead);

        sX = startRecognition(recognizing, timeoutSeconds, targetText, null, null, continuous, stopWord, activationFlags);
        if (!sX.equals("")) //Handle error
            CUtil.showMessage(sX, CDadosCarregados.dialogHead);
    }

    /*
     * Set target text
     * :targetText1 -> new value for the target
     */
    void setTargetText(String targetText1)
    {
    	// Hands the dialog both the stored targetText and the new value, with the two true flags
    	// and null as fixed arguments.
    	CDadosCarregados.dialogHead.SetTarget(targetText, targetText1, true, true, null);
    }

    /*
     * Initialize TTS component
     */
    String initializeTts(CMyFormDlg dialogControl, String audioDevice1, String ttsVoice1, String ttsDictionary1, String ttsLexicon1, boolean silentMode)
	{
		//TTS
		ttsInitialized = false;

        // Uses the stored ttsRate and ttsVolume, clamped: a rate of 150 becomes 100, 0 becomes 1,
        // and a volume of -5 becomes 0; the flag was cleared before this so a failure leaves TTS
        // marked uninitialized.
        int rate = (ttsRate > 100) ? 100 : (ttsRate < 1) ? 1 : ttsRate;
        int volume = (ttsVolume > 100) ? 100 : (ttsVolume < 0) ? 0 : ttsVolume;

        // The device string gets the same path conversion and fixing as the ASR library folder in
        // initialize.
        String device = CUtil.fixPath(CUtil.convertPath(audioDevice1), false);

        String sError = NativeASRTTS.asrState.initialize(dialogControl, device, ttsVoice1, ttsLexicon1, silentMode, rate, volume);

		ttsVoice = ttsVoice1;
		ttsDictionary = ttsDictionary1;
		ttsLexicon = ttsLexicon1;
		
		// On failure the native TTS state is shut down before returning code -1102.
		if (sError!=null && !sError.equals(""))
		{
			lastMessage = sError;

			NativeASRTTS.asrState.shutdown();

			lastErrorCode = -1102;
			lastErrorSource = "5.14";
			return lastMessage;
		}
		
		ttsInitialized = true;
		
		return "";
	}

    /*
     * Set TTS rate (execute at run-time)
     * :rate -> new TTS rate
     */
    String setTtsRate(int rate)
	{
		if (!ttsInitialized)
		{
			lastErrorCode = -1101;
			lastMessage = "TTS not initialized!";
			lastErrorSource = "5.17";
			return lastMessage;
		}

        // Example: 250 is sent as 100 and -3 as 1, but ttsRate stores the value passed in, and
        // only after the native call succeeds.
        int rateVal = (rate > 100) ? 100 : (rate < 1) ? 1 : rate;

        String sError = NativeASRTTS.asrState.setRate(rateVal);
		
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1102;
			lastMessage = sError;
			lastErrorSource = "5.18";
			return lastMessage;
		}
		
		ttsRate = rate;
		
		return "";
	}

    /*
     * Set TTS volume (execute at run-time)
     * :volume -> new TTS volume
     */
    String setTtsVolume(int volume)
	{
		if (!ttsInitialized)
		{
			lastErrorCode = -1101;
			lastMessage = "TTS not initialized!";
			lastErrorSource = "5.19";
			return lastMessage;
		}
		
		// Clamped to 0..100 for the native call; ttsVolume keeps the unclamped argument once the
		// call succeeds.
		int volumeVal = (volume > 100) ? 100 : (volume < 0) ? 0 : volume;
		
		String sError = NativeASRTTS.asrState.setVolume(volumeVal);
		
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1102;
			lastMessage = sError;
			lastErrorSource = "5.20";
			return lastMessage;
		}
		
		ttsVolume = volume;
		
		return "";
	}

    /*
     * Speak text
     */
    String speak(String textToVoice, boolean stopOnEscape)
	{
		if (!ttsInitialized)
		{
			lastErrorCode = -1101;
			lastMessage = "TTS not initialized!";
			lastErrorSource = "5.15";
			return lastMessage;
		}

		// The text is lowercased before the replacement chains below and before it reaches the
		// native speak call.
		String text = textToVoice.toLowerCase();
		text = text.replace("\u00C0", "\u00E0").replace("\u00C1", "\u00E1").replace("\u00C2", "\u00E2").replace("\u00C3", "\u00E3").replace("\u00C4", "\u00E4").replace("\u00C5", "\u00E5").replace("\u00C6", "\u00E6").replace("\u00C7", "\u00E7").replace("\u00C8", "\u00E8").replace("\u00C9", "\u00E9");
		text = text.replace("\u00CA", "\u00EA").replace("\u00CB", "\u00EB").replace("\u00CC", "\u00EC").replace("\u00CD", "\u00ED").replace("\u00CE", "\u00EE").replace("\u00CF", "\u00EF").replace("\u00D1", "\u00F1").replace("\u00D8", "\u00F8")
                .replace("\u0152", "\u0153");
		text = text.replace("\u00D2", "\u00F2").replace("\u00D3", "\u00F3").replace("\u00D4", "\u00F4").replace("\u00D5", "\u00F5").replace("\u00D6", "\u00F6").replace("\u00DE", "\u00FE").replace("\u00D9", "\u00F9").replace("\u00DA", "\u00DA").replace("\u00DB", "\u00FB").replace("\u00DC", "\u00FC").replace("\u00DD", "\u00FD");

		// stopOnEscape is passed through unchanged.
		String sError = NativeASRTTS.asrState.speak(text, stopOnEscape);
		
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1102;
			lastMessage = sError;
			lastErrorSource = "5.16";
			return lastMessage;
		}
		
		return "";
	}

    /*
     * Stop TTS (execute at run-time)
     */
    String stopSpeaking()
	{
		if (!ttsInitialized)
		{
			lastErrorCode = -1101;
			lastMessage = "TTS not initialized!";
			lastErrorSource = "5.21";
			return lastMessage;
		}
		
		// Stops current speech in the native TTS state; errors map to code -1102 like the other
		// TTS calls.
		String sError = NativeASRTTS.asrState.stop();
		
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1102;
			lastMessage = sError;
			lastErrorSource = "5.22";
			return lastMessage;
		}
		
		return "";
	}

    /*
     * Close TTS library
     */
	String shutdownTts()
	{
		// Does nothing when TTS is not initialized; the native shutdown gives no error result, so
		// this returns an empty string in every case.
		if (ttsInitialized)
		{
			NativeASRTTS.asrState.shutdown();
			
			ttsInitialized = false;
		}
		
		return "";
	}

    /*
     * Set echo options
     */
	String setEchoOptions(boolean echoSelectedWords, boolean echoUnknownWords)
	{
		// Only stores the flags; they take effect on the next result processed.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.109";
			return lastMessage;
		}
		
		echoWords = echoSelectedWords;
		echoWhenUnknown = echoUnknownWords;

		return "";
	}

    /*
     * Start recognition (with or without waiting for the result)
     * :waitForRecognition -> true to wait for the result and process it, false to leave the recognizer active
     * :timeoutSeconds1 -> recognition timeout in seconds
     */
    String startRecognition(boolean waitForRecognition, int timeoutSeconds1, String targetText1, IntResult confPtr, BoolResult pExtraEvent, boolean continuous1, String stopWord1, int activationFlags1)
	{
		// Besides activating, records its arguments in fields so restartRecognition, selectWords
		// and the other reconfiguring methods can start recognition again the same way.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.90";
			return lastMessage;
		}
		
		// An empty word list is refused with code -1106 before any state changes.
		if (optionCount == 0)
		{
			lastErrorCode = -1106;
			lastMessage = "Nothing set for recognition!";
			lastErrorSource = "5.158";
			return lastMessage;
		}
		
		// Marks an activation in progress so stopRecognizer waits for it; each exit of this method
		// clears it again.
		recognitionBusy = true;
		
		//Wait while the library is paused
		int iWCnt = 0;
		while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}

		recognizing = waitForRecognition;
		timeoutSeconds = timeoutSeconds1;
		targetText = targetText1;
		
		//Be sure that the automated control variables are reset
		NativeASRTTS.FSetFlagSpeakerActive(false);
		// The native speaker-active and paused flags are reset before every activation, whatever
		// an earlier session left in them.
		NativeASRTTS.FSetASRPausedFlag(false);

		continuous = continuous1;
		stopWord = stopWord1;
		activationFlags = activationFlags1;

        //Activate recognizer
        String sError = NativeASRTTS.FASRActivateRecognizer(waitForRecognition, timeoutSeconds1*1000, recordAudio, continuous1, ("".equals(stopWord1) || continuous1) ? null : stopWord1, activationFlags1);
		
		// A failed activation returns -1104 without marking the recognizer active.
		if (sError!=null && !sError.equals(""))
		{
			recognitionBusy = false;
			
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.91";

			return lastMessage;
		}
		
		// Both outputs are optional and are filled only after a successful activation.
		if (confPtr != null)
			confPtr.value = NativeASRTTS.FGetRecConfidence();

		if (pExtraEvent != null)
			pExtraEvent.flag = NativeASRTTS.FGetRecExtraEvent();
		
		if (waitForRecognition)
		{
			lastRecWord = NativeASRTTS.FGetRecWord();

			// An empty word returns "Nothing recognized!" without storing it in lastMessage or
			// changing lastErrorCode.
			if (lastRecWord.equals(""))
			{
				recognitionBusy = false;

				return "Nothing recognized!";
			}
			
			String lastRecWordVal = lastRecWord;
			
			recognitionBusy = false;
			
			//Process result
            lastMessage = processRecognizedWord(lastRecWordVal, NativeASRTTS.FGetRecConfidence(), false, true);
			// Processing ran with executeCommand false and keepRecognizerState true, so no command
			// runs and the recognizer is not stopped or restarted around a confirmation; on error
			// the source gets "5.92;" in front.
			if (!lastMessage.equals(""))
				lastErrorSource = "5.92;" +lastErrorSource;
									
			return lastMessage;
		}
		
		// Without waiting, the recognizer stays running and is marked active so later
		// reconfiguration stops and restarts it.
		recognitionActive = true;
		
		recognitionBusy = false;
		
		return "";
	}

    /*
     * Apply a profile and/or adapt the speaker
     * :voice -> true to adapt the speaker
     * :useProfile -> true to apply the profile
     */
    String applyAndAdapt(boolean voice, String userName, String language, String format, IntResult boostLevel, boolean useProfile, String profileName, boolean loadProfileFromPath)
	{
		// Stops an active recognizer, applies the profile when useProfile is set, then adapts the
		// speaker when voice is set, and restarts the recognizer on each exit.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.155";
			return lastMessage;
		}
		
		//Wait while the library is paused
		int iWCnt = 0;
		while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}
	
		boolean isActive = recognitionActive;
		if (recognitionActive)
			stopRecognizer();
		
		if (useProfile)
		{
			lastMessage = applyProfile(profileName, loadProfileFromPath);
			
			if (!lastMessage.equals(""))
			{
				lastErrorSource = "5.156;" +lastErrorSource;
				// The message is saved and written back because restartRecognition runs
				// selectWords, which resets lastMessage to an empty string.
				String sErr = lastMessage;
				if (isActive)
					restartRecognition();
				lastMessage = sErr;
				return lastMessage;
			}
		}
			
		if (voice)
		{
			// adaptSpeaker returns the unsupported message once ASR is initialized, so voice set
			// to true makes this method fail with code -10 and source "5.157;5.400".
			lastMessage = adaptSpeaker(userName, language, format, boostLevel);
			
			if (!lastMessage.equals(""))
			{
				lastErrorSource = "5.157;" +lastErrorSource;
				String sErr = lastMessage;
				if (isActive)
					restartRecognition();
				lastMessage = sErr;
				return lastMessage;
			}
		}
		
		if (isActive)
			restartRecognition();
	
		return "";
	}

    /*
     * Get signal info
     */
    String getSignalInfo(IntResult volume, IntResult snr)
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.113";
			return lastMessage;
		}
	
        // One-element arrays act as out parameters for the native call; the IntResult holders are
        // written only on success.
        int[] pVolume = new int[1];
        int[] pSnr = new int[1];

		String sError = NativeASRTTS.FASRGetSignalInfo(pVolume, pSnr);
		
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.114";
			return lastMessage;
		}
	
        volume.value = pVolume[0];
        snr.value = pSnr[0];

        return "";
	}

    /*
     * Initialize ASR component (loads the native library on first use)
     */
    String initialize(String libfolder, String workingDir, int audioDevice, String sessionName, ASR_recOptions[] recOptsList, int optionsCount,
    				  String terminatorWord, String prefixWord, String fallbackWord1, String fallbackWord2,
    				  int minConfidence, int accuracy, int minOffset, int timeoutSeconds, int noiseReduction, int speedLimit,
    				  int signalPath, int headless, boolean isHeadless,
                      String lockHandle, String ASRLicenseKey, String UserASRData,
                      String appControl1)
	{
		// Cleared first so a failed call leaves ASR marked uninitialized.
		asrInitialized = false;
		
		// Error is caught as well as Exception because a failed native load surfaces as an Error
		// such as UnsatisfiedLinkError; the message is returned without setting the error fields.
		if (!libraryLoaded)
		{
			try
			{
				NativeASRTTS.loadNativeLibrary();
				
				libraryLoaded = true;
			}catch(Exception e)
			{
				return CUtil.exceptionToString(e);
			}catch(Error e)
			{
				return CUtil.exceptionToString(e);
			}
		}
		
		// Echo is turned off on each initialization; setEchoOptions turns it back on.
		echoWords = false;
        echoWhenUnknown = false;
		libfolder = CUtil.convertPath(libfolder);
        libfolder = CUtil.fixPath(libfolder, false);

        // The fields keep the strings as passed; the empty-to-null conversions below change only
        // the local parameters sent to the native layer, so prefixWord and terminatorWord stay
        // non-null for equals and startsWith elsewhere.
        this.audioDevice = audioDevice;
        this.sessionName = sessionName;

        this.terminatorWord = terminatorWord;    //Word to use to terminate recognition of multiple words
        if (terminatorWord.equals(""))
        	terminatorWord = null;

        this.prefixWord = prefixWord;            //Word to use as prefix for commands
        suppressOutput = false;

        if (prefixWord.equals(""))
            prefixWord = null;

        if (fallbackWord1.equals(""))
            fallbackWord1 = null;

        if (fallbackWord2.equals(""))
            fallbackWord2 = null;

        // The spoken decimal form reaches the native layer as null when groupSeparator is empty.
        String decimalWord = !groupSeparator.equals("") ? groupSeparator : null;

		// Accuracy is set on the native layer before initialization; the other arguments pass
		// straight through.
		NativeASRTTS.FSetAccuracy(accuracy);
		String sError = NativeASRTTS.FASRInitialize(libfolder, workingDir, recOptsList, optionsCount, terminatorWord,
						prefixWord, fallbackWord1, fallbackWord2, decimalWord,
                        minConfidence, minOffset, timeoutSeconds, noiseReduction, speedLimit, signalPath,
                        headless, isHeadless, lockHandle, ASRLicenseKey, UserASRData, appControl1);
		
		// On failure the native ASR is uninitialized again before returning code -1104.
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.84";

            NativeASRTTS.FASRUninitialize();

			return lastMessage;
		}
		
		asrInitialized = true;
		
		// Headless mode stops here, skipping the initial signal strength setting.
		if (isHeadless)
			return "";
			
		NativeASRTTS.FGetAccuracy();
		
		//Initialize noise level and threshold
		sError = setSignalStrength(-2500, 50);		
		// setSignalStrength also records the applied values in noiseLevel and noiseThreshold; its
		// error source gets "5.84;" in front.
		if (sError!=null && !sError.equals(""))
		{
			lastMessage = sError;
			lastErrorSource = "5.84;" +lastErrorSource;
			return lastMessage;
		}
			
		return "";
	}	

    /*
     * Process a recognized word: validate it against the selected words, ask for confirmation
     * when the confidence is low, then set the target and run the command or send the keys
     * :recognizedWord
     * :confidence
     * :executeCommand -> true to run the dialog command for the word
     * :keepRecognizerState -> true to not stop/restart the recognizer around the confirmation
     */
    String processRecognizedWord(String recognizedWord, int confidence, boolean executeCommand, boolean keepRecognizerState)
	{
		//Voicecontrol esta a processar!
		processing = true;
		
		//If requested, strip the command prefix
		if (!prefixWord.equals(""))
		{
			// Checks a recognized text against the selected words and the digit and letter rules,
			// runs a confirmation round when confidence is low, then echoes, sets the target and
			// runs a command or sends keys. processing was raised just above and every return
			// clears it. Rejected input returns an empty string with no output. With prefixWord
			// "computer", "computer open" becomes "open"; text without the prefix passes unchanged
			// unless suppressOutput is set.
			if (recognizedWord.startsWith(prefixWord))
				recognizedWord = CUtil.SubstringFrom(recognizedWord, prefixWord.length()).trim();
			else if (suppressOutput)
			{
				//Ignore input
				processing = false;
				return "";
			}
		}

		//Kind of match: 0 = none, 1 = selected word, 2 = letters, 3 = digits
		int matchType = 0;
		int matchIndex = 0;

		// The first option whose non-empty word starts the text wins, so order matters: with "go"
		// listed before "go left", the text "go left" matches "go".
		for (int idx=0; idx<optionCount; idx++)
		{
			if (recOptions[idx].word.equals("") || !recognizedWord.startsWith(recOptions[idx].word))
				continue;

			// Example: with terminatorWord "done", "code 1 2 done" is accepted and cut to "code 1
			// 2"; text not ending in the terminator is ignored.
			if (recOptions[idx].numbersLetters > 1 && recOptions[idx].numbersLettersTerminator)
			{
				//Test for terminator
				if (!CUtil.right(recognizedWord, terminatorWord.length()).equalsIgnoreCase(terminatorWord))
				{
					//Ignore input
					processing = false;
					return "";
				}
				
				recognizedWord = CUtil.Left(recognizedWord, recognizedWord.length() - terminatorWord.length()).trim();
			}
			
			matchIndex = idx;
			matchType = 1;
			break;
		}

		boolean decimalUsed = false;
		String spokenText = "";

		//If not identified as a selected word, then try a block of digits
		if (matchType == 0 && recOptions[0].word.equals(""))
		{
			// Reached only when no word matched and option 0 has an empty word; item types 2
			// through 5 are taken as a digit block.
			if (recOptions[0].numbersLetters > 1 && recOptions[0].numbersLetters < 6)
			{
				if (recOptions[0].numbersLettersTerminator)
				{
					//Test for terminator
					if (!CUtil.right(recognizedWord, terminatorWord.length()).equalsIgnoreCase(terminatorWord))
					{
						//Ignore input
						processing = false;
						return "";
					}
					
					recognizedWord = CUtil.Left(recognizedWord, recognizedWord.length() - terminatorWord.length()).trim();
				}

                if (recOptions[0].decimalSeparator)
                {
                    // Example with groupSeparator "point" and decimalPoint ".": "3 4 point 5"
                    // becomes "3 4 . 5", and after spaces are removed the digits are "34.5".
                    recognizedWord = recognizedWord.replace(groupSeparator, decimalPoint);
                    decimalUsed = true;
                }
					
                String digits = recognizedWord.replace(" ", "");
				
				if (recOptions[0].numbersLettersRepeat > 0 && recOptions[0].numbersLetters > 1)
				{
  				    // Repeat limits are strings converted with StringToInt; a maximum of "*" means
  				    // no upper limit.
  				    if (digits.length() < CUtil.StringToInt(recOptions[0].numbersLettersMinRepeat))
  				    {
  				    	//Ignore input
  					    processing = false;
  					    return "";
  				    }

					if (!recOptions[0].numbersLettersMaxRepeat.equals("*"))
                    {
                        if (recOptions[0].decimalSeparator)
                        {
                            // With a decimal point each side is checked against the maximum on its
                            // own: with maximum 2, "34.5" passes and "345.5" is ignored.
                            int iDec = digits.indexOf(decimalPoint);
                            if (iDec < 0)
                            {
                                if (digits.length() > CUtil.StringToInt(recOptions[0].numbersLettersMaxRepeat))
                                {
                                    //Ignore input
                                    processing = false;
                                    return "";
                                }
                            } else //Both sides of the decimal point are limited to the maximum
                            {
                                String leftSide = CUtil.Left(digits, iDec);
                                String rightSide = CUtil.SubstringFrom(digits, iDec + decimalPoint.length());
                                if (leftSide.length() > CUtil.StringToInt(recOptions[0].numbersLettersMaxRepeat))
                                {
                                    //Ignore input
                                    processing = false;
                                    return "";
                                }
                                if (rightSide.length() > CUtil.StringToInt(recOptions[0].numbersLettersMaxRepeat))
                                {
                                    //Ignore input
                                    processing = false;
                                    return "";
                                }
                            }
                        } else if (digits.length() > CUtil.StringToInt(recOptions[0].numbersLettersMaxRepeat))
  				        {
  					        //Ignore input
  					        processing = false;
  					        return "";
  				        }
					}
				}

				// spokenText keeps the spaced form for the echo, while recognizedWord becomes the
				// compact digits used as the target.
				spokenText = recognizedWord;
				recognizedWord = digits;
				matchType = 3;
			}
		}					

		//If not identified as digits, then take it as a block of letters
		if (matchType == 0)
		{
			// Anything still unmatched becomes a letter block, whether or not option 0 has a word,
			// under the same terminator rule.
			if (recOptions[0].numbersLettersTerminator)
			{
				//Test for terminator
				if (!CUtil.right(recognizedWord, terminatorWord.length()).equalsIgnoreCase(terminatorWord))
				{
					//Ignore input
					processing = false;
					return "";
				}
				
				recognizedWord = CUtil.Left(recognizedWord, recognizedWord.length() - terminatorWord.length()).trim();
			}
			
			String letters = recognizedWord;
			// Aliases apply only for item types above 5 with charsAllias 2 or 3, as plain
			// substring replacements in index order, fixed aliases first and dynamic ones after.
			if (recOptions[0].numbersLetters > 5 && (recOptions[0].charsAllias == 2 || recOptions[0].charsAllias == 3))
			{
                for (int i=0; i<charAliasCount; i++)
                    letters = letters.replace(charAliasSearches[i], charAliasReplacements[i]);

                for (int i=0; i<dynamicAliasCount; i++)
                    letters = letters.replace(dynamicAliasSearches[i], dynamicAliasReplacements[i]);
            }

            letters = letters.replace(" ", "");
			
			// Length limits apply to letter blocks only for item types 2, 6 and 7.
			if (recOptions[0].numbersLettersRepeat > 0 && (recOptions[0].numbersLetters == 2 ||
					recOptions[0].numbersLetters == 6 || recOptions[0].numbersLetters == 7))
			{
				if (letters.length() < CUtil.StringToInt(recOptions[0].numbersLettersMinRepeat))
				{
					//Ignore input
					processing = false;
					return "";
				}

                if (!recOptions[0].numbersLettersMaxRepeat.equals("*")
                        && letters.length() > CUtil.StringToInt(recOptions[0].numbersLettersMaxRepeat))
                {
                    //Ignore input
                    processing = false;
                    return "";
                }
			}
					
			matchType = 2;
			spokenText = recognizedWord;
			recognizedWord = letters;
		}					
		
        lastMessage = "";
	
		//Check for retry
		boolean retried = false;
		// Low confidence without allowFallback drops the input with an empty result.
		if (confidence < minConfidence)
		{
			//Not recognized!
			if (!allowFallback)
			{
				processing = false;				
				return "";
			}
			
			// From the callback path the running recognizer is stopped so it can be used for the
			// confirmation, and it is restarted on each way out of this block.
			if (!keepRecognizerState)
				stopRecognizer();

			//Select subset of words for re-try
			ASR_recOptions[] recOptList = new ASR_recOptions[2];

			// Confirmation list of the two fallback words, selected with threshold minConfidence
			// minus fallbackOffset.
			recOptList[0] = new ASR_recOptions();
			recOptList[0].word = fallbackWord1;
			recOptList[0].numbersLetters = 1;
			recOptList[0].numbersLettersRepeat = 0;
			recOptList[0].numbersLettersMinRepeat = "0";
			recOptList[0].numbersLettersMaxRepeat = "0";
			recOptList[0].numbersLettersTerminator = false;
			recOptList[0].charsAllias = 0;
            recOptList[0].decimalSeparator = false;

			recOptList[1] = new ASR_recOptions();
            recOptList[1].word = fallbackWord2;
            recOptList[1].numbersLetters = 1;
            recOptList[1].numbersLettersRepeat = 0;
            recOptList[1].numbersLettersMinRepeat = "0";
            recOptList[1].numbersLettersMaxRepeat = "0";
            recOptList[1].numbersLettersTerminator = false;
            recOptList[1].charsAllias = 0;
            recOptList[1].decimalSeparator = false;

            String sError = NativeASRTTS.FASRSelectWords(recOptList, 2, minConfidence-fallbackOffset);

			//Check for selection errors
			if (sError!=null && !sError.equals(""))
			{
				processing = false;

				lastErrorCode = -1103;
				lastMessage = sError;
				lastErrorSource = "5.103";

				return lastMessage;
			}
			
			boolean textEcho = suppressOutput;
			suppressOutput = false;
																				
			//Voice message until next retry
			String testMsg = retryPrompt;
			// [RECWORD] is filled with the matched word for selected words and with the spoken
			// form for digit and letter blocks.
			testMsg = (matchType == 1) ? testMsg.replace("[RECWORD]", recognizedWord) : testMsg.replace("[RECWORD]", spokenText);

            // When a decimal point was put in, it is turned back into the spoken separator with
            // spaces, so "34.5" is spoken as "34 point 5".
            speak(decimalUsed ? testMsg.replace(decimalPoint, " " + groupSeparator + " ") : testMsg, false);

			//Activate recognizer
            sError = NativeASRTTS.FASRActivateRecognizer(true, retryTimeoutSeconds * 1000, recordAudio, continuous, ("".equals(stopWord) || continuous) ? null : stopWord, activationFlags);

			if (sError!=null && !sError.equals(""))
			{
				lastErrorCode = -1103;
				lastMessage = sError;
				lastErrorSource = "5.104";

                if (echoWords && echoWhenUnknown)
					speak(fallbackWord2, false);
										
				suppressOutput = textEcho;
				
				if (!keepRecognizerState)
					restartRecognition();
				
                processing = false;
				return lastMessage;
			}
			
			//Interpret results
			String answer = NativeASRTTS.FGetRecWord();
			// Only fallbackWord2 rejects the first result; any other answer, or none, continues
			// with it and marks it as retried, which suppresses the later echo.
			if (!answer.equals(""))
			{
				if (echoWords && echoWhenUnknown)
					speak(answer, false);
									
				if (answer.equals(fallbackWord2))
				{
					suppressOutput = textEcho;
					
					if (!keepRecognizerState)
						restartRecognition();

                    processing = false;
					return "";
				}
			}

			suppressOutput = textEcho;
			
			if (!keepRecognizerState)
				restartRecognition();

			retried = true;
		}

		// For a selected word, word is the option's word while recognizedWord becomes its compact
		// value; the echo below needs echoWords and no confirmation round, and then speaks when
		// echoWhenUnknown is set, when the input was a digit or letter block, or when the value
		// differs from the word.
		String word;
		if (matchType == 1)
		{
			ASR_recOptions option = recOptions[matchIndex];
			if (option.numbersLetters > 1)
			{
				if (option.decimalSeparator)
				{
					recognizedWord = recognizedWord.replace(groupSeparator, decimalPoint);
					decimalUsed = true;
				}

				// The value starts one character past the option word, skipping the space: option
				// "qty" with "qty 1 2" gives "1 2", and compact below gives "12".
				String value = CUtil.SubstringFrom(recognizedWord, option.word.length() + 1);
				// For item types 3 to 5 the text is rebuilt as the word, one space and the value.
				if (option.numbersLetters > 2 && option.numbersLetters < 6)
					recognizedWord = option.word + " " + value;

				if (option.numbersLetters > 5 && (option.charsAllias == 2 || option.charsAllias == 3))
				{
					for (int i=0; i<charAliasCount; i++)
						value = value.replace(charAliasSearches[i], charAliasReplacements[i]);

					for (int i=0; i<dynamicAliasCount; i++)
						value = value.replace(dynamicAliasSearches[i], dynamicAliasReplacements[i]);
				}

				String compact = value.replace(" ", "");
				// Here both sides of a decimal value are checked against the minimum as well as
				// the maximum; with minimum 1, ".5" is ignored because its left side is empty.
				if (option.numbersLettersRepeat > 0 && option.numbersLetters > 1)
				{
					if (option.decimalSeparator)
					{
						int iDec = compact.indexOf(decimalPoint);
						if (iDec >= 0)
						{
							String leftSide = CUtil.Left(compact, iDec);
							if (leftSide.length() < CUtil.StringToInt(option.numbersLettersMinRepeat))
							{
								//Ignore input
								processing = false;
								return "";
							}
							if (!option.numbersLettersMaxRepeat.equals("*")
									&& leftSide.length() > CUtil.StringToInt(option.numbersLettersMaxRepeat))
							{
								//Ignore input
								processing = false;
								return "";
							}

							String rightSide = CUtil.SubstringFrom(compact, iDec + 1);
							if (rightSide.length() < CUtil.StringToInt(option.numbersLettersMinRepeat))
							{
								//Ignore input
								processing = false;
								return "";
							}
							if (!option.numbersLettersMaxRepeat.equals("*")
									&& rightSide.length() > CUtil.StringToInt(option.numbersLettersMaxRepeat))
							{
								//Ignore input
								processing = false;
								return "";
							}
						} else
						{
							if (compact.length() < CUtil.StringToInt(option.numbersLettersMinRepeat))
							{
								//Ignore input
								processing = false;
								return "";
							}
							if (!option.numbersLettersMaxRepeat.equals("*")
									&& compact.length() > CUtil.StringToInt(option.numbersLettersMaxRepeat))
							{
								//Ignore input
								processing = false;
								return "";
							}
						}
					} else
					{
						if (compact.length() < CUtil.StringToInt(option.numbersLettersMinRepeat))
						{
							//Ignore input
							processing = false;
							return "";
						}
						if (!option.numbersLettersMaxRepeat.equals("*")
								&& compact.length() > CUtil.StringToInt(option.numbersLettersMaxRepeat))
						{
							//Ignore input
							processing = false;
							return "";
						}
					}
				}

				word = option.word;
				spokenText = recognizedWord;
				recognizedWord = compact;
			} else
			{
				// A plain selected word is both the command word and the target.
				word = recognizedWord;
				spokenText = word;
			}
		} else
			word = recognizedWord;

		//Output text
		if (!retried && echoWords && (echoWhenUnknown || matchType != 1 || !recognizedWord.equals(word)))
			speak(decimalUsed ? spokenText.replace(decimalPoint, " " + groupSeparator + " ") : spokenText, false);
		
        // The confidence is published through CDadosCarregados.speechResult before the target is
        // set.
        CDadosCarregados.speechResult.value = confidence;

		setTargetText(recognizedWord);

		// Processing is marked finished before the command or key output, so uninitialize stops
		// waiting once output starts.
		processing = false;

		CMyFormDlg dlg = CDadosCarregados.dialogHead;
		if (matchType == 3 || matchType == 2)
        {
            // For blocks, resultMode 1 runs the fixed command "V_(1)" when executeCommand is set,
            // 2 types the value into the focused view, and any other mode types it followed by
            // Enter.
            if (resultMode == 1)
            {
                if (executeCommand)
                {
                    CommandHandler cH = new CommandHandler(dlg.handler, dlg);
                    cH.busy = false;
                    cH.runInBackground(dlg.formId, -2, "V_(1)");
                }
            } else if (resultMode == 2)
                sendKeyToFocus(word, false);
            else
                sendKeyToFocus(word, true);
        }
        else if (executeCommand)
        {
            // Selected words run "V_" plus the word, for example "V_open", with "V_(2)" as the
            // further argument, only when executeCommand is set.
            CommandHandler cH = new CommandHandler(dlg.handler, dlg);
            cH.busy = false;
            cH.runBackgroundTask(dlg.formId, -2, "V_" + word, "V_(2)");
        }

        // Returns lastMessage, which is empty unless a speak call or a restart during the
        // confirmation round stored an error.
        return lastMessage;
	}

    //Speaker adaptation calls (not supported on Android)
    String adaptSpeaker(String speaker, String smaChannel, String format, IntResult pBoost)
	{
		// The adaptation calls share this shape: an uninitialized ASR gives -1103 with the call's
		// own source tag, otherwise the unsupported result.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.107";
			return lastMessage;
		}
		
		return speakerAdaptationUnsupported();
	}

    String adaptSpeakerByWord(String iWord)
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.119";
			return lastMessage;
		}

		return speakerAdaptationUnsupported();
	}

    String adaptSpeakerByPhrase(String iPhrase, String smaChannel, String format, IntResult pBoost)
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.123";
			return lastMessage;
		}

		return speakerAdaptationUnsupported();
	}

    String speakerAdaptationUnsupported()
	{	
		// Code -10 with source "5.400" marks the adaptation calls as unsupported.
		lastErrorCode = -10;
		lastMessage = "ASR Speaker adaptation is not supported on Android!";
		lastErrorSource = "5.400"; //Not implemented
		return lastMessage;
	}

    /**
     * Takes a sample path and settings but, like the other adaptation calls, only reports that
     * adaptation is unsupported.
     */
    String trainSpeakerSample(String iPCMFile, String smaChannel, String format, String language, IntResult pBoost)
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.125";
            return lastMessage;
        }

        return speakerAdaptationUnsupported();
    }

    String resetSpeakerAdaptation()
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.129";
            return lastMessage;
        }

        return speakerAdaptationUnsupported();
    }

    String saveSpeakerAdaptation()
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.121";
            return lastMessage;
        }

        return speakerAdaptationUnsupported();
    }

    String loadSpeakerAdaptation(String iName)
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.127";
            return lastMessage;
        }

        return speakerAdaptationUnsupported();
    }
    //End - Speaker adaptation calls
	
	/*
     * Select the words that may be recognized (restarts an active recognizer)
     */
	String selectWords(ASR_recOptions[] recognitionList, int recOptsCount, int getResult, boolean suppressOutput1, int minConfidence1)
	{
		// Stores the list and settings, sends the list to the native layer and restarts a
		// recognizer that was active.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.86";
			return lastMessage;
		}
	
		if (recOptsCount <= 0)
		{
			lastErrorCode = -1104;
			lastMessage = "Nothing selected for recognition!";
			lastErrorSource = "5.87";
			return lastMessage;
		}	
	
		//Wait while the library is paused
		int iWCnt = 0;
		while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}		

		// suppressOutput, minConfidence, resultMode, recOptions and optionCount are stored even if
		// the native selection then fails; recOptions keeps the caller's array itself.
		suppressOutput = suppressOutput1;
		minConfidence = minConfidence1;
        // Example: minConfidence1 70 and minOffset 25 give 70 - 25 = 45 as the native threshold.
        int minVal = (minOffset > minConfidence) ? minConfidence : minOffset;
		
		boolean isActive = recognitionActive;
		if (recognitionActive)
			stopRecognizer();

		resultMode = getResult;
		recOptions = recognitionList;
		optionCount = recOptsCount;
			
		String sError = NativeASRTTS.FASRSelectWords(recognitionList, recOptsCount, minConfidence1-minVal);
		
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.88";
		}		
		
		// The restart does not wait and uses timeout 0 with the stored target, mode, stop word and
		// flags; it runs only when the selection succeeded.
		if (lastMessage.equals("") && isActive)
		{
            String sX = startRecognition(false, 0, targetText, null, null, continuous, stopWord, activationFlags);
            if (!sX.equals(""))
            {
                lastErrorSource = "5.89;" + lastErrorSource;
                lastMessage = sX;
            }
		}
		
		return lastMessage;
	}

    /*
     * Set dynamic character alias
     */
    String setDynamicCharAlias(String iSearchString, String iAliasString)
	{
		// Empty strings reach the native call as null; the current dynamicAliasCount is passed
		// along, and this method changes neither that count nor the alias arrays.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.110";
			return lastMessage;
		}
	
		//Wait while the library is paused
		int iWCnt = 0;
		while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}		
		
		boolean isActive = recognitionActive;
		if (recognitionActive)
			stopRecognizer();
			
		//Set character alias
		String sError = NativeASRTTS.FASRSetDinamicCharAllias(iSearchString.equals("") ? null : iSearchString,
                iAliasString.equals("") ? null : iAliasString, dynamicAliasCount);
		
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.111";
		}		
		
		if (lastMessage.equals("") && isActive)
		{
            String sX = startRecognition(false, 0, targetText, null, null, continuous, stopWord, activationFlags);
            if (!sX.equals(""))
            {
                lastErrorSource = "5.112;" + lastErrorSource;
                lastMessage = sX;
            }
		}
		
		return lastMessage;
	}

    /*
     * Set noise level and threshold
     */
    String setSignalStrength(int iNoiseLevel, int iNoiseThreshold)
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.105";
            return lastMessage;
        }

        //Wait while the library is paused
        int iWCnt = 0;
        while (iWCnt < 200)
        {
            if (!NativeASRTTS.FGetASRPausedFlag())
                break;

            CUtil.sleep(100);
            iWCnt++;
        }

        boolean isActive = recognitionActive;
        if (recognitionActive)
            stopRecognizer();

        //Set noise level and threshold
        String sError = NativeASRTTS.FASRSetSignalStrength(iNoiseLevel, iNoiseThreshold);
        // The values are stored only after the native call succeeds; an active recognizer is then
        // restarted without waiting and its result returned.
        if (sError!=null && !sError.equals(""))
        {
            lastErrorCode = -1104;
            lastMessage = sError;
            lastErrorSource = "5.105";
            return lastMessage;
        }

        noiseLevel = iNoiseLevel;
        noiseThreshold = iNoiseThreshold;

        if (isActive)
        {
            lastMessage = startRecognition(false, 0, targetText, null, null, continuous, stopWord, activationFlags);
            lastErrorSource = "5.106;" +lastErrorSource;
            return lastMessage;
        }

        return "";
    }

    /**
     * Starts native audio recording to the given file name; native errors map to -1104.
     */
    String startAudioRecording(String iFileName)
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.115";
            return lastMessage;
        }

        String sError = NativeASRTTS.FASRStartAudioRecording(iFileName);

        if (sError!=null && !sError.equals(""))
        {
            lastErrorCode = -1104;
            lastMessage = sError;
            lastErrorSource = "5.116";
            return lastMessage;
        }

        return "";
    }

    /**
     * Stops native audio recording; native errors map to -1104.
     */
    String stopAudioRecording()
    {
        if (!asrInitialized)
        {
            lastErrorCode = -1103;
            lastMessage = "ASR not initialized!";
            lastErrorSource = "5.117";
            return lastMessage;
        }

        String sError = NativeASRTTS.FASRStopAudioRecording();

        if (sError!=null && !sError.equals(""))
        {
            lastErrorCode = -1104;
            lastMessage = sError;
            lastErrorSource = "5.118";
            return lastMessage;
        }

        return "";
    }
	
	/*
	 * Stop any active recognizer
	 */
    String stopRecognizer()
	{
		// Waits up to about 20 seconds for the pause flag and then up to about 20 more for a
		// running activation before stopping the native recognizer.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.101";
			return lastMessage;
		}
		
		//Wait while the library is paused
		int iWCnt = 0;
		while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}		
	
		//Wait for a running activation to finish
		iWCnt = 0;
		while (iWCnt < 200)
		{
			if (!recognitionBusy)
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}		
	
		// recognitionActive is cleared before the native stop, so the recognizer counts as
		// inactive even when that call fails.
		recognitionActive = false;
		
		String sError = NativeASRTTS.FASRStopRecognizer();
		
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1103;
			lastMessage = sError;
			lastErrorSource = "5.102";
			return lastMessage;
		}
		
		// After a successful stop the native pause flag is cleared.
		NativeASRTTS.FSetASRPausedFlag(false);
		
		return "";
	}

	/**
	 * Accepts the current training; an empty session name is passed as null.
	 */
	String acceptTraining(String sessionName1)
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.143";
			return lastMessage;
		}
		
		if (sessionName1.equals("")) sessionName1 = null;

		String sError = NativeASRTTS.FASRUSWAcceptTraining(sessionName1);
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.144";
		}

		return lastMessage;
	}
	
	/**
	 * An empty profile name is passed as null, and loadFileFromPath goes through unchanged.
	 */
	String applyProfile(String profileNameToApply, boolean loadFileFromPath)
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.153";
			return lastMessage;
		}
		
		if (profileNameToApply.equals("")) profileNameToApply = null;

		String sError = NativeASRTTS.FASRUSWApplyProfile(profileNameToApply, loadFileFromPath);
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.154";
		}

		return lastMessage;
	}
	
	/*
	 * Get a list of words from a profile
	 */
    String fetchTrainedWords(String profileName, StringHolder outputTextBuffer)
	{
		// The native call writes the word list into a one-element array; the holder is set only
		// when no error is reported, a null list giving an empty string, and is left untouched on
		// failure.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.151";
			return lastMessage;
		}
		
        if (profileName.equals(""))
            profileName = null;

        String[] pOutputTextBuffer = new String[1];

		String sError = NativeASRTTS.FASRUSWFetchTrainedWordsList(profileName, pOutputTextBuffer);
		
		if (sError == null)
			sError = "";
		
		if (sError.equals(""))
		{
			if (pOutputTextBuffer[0] == null)
				outputTextBuffer.value = "";
			else
                outputTextBuffer.value = pOutputTextBuffer[0];
		}
        
		lastMessage = "";
		if (!sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.152";
		}
		
		return lastMessage;
	}

    /*
     * Initialize training module
     */
    String initializeTraining()
	{
		// Records whether recognition was running and stops it so terminate can restart it; the
		// record is kept even if the native training setup then fails.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.131";
			return lastMessage;
		}

		//Wait while the library is paused
        int iWCnt = 0;
        while (iWCnt < 200)
		{
			if (!NativeASRTTS.FGetASRPausedFlag())
				break;
		
			CUtil.sleep(100);
			iWCnt++;
		}

        wasTrainingActive = recognitionActive;

        if (wasTrainingActive)
			stopRecognizer();

		String sError = NativeASRTTS.FASRUSWInitialize();
		
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.132";
		}
		
		return lastMessage;
	}

    /*
     * Load profile for training
     */
    String loadProfileForTraining(String iUserProfile)
	{
		// An empty profile name reaches the native call as null.
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.135";
			return lastMessage;
		}
		
		if (iUserProfile.equals("")) iUserProfile = null;

        String sError = NativeASRTTS.FASRUSWLoadProfileForTraining(iUserProfile);
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.136";
		}
		
		return lastMessage;
	}

    /**
     * Rejects the current training; native errors map to -1104.
     */
    String rejectTraining()
	{
		if (!asrInitialized)
		{
			lastErrorCode = -1103;
			lastMessage = "ASR not initialized!";
			lastErrorSource = "5.145";
			return lastMessage;
		}
		
		String sError = NativeASRTTS.FASRUSWRejectTraining();
		lastMessage = "";
		if (sError!=null && !sError.equals(""))
		{
			lastErrorCode = -1104;
			lastMessage = sError;
			lastErrorSource = "5.146";
		}

		return lastMessage;
	}
}
