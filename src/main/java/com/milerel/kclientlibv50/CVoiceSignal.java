/*
 * Provides a tuning screen for the speech engine held in CDadosCarregados.ttsEngine. Two editable
 * values, a threshold clamped to -7200..1800 and a sensitivity clamped to 0..100, are applied by
 * the Set button through setSignalStrength. While the screen is open, a Runnable polls
 * getSignalInfo every 250 ms and shows energy and SNR on progress bars offset to start at zero.
 * The activity registers itself as the engine's voiceSignal, and showRecognition hands recognition
 * text to the shared handler for display. onCreate binds views before filling and wiring them, and
 * onDestroy removes the pending poll.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

import app.scanner.Callback;

public class CVoiceSignal extends Activity {
	String titleText, recognitionCaption, thresholdCaption, sensitivityCaption, setSignalCaption, exitCaption;

	ProgressBar energyBar = null, snrBar = null;
	TextView recognitionText = null, thresholdText = null, sensitivityText = null;
	EditText thresholdEdit = null;
	Button minusThresholdButton = null, plusThresholdButton = null;
	EditText sensitivityEdit = null;
	Button minusSensitivityButton = null, plusSensitivityButton = null;
	Button setSignalButton = null;
	Button exitButton = null;
	
    /**
     * Created on the thread running onCreate, so the poll posted to it runs on the UI thread.
     */
    final Handler handler = new Handler();
    Runnable pollTask = null;
    /**
     * Out-parameters filled by getSignalInfo and reused on every poll.
     */
    IntResult energyLevel = new IntResult(0), snrLevel = new IntResult(0);
    
    void bindViews() {
    	energyBar = (ProgressBar) findViewById(R.id.CVoiceSignal_pgEnergy);
    	snrBar = (ProgressBar) findViewById(R.id.CVoiceSignal_pgSNR);
    	recognitionText = (TextView) findViewById(R.id.CVoiceSignal_stRecognition);
    	thresholdText = (TextView) findViewById(R.id.CVoiceSignal_stThreshold);
    	sensitivityText = (TextView) findViewById(R.id.CVoiceSignal_stSensitivity);
    	thresholdEdit = (EditText) findViewById(R.id.CVoiceSignal_edThreshold);
    	minusThresholdButton = (Button) findViewById(R.id.CVoiceSignal_btnMinusThreshold);
    	plusThresholdButton = (Button) findViewById(R.id.CVoiceSignal_btnPlusThreshold);
    	sensitivityEdit = (EditText) findViewById(R.id.CVoiceSignal_edSensitivity);
    	minusSensitivityButton = (Button) findViewById(R.id.CVoiceSignal_btnMinusSensitivity);
    	plusSensitivityButton = (Button) findViewById(R.id.CVoiceSignal_btnPlusSensitivity);
    	setSignalButton = (Button) findViewById(R.id.CVoiceSignal_btnSetSignal);
    	exitButton = (Button) findViewById(R.id.CVoiceSignal_btnExit);  	    	
    }
        
    void setupListeners() {
    	// Typed thresholds outside -7200..1800 are replaced by the nearest limit. The setText
    	// re-enters this watcher once with an in-range value, which then passes unchanged. Any
    	// edit enables Set.
    	thresholdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
                if (CUtil.StringToInt(thresholdEdit.getText().toString())<-7200) {
                	thresholdEdit.setText("-7200");  
                } else if (CUtil.StringToInt(thresholdEdit.getText().toString())>1800) {
                  	thresholdEdit.setText("1800");
                }
                setSignalButton.setEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}    		
    	});

    	// Same clamping for sensitivity, limited to 0..100.
    	sensitivityEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
                if (CUtil.StringToInt(sensitivityEdit.getText().toString())<0) {
                	sensitivityEdit.setText("0");  
                } else if (CUtil.StringToInt(sensitivityEdit.getText().toString())>100) {
                  	sensitivityEdit.setText("100");
                }
                setSignalButton.setEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}    		
    	});
    	
    	setSignalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty return means success: the threshold marker on the energy bar moves to
                // the new value, and Set is disabled until the next change. Otherwise the returned
                // text is shown as a message and Set stays enabled.
                String rc = CDadosCarregados.ttsEngine.setSignalStrength(CUtil.StringToInt(thresholdEdit.getText().toString()),
                                                              CUtil.StringToInt(sensitivityEdit.getText().toString()));
                if (! rc.equals(""))
                	CUtil.showMessage(rc,CVoiceSignal.this);
                else {
                	energyBar.setSecondaryProgress(CUtil.StringToInt(thresholdEdit.getText().toString())+7200);
                	setSignalButton.setEnabled(false);
                }
            }
        });

    	exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });

    	// The plus and minus buttons step the threshold by 500 and the sensitivity by 10, clamped
    	// at the same limits; for example, threshold 1500 plus 500 gives 2000, stored as 1800.
    	plusThresholdButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int value = CUtil.StringToInt(thresholdEdit.getText().toString());
                value += 500;
                if (value>1800)
                	value = 1800;
            	thresholdEdit.setText(CUtil.IntToString(value));
                setSignalButton.setEnabled(true);
            }
        });

    	minusThresholdButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int value = CUtil.StringToInt(thresholdEdit.getText().toString());
                value -= 500;
                if (value<-7200)
                	value = -7200;
            	thresholdEdit.setText(CUtil.IntToString(value));
                setSignalButton.setEnabled(true);
            }
        });

    	plusSensitivityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int value = CUtil.StringToInt(sensitivityEdit.getText().toString());
                value += 10;
                if (value>100)
                	value = 100;
                sensitivityEdit.setText(CUtil.IntToString(value));
                setSignalButton.setEnabled(true);
            }
        });
    	
    	minusSensitivityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int value = CUtil.StringToInt(sensitivityEdit.getText().toString());
                value -= 10;
                if (value<0)
                	value = 0;
                sensitivityEdit.setText(CUtil.IntToString(value));
                setSignalButton.setEnabled(true);
            }
        });
    }                    

    /**
     * Empty results are ignored. Spaces are stripped, and the label shows the caption, the text,
     * an EXTRA EVENT marker when the native engine reports one, and the level. CUtil.SignalEvent
     * is called after the update is handed to the handler.
     */
    void showRecognition(String result, final int level) {
    	if (!result.equals("")) {
    		final String finalText = result.replace(" ","");
    		CUtil.runOnHandler(true,handler,new Callback() {
	    	     @Override
	    	     public void run() {
  		    	      recognitionText.setText(recognitionCaption+": "+finalText+" ("+(NativeASRTTS.FGetRecExtraEvent() ? "EXTRA EVENT " : "")+CUtil.IntToString(level)+")");
	    	     }    	  
	    	});
    		CUtil.SignalEvent();
		}
    }    
        
	@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cvoicesignal);
						
			bindViews();
			
	    	// Recupera textos
	    	final Intent intent = getIntent();
	    	titleText = intent.getStringExtra("m_title");
	    	recognitionCaption = intent.getStringExtra("m_recognitionCaption");
	    	thresholdCaption = intent.getStringExtra("m_thresholdCaption");
	    	sensitivityCaption = intent.getStringExtra("m_sensitivityCaption");
	    	setSignalCaption = intent.getStringExtra("m_setSignalCaption");
	    	exitCaption = intent.getStringExtra("m_exitCaption");

	    	// Ajusta formulario inicial
           	thresholdEdit.setText(CUtil.IntToString(CDadosCarregados.ttsEngine.noiseLevel));
           	sensitivityEdit.setText(CUtil.IntToString(CDadosCarregados.ttsEngine.noiseThreshold));
           	setTitle(titleText);
           	recognitionText.setText(recognitionCaption+":");
           	thresholdText.setText(thresholdCaption);
           	sensitivityText.setText(sensitivityCaption);
           	setSignalButton.setText(setSignalCaption);
           	exitButton.setText(exitCaption);

           	setSignalButton.setEnabled(false);
           	// The energy bar spans the threshold range: max 9000 = 1800 - (-7200), and the +7200
           	// offset maps -7200 to 0 and 1800 to 9000. The secondary progress marks the current
           	// threshold. The SNR bar uses max 10800 with a +1800 offset, covering -1800..9000.
           	energyBar.setMax(9000);
           	energyBar.setSecondaryProgress(CUtil.StringToInt(thresholdEdit.getText().toString())+7200);
           	snrBar.setMax(10800);
           	
           	// Establece os ouvintes
           	setupListeners();           	
           	
           	// Amarra o responder de reconhecimentos
           	CDadosCarregados.ttsEngine.voiceSignal = this;
           	
           	// Dispara a rotina de pooling das barras de energy e snr
           	pollTask = new Runnable() {
                 public void run() {
                 	 // Both levels are reset to -7200 before each call, so a value the engine
                 	 // leaves unfilled reads as the floor.
                 	 energyLevel.value = -7200; 
                 	 snrLevel.value = -7200; 
                	 CDadosCarregados.ttsEngine.getSignalInfo(energyLevel,snrLevel); // Obtem as energias
                	 
                	 // Cor da barra de energia conforme o limiar
                	 if (android.os.Build.VERSION.SDK_INT>=21) {
                		 if (energyLevel.value<CDadosCarregados.ttsEngine.noiseLevel)
                    		energyBar.setProgressTintList(ColorStateList.valueOf(Color.argb(255,50,150,255)));
                         else if (energyLevel.value>1000)
                    		 energyBar.setProgressTintList(ColorStateList.valueOf(Color.argb(255,255,255,0)));
                         else if (energyLevel.value>=CDadosCarregados.ttsEngine.noiseLevel)
                    		 energyBar.setProgressTintList(ColorStateList.valueOf(Color.argb(255,0,255,0)));
                	 }
                	 // For example, an energy of -3000 gives progress 4200 of 9000.
                	 energyBar.setProgress(energyLevel.value+7200);
                	 snrBar.setProgress(snrLevel.value+1800);
                 	 
                     // Re-executa pooling
                     handler.postDelayed(pollTask, 250);                     
                 }
             };
             handler.postDelayed(pollTask,250);   			
		}
		
		@Override
			protected void onDestroy() {
	    		super.onDestroy();
                // Removes the pending poll, so the self-reposting Runnable stops updating views of
                // the destroyed activity.
                handler.removeCallbacks(pollTask);
	    	}		
}
