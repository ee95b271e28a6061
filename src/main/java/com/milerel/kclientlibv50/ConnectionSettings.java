/*
 * Holds the connection settings of one sync profile, starting from field defaults until load fills
 * them from a row of the MFSYN table. load parses the profile number, reads that row through the
 * given DbQuery, copies its columns into the fields by position, and then checks that a TCP
 * profile has an address and a positive port, or that a Bluetooth profile has an address. It
 * finishes by taking the license type, device code and device id from CDadosCarregados. Each
 * failure sets errorCode and returns a message, and success returns "" with errorCode 0.
 */
package com.milerel.kclientlibv50;

/**
 * One sync profile (a row of MFSYN in Kalipso.KDB): how to reach the server.
 */
public class ConnectionSettings
{
	public enum EncryptionMode { NONE, AES256, TLS }

	public int connectionType = 3;		// 3 = TCP, 4 = Bluetooth
	public String address = "";
	public int port = 0;
	public String hostName = "";
	public String userName = "";
	public String password = "";
	public String encodedKey = "";
	public int timeoutSeconds = 30;
	public int retryCount = 0;
	public int retryDelay = 0;
	public int sendDelay = 0;
	public EncryptionMode encryption = EncryptionMode.NONE;
	public boolean compress = false;

	// Serial / dial-up line
	public String dialString = "";
	public int lineSpeed = 0;
	public int parity = 0;
	public int flowControl = 0;
	public String options = "";

	// TLS
	public String tlsCertificateFile = "";
	public String tlsCertificatePassword = "";
	public String tlsTrustStoreFile = "";
	public String tlsTrustStorePassword = "";
	public String tlsProtocol = "TLS";
	public boolean tlsCheckHostname = false;

	// Identity sent to the server at login
	public String licenseType = "";
	public int deviceCode = 0;
	public String clientCode = "";
	public long clientSerial = 0;
	public String clientName = "";
	public String deviceId = "";
	public int protocolVersion = 0;

	public int errorCode = 0;

	/**
	 * Loads sync profile <code>profile</code> from <code>schemaPrefix</code>MFSYN.
	 * Returns "" on success, or the error text (errorCode -404 when the profile does not exist).
	 */
	public String load(DbQuery query, String schemaPrefix, String profile)
	{
		int number;
		// errorCode is reset first so that a code left by an earlier call does not outlive a
		// successful load.
		errorCode = 0;
		try
		{
			// A profile that is null or not a whole number, such as "A1", throws here and is
			// reported like a missing profile, -404.
			number = Integer.parseInt(profile.trim());
		}
		catch (Exception e)
		{
			errorCode = -404;
			return "Server not configured!";
		}
		if (schemaPrefix == null)
			schemaPrefix = "";
		// A prefix such as "KDB" becomes "KDB.", so the query reads KDB.MFSYN; an empty prefix
		// leaves the bare table name.
		if (schemaPrefix.length() > 0 && !schemaPrefix.endsWith("."))
			schemaPrefix += ".";
		if (!query.executeSql("Select SYNTIP, SYNSRV, SYNPRT, SYNUSR, SYNPWD, SYNTMO, SYNTNT, SYNTMW, SYNENC, SYNMPW, SYNCMG, "
				+ "SYNTEL, SYNBDR, SYNPAR, SYNFLX, SYNNOM, SYNSCF, SYNSPK, SYNCCB, SYNCCP From " + schemaPrefix
				+ "MFSYN Where SYNNUM=?", true, number))
		{
			errorCode = -405;
			return "Error reading synchronization configuration!\r\n" + query.errorMessage;
		}
		query.moveFirst();
		if (query.isEof())
		{
			errorCode = -404;
			return "Server not configured!";
		}
		// Columns are read by their position in the select list above, so adding or reordering a
		// column there shifts every index below.
		connectionType = toInt(query.getString(0), 3);
		address = query.getString(1);
		port = toInt(query.getString(2), 0);
		userName = query.getString(3);
		password = query.getString(4);
		timeoutSeconds = toInt(query.getString(5), 30);
		retryCount = toInt(query.getString(6), 0);
		retryDelay = toInt(query.getString(7), 0);
		sendDelay = retryDelay;
		int mode = toInt(query.getString(8), 0);
		// SYNENC indexes EncryptionMode in declaration order, where 0 is NONE, 1 is AES256 and 2
		// is TLS; any other number, for example 5 or -1, gives NONE.
		encryption = (mode >= 0 && mode < EncryptionMode.values().length) ? EncryptionMode.values()[mode] : EncryptionMode.NONE;
		encodedKey = query.getString(9);
		compress = toInt(query.getString(10), 0) != 0;
		dialString = query.getString(11);
		lineSpeed = toInt(query.getString(12), 0);
		parity = toInt(query.getString(13), 0);
		flowControl = toInt(query.getString(14), 0);
		hostName = query.getString(15);
		tlsCertificateFile = query.getString(16);
		tlsCertificatePassword = query.getString(17);
		tlsTrustStoreFile = query.getString(18);
		tlsTrustStorePassword = query.getString(19);
		if ((connectionType == 3 && (address.equals("") || port <= 0)) || (connectionType == 4 && address.equals("")))
		{
			errorCode = -404;
			return "Server not configured!";
		}
		licenseType = CDadosCarregados.demoMode ? "DEMO" : "";
		if (CDadosCarregados.licenseInfo != null)
			deviceCode = toInt(CDadosCarregados.licenseInfo.code, 0);
		if (CDadosCarregados.deviceId != null)
			deviceId = CDadosCarregados.deviceId;
		return "";
	}

	/**
	 * Returns defaultValue for null or unparsable text such as "12a", while " 42 " is trimmed and
	 * gives 42.
	 */
	private static int toInt(String value, int defaultValue)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
}
