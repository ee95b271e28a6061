package com.milerel.kclientlibv50;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SQLite functions that SqliteDatabase and DbQuery call. The project's JNI library for them does
 * not ship in the tree, so they are written here over android.database.sqlite. A handle (long) stands
 * for an open connection, a result table, a backup or an error text; 0 is no handle. Return codes are
 * SQLite's (0 = OK, 101 = DONE, 26 = NOTADB, ...).
 *
 * Encryption is NOT available: android.database.sqlite has no codec. sqlite3Key, sqlite3KeyPrj and the
 * rekey functions cannot encrypt or decrypt anything: a key given for a plain or new file is ignored
 * (a warning is logged) and the file stays unencrypted; an encrypted file (not a plain SQLite file)
 * fails with SQLITE_NOTADB. RegisterUserFunctions registers no function: which SQL functions the
 * native library added is not known from the tree.
 */
public class NativeSqlite3
{
	private static final String TAG = "NativeSqlite3";
	/**
	 * Starts at 1 so that 0 can mean no handle; handle numbers are never reused.
	 */
	private static final AtomicLong nextHandle = new AtomicLong(1);
	/**
	 * One map holds every kind of handle. Lookups check the type, so a handle of the wrong kind is
	 * treated as unknown. The concurrent map lets handles be made and freed on different threads.
	 */
	private static final Map<Long, Object> handles = new ConcurrentHashMap<Long, Object>();
	/**
	 * Reads the code the platform puts in its exception messages. Example: "(code 2067" gives 2067
	 * & 0xFF = 19, the primary code.
	 */
	private static final Pattern CODE = Pattern.compile("\\(code (\\d+)");
	/**
	 * Statements must match whole (matches()), so "BEGIN TRANSACTION name" or several statements
	 * run as written.
	 */
	private static final Pattern BEGIN = Pattern.compile("BEGIN(\\s+(DEFERRED|IMMEDIATE|EXCLUSIVE))?(\\s+TRANSACTION)?", Pattern.CASE_INSENSITIVE);
	private static final Pattern COMMIT = Pattern.compile("(COMMIT|END)(\\s+TRANSACTION)?", Pattern.CASE_INSENSITIVE);
	private static final Pattern ROLLBACK = Pattern.compile("ROLLBACK(\\s+TRANSACTION)?", Pattern.CASE_INSENSITIVE);

	/**
	 * One open database; path is kept for the header check in sqlite3Key.
	 */
	private static class Connection
	{
		SQLiteDatabase db;
		String path;
	}

	/**
	 * result is 0 until the first step, then 101 or the failure code.
	 */
	private static class Backup
	{
		Connection destination;
		String destinationName;
		Connection source;
		String sourceName;
		int pageCount;
		int remaining;
		int result = 0;
	}

	private static long put(Object object)
	{
		long handle = nextHandle.getAndIncrement();
		handles.put(handle, object);
		return handle;
	}

	private static Connection connection(long handle)
	{
		Object object = handles.get(handle);
		return (object instanceof Connection) ? (Connection) object : null;
	}

	private static int code(RuntimeException e, int fallback)
	{
		Matcher m = CODE.matcher(String.valueOf(e.getMessage()));
		// Only the low byte, the primary result code, is kept. A message without a code gives the
		// fallback.
		return m.find() ? (Integer.parseInt(m.group(1)) & 0xFF) : fallback;
	}

	private static long error(RuntimeException e)
	{
		String message = String.valueOf(e.getMessage());
		int pos = message.indexOf(" (code ");
		// The error text, without its " (code ...)" suffix, becomes a handle of its own; the
		// caller frees it with sqlite3Free.
		return put(pos >= 0 ? message.substring(0, pos) : message);
	}

	public static int sqlite3Open(String path, long[] handle)
	{
		// Set to 0 first, so a failed open never leaves an earlier handle in the caller's array.
		handle[0] = 0;
		try
		{
			// NO_LOCALIZED_COLLATORS below keeps the platform from adding its android_metadata
			// table to the file.
			Connection c = new Connection();
			// No error handler: the platform's default one deletes a file it can't read.
			c.db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY
				| SQLiteDatabase.NO_LOCALIZED_COLLATORS, db -> { });
			// One connection per handle, as with the native library
			c.db.disableWriteAheadLogging();
			c.path = path;
			handle[0] = put(c);
			return 0;
		}
		catch (SQLiteException e)
		{
			// A failure whose message carries no code counts as 14, SQLITE_CANTOPEN.
			return code(e, 14);
		}
	}

	public static int sqlite3Close(long handle)
	{
		Connection c = connection(handle);
		// Closing an unknown or already closed handle is not an error.
		if (c == null)
			return 0;
		handles.remove(handle);
		c.db.close();
		return 0;
	}

	/**
	 * Can't encrypt (see the class comment): accepts a plain or new file and leaves it unencrypted.
	 */
	public static int sqlite3Key(long handle, String key)
	{
		Connection c = connection(handle);
		// 21 is SQLITE_MISUSE: the handle is not an open connection.
		if (c == null)
			return 21;
		// Returns 26 (NOTADB) for a file that is not plain SQLite. Any key is only warned about
		// and never applied.
		if (!isPlainFile(c.path))
			return 26;
		if (key != null && !key.equals(""))
			Log.w(TAG, "Encryption is not available: " + c.path + " stays unencrypted");
		return 0;
	}

	/**
	 * The project's built-in key; can't be honoured either (see sqlite3Key).
	 */
	public static int sqlite3KeyPrj(long handle)
	{
		return sqlite3Key(handle, "");
	}

	public static int sqlite3Rekey(long handle, String key)
	{
		return sqlite3Key(handle, key);
	}

	public static int sqlite3RekeyV2(long handle, String oldKey, String newKey)
	{
		// The old key is not used; only the new one goes through sqlite3Key.
		return sqlite3Key(handle, newKey);
	}

	private static boolean isPlainFile(String path)
	{
		File file = new File(path);
		// A missing or empty file counts as plain, since SQLite writes its header on first use.
		if (!file.exists() || file.length() == 0)
			return true;
		byte[] header = new byte[16];
		try (FileInputStream in = new FileInputStream(file))
		{
			// A file shorter than 16 bytes cannot hold the header, so it counts as not plain.
			if (in.read(header) < 16)
				return false;
		}
		catch (Exception e)
		{
			return false;
		}
		// Compares the first 15 bytes with the header text; the 16th byte is not checked.
		return new String(header, 0, 15, StandardCharsets.ISO_8859_1).equals("SQLite format 3");
	}

	public static int sqlite3BusyTimeout(long handle, int ms)
	{
		Connection c = connection(handle);
		if (c == null)
			return 21;
		try (Cursor cursor = c.db.rawQuery("PRAGMA busy_timeout = " + ms, null))
		{
			cursor.moveToFirst();
			return 0;
		}
		catch (SQLiteException e)
		{
			return code(e, 1);
		}
	}

	public static boolean RegisterUserFunctions(long handle)
	{
		// True for any open handle, but no function is added.
		return connection(handle) != null;
	}

	/** Runs a statement; values, where given, are bound to its ? parameters. */
	public static int sqlite3Exec(long handle, String sql, Object[] values, long[] errorMessage)
	{
		// Stays 0 unless an error text handle is made below; the caller frees a non-zero handle.
		errorMessage[0] = 0;
		Connection c = connection(handle);
		if (c == null)
		{
			errorMessage[0] = put("Bad database handle");
			return 21;
		}
		try
		{
			// The platform would run BEGIN/COMMIT/ROLLBACK as a transaction of the calling thread; a
			// native handle's transaction belongs to the connection, as an outermost savepoint does
			// (a BEGIN EXCLUSIVE thus takes its locks as a deferred one).
			String statement = sql.trim();
			if (BEGIN.matcher(statement).matches())
				c.db.execSQL("SAVEPOINT K_TRANSACTION_K");
			else if (COMMIT.matcher(statement).matches())
				c.db.execSQL("RELEASE K_TRANSACTION_K");
			else if (ROLLBACK.matcher(statement).matches())
			{
				// ROLLBACK TO undoes the work but keeps the savepoint open. RELEASE then closes
				// it, as ROLLBACK would end a transaction.
				c.db.execSQL("ROLLBACK TO K_TRANSACTION_K");
				c.db.execSQL("RELEASE K_TRANSACTION_K");
			}
			else
				c.db.execSQL(sql, values);
			return 0;
		}
		catch (SQLiteException | IllegalStateException e)
		{
			errorMessage[0] = error(e);
			return code(e, 1);
		}
	}

	/**
	 * Runs a query into a table of texts laid out as sqlite3_get_table does: the column names first,
	 * then each row; with no row there are no columns either. Values, where given, are bound to the ? parameters
	 * with their own types, so a number compares with the numbers of a column that has no type.
	 */
	public static int sqlite3GetTable(long handle, String sql, Object[] values, long[] table, int[] rows, int[] columns,
	   long[] errorMessage)
	{
		table[0] = 0;
		rows[0] = 0;
		columns[0] = 0;
		errorMessage[0] = 0;
		Connection c = connection(handle);
		if (c == null)
		{
			errorMessage[0] = put("Bad database handle");
			return 21;
		}
		ArrayList<String> cells = new ArrayList<String>();
		try (Cursor cursor = c.db.rawQueryWithFactory((db, driver, editTable, query) -> {
			// Binds from parameter 1 onward. bindObjectToProgram keeps Long, Double, String and
			// byte[] as their SQL types.
			for (int i = 0; i < values.length; i++)
				DatabaseUtils.bindObjectToProgram(query, i + 1, values[i]);
			return new SQLiteCursor(driver, editTable, query);
		}, sql, null, null))
		{
			int count = cursor.getColumnCount();
			while (cursor.moveToNext())
			{
				// Column names are added only once, with the first row, so an empty result has 0
				// columns. Example: 2 rows of 3 columns give 9 cells: names at 0 to 2, the first
				// row at 3 to 5.
				if (rows[0] == 0)
				{
					for (int i = 0; i < count; i++)
						cells.add(cursor.getColumnName(i));
					columns[0] = count;
				}
				for (int i = 0; i < count; i++)
					cells.add(text(cursor, i));
				rows[0]++;
			}
		}
		catch (SQLiteException | IllegalStateException e)
		{
			// No table handle is made on error, so there is nothing to free.
			rows[0] = 0;
			columns[0] = 0;
			errorMessage[0] = error(e);
			return code(e, 1);
		}
		// Success always yields a table handle, even with no rows; the caller frees it with
		// sqlite3FreeTable.
		table[0] = put(cells.toArray(new String[0]));
		return 0;
	}

	/**
	 * A value as sqlite3_column_text gives it: reals with up to 15 significant digits and always a
	 * decimal point, blobs as their bytes.
	 */
	private static String text(Cursor cursor, int col)
	{
		switch (cursor.getType(col))
		{
			case Cursor.FIELD_TYPE_NULL:
				return null;
			case Cursor.FIELD_TYPE_BLOB:
				// Blob bytes are decoded as UTF-8.
				return new String(cursor.getBlob(col), StandardCharsets.UTF_8);
			case Cursor.FIELD_TYPE_FLOAT:
				return realText(cursor.getDouble(col));
			default:
				// Integers and text come back in the platform's string form.
				return cursor.getString(col);
		}
	}

	static String realText(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return Double.isNaN(value) ? null : (value > 0 ? "Inf" : "-Inf");
		if (value == 0)
			return "0.0";
		// Rounds to 15 significant digits. Example: the double nearest 0.1 gives "0.1", 123 gives
		// "123.0", and 1e20 gives "1.0e+20".
		BigDecimal b = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros();
		// The power of ten of the leading digit: 123.4 gives 2, and 0.00012 gives -4 (still
		// written plainly).
		int exponent = b.precision() - b.scale() - 1;
		if (exponent >= -4 && exponent < 15)
		{
			String s = b.toPlainString();
			return s.indexOf('.') < 0 ? s + ".0" : s;
		}
		String digits = b.unscaledValue().abs().toString();
		String mantissa = digits.charAt(0) + "." + (digits.length() > 1 ? digits.substring(1) : "0");
		int e = Math.abs(exponent);
		// The exponent has at least two digits: 1.5e-7 gives "1.5e-07", and 0.00001 gives
		// "1.0e-05".
		return (value < 0 ? "-" : "") + mantissa + "e" + (exponent < 0 ? "-" : "+") + (e < 10 ? "0" : "") + e;
	}

	public static String GetRowString(long table, int row, int col, int columns)
	{
		Object object = handles.get(table);
		if (!(object instanceof String[]))
			return null;
		String[] cells = (String[]) object;
		// Cells are row-major, with the name row as row 0, so GetRowString(t, 1, 0, 3) is cell 3.
		// An index out of range gives null.
		int index = row * columns + col;
		return (index >= 0 && index < cells.length) ? cells[index] : null;
	}

	public static void sqlite3FreeTable(long table)
	{
		handles.remove(table);
	}

	public static String GetErrorMsg(long errorMessage)
	{
		Object object = handles.get(errorMessage);
		return (object instanceof String) ? (String) object : "";
	}

	public static void sqlite3Free(long errorMessage)
	{
		handles.remove(errorMessage);
	}

	/**
	 * A backup copies every table, index, view and trigger of the source schema into the destination
	 * schema, replacing what was there. The platform has no page-level backup, so the first step
	 * copies everything and answers SQLITE_DONE (101).
	 */
	public static long sqlite3BackupInit(long destination, String destinationName, long source, String sourceName)
	{
		Backup b = new Backup();
		b.destination = connection(destination);
		b.source = connection(source);
		// Returns 0, no backup, when either connection is unknown.
		if (b.destination == null || b.source == null)
			return 0;
		b.destinationName = destinationName;
		b.sourceName = sourceName;
		return put(b);
	}

	public static int sqlite3BackupStep(long backup, int pages)
	{
		Object found = handles.get(backup);
		if (!(found instanceof Backup))
			return 21;
		Backup b = (Backup) found;
		// After the first step the stored result is returned again, so the copy runs only once.
		if (b.result != 0)
			return b.result;
		// The source file is attached to the destination connection, so the whole copy is plain
		// SQL on one connection.
		String from = "K_BACKUP_SOURCE_K";
		SQLiteDatabase db = b.destination.db;
		String to = "\"" + b.destinationName.replace("\"", "\"\"") + "\"";
		try
		{
			String sourcePath = schemaFile(b.source, b.sourceName);
			db.execSQL("ATTACH DATABASE ? AS " + from, new Object[] {sourcePath});
			try
			{
				// The savepoint makes the drops and the copy one unit: any failure restores the
				// destination as it was.
				db.execSQL("SAVEPOINT K_BACKUP_K");
				try
				{
					for (String[] object : objects(db, to))
						if (!object[1].startsWith("sqlite_"))
							db.execSQL("DROP " + object[0] + " IF EXISTS " + to + ".\"" + object[1].replace("\"", "\"\"") + "\"");
					ArrayList<String[]> sourceObjects = objects(db, from);
					// pageCount holds the number of schema objects, not pages.
					b.pageCount = sourceObjects.size();
					// Tables and their rows come first, so the indexes, views and triggers made
					// afterwards find them, and the copy does not fire the triggers.
					for (String[] object : sourceObjects)
						if (object[0].equals("table") && !object[1].startsWith("sqlite_"))
							copyTable(db, from, to, object);
					for (String[] object : sourceObjects)
						if (!object[0].equals("table") && object[2] != null)
							db.execSQL(qualify(object[2], to));
					db.execSQL("RELEASE K_BACKUP_K");
				}
				catch (SQLiteException e)
				{
					// Rollback then release closes the savepoint before the error goes on to the
					// outer catch.
					db.execSQL("ROLLBACK TO K_BACKUP_K");
					db.execSQL("RELEASE K_BACKUP_K");
					throw e;
				}
			}
			finally
			{
				// Detach runs after a failure too, so the alias is free for the next backup.
				db.execSQL("DETACH DATABASE " + from);
			}
			b.remaining = 0;
			b.result = 101;
		}
		catch (SQLiteException | IllegalStateException e)
		{
			Log.w(TAG, "Backup failed", e);
			b.result = code(e, 1);
		}
		return b.result;
	}

	private static String schemaFile(Connection c, String schema)
	{
		try (Cursor cursor = c.db.rawQuery("PRAGMA database_list", null))
		{
			while (cursor.moveToNext())
				if (cursor.getString(1).equalsIgnoreCase(schema))
					return cursor.getString(2);
		}
		// The "(code 1)" text lets code() report the error as SQLITE_ERROR.
		throw new SQLiteException("unknown database " + schema + " (code 1)");
	}

	private static ArrayList<String[]> objects(SQLiteDatabase db, String schema)
	{
		ArrayList<String[]> list = new ArrayList<String[]>();
		try (Cursor cursor = db.rawQuery("SELECT type, name, sql FROM " + schema + ".sqlite_master"
			+ " ORDER BY CASE type WHEN 'table' THEN 0 WHEN 'index' THEN 1 ELSE 2 END", null))
		{
			while (cursor.moveToNext())
				list.add(new String[] {cursor.getString(0), cursor.getString(1), cursor.getString(2)});
		}
		return list;
	}

	private static void copyTable(SQLiteDatabase db, String from, String to, String[] table)
	{
		String name = "\"" + table[1].replace("\"", "\"\"") + "\"";
		db.execSQL(qualify(table[2], to));
		// SELECT * relies on the copy having the source's column order, which the copied CREATE
		// statement gives.
		db.execSQL("INSERT INTO " + to + "." + name + " SELECT * FROM " + from + "." + name);
	}

	/**
	 * Puts the schema name before the object name of a CREATE statement read from sqlite_master.
	 */
	private static String qualify(String create, String schema)
	{
		// Example: "CREATE TABLE t(a)" with schema "\"main\"" becomes "CREATE TABLE
		// \"main\".t(a)". A statement that does not match is used unchanged.
		Matcher m = Pattern.compile("^\\s*CREATE\\s+(?:UNIQUE\\s+|TEMP\\s+|TEMPORARY\\s+|VIRTUAL\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?",
			Pattern.CASE_INSENSITIVE).matcher(create);
		return m.find() ? create.substring(0, m.end()) + schema + "." + create.substring(m.end()) : create;
	}

	public static int sqlite3BackupFinish(long backup)
	{
		// The handle is freed even after a failed step. DONE (101) and a backup never stepped (0)
		// both finish as 0.
		Object object = handles.remove(backup);
		if (!(object instanceof Backup))
			return 21;
		int result = ((Backup) object).result;
		return (result == 0 || result == 101) ? 0 : result;
	}

	public static int sqlite3BackupPagecount(long backup)
	{
		Object object = handles.get(backup);
		return (object instanceof Backup) ? ((Backup) object).pageCount : 0;
	}

	public static int sqlite3BackupRemaining(long backup)
	{
		Object object = handles.get(backup);
		// 0 before and after the step, and for an unknown handle.
		return (object instanceof Backup) ? ((Backup) object).remaining : 0;
	}
}
