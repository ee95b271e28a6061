/*
 * Lets the user edit and store the server connection of sync profile 1 in the configuration
 * database. onCreate loads the profile through ConnectionSettings and fills the four fields; OK
 * passes the trimmed values to save, which validates them, updates the row and inserts it when the
 * update found none. A non-empty string from save is shown as a message and keeps the screen open;
 * Cancel finishes with result 0.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.Shami.QRCodeScannerApp.R;

/**
 * Edits the address, port, user and password of sync profile 1 (MFSYN in Kalipso.KDB). Result 1 means the profile was saved.
 */
public class CSincronizarServerDlg extends Activity
{
	EditText addressEdit;
	EditText portEdit;
	EditText userEdit;
	EditText passwordEdit;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csincronizarserverdlg);
		addressEdit = (EditText)findViewById(R.id.CSincronizarServerDlg_Address);
		portEdit = (EditText)findViewById(R.id.CSincronizarServerDlg_Port);
		userEdit = (EditText)findViewById(R.id.CSincronizarServerDlg_User);
		passwordEdit = (EditText)findViewById(R.id.CSincronizarServerDlg_Password);

		DbQuery q = new DbQuery(CDadosCarregados.configDb);
		ConnectionSettings settings = new ConnectionSettings();
		settings.load(q, "", "1");
		q.freeResult();
		addressEdit.setText(settings.address);
		// A port of 0 or less shows as an empty field rather than "0".
		portEdit.setText(settings.port > 0 ? Integer.toString(settings.port) : "");
		userEdit.setText(settings.userName);
		passwordEdit.setText(settings.password);

		findViewById(R.id.CSincronizarServerDlg_btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// StringToInt takes the leading integer, so "80x" gives 80 and empty text gives 0,
				// which save rejects; the password is left untrimmed so its spaces survive.
				String error = save(addressEdit.getText().toString().trim(), CUtil.StringToInt(portEdit.getText().toString().trim()),
					userEdit.getText().toString().trim(), passwordEdit.getText().toString());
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
	// Store address, port, user and password in profile 1 (a TCP profile is created when there is none)
	//
	static String save(String address, int port, String user, String password)
	{
		// Ports outside 1..65535, such as 0 from an empty field or 70000, are refused before the
		// database is touched.
		if (address.equals("") || port <= 0 || port > 65535)
			return "Invalid server address or port!";
		DbQuery q = new DbQuery(CDadosCarregados.configDb);
		boolean ok = q.executeSql("Update MFSYN Set SYNSRV=?, SYNPRT=?, SYNUSR=?, SYNPWD=? Where SYNNUM=1", false, address, port, user, password);
		// An Update on a missing row changes nothing without failing, so the Select checks whether
		// row 1 exists before deciding to insert.
		if (ok && !q.execute("Select SYNNUM From MFSYN Where SYNNUM=1"))
			ok = false;
		if (ok)
		{
			q.moveFirst();
			if (q.isEof())
				ok = q.executeSql("Insert Into MFSYN (SYNNUM, SYNDSC, SYNTIP, SYNSRV, SYNPRT, SYNUSR, SYNPWD, SYNTMO, SYNTNT, SYNENC) "
					+ "Values (1, 'Server', 3, ?, ?, ?, ?, 30, 0, 0)", false, address, port, user, password);
		}
		// errorMessage holds the reason the failing statement was refused.
		String error = ok ? "" : "Error saving synchronization configuration!\r\n" + q.errorMessage;
		q.freeResult();
		return error;
	}
}
