/*
 * Shows a numeric entry screen whose value comes in and goes out through the m_valor extra of the
 * launching Intent. onCreate configures the input type and captions from extras, and an optional
 * locale decimal separator from static settings in CDadosCarregados. getValue and setValue
 * translate between that separator and the dot used in m_valor. OK or the keyboard's Done action
 * reformats non-integer values to maxDecimals decimals and finishes with RESULT_OK, while Cancel
 * and the default result return RESULT_CANCELED. onResume requests focus and the soft keyboard
 * shortly after each resume.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

import java.util.Locale;

import app.scanner.DigitKeyListener;

public class CTeclNum extends Activity {
	EditText editText = null;
	boolean useLocaleDecimal = false;
	boolean integerOnly = false;
	/**
	 * Overwritten in onCreate by the m_maxDecimais extra, which defaults to 0 when absent.
	 */
	int maxDecimals = 6;

	/**
	 * Returns the field text with the locale separator turned into a dot when locale mode is on;
	 * with separator "," the text 1,5 yields 1.5.
	 */
	private String getValue() {
		String r = editText.getText().toString();
		if (useLocaleDecimal)
			r = r.replace(CDadosCarregados.decimalSeparator,".");
		return r;
	}
	
	/**
	 * Reverse of getValue: dots in s become the locale separator before the text is displayed.
	 */
	private void setValue(String s) {
		if (useLocaleDecimal)
			s = s.replace(".",CDadosCarregados.decimalSeparator);
		editText.setText(s); 
	}
		
    @Override
    public void onCreate(final Bundle savedInstanceState) {     	
    	// The theme is set before super.onCreate so it applies to the window being created.
    	setTheme(android.R.style.Theme);
        super.onCreate(savedInstanceState);
    	
     	// Resgata Activity´s Intent     
    	final Intent intent = getIntent();

    	// Trata o titulo customizado
    	String title = intent.getStringExtra("m_title");
    	if (title==null)
    		title="";
        setTitle(title);
		if (title.length()==0)
		    try {
		    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		    } catch (Exception e) {
		    	;
		    }
		
    	setContentView(R.layout.cteclnum);

        // Retem referencia do edittext
    	editText = (EditText) findViewById(R.id.CTeclNum_Edit);

        // Define as casas decimais
    	maxDecimals = intent.getIntExtra("m_maxDecimais",0);

    	// Trata o botão OK 
    	Button okButton = (Button) findViewById(R.id.CTeclNum_btnOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = getIntent();

                // Non-integer input is parsed, formatted with width 19 and maxDecimals decimals,
                // and written back through setValue, so the field and the returned m_valor agree.
                // Integer input is returned as typed.
                if (! intent.getBooleanExtra("m_inteiro",false))
                	setValue(CUtil.FormatDouble(CUtil.StringToDouble(getValue()),19,maxDecimals,false));                	
                
                intent.putExtra("m_valor",getValue());

                // Retorna flag de sucesso 
                setResult(RESULT_OK,intent);

                // Encerra Activity
                finish();			
            }
        });    	        

		// Trata caption personalizado de OK
		String captionOk = intent.getStringExtra("m_kbTranslationOk");
		if (! captionOk.equals(""))
			okButton.setText(captionOk);
    	
		// Trata o botão Clear
		Button clearButton = (Button) findViewById(R.id.CTeclNum_btnClear);
		clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setValue("");
                editText.requestFocus();
            }
        });        

		// Trata caption personalizado de Clear
		String captionClear = intent.getStringExtra("m_kbTranslationClear");
		if (! captionClear.equals(""))
			clearButton.setText(captionClear);
		
		// Trata o botão Cancelar
		Button cancelButton = (Button) findViewById(R.id.CTeclNum_btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {	    	
                // Retorna flag de sucesso 
                setResult(RESULT_CANCELED,getIntent());

                // Encerra Activity
                finish();			
            }
        });    	        

		// Trata caption personalizado de Cancel
		String captionCancel = intent.getStringExtra("m_kbTranslationCancel");
		if (! captionCancel.equals(""))
			cancelButton.setText(captionCancel);
		
		// Define o tipo de campo
        int inputType = InputType.TYPE_CLASS_NUMBER;
        if (intent.getBooleanExtra("m_password",false))
            inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        if (intent.getBooleanExtra("m_allowNegative",false))
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        integerOnly = intent.getBooleanExtra("m_inteiro",false);
        if (!integerOnly)
        	inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		editText.setInputType(inputType);
		
		// Define o separador decimal
        if (CDadosCarregados.useLocalDecimalSeparator) // Recebe casas decimais no formato local
        	if (!CDadosCarregados.decimalSeparator.equals(".")) 
            	if (!CDadosCarregados.decimalSeparator.equals("")) 
                	if (!integerOnly) 
                		if (maxDecimals>0) {
                			editText.setKeyListener(new DigitKeyListener(Locale.getDefault(),!integerOnly,true,CDadosCarregados.decimalSeparator));
                			useLocaleDecimal = true;
                		}

        // Processa a tecla enter do teclado fisico 
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
                boolean handled = false; 
                // The Done action repeats the OK logic, so the keyboard's confirm key accepts the
                // value; other actions return false and get default handling.
                if (actionId==EditorInfo.IME_ACTION_DONE) { 
                    Intent intent = getIntent();               
                        
                    if (! intent.getBooleanExtra("m_inteiro",false))
                    	setValue(CUtil.FormatDouble(CUtil.StringToDouble(getValue()),19,maxDecimals,false));                	
                        
                    intent.putExtra("m_valor",getValue());
                
                    // Retorna flag de sucesso 
                    setResult(RESULT_OK,intent);
                
                    // Encerra Activity
                    finish();			
                
                    handled = true; 
                } 
                return handled; 
            } 
        }); 

		// Prepara out´s				
		setResult(RESULT_CANCELED,intent);
        
		// Associa escolha inicial (após criar o campo edittext!)
    	setValue(getIntent().getStringExtra("m_valor"));
        editText.selectAll();

    	// Garante que a SoftKb vai subir!
		getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	
		// Trata o help
		if (CDadosCarregados.dialogHead!=null) 
	  	  CDadosCarregados.dialogHead.attachHelp(this);		
    }

    @Override
    public void onResume() {
    	super.onResume();

    	// Associa o foco do editText só depois do início, após o foco inicial da Activity ser estabelecido
        new Handler().postDelayed(new Runnable(){ 
          public void run() { 
        	  editText.requestFocus(); 
        	  InputMethodManager imm = (InputMethodManager) 
				  	getSystemService(Context.INPUT_METHOD_SERVICE); 
        	  imm.showSoftInput(editText, 0);                	  
          } 
        }, 200);
    }
    
}
