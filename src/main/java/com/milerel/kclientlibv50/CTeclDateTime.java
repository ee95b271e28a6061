/*
 * Shows a screen for picking a date, a time or both, and returns the choice to the caller as digit
 * strings in the launching Intent. onCreate reads the title, captions, flags and start values from
 * Intent extras, and removes the pickers that were not requested. When a date is wanted, it
 * registers a layout listener that works in passes. The first pass chooses between the calendar
 * and spinner date pickers by whether the content fits. The next pass places date and time side by
 * side if the content still overflows. OK writes m_dateVal and m_timeVal and finishes with
 * RESULT_OK, while Cancel and the default result give RESULT_CANCELED.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.Shami.QRCodeScannerApp.R;

import app.scanner.StringHolder;

public class CTeclDateTime extends Activity {
    DatePicker datePicker;
    TimePicker timePicker;
	Button okButton;
    /**
     * Set when the main layout fails to inflate and the older layout is used; with it, the date
     * picker is looked up only through the spinner id.
     */
    private boolean legacyLayout = false;
    /**
     * Counts passes of the global layout listener. Pass 0 chooses the date picker and applies the
     * start date, pass 1 may rearrange the pickers side by side, and any later pass unregisters
     * the listener.
     */
    private int listenerStep = 0;

    /**
     * Compares the content height with the scroll view's inner height, which is its height minus
     * top and bottom padding. For example, an 800 px scroll view with 16 px padding on each side
     * leaves 768, so content of 700 fits and content of 800 does not. The result is only
     * meaningful after layout has measured both views.
     */
    boolean contentFits() {
    	ScrollView scroll = (ScrollView) findViewById(R.id.CTeclDateTime_Scroll);
    	LinearLayout linear = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear); 	
    	int linearHeight = linear.getHeight();
    	int scrollHeight = scroll.getHeight()-scroll.getPaddingTop()-scroll.getPaddingBottom();
    	
    	return !(scrollHeight<linearHeight);  	    	
    }
    
	@Override
    public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Resgata Activity´s Intent     
		final Intent intent = getIntent();

		// Trata o titulo
		String title = intent.getStringExtra("m_title");
		if (title==null)
			title="";  
		setTitle(title);

		// requestWindowFeature must run before setContentView, so the title is checked here rather
		// than after inflation; errors are swallowed so the screen still opens.
		if (title.length()==0)
		    try {
		    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		    } catch (Exception e) {
		    	;
		    }

		try {
			setContentView(R.layout.ctecldatetime);
		} catch (Exception e) {
			setContentView(R.layout.ctecldatetimeold);
			legacyLayout=true; 
		}		

		// Without a title bar, the content gets a 10 px top margin. The parent may be a
		// FrameLayout or a LinearLayout depending on which layout inflated, so a failed cast in
		// the first attempt falls through to the second.
		if (title.length()==0)
			try {
				View v = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) v.getLayoutParams();
				param.topMargin = 10;
				v.setLayoutParams(param);
			} catch (Exception e) {
				try {
					View v = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) v.getLayoutParams();
					param.topMargin = 10;
					v.setLayoutParams(param);
				} catch (Exception e2) {
					;
				}
			}

		// Trata o botao OK
		okButton = (Button) findViewById(R.id.CTeclDateTime_btnOK);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	            
		    	// Resgata Activity´s Intent     
				Intent outIntent = getIntent();

				// Le resultados 
				if (datePicker!=null) {
	                datePicker.clearFocus();
					// DatePicker months are zero-based, hence the +1. Year, month and day are
					// joined with widths 4, 2 and 2 into one digit string.
					outIntent.putExtra("m_dateVal",CUtil.IntToPaddedString(datePicker.getYear(),4)+
							                       CUtil.IntToPaddedString(datePicker.getMonth()+1,2)+
							                       CUtil.IntToPaddedString(datePicker.getDayOfMonth(),2));
				}
				if (timePicker!=null) {
	                timePicker.clearFocus();
					// Hour and minute with width 2 each, followed by a literal 00 for seconds.
					outIntent.putExtra("m_timeVal",CUtil.IntToPaddedString(timePicker.getCurrentHour(),2)+
							                       CUtil.IntToPaddedString(timePicker.getCurrentMinute(),2)+"00");
				}
				
				// Retorna flag de sucesso 
				setResult(RESULT_OK,outIntent);

				// Encerra Activity
				finish();				
			}
		});

		// Trata caption personalizado de OK
		String captionOk = intent.getStringExtra("m_kbTranslationOk");
		if (! captionOk.equals(""))
			okButton.setText(captionOk);
		
		// Trata o botao Cancelar
		Button btnCancel = (Button) findViewById(R.id.CTeclDateTime_btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	            
				// Resgata Activity´s Intent     
				final Intent intent = getIntent();
			
				// Retorna flag de sucesso 
				setResult(RESULT_CANCELED,intent);

				// Encerra Activity
				finish();
			}	        
		});

		// Trata caption personalizado de Cancelar
		String captionCancel = intent.getStringExtra("m_kbTranslationCancel");
		if (! captionCancel.equals(""))
			btnCancel.setText(captionCancel);
		
		// Resgata parametros iniciais
		boolean useDate = intent.getBooleanExtra("m_useDate",false);

		// Sintoniza os campos Picker
		if (legacyLayout)
			datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner); 
		else
			datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePicker);  
		// The main layout holds both a calendar and a spinner picker, so both are removed, while
		// the older layout has only the spinner. Setting datePicker to null makes OK skip
		// m_dateVal.
		if (! useDate) { // Lógica de remoção do DatePicker
			LinearLayout linear = (LinearLayout) datePicker.getParent();
			linear.removeView(datePicker);
			if (! legacyLayout) {
				datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
				linear = (LinearLayout) datePicker.getParent();
				linear.removeView(datePicker);				
			}
			datePicker = null;

		}

		boolean useTime = intent.getBooleanExtra("m_useTime",false);
		timePicker = (TimePicker) findViewById(R.id.CTeclDateTime_TimePicker);
		if (! useTime) { // Lógica de remoção do TimePicker
			LinearLayout linear = (LinearLayout) timePicker.getParent();
			linear.removeView(timePicker);
			timePicker = null;
		} else {
			timePicker.setIs24HourView(true);
			// Ajusta hora corrente
			boolean corrente=false;			
			// Hour is read from the first two characters and minute from the next two. Any parse
			// failure leaves corrente false, so the fallback branch sets the time instead.
			String startTime = intent.getStringExtra("m_timeVal");
			if ((startTime!=null) && (!startTime.equals(""))) {
				try {
					timePicker.setCurrentHour(CUtil.StringToInt(CUtil.Left(startTime,2)));
					timePicker.setCurrentMinute(CUtil.StringToInt(CUtil.Mid(startTime,2,2)));
					corrente=true;
				} catch (Exception e) {
					corrente=false;
				}
			}
			if (! corrente) { // Pega hora corrente do S.O.
				StringHolder yyyyMMddhhmmssRef = new StringHolder("");
				CUtil.getCurrentDateTime(null,yyyyMMddhhmmssRef); 
				timePicker.setCurrentHour(CUtil.StringToInt(CUtil.Left(yyyyMMddhhmmssRef.value,2)));
				timePicker.setCurrentMinute(CUtil.StringToInt(CUtil.Mid(yyyyMMddhhmmssRef.value,2,2)));
			}
		}
		
		// The picker choice needs measured heights, so it is deferred to a global layout listener
		// on the OK button's view tree, which fires after each layout pass.
		if (useDate) { // Layout dinâmico: 1ro tenta DatePickerCalendar; 2do se não couber, usa DatePickerSpinner
            final boolean fUseDate = useDate;
            final boolean fUseTime = useTime;
			ViewTreeObserver vto = okButton.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @SuppressWarnings("deprecation")
				@Override 
			    public void onGlobalLayout() {
			    	if (listenerStep==0) { // Tenta com DatePickerCalendar
				    	if (! legacyLayout) { 
					    	// If the content fits with the calendar, the unused spinner is
					    	// removed. Otherwise the calendar is removed, and the spinner is made
					    	// visible and becomes datePicker from then on.
					    	if (contentFits()) {
					    		// Remove DatePickerSpinner
						    	DatePicker dpc = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
						    	LinearLayout linear = (LinearLayout) dpc.getParent();
						    	linear.removeView(dpc);
					    	} else { // Usa DatePickerSpinner
						    	LinearLayout linear = (LinearLayout) datePicker.getParent();
						    	linear.removeView(datePicker);
						    	datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
						    	datePicker.setVisibility(View.VISIBLE);
					    	}
				    	}

			    		// Ajusta data de referência parametrizada
				    	String startDate = intent.getStringExtra("m_dateVal");
				    	// The start date goes to whichever picker survived. Year comes from
				    	// characters 0-3, month from 4-5 (shifted to zero-based) and day from 6-7.
				    	// Bad input keeps the picker's current date.
				    	if ((startDate!=null) && (!startDate.equals(""))) {
							try {
				    			datePicker.updateDate(CUtil.StringToInt(CUtil.Left(startDate,4)),
				    					              CUtil.StringToInt(CUtil.Mid(startDate,4,2))-1,
				    					              CUtil.StringToInt(CUtil.Mid(startDate,6,2)));
							} catch (Exception e) {
								;
							}
				    	}

			    		listenerStep++;
			    		
			    	} else if (listenerStep==1) { // Se não couber, arranja Date e Time lado a lado
				    	// Runs on the layout after the picker swap. Only if both pickers are in
				    	// use and the content still overflows are they moved into a horizontal row
				    	// inside a HorizontalScrollView, inserted at the top of the main layout.
				    	if (! contentFits()) 
				    		if (fUseDate && fUseTime) {
					    		// Manobra para Arranjo Lado a Lado
				    			{				    			
									LinearLayout linear = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
									linear.removeView(datePicker);
									linear.removeView(timePicker);
									
						            HorizontalScrollView view = new HorizontalScrollView(CTeclDateTime.this);
						            LinearLayout linear2 = new LinearLayout(CTeclDateTime.this);
						            linear2.setOrientation(LinearLayout.HORIZONTAL);
					    		    linear2.addView(datePicker);
					    		    linear2.addView(timePicker);
						            view.addView(linear2);
						            linear.addView(view,0);
				    			}
					    	}				    		
			    		listenerStep++;
			    		
			    	} else { //  Deregister        
			    	    // Later passes only remove the listener, so the layout logic runs at most
			    	    // twice.
			    	    okButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                }
			    } 
			 }); 		
		}
		
		// Prepara out´s				
		setResult(RESULT_CANCELED,intent);

		// Trata o help
		if (CDadosCarregados.dialogHead!=null) 
			CDadosCarregados.dialogHead.attachHelp(this);
	}
}
