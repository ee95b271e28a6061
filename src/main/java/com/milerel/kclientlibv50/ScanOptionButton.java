/*
 * Radio button with a package-visible integer groupId; its constructor calls initView, which is
 * empty.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.widget.RadioButton;

public class ScanOptionButton extends RadioButton 
{
	
	int groupId ;
	
	public ScanOptionButton( Context context )
	{
		super( context ) ;
		initView() ;
	}
	
	public void initView()
	{
		
	}
	
}
