package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

import app.scanner.Callback;

/**
 * Voice-word training screen: while it is open, CASR_TTS.ASR_SPEECH_RECOGNIZED hands each
 * recognition made during training (trainWord, acceptTraining, ...) to processRecognition, which
 * shows it, instead of running the word's command.
 */
public class CVoiceTrain extends Activity {
	/**
	 * Null when the intent has no "m_recognitionCaption" extra; string concatenation then shows it
	 * as "null".
	 */
	String recognitionCaption;
	TextView recognitionText = null;
	Button exitButton = null;

    final Handler handler = new Handler();

    /**
     * Called for recognition results; empty results are ignored.
     */
    void processRecognition(String result, final int level) {
    	// Empty results are dropped; result must not be null, since equals is called on it.
    	if (!result.equals("")) {
    		final String finalText = result;
    		// The label is set through handler, which belongs to the thread that created this
    		// activity, so this method may be called from any thread.
    		CUtil.runOnHandler(true,handler,new Callback() {
	    	     @Override
	    	     public void run() {
  		    	      // Caption "Word", result "yes", level 80 shows "Word: yes (80)".
  		    	      recognitionText.setText(recognitionCaption+": "+finalText+" ("+CUtil.IntToString(level)+")");
	    	     }
	    	});
    		CUtil.SignalEvent();
		}
    }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cvoicetrain);

		recognitionText = (TextView) findViewById(R.id.CVoiceTrain_stRecognition);
		exitButton = (Button) findViewById(R.id.CVoiceTrain_btnExit);

		final Intent intent = getIntent();
		recognitionCaption = intent.getStringExtra("m_recognitionCaption");
		setTitle(intent.getStringExtra("m_title"));
		recognitionText.setText(recognitionCaption+":");
		exitButton.setText(intent.getStringExtra("m_exitCaption"));
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Recognitions go to this screen while it is open
		CDadosCarregados.ttsEngine.voiceTrain = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the engine's reference only if it still points here; a training screen opened
		// after this one has replaced it and must keep receiving recognitions.
		if (CDadosCarregados.ttsEngine.voiceTrain == this)
			CDadosCarregados.ttsEngine.voiceTrain = null;
	}
}
