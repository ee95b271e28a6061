package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import java.io.File;

/**
 * Wraps a native SQLite connection whose handle is in dbHandle[0]. The volatile fields let another
 * thread cancel a copy and read its progress.
 */
public class SqliteDatabase {

    volatile boolean cancelled;
    volatile boolean reportProgress;
    volatile int pageCount;
    volatile int remainingPages;

    public String   label = "";

	String databasePath = "";

	public boolean usesTempStore = false;

	//Pointer to database.
	long[] dbHandle;

	boolean isOpen = false;

    public boolean isEnabled = true;

    String    encryptionKey    ="";
    int     busyTimeoutMs=1000;

    boolean useProjectKey = false;

	public SqliteDatabase()
	{
        // A one-element array so the native open can write the handle back. 0 means no handle.
        dbHandle = new long[1];
        dbHandle[0] = 0;
	}

	/**
	 * Copies a schema of this database into a file, or from a file into this database,
	 * using the SQLite backup API.
	 *
	 * @param destinationSchema Schema of this database ("" = main).
	 * @param destinationFile   Path of the file database.
	 * @param synchronous       Copy in steps of 2 pages instead of 100, with a longer pause between steps.
	 * @param headDatabase      true = copy the file into this database, false = copy this database into the file (deleted on failure). Cancelling only applies when false.
	 * @param useUserKey        true = key the file with userEncryptionKey, false = with this database's key.
	 * @param userEncryptionKey Key used when useUserKey is true.
	 * @return true on success.
	 */
	boolean copyDatabase(String destinationSchema, String destinationFile, boolean synchronous, boolean headDatabase, boolean useUserKey, String userEncryptionKey)
	{
        // Reset so that a cancel from an earlier copy does not stop this one.
        cancelled = false;

        long[] dbh = new long[1];
        dbh[0] = 0;

        int rc = NativeSqlite3.sqlite3Open(destinationFile, dbh);

		if (rc != 0)
		{
			NativeSqlite3.sqlite3Close(dbh[0]);
			return false;
		}

		//The file is keyed with the user key if requested, otherwise with this database's key.
        String encKey;
        if (useUserKey)
        {
            encKey = userEncryptionKey;
        }
		else
        {
            encKey = encryptionKey;
        }
        rc = NativeSqlite3.sqlite3Key(dbh[0], encKey);
		if (rc != 0)
		{
			NativeSqlite3.sqlite3Close(dbh[0]);
			return false;
		}

		//An empty schema name means the main database.
		String sourceDb = destinationSchema;
		if (destinationSchema.equals(""))
			sourceDb = "main";

		long backup;
		// When restoring, the file's main schema is the source and this database's schema is the
		// destination. Otherwise the roles are reversed.
		if (headDatabase)
			backup = NativeSqlite3.sqlite3BackupInit(dbHandle[0], sourceDb, dbh[0], "main");   //restore from the file
		else
			backup = NativeSqlite3.sqlite3BackupInit(dbh[0], "main", dbHandle[0], sourceDb);   //create a file

		if (backup == 0)
		{
            NativeSqlite3.sqlite3Close(dbh[0]);
			if (!headDatabase)
				new File(destinationFile).delete();
			return false;
		}

		if (synchronous)
			rc = NativeSqlite3.sqlite3BackupStep(backup, 2);
		else
			rc = NativeSqlite3.sqlite3BackupStep(backup, 100);

		Activity mainActivity = CDadosCarregados.m_androidMainActivity;
		PowerManager.WakeLock wakeLock = null;
			try
			{
				if (mainActivity != null) {
					PowerManager pwManager = (PowerManager) mainActivity.getSystemService(Context.POWER_SERVICE);
					if (pwManager != null)
					{
						// Keeps the screen dimly on during the copy. If the lock cannot be
						// obtained, the copy goes on without it.
						wakeLock = pwManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Backup");
						wakeLock.acquire();
					}
				}
			}
			catch(Exception e)
			{
			}

		//Continue while the step succeeded or the database is busy or locked.
		while ((rc == 0 || rc == 5 || rc == 6) && (headDatabase || !cancelled))
		{
			if (synchronous)
				CUtil.sleep(10);
			else
				CUtil.sleep(1);

            // Progress is sampled only on request. It costs two native calls per step.
            if (reportProgress)
            {
               pageCount      = NativeSqlite3.sqlite3BackupPagecount(backup);
               remainingPages = NativeSqlite3.sqlite3BackupRemaining(backup);
            }

			if (synchronous)
				rc = NativeSqlite3.sqlite3BackupStep(backup, 2);
			else
				rc = NativeSqlite3.sqlite3BackupStep(backup, 100);
		}

		if (wakeLock != null)
			wakeLock.release();

        // 101 is SQLITE_DONE. A cancel leaves rc at 0, 5 or 6, so a cancelled copy also ends here
        // and deletes the partial file.
        if (rc != 101)
		{
			NativeSqlite3.sqlite3BackupFinish(backup);
			NativeSqlite3.sqlite3Close(dbh[0]);
			if (!headDatabase)
				new File(destinationFile).delete();
			return false;
		}

		// Finish must also return SQLITE_OK (0), or the copy counts as failed.
		rc = NativeSqlite3.sqlite3BackupFinish(backup);

		if (rc != 0)
		{
			NativeSqlite3.sqlite3Close(dbh[0]);
			if (!headDatabase)
				new File(destinationFile).delete();
			return false;
		}

		NativeSqlite3.sqlite3Close(dbh[0]);

		return true;
	}

	/**
	 * Copies another open database's schema into this one, 100 pages per step with no pause. Both
	 * handles belong to their SqliteDatabase objects, so neither is closed here.
	 */
	public boolean backupFrom(String thisSchema,  SqliteDatabase fromDb, String fromDbName)
	{
		long backup;
		int rc;

        cancelled = false;

        rc = NativeSqlite3.sqlite3KeyPrj(fromDb.dbHandle[0]);
        if (rc != 0)
            return false;

		if (thisSchema.equals(""))
			thisSchema = "main";

		if (fromDbName.equals(""))
			fromDbName = "main";

		backup = NativeSqlite3.sqlite3BackupInit(fromDb.dbHandle[0], fromDbName, dbHandle[0], thisSchema);

		if (backup == 0)
		{
            return false;
		}

		rc = NativeSqlite3.sqlite3BackupStep(backup, 100);

		Activity mainActivity = CDadosCarregados.m_androidMainActivity;
		PowerManager.WakeLock wakeLock = null;
		try
		{
			if (mainActivity != null) {
				PowerManager pwManager = (PowerManager) mainActivity.getSystemService(Context.POWER_SERVICE);
				if (pwManager != null)
				{
					wakeLock = pwManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Backup");
					wakeLock.acquire();
				}
			}
		}
		catch(Exception e)
		{
		}

		//Continue while the step succeeded or the database is busy or locked.
		while ((rc == 0 || rc == 5 || rc == 6) && !cancelled)
		{
            if (reportProgress)
            {
                pageCount      = NativeSqlite3.sqlite3BackupPagecount(backup);
                remainingPages = NativeSqlite3.sqlite3BackupRemaining(backup);
            }
			rc = NativeSqlite3.sqlite3BackupStep(backup, 100);
		}

		if (wakeLock != null)
			wakeLock.release();

        if (rc != 101)
		{
			NativeSqlite3.sqlite3BackupFinish(backup);
			return false;
		}

		rc = NativeSqlite3.sqlite3BackupFinish(backup);
		if (rc != 0)
		{
			return false;
		}

		return true;
	}

	boolean reopen()
	{
        return open(databasePath, encryptionKey, busyTimeoutMs, usesTempStore, useProjectKey);
	}

	/**
	 * Closes any current connection first. The settings are stored before opening, so reopen
	 * repeats them even after a failure.
	 */
	public boolean open(String databasePath, String key, int busyTimeoutMs, boolean useTempStore, boolean useProjectKey) {

	    this.close();

		String encryptionKey = key;

        this.databasePath   = databasePath;
        this.encryptionKey = encryptionKey;
        this.busyTimeoutMs = busyTimeoutMs;
        this.useProjectKey = useProjectKey;

		int rc = NativeSqlite3.sqlite3Open(databasePath, dbHandle);
		
		if (rc != 0) {
			isOpen = false;
			return false;
		}

		if (useProjectKey)
			rc = NativeSqlite3.sqlite3KeyPrj(dbHandle[0]);
		else
			rc = NativeSqlite3.sqlite3Key(dbHandle[0], encryptionKey);

		if (rc != 0) {
			NativeSqlite3.sqlite3Close(dbHandle[0]);
			isOpen = false;
			return false;
		}

		isOpen = true;

        DbQuery qs = new DbQuery(this);

		qs.execute("PRAGMA temp_store_directory = '" + CDadosCarregados.dataFolder + "'");

		usesTempStore = useTempStore;

		// In temp-store mode, one exclusive transaction stays open for the connection's life.
		// close commits it.
		if (useTempStore)
		{
			if (!qs.beginExclusiveTransaction()) {
				qs.freeResult();
				close();
                return false;
			}
		}

		// Set only after the exclusive transaction began. Without a busy handler that begin fails
		// at once if the database is locked instead of waiting.
		NativeSqlite3.sqlite3BusyTimeout(dbHandle[0], this.busyTimeoutMs);

		qs.freeResult();

        if (!NativeSqlite3.RegisterUserFunctions(dbHandle[0]))
        {
            close();
            return false;
        }
        return true;
	}

	/**
	 * Does nothing when not open. In temp-store mode it commits the long-running transaction
	 * before closing.
	 */
	public boolean close() {
        if (!isOpen)
            return true;

        if (usesTempStore)
        {
            DbQuery qs = new DbQuery(this);
            qs.commitTransaction();
            qs.freeResult();
        }

		NativeSqlite3.sqlite3Close(dbHandle[0]);
		isOpen = false;

		return true;
	}

	boolean isOpen()
	{
		return isOpen;
	}

	@Override
	protected void finalize() throws Throwable {
		try
		{
			close();
		}
		finally
		{
			super.finalize();
		}
	}

    public boolean rekey(String key)
    {
        int rc = NativeSqlite3.sqlite3Rekey(dbHandle[0], key);
        if (rc != 0)
            return false;
        // The key is stored only on success, so reopen keeps using the key the file really has.
        encryptionKey = key;
        return true;
    }

    public boolean rekeyWithProject(String oldPassword, String newPassword)
    {
        int rc = NativeSqlite3.sqlite3RekeyV2(dbHandle[0], oldPassword, newPassword);
        return (rc == 0);
    }

}
