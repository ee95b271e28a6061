package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.Shami.QRCodeScannerApp.R;

/**
 * Edits the address and port of sync profile 1 (MFSYN in Kalipso.KDB). Result 1 means the profile was saved.
 */
public class CSincronizarServerDlg extends Activity
{
	EditText addressEdit;
	EditText portEdit;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csincronizarserverdlg);
		addressEdit = (EditText)findViewById(R.id.CSincronizarServerDlg_Address);
		portEdit = (EditText)findViewById(R.id.CSincronizarServerDlg_Port);

		DbQuery q = new DbQuery(CDadosCarregados.configDb);
		ConnectionSettings settings = new ConnectionSettings();
		settings.load(q, "", "1");
		q.freeResult();
		addressEdit.setText(settings.address);
		portEdit.setText(settings.port > 0 ? Integer.toString(settings.port) : "");

		findViewById(R.id.CSincronizarServerDlg_btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String error = save(addressEdit.getText().toString().trim(), CUtil.StringToInt(portEdit.getText().toString().trim()));
				if (!error.equals(""))
				{
					CUtil.showMessage("", error, CSincronizarServerDlg.this);
					return;
				}
				setResult(1);
				finish();
			}});
		findViewById(R.id.CSincronizarServerDlg_btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(0);
				finish();
			}});
	}

	//
	// Store address and port in profile 1 (a TCP profile is created when there is none)
	//
	static String save(String address, int port)
	{
		if (address.equals("") || port <= 0 || port > 65535)
			return "Invalid server address or port!";
		DbQuery q = new DbQuery(CDadosCarregados.configDb);
		String value = "'" + address.replace("'", "''") + "'";
		boolean ok = q.execute("Update MFSYN Set SYNSRV=" + value + ", SYNPRT=" + port + " Where SYNNUM=1");
		if (ok && !q.execute("Select SYNNUM From MFSYN Where SYNNUM=1"))
			ok = false;
		if (ok)
		{
			q.moveFirst();
			if (q.isEof())
				ok = q.execute("Insert Into MFSYN (SYNNUM, SYNDSC, SYNTIP, SYNSRV, SYNPRT, SYNTMO, SYNTNT, SYNENC) Values (1, 'Server', 3, "
					+ value + ", " + port + ", 30, 0, 0)");
		}
		String error = ok ? "" : "Error saving synchronization configuration!\r\n" + q.errorMessage;
		q.freeResult();
		return error;
	}
}
