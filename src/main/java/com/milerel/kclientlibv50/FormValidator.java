/*
 * Wraps Android's SpeechRecognizer for a form dialog and keeps one shared instance in
 * CDadosCarregados.formValidator, which createRecognizer sets and release clears. In continuous
 * mode, startListening sets the listening flag. After that, each onResults and each onError that
 * ended speech restarts the recognizer with an intent built again from the same locale fields, and
 * handleResults writes the text and confidence to the dialog targets. In single-shot mode,
 * recognizeOnce creates resultState at 0 and polls it until handleResults sets 1 or the timeout
 * passes. setLanguage waits on resultState the same way while onReceive checks the voice-details
 * broadcast. The public methods create, start and stop the recognizer through runOnHandler on the
 * dialog's handler, while the polling loops sleep on the calling thread.
 */
package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.scanner.Callback;
import app.scanner.StringHolder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Speech recognition handler kept in CDadosCarregados.formValidator. It works in two modes:
 * continuous listening, where each result is written to dialog targets, and a blocking single
 * recognition. It also receives the voice-details broadcast that setLanguage uses.
 */
public class FormValidator extends BroadcastReceiver implements RecognitionListener
  {
  /**
   * Created lazily inside a handler callback. It is null until createRecognizer or the first
   * start, and again after recognizeOnce with useIntent destroys it or after release.
   */
  private SpeechRecognizer recognizer = null;

  /**
   * These dialog target names are where handleResults writes in continuous mode. They are kept so
   * setLanguage can restart listening with the same arguments.
   */
  String textTarget = "";
  String confidenceTarget = "";
  /**
   * A percent threshold for continuous mode: a confidence in [0, minConfidence) is rejected, while
   * -1 (no score) always passes.
   */
  double minConfidence = 0;
  /**
   * The best match from the last single-shot result, and its confidence in percent, which is -1
   * when the engine gives no scores. recognizeOnce reads both after its poll ends.
   */
  String lastResult = "";
  double lastConfidence = 0;

  /**
   * Non-null only while recognizeOnce or setLanguage is waiting. It starts at 0, and any other
   * value ends the wait. Whether it is null decides whether handleResults treats a result as
   * single-shot or continuous.
   */
  private volatile AtomicInteger resultState = null; // 1: done, -1: error
  /**
   * Set by onEndOfSpeech and by most onError cases. onError ends a single-shot wait or restarts
   * continuous listening only when this is true.
   */
  private volatile boolean speechEnded = false;
  /**
   * True while continuous mode is active. stopRecognition clears it, which stops the automatic
   * restarts in onResults and onError.
   */
  private volatile boolean listening = false;

  /**
   * Set only by onReceive after a supported language is matched. While it is null, intents use
   * languageTag or the device default instead of languagePreference.
   */
  private Locale locale = null;
  private String languagePreference = "";
  private String languageTag = "";
  /**
   * Only recognizeOnce sets this, but every later continuous intent also applies it.
   */
  private boolean preferOffline = false;

  /**
   * Muting of the notification stream during continuous listening. On API 23+, muteState records
   * whether the stream was already muted (1) or not (2) when first checked, and 0 means not
   * checked yet. stopRecognition unmutes unless muteState is 1, and muted prevents repeated mute
   * calls within one session.
   */
  AudioManager audioManager = null;
  int muteState = 0;
  boolean muted = false;


    // -------------------------------------------------------------------------
    // ------------------------------ createRecognizer -------------------------
    // -------------------------------------------------------------------------
    public static String createRecognizer(final CMyFormDlg dlg)
    {
    // An existing shared instance is kept, and the call reports success with an empty string.
    if (CDadosCarregados.formValidator != null) return "";
    
    // The holder is never changed here, so success returns an empty string, while each failure
    // path returns a message instead.
    StringHolder result = new StringHolder("");
    final FormValidator validator = new FormValidator();

    validator.locale = null;
    validator.languagePreference = "";

    try
      {
      // Checked before the handler is used, so a device without a recognition service gets a
      // message and no instance is stored.
      if (!SpeechRecognizer.isRecognitionAvailable(dlg))
        return "Speech recognition is not available!";

      CUtil.runOnHandler(true, dlg.handler, new Callback()
        {
        @Override
        public void run()
          {
          // Created inside the handler callback rather than on the caller's thread. The new
          // validator is registered as its own listener.
          validator.recognizer = SpeechRecognizer.createSpeechRecognizer(dlg);
          validator.recognizer.setRecognitionListener(validator);
          }
        });
      }
    catch (Exception e) { return CUtil.exceptionToString(e); }
    
    // Stored only after setup succeeded; an exception returns early and leaves the global null.
    CDadosCarregados.formValidator = validator;


    return result.value;
    }


    // -------------------------------------------------------------------------
    // ------------------------------ startListening ---------------------------
    // -------------------------------------------------------------------------
    public String startListening(final CMyFormDlg dlg, String textTarget, String confidenceTarget,
        double minConfidence)
    {
    // Permission is checked before any field changes.
    if (!dlg.hasPermission(Manifest.permission.RECORD_AUDIO))
      {
      return "User did not give permission to record audio!";
      }
    
    // Saved so handleResults knows where to write and setLanguage can restart listening with the
    // same values.
    this.textTarget = textTarget;
    this.confidenceTarget = confidenceTarget;
    this.minConfidence = minConfidence;

    try
      {
      // Availability is queried only when no recognizer exists yet; an existing one is reused.
      if ((recognizer == null) && !SpeechRecognizer.isRecognitionAvailable(dlg))
        {
        resultState = null;
        return "Speech recognition is not available!";
        }

      // This also clears listening, which is set again inside the callback below.
      stopRecognition(dlg); // stop any speech recognition that may already be in progress

      CUtil.runOnHandler(true, dlg.handler, new Callback()
        {
        @Override
        public void run()
          {
          if (recognizer == null)
            {
            recognizer = SpeechRecognizer.createSpeechRecognizer(dlg);
            recognizer.setRecognitionListener(FormValidator.this);
            }
          
          Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

          // The same intent options are built again in recognizeOnce, onError and onResults, so
          // the four places must stay in step.
          if (preferOffline) intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
          
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
          intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
          // With no matched locale, the intent uses the tag given to setLanguage or, if there is
          // none, the device default. After onReceive has matched a locale, it sends the supported
          // tag as both language and preference. For example, setLanguage("pt") resolved by
          // onReceive to a supported "pt-BR" sends "pt-BR".
          if (locale == null)
            {
            if (languageTag.equals(""))
              intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            else
              intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
            }
          else
            {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePreference);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference);
            }
          intent.putExtra("android.speech.extra.DICTATION_MODE", true);

          // The flags are set inside the callback just before the start, after stopRecognition has
          // cleared listening.
          listening = true;
          speechEnded = false;

          // muted is reset so that the first onResults or onError of this session mutes the
          // notification stream again.
          audioManager = (AudioManager) dlg.getSystemService(Context.AUDIO_SERVICE);
          muted = false;
          recognizer.startListening(intent);
          }
        });
      }
    catch (Exception e)
      {
      // On failure, listening is cleared so the callbacks do not restart a session that never
      // began.
      listening = false;
      return CUtil.exceptionToString(e);
      }

    return "";
    }


    // -------------------------------------------------------------------------
    // ------------------------------ handleResults ----------------------------
    // -------------------------------------------------------------------------
    public void handleResults(ArrayList matches, float[] scores)
    {
    // A pending single-shot wait takes priority. The result goes into lastResult and
    // lastConfidence and the waiter is released, and the dialog targets are not touched.
    if (resultState != null)
      {
      // A null or empty list stores an empty result, which recognizeOnce reports as nothing
      // recognized. onError calls here with nulls to end a wait this way. lastConfidence is left
      // unchanged in that case.
      if (matches == null) lastResult = "";
      else if (matches.isEmpty()) lastResult = "";
      else
        {
        lastResult = (String)matches.get(0); // return first (best match) only

        if (scores != null)
          {
          // Scores from the engine range from 0 to 1 and are scaled to percent, so 0.87 becomes
          // 87.
          lastConfidence = scores[0];
          lastConfidence *= 100d;
          }
        else lastConfidence = -1;
        }
      // Set last, so the poll in recognizeOnce only sees a fully stored lastResult.
      resultState.set(1);
        
      return;
      }
    else if (!listening) return;
    
    // In continuous mode, an empty result is ignored and the targets keep their previous values.
    if (matches == null) return;
    if (matches.isEmpty()) return;
    
    double confidence;
    
    if (scores != null)
      {
      confidence = scores[0];
      confidence *= 100d;
      }
    else confidence = -1d;
      
    // A score of exactly 0 is treated as no score, so it bypasses the threshold. With
    // minConfidence 50, a 0 becomes -1 and is accepted, 30 is rejected and 70 is accepted.
    if (confidence == 0) confidence = -1;
      
    if (!((confidence >= 0) && (confidence < minConfidence)))
      {
      // Accepted text goes to textTarget, and the confidence goes to confidenceTarget formatted by
      // DoubleToString with 2 decimals. A rejected result updates neither target.
      CDadosCarregados.dialogHead.SetTarget(textTarget, (String)matches.get(0), true, true, null);
      CDadosCarregados.dialogHead.SetTarget(confidenceTarget,
          CUtil.DoubleToString(confidence, 12, 2), true, true, null);

      // Only when the dialog head has voiceEventEnabled, a new CommandHandler runs "V_(2)" for the
      // current form in the background after both targets are set.
      if (CDadosCarregados.dialogHead.voiceEventEnabled)
        {
        CommandHandler handler =
            new CommandHandler(CDadosCarregados.dialogHead.handler, CDadosCarregados.dialogHead);

        handler.busy = false;
        handler.runInBackground(CDadosCarregados.dialogHead.formId, -2, "V_(2)");
        }
      }
    }


    // -------------------------------------------------------------------------
    // ------------------------------ recognizeOnce ---------------------------------
    // -------------------------------------------------------------------------
    public String recognizeOnce(final CMyFormDlg dlg, boolean useIntent, int timeout, double minConfidence,
        String prompt, StringHolder result, DoubleResult confidence, boolean preferOffline)
    {
    try
      {
      stopRecognition(dlg); // stop any speech recognition that may already be in progress

      // This is stored in the field, so the choice also applies to later continuous sessions.
      this.preferOffline = preferOffline;
      
      final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

      if (this.preferOffline) intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);

      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
      intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

      if (locale == null)
        {
        if (languageTag.equals("")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        else intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
        }
      else
        {
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePreference);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference);
        }

      // resultState is created before the recognizer starts. Otherwise a fast result or error
      // could arrive while it is still null and be handled as a continuous result.
      speechEnded = false;
      resultState = new AtomicInteger(0);

      // With useIntent, the system recognition activity is launched and the in-process recognizer
      // is destroyed first. This method then only waits for resultState to leave 0.
      if (useIntent)
        {
        CUtil.runOnHandler(true, dlg.handler, new Callback()
          {
          @Override
          public void run()
            {
            if (recognizer != null)
              {
              recognizer.destroy();
              recognizer = null;
              }
            }
          });

        if (!prompt.equals("")) intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);

        // The dialog's pending flag is cleared again when the wait ends, by result or by timeout.
        dlg.activityResultPending = true;
        dlg.externalActivityStarted = true;
        dlg.startActivityForResult(intent, 14);
        }
      else
        {
        // Permission and availability are checked only for the in-process path. Each failure nulls
        // resultState so that later callbacks are not taken as single-shot.
        if (!dlg.hasPermission(Manifest.permission.RECORD_AUDIO))
          {
          resultState = null;
          return "User did not give permission to record audio!";
          }
            
        if ((recognizer == null) && !SpeechRecognizer.isRecognitionAvailable(dlg))
          {
          resultState = null;
          return "Speech recognition is not available!";
          }

        CUtil.runOnHandler(true, dlg.handler, new Callback()
          {
          @Override
          public void run()
            {
            if (recognizer == null)
              {
              recognizer = SpeechRecognizer.createSpeechRecognizer(dlg);
              recognizer.setRecognitionListener(FormValidator.this);
              }
            recognizer.startListening(intent);
            }
          });
        }
        
      long timeoutMillis;
      // timeout is given in seconds, and 0 selects a default: 10,000,000 ms for the activity path
      // and 5 s for the in-process path. For example, a timeout of 8 gives 8000 ms.
      if (timeout == 0)
        {
        if (useIntent) timeoutMillis = 10000000;
        else timeoutMillis = 5000;
        }
      else timeoutMillis = (long)timeout * 1000;
      
      long ti, t0 = CUtil.getTickCount();
      
      // Polls every 150 ms and blocks the calling thread until handleResults sets a value other
      // than 0 or the timeout passes.
      while (resultState.get() == 0)
        {
        ti = CUtil.getTickCount();
        // On timeout, the in-process recognizer is asked to stop and resultState is nulled. A late
        // result then takes the continuous branch of handleResults and is dropped unless listening
        // is true.
        if ((ti - t0) > timeoutMillis)
          {
          if (recognizer != null)
            {
            CUtil.runOnHandler(true, dlg.handler, new Callback()
              {
              @Override
              public void run()
                {
                recognizer.stopListening();
                }
              });
            }
   
          dlg.activityResultPending = false;
          resultState = null;
          return "Timeout, nothing recognized!";
          }

        CUtil.sleep(150);
        }

      dlg.activityResultPending = false;
      resultState = null;
      // An empty result is checked before confidence. A score of 0 is then treated as no score, as
      // in handleResults, and only a known score below minConfidence fails. With a minimum of 60,
      // a score of 45 fails, while -1 passes and is returned as -1.
      if (lastResult.equals("")) return "Nothing recognized!";
      
      if (lastConfidence == 0) lastConfidence = -1;
      
      if ((lastConfidence >= 0d) && (lastConfidence < minConfidence))
        return "Insufficient confidence!";

      // The outputs are written only on full success; every error path leaves result and
      // confidence unchanged.
      result.value = lastResult;
      confidence.value = lastConfidence;
      }
    catch (Exception e)
      {
      resultState = null;
      return CUtil.exceptionToString(e);
      }
    
    return "";
    }

    
    // -------------------------------------------------------------------------
    // ------------------------------ setLanguage ------------------------------
    // -------------------------------------------------------------------------
    public String setLanguage(final CMyFormDlg dlg, String languageTag)
    {
    // Continuous listening is stopped around the language check, and every exit path restarts it
    // if it was active before the call.
    boolean wasListening = listening;
      
    if (wasListening) stopRecognition(dlg);
    
    if (languageTag.equals("")) // reset to default language
      {
      locale = null;
      languagePreference = "";
      
      if (wasListening) return startListening(dlg, textTarget, confidenceTarget, minConfidence);
      
      return "";
      }
    
    // Stored before the broadcast, because onReceive matches the supported languages against this
    // field.
    this.languageTag = languageTag;
      
    Intent detailsIntent = RecognizerIntent.getVoiceDetailsIntent(dlg);

    // When the platform gives no voice-details intent, the tag is kept without being verified and
    // the call returns success.
    if (detailsIntent == null)
      {
      if (wasListening) startListening(dlg, textTarget, confidenceTarget, minConfidence);
      return "";
      }
      
    // Use the results to check if the requested language is supported
    resultState = new AtomicInteger(0); // initialize results flag
    // This object receives the final result of the ordered broadcast in onReceive, with RESULT_OK
    // as the initial result code.
    dlg.sendOrderedBroadcast(detailsIntent, null, this, null, Activity.RESULT_OK, null, null);
      
    // Wait for resultState returned by onReceive()
    for (int i = 0; i < 10; i++)
      {
      if (resultState.get() != 0) break;
      CUtil.sleep(500);
      }
    
    // The loop waits at most 10 × 500 ms = 5 s. A value of 0 means onReceive never answered, or
    // got a code other than OK. A value of -1 means no supported entry or installed locale matched
    // the tag.
    int processingState = resultState.get();
    // Cleared before any restart, so results from the restarted session are not taken as
    // single-shot.
    resultState = null;
    if (processingState == 0)
      {
      if (wasListening) startListening(dlg, textTarget, confidenceTarget, minConfidence);
      return "Unable to determine supported languages";
      }
    else if (processingState == -1)
      {
      if (wasListening) startListening(dlg, textTarget, confidenceTarget, minConfidence);
      return "Language not supported!";
      }
    
    if (wasListening) return startListening(dlg, textTarget, confidenceTarget, minConfidence);
    
    return "";
    }


    // -------------------------------------------------------------------------
    // ------------------------------ stopRecognition --------------------------
    // -------------------------------------------------------------------------
    public String stopRecognition(final CMyFormDlg dlg)
    {
    // Cleared first and outside the handler, so onResults and onError stop restarting even before
    // the handler runs the stop.
    listening = false;
    
    try
      {
      if (recognizer != null)
        {
        CUtil.runOnHandler(true, dlg.handler, new Callback()
          {
          @Override
          public void run()
            {
            // The notification stream is unmuted unless it was already muted when first checked
            // (muteState 1).
            if ((audioManager != null) && (muteState != 1)) audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            recognizer.stopListening();
            recognizer.cancel(); // do not wait for results
            }
          });
        }
      }
    catch (Exception e) { return CUtil.exceptionToString(e); }

    return "";
    }

    
    // -------------------------------------------------------------------------
    // ------------------------------ release ----------------------------------
    // -------------------------------------------------------------------------
    public String release()
    {
    // Works on the shared instance rather than on this object. The global is cleared even when no
    // instance exists, so createRecognizer can build a new one.
    FormValidator validator = CDadosCarregados.formValidator;

    if (validator != null)
      {
      try
        {
        if (validator.recognizer != null)
          {
          validator.recognizer.destroy();
          
          CDadosCarregados.formValidator.recognizer = null;
          }
        }
      catch (Exception e) { }
      }
    
    CDadosCarregados.formValidator = null;
    
    return "";
    }

    
    // -------------------------------------------------------------------------
    // -------------------------- RecognitionListener --------------------------
    // -------------------------------------------------------------------------

    // Called when the endpointer is ready for the user to start speaking.
    @Override
    public void onReadyForSpeech(Bundle params) { }

    // The user has started to speak.
    @Override
    public void onBeginningOfSpeech() { }

    // The sound level in the audio stream has changed.
    @Override
    public void onRmsChanged(float rmsdB) { }

    // More sound has been received.
    @Override
    public void onBufferReceived(byte[] buffer) { }

    // Called after the user stops speaking.
    @Override
    public void onEndOfSpeech() { speechEnded = true; }

    // A network or recognition error occurred.
    @Override
    public void onError(int error)
    {
    // Most errors set speechEnded, which both ends a single-shot wait and triggers a restart in
    // continuous mode. While listening, audio, client, permission, network and server errors
    // return at once, so they never restart the loop. A busy error never sets speechEnded.
    switch (error)
      {
      case SpeechRecognizer.ERROR_AUDIO:
        if (listening) return;
        speechEnded = true;

        break; // audio recording error
      case SpeechRecognizer.ERROR_CLIENT:
        if (listening) return;
        speechEnded = true;

        break; // client side error
      case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
        if (listening) return;
        speechEnded = true;

        break; // insufficient permissions
      case SpeechRecognizer.ERROR_NETWORK:
        if (listening) return;
        speechEnded = true;

        break; // other network related errors
      case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
        speechEnded = true;

        break; // network operation timed out
      case SpeechRecognizer.ERROR_NO_MATCH:
        speechEnded = true;

        break; // no recognition result matched
      case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
        break; // RecognitionService busy
      case SpeechRecognizer.ERROR_SERVER:
        if (listening) return;
        speechEnded = true;

        break; // server sends error status
      case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
        speechEnded = true;

        break; // no speech input
      default:
        speechEnded = true;

        break; // any other error
      }

    // A pending single-shot wait is ended with an empty result, so recognizeOnce reports nothing
    // recognized instead of waiting for its timeout.
    if (speechEnded && (resultState != null)) handleResults(null, null);
    
    if (listening)
      {
      // Muting happens once per session. On API 23+, the earlier mute state is read only while
      // muteState is still 0, which lets stopRecognition restore it.
      if (!muted && (audioManager != null))
        {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (muteState == 0))
          {
          muteState = audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION) ? 1 : 2;
          }
        
        audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        muted = true;
        }
      
      // A restart uses a fresh intent built like the one in startListening, and stop and cancel
      // end the failed session first.
      if (speechEnded)
        {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
  
        if (preferOffline) intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
        
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        if (locale == null)
          {
          if (languageTag.equals("")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
          else intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
          }
        else
          {
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePreference);
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference);
          }
  
        intent.putExtra("android.speech.extra.DICTATION_MODE", true);
  
        speechEnded = false;
        
        recognizer.stopListening();
        recognizer.cancel();

        speechEnded = false;
        
        // The new session is started 100 ms after the cancel, posted on the dialog head's handler
        // rather than called inside this callback.
        CDadosCarregados.dialogHead.handler.postDelayed(new Runnable()
          {
          @Override
          public void run()
            {
            recognizer.startListening(intent);
            }
          }, 100);
        }
      }
    }


    // Called when partial recognition results are available.
    @Override
    public void onPartialResults(Bundle partialResults) { }

    // Reserved for adding future events.
    @Override
    public void onEvent(int eventType, Bundle params) { }
    
    
    /**
     * Passes the final result to handleResults. Then, in continuous mode only, it mutes the
     * notification stream once per session as onError does and starts the next session at once. In
     * single-shot mode listening is false, so nothing restarts.
     */
    @Override
    public void onResults(Bundle results)
    {
    // Either list may be null; handleResults deals with a missing text list and with missing
    // scores.
    handleResults(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION),
        results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES));

    if (listening)
      {
      Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

      if (preferOffline) intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
      
      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
      intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
      if (locale == null)
        {
        if (languageTag.equals("")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        else intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
        }
      else
        {
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePreference);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference);
        }

      intent.putExtra("android.speech.extra.DICTATION_MODE", true);
     
      if (!muted && (audioManager != null))
        {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (muteState == 0))
          {
          muteState = audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION) ? 1 : 2;
          }
        
        audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        muted = true;
        }
      
      speechEnded = false;
      recognizer.startListening(intent);
      }
    }


    // -------------------------------------------------------------------------
    // ------------------------------ onReceive --------------------------------
    // -------------------------------------------------------------------------
  @Override
  public void onReceive(Context context, Intent intent)
    {
    // Any other result code leaves resultState at 0, so setLanguage reports that languages could
    // not be determined.
    if (getResultCode() != Activity.RESULT_OK) return;
        
    Bundle b = getResultExtras(true);
    String prefLang;
    Locale[] locs;

    // Matching runs in two passes. First the whole tag is compared with each supported entry,
    // ignoring case. Then the tag is compared with the first '-'-separated field of each entry as
    // returned by CUtil.GetField. The first hit in each pass wins.
    ArrayList<CharSequence> values = b.getCharSequenceArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);

    prefLang = "";
    if (values != null)
      {
      for (CharSequence l: values)
        {
        if (l.toString().equalsIgnoreCase(languageTag))
          {
          prefLang = l.toString();

          break;
          }
        }
      }
    
    if (prefLang.equals(""))
      {
      if (values != null)
        {
        for (CharSequence l: values)
          {
          if (CUtil.GetField(l.toString(), 0, '-').equalsIgnoreCase(languageTag))
            {
            prefLang = l.toString();

            break;
            }
          }
        }
      }
    
    if (!prefLang.equals(""))
      {
      // The found tag must also equal an installed Locale written as language, or as
      // language-country when a country exists, ignoring case. Only then are locale and
      // languagePreference set and the wait released with 1. For example, "en-US" matches Locale
      // en_US, built as "en" + "-" + "US".
      locs = Locale.getAvailableLocales();
    
      for (Locale locale: locs)
        {
        String val = locale.getLanguage();
        if ((locale.getCountry() != null) && !locale.getCountry().equals("")) val += "-" + locale.getCountry();
    
        if (val.equalsIgnoreCase(prefLang))
          {
          this.locale = locale;
          languagePreference = prefLang;
          if (resultState != null) resultState.set(1);
    
          return;
          }
        }
      }
    
    // If no supported entry or no installed locale matches, the result is -1, which setLanguage
    // reports as not supported.
    if (resultState != null) resultState.set(-1);
    }
  }
