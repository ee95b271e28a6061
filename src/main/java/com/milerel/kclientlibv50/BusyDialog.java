package com.milerel.kclientlibv50;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog kept in CDadosCarregados.progressDialog; releaseResources dismisses it.
 */
public class BusyDialog extends ProgressDialog
{
	public BusyDialog(Context context)
	{
		// The theme is read from CDadosCarregados.dialogTheme at construction; changing it later
		// doesn't affect a dialog that already exists.
		super(context, CDadosCarregados.dialogTheme);
	}
}
