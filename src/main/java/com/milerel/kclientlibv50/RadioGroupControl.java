/*
 * A form control that shows mutually exclusive option buttons in rows of a RadioGroupView and
 * reports the value of the checked option. loadOptions fills parallel value and label arrays from
 * stored answers for this form and control, from a configured table or from a custom query, or
 * copies them from the same control in the grid model's previous row. It then posts buildButtons
 * to the form handler. buildButtons creates the buttons and wires listeners that update variables
 * and send X6, X2 and X3 commands when parseFlags enabled them. attachView binds a view and
 * replays stored properties, and detachView keeps the current value in value.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.TextView;
import app.scanner.Callback;
import app.scanner.StringArrayHolder;
import app.scanner.StringHolder;

public class RadioGroupControl extends ControlBase
{
	Typeface typeface;
	int textStyle;
	/**
	 * Number of buttons per TableRow in buildButtons; each button's width is the control width
	 * divided by this.
	 */
	int columnCount;
	/**
	 * Length of the filled part of optionValues and optionLabels and the number of buttons built;
	 * getKind returns it.
	 */
	int optionCount = 0;
	String[] optionValues = null;
	String[] optionLabels = null;
	/**
	 * Values 2 and 3 read stored answers from the MFPGR table; with 2 they are placed before table
	 * or query rows, with 3 after them.
	 */
	int sourceMode = 0;
	/**
	 * Value 2 builds a select over tableKey using labelColumn and valueColumn; value 3 runs
	 * sourceQuery after loading the config for tableOwner and tableName.
	 */
	int sourceKind = 0;
	String tableName = "";
	String tableOwner = "";
	String valueColumn = ""; 
	String labelColumn = ""; 
	/**
	 * The value "2.4" makes loadOptions build the where and order parts with buildLegacyCondition.
	 */
	String apiVersion = ""; 
	String whereClause = "";
	String orderClause = "";
	String tableKey = "";
	String sourceQuery = "";
	/**
	 * Index of the checked option, or -1 when none; getValue and getCaption read it.
	 */
	int selectedIndex = -1;
	ScanOptionButton[] optionButtons = null;
	/**
	 * Set while setValue and selectIndex change checks so that the change listener does not send
	 * the X6 command.
	 */
	boolean suppressEvents = false;
	/**
	 * The three command flags start true but parseFlags first clears them and then enables only
	 * the tokens it finds.
	 */
	boolean focusTagEnabled = true;
	boolean blurTagEnabled = true; 
	boolean changeTagEnabled = true;
	public RadioGroupView groupView = null;

	/**
	 * kind 4 marks this control type; the two Bounds entries are indexed by form.currentPage.
	 */
	public RadioGroupControl()
	{
		kind = 4; 
		subtype = 0; 
		this.bounds = new Bounds[2];
		this.bounds[0] = new Bounds(); 
		this.bounds[1] = new Bounds(); 
		tag = "";
		suppressEvents = false; 
	}


	/**
	 * The base call updates the bounds, and the view takes the current page's height in pixels
	 * (axis 2 is vertical). rebuild follows because each button's height is derived from this
	 * height.
	 */
	@Override
	public void setHeight(int val)
	{
		super.setHeight(val);
		
		int height = this.bounds[this.form.currentPage].getHeight();
		
		if (groupView != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) groupView.getLayoutParams();
			
			params.height = form.toPixels(height, 2); 
		
			groupView.setLayoutParams(params);
		}
		
		rebuild();
	}
	
	@Override
	public void setWidth(int val)
	{
		super.setWidth(val);
	
		int width = this.bounds[this.form.currentPage].getWidth();
		
		if (groupView != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) groupView.getLayoutParams();
			
			params.width = form.toPixels(width, 1); 
		
			groupView.setLayoutParams(params);
		}
		
		rebuild();
	}
	
	/**
	 * Only moves the view; no rebuild, because button sizes do not depend on position.
	 */
	@Override
	public void setLeft(int val) 
	{
		super.setLeft(val);

		int left = this.bounds[this.form.currentPage].leftEdge(); 
		
		if (groupView != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) groupView.getLayoutParams();
			
			params.x = form.toPixels(left, 1); 
		
			groupView.setLayoutParams(params);
		}		
	}
	
	@Override
	public void setTop(int val) 
	{
		super.setTop(val);

		int top = this.bounds[this.form.currentPage].topEdge(); 
		
		if (groupView != null)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) groupView.getLayoutParams();
			
			params.y = form.toPixels(top, 2); 
		
			groupView.setLayoutParams(params);
		}		
	}
	
	@Override
	public void setAlignment(Alignment alignment)
	{
		this.alignment = alignment; 
	}
	
	/**
	 * The colour name is stored even without a view so that attachView can replay it later.
	 */
	@Override
	public void setTextColor(String colorName)
	{
		this.textColor = colorName;
	
		if (groupView == null) {return;}
		
		int textColor = CUtil.parseColor(colorName, this.form.projectPrefix); 
				
		for (int i = 0; i < optionCount; i++)
		{
			optionButtons[i].setTextColor(textColor); 
		}
	}

	/**
	 * Stores the value first, so it survives while no buttons exist, then changes checks on the
	 * form handler. For example, with values A, B, C and newValue B, button 1 is checked and
	 * selectedIndex becomes 1. When nothing matches, every button is cleared and selectedIndex is
	 * reset if it pointed at one of them. The check listener still runs and calls notifyChanged;
	 * only X6 is held back.
	 */
	@Override
	public void setValue(final String newValue)
	{
		this.value = newValue;
		
		if (optionValues == null) {return;}
		
		if (optionButtons != null)
		{
			CUtil.runOnHandler(true, this.form.handler, new Callback()
			{
				@Override
				public void run()
				{
					suppressEvents = true; 
					
					for (int i = 0; i < optionCount; i++)
					{
						if (optionValues[i].equals(newValue))
						{
							optionButtons[i].setChecked(true); 
							selectedIndex = i;
						}
						else
						{
							optionButtons[i].setChecked(false); 
							if (selectedIndex == i) {selectedIndex = -1;}
						}
					}
					
					suppressEvents = false; 
				}
			});
		}
	}

	/**
	 * fontStyle codes 1, 4, 5 and 6 add bold and codes 3, 4, 6 and 7 add italic. For example, 4
	 * gives bold italic, 5 bold only and 7 italic only.
	 */
	@Override
	public void updateFont()
	{
		textStyle = Typeface.NORMAL; 

		if ((this.fontStyle == 1) || (this.fontStyle == 4) || (this.fontStyle == 5) || (this.fontStyle == 6)) {textStyle |= Typeface.BOLD;}			
		if ((this.fontStyle == 3) || (this.fontStyle == 4) || (this.fontStyle == 6) || (this.fontStyle == 7)) {textStyle |= Typeface.ITALIC;}			
	
		this.typeface = CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix); 
	}
	
	/**
	 * INVISIBLE keeps the control's layout space. The focus chain is refreshed so hidden buttons
	 * are skipped; with no view nothing happens.
	 */
	@Override
	public void setVisible(boolean isVisible)
	{
		if (groupView != null) 
		{
			this.groupView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
			owner.updateFocusChain(); 
		}
	}
	
	/**
	 * Lays the options out row by row, columnCount per row. Example: 5 options, 2 columns, a 200
	 * by 300 pixel control gives ceil(2.5) = 3 rows; each button is 100 wide and 100 high, and the
	 * last row holds one button.
	 */
	void buildButtons()
	{
		if (groupView == null) 
		{
			return;
		}
		
		groupView.removeAllViews();

		int wd;
		int ht;
		TableRow row;

		wd = form.toPixels(bounds[form.currentPage].getWidth(), 1);
		ht = form.toPixels(bounds[form.currentPage].getHeight(), 2); 

		// A new array is shared with groupView.buttons so that attachView can recover the buttons
		// when it reuses this view.
		optionButtons = new ScanOptionButton[optionCount]; 
		groupView.buttons = optionButtons; 
		
        // i advances only inside the inner loop when a button is added; the break ends the final
        // partial row.
        for (int i = 0; i < optionCount ; )
        {
        	row = new TableRow(this.form); 
        	
        	for (int j = 0; j < columnCount; j++)
        	{
        		if (i >= optionCount) {break;}
        		
        		optionButtons[i] = new ScanOptionButton(this.form);
        		
        		optionButtons[i].groupId = i;
        		
        		optionButtons[i].setText(optionLabels[i]);
        		optionButtons[i].setWidth(wd / columnCount); 
        		// Height is the control height divided by the row count, which is rounded up.
        		optionButtons[i].setHeight(ht / (int)Math.ceil((double)optionCount / (double)columnCount));
        		optionButtons[i].setFocusable(true);
        		optionButtons[i].setTypeface(typeface, textStyle); 
    		    optionButtons[i].setTextSize(CDadosCarregados.textSizeUnit, form.scaleFontSize(fontSizes[form.currentPage])); 
    		    optionButtons[i].setTextColor(CUtil.parseColor(textColor, form.projectPrefix)); 
	        	// If the background colour cannot be applied, the button keeps its default
	        	// background.
	        	try 
	        	{
	        		optionButtons[i].setBackgroundColor(CUtil.parseColor(backColor, form.projectPrefix));
	        	}     			        		
	        	catch (Exception ex) 
	        	{
	        		// -- Nao altera! 
	        	}
	        	
        		optionButtons[i].setEnabled(this.enabled);
        		   optionButtons[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        	        {
        				@Override
        				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        				{
        					// Only checking reacts; unchecking the other buttons fires this
        					// listener with false, which is ignored. groupId equals the button's
        					// position, so it indexes optionValues directly.
        					if (isChecked)
        					{
        						// -- Desmarca os outros
        						for (int i = 0; i < optionCount; i++)
        						{
        							if (buttonView != optionButtons[i]) 
        							{
        								optionButtons[i].setChecked(false); 
        							}
        							else 
        							{
        								selectedIndex = optionButtons[i].groupId;
        							}
        						}
								
								// Runs even while suppressEvents is set; only the X6 command below
								// depends on it.
								notifyChanged(true);
								
        						if (changeTagEnabled)
    							{
									if (suppressEvents == false)
									{
	    								// new Handler() binds to the looper of the thread that
	    								// delivers the check event.
	    								CommandHandler handler = new CommandHandler(new Handler(), form); 
	    								handler.runInBackground(form.formId, id, "X6"); 
									}
    							}
        					}
        				}
        	        });
        	    
        		// The focus listener is attached only when a focus or blur command can be sent; X2
        		// goes on gaining focus, X3 on losing it.
        		if (focusTagEnabled || blurTagEnabled)
        		{
            		optionButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener()
            		{
            		    @Override
            		    public void onFocusChange(View v, boolean hasFocus) 
            		    {
            		    	boolean sendFocus = hasFocus;
            		    	
            		        if (sendFocus && focusTagEnabled)
            		        {
                				CommandHandler handler = new CommandHandler(new Handler(), form); 
                				handler.runInBackground(form.formId, id, "X2"); 
            		        }
            		        
            		        if (!sendFocus && blurTagEnabled)
            		        {
                				CommandHandler handler = new CommandHandler(new Handler(), form); 
                				handler.runInBackground(form.formId, id, "X3"); 
            		        }
            		    }
            		});
        		}
            		    
        		row.addView(optionButtons[i]);
        		
        		i++; 
        	}
        	
        	if (groupView != null)
    		{
        		groupView.addView(row); 
    		}
        }
	}
	
	/**
	 * Returns "" on success or an error message. Views are cleared and the count reset first. A
	 * matching grid row short-circuits all database reads.
	 */
	String loadOptions()
	{
		if (groupView != null)
		{
			CUtil.runOnHandler(true, this.form.handler, new Callback() { @Override public void run(){groupView.removeAllViews();}});
		}
		
		optionCount = 0; 
		selectedIndex = -1;
		
		if (this.owner.gridModel != null)
		{
			if (restoreFromGrid()) 
			{
				return ""; 
			}
		}
		
		// tempVars carries an empty error state and the project's variable lists, which
		// ConditionBuilder uses to resolve the where, order and query expressions.
		TempVars tempVars = new TempVars(); 

		ScanValue errorState = new ScanValue();
		tempVars.errorState = errorState;
		errorState.type = 0;
		errorState.code = 0;
		errorState.message = "";
		errorState.data = "";
		tempVars.subProjectPrefix = form.projectPrefix; 
		
		StringArrayHolder tempColumnDefinitionsHolder = new StringArrayHolder(null); 
		ProjectStrings tempColumnTypeCodes = new ProjectStrings(null); 
		
		CDadosCarregados.loadColumnFlags(this.form.projectPrefix, tempColumnDefinitionsHolder, tempColumnTypeCodes);
		
		tempVars.variaveisProject = tempColumnDefinitionsHolder.values; 
		tempVars.variaveisStringProject = tempColumnTypeCodes.values; 
		
		DbQuery rs = new DbQuery(CDadosCarregados.dataDb); 
		DatabaseAccessor dba = new DatabaseAccessor();
		ConditionBuilder cb = new ConditionBuilder(this.form);

		if ((this.sourceMode == 2) || (this.sourceMode == 3)) 
		{
			// Stored answers for this form and control come back in PGRPOS order; readRows takes
			// column 0 as value and column 1 as label.
			if (!rs.execute("Select PGRRSP, PGRSCR, PGRPOS From " + this.form.projectPrefix + "MFPGR Where PGRIDJ = " + this.form.formId + " And PGRIDC = " + CUtil.IntToString(this.id) + " Order By PGRPOS"))
			{
				rs.freeResult();
				return "Error reading possible answers from the Data Base!\r\n" + rs.errorMessage; 
			}
			
			optionCount += rs.getRowCount(); 

			
			// Without a table or query source, the arrays are sized and filled here. Otherwise
			// filling waits until the table rows are counted, so one array holds both sets.
			if ((this.sourceKind != 2) && (this.sourceKind != 3))
			{
		        if (optionCount > 0) 
		        {
		            this.optionValues = new String[optionCount];
		            this.optionLabels = new String[optionCount];
		        }
		        
				IntResult index = new IntResult(0); 
		                
				readRows(rs, index); 
			}
		}	
		
		if ((this.sourceKind == 2) || (this.sourceKind == 3)) // -- Options from a table or a custom query
		{
			if (this.sourceKind == 2)
			{
				if (!dba.loadOdbcConfig(this.form.projectPrefix, "", this.tableKey, true)) 
				{
					String msg = "Error reading the tables from the Data Base!\r\n" + dba.errorMessage;
					
					rs.freeResult();
					return msg; 
				}
			}
			else
			{
				if (!dba.loadOdbcConfig(this.tableOwner, this.tableName, "", true)) 
				{
					String msg = "Error reading the tables from the Data Base!\r\n" + dba.errorMessage;
					
					rs.freeResult();
					return msg; 
				}
			}
			
			boolean hasKeyColumns = true; 
			String query = ""; 
			
			if (this.sourceKind == 2)
			{
				 // An empty valueColumn selects only the label, and the label then also serves as
				 // the value.
				 hasKeyColumns = !this.valueColumn.equals("");
				 
				 // Example without quoting: labelColumn NAME, valueColumn CODE, tablePrefix dbo.
				 // and tableKey CITY give Select NAME, CODE From dbo.CITY; with quoting the names
				 // are wrapped in double quotes.
				 if (dba.useQuoting)
				 {
					 if (hasKeyColumns)
					 {
						 query = "Select " + "\"" + this.labelColumn + "\"" + ", " + "\"" + this.valueColumn + "\"";
					 }
					 else
					 {
						 query = "Select " + "\"" + this.labelColumn + "\"";
					 }
						 
				 }
				 else
				 {
					 if (hasKeyColumns)
					 {
						 query = "Select " + this.labelColumn + ", " + this.valueColumn; 
					 }
					 else
					 {
						 query = "Select " + this.labelColumn; 
					 }					 
				 }
				 
				 if (dba.useQuoting)
				 {
					 query += " From " + dba.tablePrefix + "\"" + this.tableKey + "\"";
				 }
				 else
				 {
					 query += " From " + dba.tablePrefix + this.tableKey;
				 }
				
				 // For read-only configs a nolock table hint follows the table name.
				 if (dba.readOnly)
				 {
					 query += " WITH (nolock)";
				 }
				 
				StringHolder adicList = new StringHolder(""); 
				
				// Both legacy calls may rewrite the query through adicList, so query is read back
				// afterwards. A where result starting with ORDER BY or GROUP BY, with one or two
				// spaces, is appended as is; anything else gets a Where prefix.
				if (this.apiVersion.equals("2.4"))
				{
					adicList.value = query; 
					
					String orderBy = cb.buildLegacyCondition(this.orderClause, adicList, dba.useQuoting, dba.readOnly, dba.tablePrefix, tempVars); 
					String whereClause = cb.buildLegacyCondition(this.whereClause, adicList, dba.useQuoting, dba.readOnly, dba.tablePrefix, tempVars);
					
					query = adicList.value;
					
					if (!whereClause.equals(""))
					{
						whereClause = whereClause.trim(); 
						
						if ((CUtil.Left(whereClause, 8).equalsIgnoreCase("ORDER BY")) ||  
						    (CUtil.Left(whereClause, 8).equalsIgnoreCase("GROUP BY")) ||  
						    (CUtil.Left(whereClause, 9).equalsIgnoreCase("ORDER  BY")) ||  
						    (CUtil.Left(whereClause, 9).equalsIgnoreCase("GROUP  BY")))  
						{
							query += " " + whereClause; 
						}
						else
						{
							query += " Where " + whereClause; 	
						}
					}
					
					if (!orderBy.equals(""))
					{
						query += " Order By " + orderBy.trim(); 
					}
				}
				else
				{
					// The where part may rewrite the query through adicList. The order part is
					// built with quoting on, no prefix and no adicList, so it cannot change the
					// select.
					if (!this.whereClause.equals("")) 
					{
						adicList.value = query; 
						
						String whereClause = cb.buildCondition(this.whereClause, tempVars, 1, 1, adicList, dba.useQuoting, dba.readOnly, dba.tablePrefix, null, 0, null, 0);
						query = adicList.value; 
						
						if (!whereClause.equals(""))
						{
							query += " Where " + whereClause; 	
						}
					}

					if (!this.orderClause.equals("")) 
					{
						String orderBy = cb.buildCondition(this.orderClause, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
						
						if (!orderBy.equals(""))
						{
							query += " Order By " + orderBy; 
						}
					}						
				}				
			}
			else
			{
				// The whole SQL text comes from sourceQuery after expression resolution.
				query = cb.buildCondition(this.sourceQuery, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
			}

			if (!dba.Execute(query)) 
			{
		        String msg = "Error filling the radio button group!\r\n" + dba.errorMessage;
		        
		        return msg;
			}

			// Table rows are added to any stored rows and the arrays are reallocated at full size.
			// index is shared, so the writers fill consecutive slots. Example: with 2 stored and 3
			// table rows, mode 2 puts stored answers in slots 0 to 1 and table rows in 2 to 4,
			// while mode 3 puts table rows in 0 to 2 and stored answers in 3 to 4.
			this.optionCount += dba.GetRecordCount(); 
			
	        if (this.optionCount > 0) 
	        {
	            this.optionValues = new String[this.optionCount];
	            this.optionLabels = new String[this.optionCount];
	        }
			
			IntResult index = new IntResult(0); 
			
			if (this.sourceMode == 2) 
			{
				readRows(rs, index); 
			}

			dba.MoveFirst();
		
			while (!dba.IsEOF())
			{
                // Field 0 is the label; field 1 is the value when a value column was selected.
                this.optionLabels[index.value] = dba.GetFieldValueString(0);

                if (hasKeyColumns) 
                {
                    this.optionValues[index.value] = dba.GetFieldValueString(1);
                }
                else                   
                {
                    this.optionValues[index.value] = dba.GetFieldValueString(0);
                }
                
                index.value++;
                
                dba.MoveNext();
			}
				
			if (this.sourceMode == 3) 
			{
				readRows(rs, index); 
			}
				
			dba.FreeConnection();
		}
	
		// The buttons are built on the handler only after the arrays are complete.
		CUtil.runOnHandler(true, this.form.handler, new Callback() { @Override public void run(){buildButtons();}});
		
		rs.freeResult();

		return "";
	}

/**
 * Looks at the grid row before the selected index (a selected index of 0 or less means no row) and
 * copies the options of the control with the same id. It returns true only on such a match, so
 * loadOptions then skips the database.
 */
boolean restoreFromGrid()
{
	boolean result = false; 
	
	if (owner.gridModel != null)
	{
		int currentIndex;
		CellEditor dialog;
		
		currentIndex = owner.gridModel.getSelectedIndex(); 
		
		if (currentIndex > 0)
		{
			dialog = owner.gridModel.getRow(currentIndex - 1); 
			
			if (dialog != null)
			{
				int n = dialog.groupCount; 
				RadioGroupControl[] adic = dialog.groups; 
				
				for (int i = 0; i < n; i++)
				{
					if (adic[i].id == this.id) 
					{
						optionCount = adic[i].optionCount;
						optionValues = null; 
						optionLabels = null; 
						
				        // Fresh arrays are allocated rather than shared, so later loads here do
				        // not alter the grid row's control.
				        if (optionCount > 0) 
				        {
				            this.optionValues = new String[optionCount];
				            this.optionLabels = new String[optionCount];
				        }
						
						for (int j = 0; j < optionCount; j++)
						{
			                this.optionLabels[j] = adic[i].optionLabels[j];
			                this.optionValues[j] = adic[i].optionValues[j];
						}
						
						if (this.groupView != null)
						{
							if (optionCount == 0)
							{
								CUtil.runOnHandler(true, this.form.handler, new Callback() { @Override public void run(){groupView.removeAllViews();}});
							}
							else
							{
								CUtil.runOnHandler(true, this.form.handler, new Callback() { @Override public void run(){buildButtons();}});
							}
						}
						
						return true; 
					}
				}
			}
		}
	}
	
	return result; 
}

/**
 * Starts from the first row on every call, but writes from the caller's index onward; the arrays
 * must already have room for every row. Column 1 is the label and column 0 the value.
 */
void readRows(DbQuery rs, IntResult index)
{
	rs.moveFirst();
	
	while (!rs.isEof())
	{
        this.optionLabels[index.value] = rs.getString(1);
        this.optionValues[index.value] = rs.getString(0);
		index.value++;
		rs.moveNext();
	}
}

/**
 * The value is read before the buttons are replaced, because getValue reads the current selection.
 * setValue then re-checks the option holding that value on the new buttons.
 */
void rebuild() 
{ 
	final String curText = getValue(); 

	if (groupView != null)
	{
		groupView.removeAllViews();
	}
	
	buildButtons();
	
	setValue(curText);
}

	/**
	 * The index is 1-based, and 0 clears the selection; for example, 3 checks the third button.
	 * Values outside the options, or a call before buttons exist, are ignored. When a button is
	 * checked, selectedIndex is set by the check listener that setChecked(true) triggers.
	 */
	public void selectIndex(final int target2)
	{
		int target = target2 - 1; 
		
		if (target < -1) {return;}
		if (target >= this.optionCount) {return;}
		if (this.optionButtons == null) {return;}
		
		CUtil.runOnHandler(true, this.form.handler, new Callback()
		{
			@Override
			public void run()
			{
				suppressEvents = true; 
				
				if (target == -1)
				{
					selectedIndex = -1; 
					
					for (int i = 0; i < optionCount; i++)
					{
						optionButtons[i].setChecked(false); 
					}
				}
				else
				{
					for (int i = 0; i < optionCount; i++)
					{
						if (i == target)
						{
							optionButtons[i].setChecked(true); 
						}
						else
						{
							optionButtons[i].setChecked(false); 
						}
					}
				}
				
				suppressEvents = false; 
			}
		});
	}
	
/**
 * Writes the current value to the global variable when variableId is 0 to 999, and to the form
 * variable when formVariableId is 0 to 99; displayMode 2 turns off the last flag passed.
 */
void notifyChanged(boolean synchronous)
{
	if ((this.variableId >= 0) && (this.variableId < 1000))
	{
		CDadosCarregados.setVariable(null, null, this.variableId, getValue(), true, this.displayMode != 2, this.form.projectPrefix); 
	}
	
	if ((this.formVariableId >= 0) && (this.formVariableId < 100))
	{
		CDadosCarregados.setVariable(this.form, null, this.formVariableId, getValue(), true, this.displayMode != 2, this.form.projectPrefix); 
	}		
}

/**
 * groupView must already exist; the id is kept so the control and its view agree.
 */
public void setViewId(int id)
{
	this.androidId = id; 
	this.groupView.setId(id);
}


	/**
	 * All three commands are disabled first, so an empty string leaves none enabled. Tokens are
	 * compared ignoring case and unknown ones are skipped; for example, a string holding X2 and X6
	 * enables focus and change commands but not blur.
	 */
	@Override
	public void parseFlags(String flagString)
	{
		this.focusTagEnabled = false; 
		this.blurTagEnabled = false; 
		this.changeTagEnabled = false; 
		
		if (flagString.equals("")) {return;}
		
		CMyToken flags;
		String flag;

		flags = new CMyToken(flagString, CDadosCarregados.tokenSeparator);
		
		while (flags.HasTokens())
		{
			flag = flags.GetNextToken(); 
			
			if (flag.equalsIgnoreCase("X2"))
			{
				this.focusTagEnabled = true; 
			}
			else if (flag.equalsIgnoreCase("X3"))
			{
				this.blurTagEnabled = true; 
			}
			else if (flag.equalsIgnoreCase("X6"))
			{
				this.changeTagEnabled = true; 
			}
		}
	}

	
	/**
	 * Any previous view is detached first. A reused view brings its own buttons array, and rebuild
	 * runs only when options are already loaded. The stored properties are then replayed onto the
	 * view. A new view gets its id and is added with pixel layout params, while a reused one has
	 * its params updated in place; every path returns true.
	 */
	@Override
	public boolean attachView(AbsoluteLayout layoutView, int viewId2, Context context, View preExistingView) 
	{
		if (this.groupView != null)
		{
			this.detachView(); 
		}

        if (preExistingView == null)
        {
        	this.groupView = new RadioGroupView(this.form, context); 
        }
        else
        {
        	this.groupView = (RadioGroupView) preExistingView;
        	this.optionButtons = this.groupView.buttons; 
        }
        
        if (this.optionCount > 0) {this.rebuild();}
		
        this.groupView.setFocusable(true); 
        this.groupView.setFocusableInTouchMode(true); 
        
		this.setFontScale(this.fontScale);
		this.setAlignment(this.alignment);
		this.setTextColor(this.textColor);
		this.setBackgroundColor(this.backColor);
		this.setLayoutStyle(this.layoutStyle); 
		this.setEnabled(this.enabled); 
		this.updateFont();
		this.setSizeMode(this.sizeMode);
		this.setValue(this.value);
		
		if (preExistingView == null) 
		{
			this.setViewId(viewId2); 	
			layoutView.addView(this.getView(), viewId2, new AbsoluteLayout.LayoutParams(form.toPixels(bounds[this.form.currentPage].getWidth(), 1), form.toPixels(bounds[this.form.currentPage].getHeight(), 2), form.toPixels(bounds[this.form.currentPage].getLeft(), 1), form.toPixels(bounds[this.form.currentPage].getTop(), 2)));
		}
		else
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.groupView.getLayoutParams();
			
			params.x = form.toPixels(bounds[this.form.currentPage].getLeft(), 1); 
			params.y = form.toPixels(bounds[this.form.currentPage].getTop(), 2); 
			params.width = form.toPixels(bounds[this.form.currentPage].getWidth(), 1); 
			params.height = form.toPixels(bounds[this.form.currentPage].getHeight(), 2); 
			
			groupView.setLayoutParams(params);
		}
		
		return true; 
	}
	
	/**
	 * The value is captured before the buttons are dropped, because getValue returns value once
	 * optionButtons is null.
	 */
	@Override
	public boolean detachView()
	{
		this.value = this.getValue(); 
		this.groupView = null; 
		this.optionButtons = null; 
		return true; 
	}

	/**
	 * Text of the checked button, or "" when nothing is checked or no buttons exist.
	 */
	@Override
	public String getCaption()
	{
		if ((this.selectedIndex < 0) || (this.optionButtons == null)) 
		{
			this.caption = ""; 
		}
		else
		{
			TextView btn; 
			
			btn = this.optionButtons[this.selectedIndex]; 
			
			if (btn != null)
			{
				this.caption = btn.getText().toString();
			}
			else
			{
				this.caption = ""; 
			}
		}
		
		return this.caption; 
	}

	/**
	 * Reports the option count, not the kind set in the constructor.
	 */
	@Override
	public int getKind(){return this.optionCount;}

	@Override
	public View getView()
	{
		return groupView;
	}

	/**
	 * Without buttons the stored value is returned; with buttons, the checked option's value, or
	 * "" when none is checked.
	 */
	@Override
	public String getValue()
	{
		if (this.optionButtons == null) {return this.value;}

		if ((this.selectedIndex >= 0) && (this.selectedIndex < this.optionCount)) 
		{
			return this.optionValues[this.selectedIndex];
		}
		
		return ""; 
	}
	

	/**
	 * Position uses leftEdge and topEdge of the current page's bounds. rebuild runs even without a
	 * view; buildButtons then returns early and setValue only stores the value.
	 */
	@Override
	public void updateLayout()
	{
		if (groupView != null)
		{
			this.updateFont(); 
			int boundsIndex = form.currentPage;
			
			groupView.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[boundsIndex].getWidth(), 1), form.toPixels(bounds[boundsIndex].getHeight(), 2), form.toPixels(bounds[boundsIndex].leftEdge(), 1), form.toPixels(bounds[boundsIndex].topEdge(), 2)));
		}
		
		rebuild(); 
	}

	@Override
	public void setBackgroundColor(String colorName)
	{
		backColor = colorName;
	    
		if (groupView == null) {return;}
	    
		int color = CUtil.parseColor(colorName, this.form.projectPrefix); 
		
		for (int i = 0; i < this.optionCount; i++)
		{
 	    	try 
 	    	{
 	    		optionButtons[i].setBackgroundColor(color);
 	    	}     			        		
 	    	catch (Exception e) 
 	    	{
 	    		// -- Não altera! 
 	    	}
		}
	}

	/**
	 * STANDARD gives the group a fully transparent background and 1-pixel padding; other modes
	 * remove the padding.
	 */
	@Override
	public void setSizeMode(AutoSizeMode style2)
	{
		sizeMode = style2; 
	
		if (groupView == null) {return;}

        groupView.standardStyle = sizeMode == AutoSizeMode.STANDARD;
        	
		if (sizeMode == AutoSizeMode.STANDARD)
        {
        	groupView.setBackgroundColor(Color.argb(0, 0, 0, 0)); 
        	groupView.setPadding(1,1,1,1);
        }
        else
        {
        	groupView.setPadding(0,0,0,0);	            	
        }
	}
	
	@Override
	public void setCaption(String text){this.caption = text;}

	/**
	 * The loop checks for missing buttons at each step. The flag is stored so that buttons built
	 * later start with the same state.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		for (int i = 0; (optionButtons != null) && (i < optionCount); i++)
		{
			optionButtons[i].setEnabled(enabled);
		}
		
		this.enabled = enabled;
		
		owner.updateFocusChain(); 
	}
	
	@Override
	public void requestFocus()
	{
		if (this.groupView != null)
		{
			groupView.requestFocus();
		}
	}
}
