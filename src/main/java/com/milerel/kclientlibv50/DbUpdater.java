/*
 * Moves a project from the server into the device: synchronize exchanges files with the server,
 * extractResources unpacks the resource packages of the .KZP file, createTables builds the data
 * database's tables from the project's MFTAB/MFTBC catalogue, importData fills them from the
 * manifest, and endProject deletes the manifest afterwards. The instance methods report to the
 * dialog and set hasErrors when they fail, while createTables reports to the owner it is given.
 * Every table gets an M_SYN column, which is 'N' by default and 'Y' on rows that importData brings
 * in.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Brings the project files from the server into ToPDA (synchronize), and from there into the data
 * folder and the project's database (createTables, importData, extractResources, endProject), as
 * CSincronizarDlg drives it.
 */
public class DbUpdater
{
	CSincronizarDlg dialog;
	/**
	 * Set by synchronize and importData when they fail; nothing here clears it, so it stays true
	 * for the life of this updater.
	 */
	boolean hasErrors = false;

	public DbUpdater(CSincronizarDlg dialog)
	{
		this.dialog = dialog;
	}

	//
	// Exchange files with the server of the dialog's profile: ToPC goes up, the server's files come down to ToPDA
	//
	boolean synchronize(String clientId)
	{
		// Both Temp folders are made before the exchange, since the protocol works in ToPDA and
		// ToPC; mkdirs also creates ToPDA and ToPC themselves.
		String dataDir = CDadosCarregados.dataFolder;
		new File(CUtil.convertPath(dataDir + "\\ToPDA\\Temp")).mkdirs();
		new File(CUtil.convertPath(dataDir + "\\ToPC\\Temp")).mkdirs();
		SyncProtocol protocol = new SyncProtocol(null, dialog.serverSettings, CUtil.convertPath(dataDir + "\\ToPDA"),
			CUtil.convertPath(dataDir + "\\ToPC"), dialog.serverSettings.timeoutSeconds, true, clientId);
		dialog.addMessage("Connecting to " + dialog.serverSettings.address + ":" + dialog.serverSettings.port);
		// Any non-zero result is an error code; it is shown with the protocol's last error text,
		// and no files are moved.
		int r = protocol.syncAll(0);
		if (r != 0)
		{
			dialog.addMessage("(" + r + ") " + protocol.lastError);
			hasErrors = true;
			return false;
		}
		// Only a clean exchange reaches here, and the result is whatever moving the received files
		// returns.
		return SyncClient2.moveIncomingFiles(dialog, dialog.handler);
	}

	//
	// Unpack the resource packages (.KIM entries) of a project file into the project's folder
	//
	static void extractResources(String rootDir, String projectCode)
	{
		// The package is taken from ToPDA when one has just come in, otherwise from the project's
		// own folder.
		String folder = CUtil.convertPath(CDadosCarregados.dataFolder + "\\" + rootDir);
		File kzp = new File(CUtil.convertPath(CDadosCarregados.dataFolder + "\\ToPDA\\" + projectCode + ".KZP"));
		if (!kzp.exists())
			kzp = new File(CUtil.addPathSeparator(folder, false) + projectCode + ".KZP");
		if (!kzp.exists())
			return;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(kzp)))
		{
			// Each .KIM entry is itself a zip, so it is read whole into memory and unpacked into
			// the folder; other entries are skipped.
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
				if (entry.getName().toUpperCase().endsWith(".KIM"))
					unzip(new ZipInputStream(new ByteArrayInputStream(readAll(in))), folder);
		}
		catch (Exception e)
		{
			// a damaged package leaves the resources as they were
		}
	}

	private static byte[] readAll(ZipInputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// ZipInputStream.read returns -1 at the end of the current entry, so this reads one entry
		// and not the rest of the archive.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void unzip(ZipInputStream in, String folder) throws Exception
	{
		// The trailing separator makes a sibling folder such as data\ProjX fail the prefix test
		// for data\Proj.
		String base = new File(folder).getCanonicalPath() + File.separator;
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
		{
			File target = new File(folder, entry.getName());
			// An entry whose canonical path falls outside the folder, such as one named ../x, is
			// skipped and nothing is written for it.
			if (entry.isDirectory() || !target.getCanonicalPath().startsWith(base))
				continue;
			target.getParentFile().mkdirs();
			try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target)))
			{
				out.write(readAll(in));
			}
		}
	}

	//
	// Create the tables listed in the project's MFTAB/MFTBC in the data database; tables that exist get the missing columns
	//
	static boolean createTables(SqliteDatabase projectDb, SqliteDatabase dataDb, boolean dropTables, CSincronizarDlg owner, Handler handler)
	{
		DbQuery tables = new DbQuery(projectDb);
		DbQuery data = new DbQuery(dataDb);
		// If the catalogue can't be read, the method stops before any table is touched.
		if (!tables.execute("Select TABTAB, TABIDO From MFTAB Order By TABTAB"))
		{
			owner.addMessage(tables.errorMessage);
			return false;
		}
		boolean ok = true;
		for (tables.moveFirst(); !tables.isEof(); tables.moveNext())
		{
			String table = tables.getString(0);
			DbQuery columns = new DbQuery(projectDb);
			// When one table's columns can't be read, the error is recorded and the loop goes on
			// to the next table; the method then returns false at the end.
			if (!columns.executeSql("Select TBCCOL, TBCTYP, TBCKEY From MFTBC Where TBCIDO = ? Order By TBCORD", true, CUtil.StringToInt(tables.getString(1))))
			{
				owner.addMessage(columns.errorMessage);
				ok = false;
				continue;
			}
			ArrayList<String> definitions = new ArrayList<String>();
			String keys = "";
			for (columns.moveFirst(); !columns.isEof(); columns.moveNext())
			{
				int type = CUtil.StringToInt(columns.getString(1));
				// Column types 2 and 3 become NUMERIC and every other type becomes TEXT. For
				// example, a type 2 key column COD and a type 1 column NOM give "COD" NUMERIC,
				// "NOM" TEXT, M_SYN TEXT Default 'N', Primary Key("COD").
				definitions.add(quote(columns.getString(0)) + ((type == 2 || type == 3) ? " NUMERIC" : " TEXT"));
				// Columns flagged 1 in TBCKEY join the primary key in TBCORD order.
				if (CUtil.StringToInt(columns.getString(2)) == 1)
					keys += (keys.equals("") ? "" : ", ") + quote(columns.getString(0));
			}
			columns.freeResult();
			definitions.add("M_SYN TEXT Default 'N'");
			if (dropTables)
				data.execute("Drop Table If Exists " + quote(table));
			// If Not Exists leaves an existing table and its rows in place, unless dropTables has
			// just removed it.
			String sql = "Create Table If Not Exists " + quote(table) + " (" + String.join(", ", definitions);
			if (!keys.equals(""))
				sql += ", Primary Key(" + keys + ")";
			if (!data.execute(sql + ")"))
			{
				owner.addMessage(data.errorMessage);
				ok = false;
				continue;
			}
			// Repair: an existing table gets the columns it lacks (the statement fails where a column exists)
			for (String definition : definitions)
				data.execute("Alter Table " + quote(table) + " Add Column " + definition);
		}
		tables.freeResult();
		data.freeResult();
		return ok;
	}

	private static String quote(String name)
	{
		// Double quotes inside a name are doubled, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	//
	// Add the records of the project's manifest (ToPDA\<code>.KDF: STX op BS table BS values ... ETX) to the data database
	//
	boolean importData(SqliteDatabase projectDb, SqliteDatabase dataDb)
	{
		String text;
		try
		{
			byte[] content = Files.readAllBytes(new File(CDadosCarregados.manifestFile).toPath());
			// A leading FF FE byte order mark means UTF-16LE text, which is decoded without the
			// mark; anything else is read as ISO-8859-1, one char per byte.
			if (content.length >= 2 && (content[0] & 0xFF) == 0xFF && (content[1] & 0xFF) == 0xFE)
				text = new String(content, 2, content.length - 2, StandardCharsets.UTF_16LE);
			else
				text = new String(content, StandardCharsets.ISO_8859_1);
		}
		catch (Exception e)
		{
			dialog.addMessage("Error reading " + CDadosCarregados.manifestFile);
			hasErrors = true;
			return false;
		}
		DbQuery meta = new DbQuery(projectDb);
		DbQuery data = new DbQuery(dataDb);
		// All inserts run under one savepoint, so any failure rolls back every record of the
		// manifest, not just the one that failed.
		data.beginSavepoint("_ZK_ImportData_KZ_");
		String table = "";
		String columns = "";
		for (String record : text.split(String.valueOf((char)2)))
		{
			// Text before the first STX and any piece with no ETX are skipped; whatever follows
			// the ETX is ignored.
			int end = record.indexOf((char)3);
			if (end < 0)
				continue;
			// The -1 limit keeps trailing empty fields, so an empty last value still counts as a
			// value.
			String[] fields = record.substring(0, end).split("\b", -1);
			if (fields.length < 2 || !(fields[0].equalsIgnoreCase("A")))
				continue;
			// The column list is looked up again only when the table name changes (compared
			// without case), so consecutive records of one table share it.
			if (!fields[1].equalsIgnoreCase(table))
			{
				table = fields[1];
				columns = "";
				if (!meta.executeSql("Select TBCCOL From MFTBC, MFTAB Where TABTAB = ? And TBCIDO = TABIDO And TBCTPD=1"
					+ " Order By TBCORD Asc", true, table))
				{
					dialog.addMessage(meta.errorMessage);
					data.rollbackToSavepoint("_ZK_ImportData_KZ_");
					meta.freeResult();
					hasErrors = true;
					return false;
				}
				for (meta.moveFirst(); !meta.isEof(); meta.moveNext())
					columns += quote(meta.getString(0)) + ", ";
			}
			// Values bind in order to the columns with TBCTPD=1, taken in TBCORD order, and M_SYN
			// is set to 'Y'. For example, the record A, CLI, 7, Ana with columns COD and NOM gives
			// Insert Or Replace Into "CLI" ("COD", "NOM", M_SYN) Values (?, ?, 'Y'). A record
			// whose value count differs from the column count makes the statement fail, which
			// rolls everything back.
			if (!data.executeSql("Insert Or Replace Into " + quote(table) + " (" + columns + "M_SYN) Values (" + "?, ".repeat(fields.length - 2)
				+ "'Y')", false, (Object[]) Arrays.copyOfRange(fields, 2, fields.length)))
			{
				dialog.addMessage(data.errorMessage);
				data.rollbackToSavepoint("_ZK_ImportData_KZ_");
				meta.freeResult();
				hasErrors = true;
				return false;
			}
		}
		meta.freeResult();
		// The import succeeds only if releasing the savepoint does.
		return data.releaseSavepoint("_ZK_ImportData_KZ_");
	}

	//
	// The project's manifest has been taken in: remove it so its records are not imported again
	//
	void endProject()
	{
		// The check keeps an empty path from being passed to File; both paths are cleared either
		// way.
		if (!CDadosCarregados.manifestFile.equals(""))
			new File(CDadosCarregados.manifestFile).delete();
		CDadosCarregados.manifestFile = "";
		CDadosCarregados.projectFile = "";
	}
}
