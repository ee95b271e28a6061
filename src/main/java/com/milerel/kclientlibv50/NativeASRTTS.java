/*
 * Declares the Java entry points into the NativeASRTTS native library. loadNativeLibrary must run
 * before any native method is called, or the call fails with UnsatisfiedLinkError. Most methods
 * return a String from native code, while a few pass flags, confidence or accuracy as primitives.
 * A shared static TtsEngine instance is kept alongside them.
 */
package com.milerel.kclientlibv50;

public abstract class NativeASRTTS
{
    /**
     * Created once, when the class is first initialised, and shared by all package code that reads
     * this static field.
     */
    static TtsEngine asrState = new TtsEngine ();

    //Carrega a biblioteca nativa NativeASRTTS
    static void loadNativeLibrary ()
    {
        // This runs only when loadNativeLibrary is called, not from a static block, so callers
        // control when the library is loaded.
        System.loadLibrary ("NativeASRTTS");
    }

    static native String FASRInitialize(String dictionaryContainerPath, String audioRoot, ASR_recOptions[] speechRecParams, int iPartId, String organization, String RegionCode, String QRProtection, String QRCodeNumber, String lastDate, int utt_assumed_rms, int utt_reject_cd, int utt_reject_ratio, int no_speech_duration, int speech_duration, int silence_duration, int timeout, boolean grammar_opt, String batPath, String grammarPath, String dymanicDictionaryPath, String str1);

    static native String FASRActivateRecognizer (boolean bUSW, int intUPDBNumber, boolean bLiveRecognition, boolean bDynamicDictionary, String dictionaryToken, int intSampleRate);

    static native String FASRStopRecognizer ();

    static native String FASRStartAudioRecording (String utteranceID);

    static native String FASRStopAudioRecording ();

    static native String FASRUninitialize ();

    static native String FGetRecWord ();
    static native boolean FGetRecExtraEvent ();
    static native int FGetRecConfidence ();

    static native String FASRSelectWords (ASR_recOptions[] stuff, int activeStringIndex, int activeStringIndexFlag);

    static native String FASRSetDinamicCharAllias (String mainPath, String charAlias, int ARG2dword);

    static native String FASRSetSignalStrength (int intChannelX100, int suggestedInputGainDB);

    static native int FGetAccuracy ();
    static native void FSetASRPausedFlag (boolean bPause);
    static native void FSetAccuracy (int newAccuracy);
    static native boolean FGetASRPausedFlag ();

    static native void FSetFlagSpeakerActive (boolean bSpkActive);

    /**
     * Java arrays are passed by reference, so native code can write into maxCh and sugGIdB for the
     * caller to read afterwards.
     */
    static native String FASRGetSignalInfo (int[] maxCh, int[] sugGIdB);

    static native String FASRUSWInitialize ();

    static native String FASRUSWTerminate ();

    static native String FASRUSWLoadProfileForTraining (String aliasString);

    static native String FASRUSWTrainWord (String word);

    static native String FASRUSWStopTrainWord ();

    static native String FASRUSWRemoveWord (String word);

    static native String FASRUSWAcceptTraining (String word);

    static native String FASRUSWRejectTraining ();

    static native String FASRUSWApplyProfile (String aliasString, boolean bRemoveWordsFromSession);

    static native String FASRUSWSaveProfile (String aliasString);

    /**
     * The output array lets native code hand back strings beyond the single returned String.
     */
    static native String FASRUSWFetchTrainedWordsList (String aliasString, String[] output);

    static native String FASRUSWRemoveWordFromStoredProfile (String aliasString, String word);
}
