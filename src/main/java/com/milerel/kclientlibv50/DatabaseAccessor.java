/*
 * Wraps one database connection behind the KDBAccessorI interface. Every query and cursor call
 * goes either to a local DbQuery on CDadosCarregados.dataDb or to an integer handle on
 * CDadosCarregados.remoteDb, chosen by isLocal. The caller must first run loadOdbcConfig or
 * loadStoredProcConfig. These read connection settings from configuration tables into the fields,
 * set configured and, with doConnect, open the connection. After that, Execute reconnects lazily
 * through ReConnect, and the cursor methods read the current result, returning neutral defaults
 * when nothing is open. Failures are reported through errorMessage and errorCode instead of
 * exceptions, and FreeConnection runs before each load or reconnect.
 */
package com.milerel.kclientlibv50;

import app.scanner.StringHolder;
import com.milerel.external.kclientv50.KDBAccessorI;
import lombok.SneakyThrows;

/**
 * The connection is open when localConnection is non-null (local) or remoteHandle is non-negative
 * (remote). Every accessor tests that condition before touching the backend.
 */
public class DatabaseAccessor implements KDBAccessorI
{
    /**
     * Set by the load methods from the first configuration column (2 gives OLEDB, 3 gives SQLITE,
     * anything else ODBC). ReConnect attaches the SQLite database only for SQLITE.
     */
    public  CDadosCarregados.DatabaseDriver dbType;
    public String driverName; 	// ODBC only
    public String databaseName;
    public String userName;
    /**
     * Holds the value after CUtil.decrypt with CDadosCarregados.encryptionKey, not the stored
     * column text.
     */
    public String password;

    // OLE DB only
    public String oledbProvider; // Provider name
    public String connectString; // Connection String
    /**
     * Both are parsed with CUtil.StringToInt from columns 5 and 6, and only OLEDB rows fill them.
     * They are still passed to every remote connect call.
     */
    public int oledbPrompt;
    public int portNumber;

    /**
     * Filled from column 14 only for a local SQLite row; ReConnect later attaches it under
     * databaseName.
     */
    String sqlitePath; // SQLite Only

    /**
     * Taken from the SPHNOM column by loadStoredProcConfig; the ODBC loader does not set it.
     */
    String procedureName; // Stored procedures only

    // Remote connection settings
    ConnectionSettings connConfig;

    /**
     * Both flags are true only when their column text is exactly "1", and are handed to
     * remoteDb.connect.
     */
    boolean secureFlag;
    boolean trustedFlag;

    /**
     * The load methods overwrite it: column 8 at or below zero means local, and stored procedures
     * force remote.
     */
    boolean isLocal = true;
    /**
     * For local connections the load methods force these back to true and false, ignoring the
     * stored columns.
     */
    boolean useQuoting = true;
    boolean readOnly = false;

    /**
     * Qualifier to put before table names, kept with its trailing dot or empty.
     */
    String tablePrefix = "";

    /**
     * Every failed connect or query resets this to -1, so the cursor methods fall back to their
     * defaults and the next Execute reconnects.
     */
    int remoteHandle  = -1; // used by remote connections only...
    /**
     * errorMessage and errorCode keep the last failure and no successful call clears them; before
     * any failure errorMessage is null.
     */
    String errorMessage;
    int errorCode;

    DbQuery localConnection = null;

    /**
     * Reused out-parameter for remote field reads in GetFieldValueString.
     */
    private StringHolder stringHolder = new StringHolder("");
    /**
     * Becomes true only at the successful end of a load method. FreeConnection leaves it set, so a
     * freed accessor reconnects on its next Execute.
     */
    boolean configured = false;  // must configure accessor before using

    /**
     * Check MFTAB in Project schemas and return schema name.
     *
     * @return schema name with trailing dot or ""
     */
    static String findSchemaPrefix (String tableName)
    {
        // An empty schema list means tables are only looked up unqualified.
        if (CDadosCarregados.projectSchemas.length() == 0)
        {
            return "";
        }

        // One query object serves the default-schema probe and each schema probe, and is freed
        // before every return.
        DbQuery dbQuery = new DbQuery(CDadosCarregados.dataDb);
        // A failed probe returns "", the same answer as "found in the default schema", so callers
        // cannot tell the two apart.
        if (dbQuery.execute("Select TABTAB From MFTAB Where TABTAB='"+tableName+"'") == false)
        {
            dbQuery.freeResult();
            return "";
        }

        // Table exists in the default schema
        if (dbQuery.getRowCount() > 0)
        {
            dbQuery.freeResult();
            return "";
        }

        // projectSchemas is a ";"-separated list searched in order, and the first schema whose
        // MFTAB lists the table wins. Example: "A;;B" with the table only in B probes A (0 rows),
        // skips the empty token and returns "B.".
        CMyToken tk = new CMyToken(CDadosCarregados.projectSchemas, ";");
        while (tk.HasTokens())
        {
            String theSchema = tk.GetNextToken();
            if (theSchema.length() > 0)
            {
                if (dbQuery.execute("Select TABTAB From "+theSchema+".MFTAB Where TABTAB='"+tableName+"'") == false)
                {
                    dbQuery.freeResult();
                    return "";
                }

                if (dbQuery.getRowCount() > 0)
                {
                    dbQuery.freeResult();
                    return theSchema+".";
                }
            }
        }
        dbQuery.freeResult();
        return "";
    }


    /**
     * Opens the connection lazily, but only when a load method has succeeded; otherwise it fails
     * with -101 (local) or -201 (remote). Only this method reconnects, so the cursor methods see
     * nothing until an Execute has run.
     */
    @Override
    public boolean Execute(String sql)
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                // Get a connection and send the query (if local)
                if (configured != true)
                {
                    errorMessage = "Not connected to local database!";
                    errorCode = -101;
                    return false;
                }

                if (ReConnect() != true)
                {
                    return false;
                }

            }

            // ReConnect creates localConnection whenever isLocal is true, so it is non-null here
            // on both branches.
            if (localConnection.execute(sql) == false)
            {
                errorMessage = "Error executing an SQL query!\r\n"+localConnection.errorMessage;
                errorCode = -103;
                return false;
            }
        }
        else
        {
            if (remoteHandle < 0)
            {
                if (configured != true)
                {
                    errorMessage = "Not connected to remote database!";
                    errorCode = -201;
                    return false;
                }

                if (ReConnect() != true)
                {
                    return false;
                }
            }

            // A result of 0 means success; negative and positive results are reported as -201 and
            // -202.
            int result = CDadosCarregados.remoteDb.executeQuery(remoteHandle, sql);
            if (result < 0)
            {
                StringHolder sh = new StringHolder("");
                CDadosCarregados.remoteDb.getLastError(remoteHandle,sh);
                errorMessage = "Error connecting to remote database!\r\n"+sh.value;
                errorCode = -201;

                // The handle is closed after any failure, so the next Execute on this accessor
                // goes through ReConnect again.
                CDadosCarregados.remoteDb.close(remoteHandle);
                remoteHandle = -1;

                return false;
            }
            else if (result > 0)
            {
                StringHolder sh = new StringHolder("");
                CDadosCarregados.remoteDb.getLastError(remoteHandle,sh);
                errorMessage = "Error executing an SQL query in a remote database!\r\n"+sh.value;
                errorCode = -202;

                CDadosCarregados.remoteDb.close(remoteHandle);
                remoteHandle = -1;

                return false;
            }
        }

        return true;
    }

    /**
     * Calling it twice does nothing the second time. It leaves configured and any attached SQLite
     * database untouched.
     */
    @Override
    public void FreeConnection()
    {
        if (remoteHandle >= 0)
        {
            CDadosCarregados.remoteDb.close(remoteHandle);
            remoteHandle = -1;
        }

        if (localConnection != null)
        {
            localConnection.freeResult();
            localConnection = null;
        }
    }

    /**
     * Gives 0 when no connection is open; it does not reconnect.
     */
    @Override
    public int GetColumnCount()
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return 0;
            }

            return localConnection.getColumnCount();
        }
        else if (remoteHandle < 0)
        {
            return 0;
        }

        return CDadosCarregados.remoteDb.getColumnCount(remoteHandle);
    }

    /**
     * The column index goes to the backend unchanged; the result is "" when nothing is open.
     */
    @Override
    public String GetFieldValueString(int column)
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return "";
            }

            return localConnection.getString(column);
        }
        else
        {
            if (remoteHandle < 0)
            {
                return "";
            }

            // Cleared before each fetch so a call that writes nothing yields "" and not the
            // previous column's value.
            stringHolder.value = "";
            CDadosCarregados.remoteDb.getFieldValue(remoteHandle,column,stringHolder);
            return stringHolder.value;
        }
    }


    @Override
    public String GetLastErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Gives 0 when nothing is open, which matches an empty result.
     */
    @Override
    public int GetRecordCount()
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return 0;
            }

            return localConnection.getRowCount();
        }
        else
        {
            if (remoteHandle < 0)
            {
                return 0;
            }

            return CDadosCarregados.remoteDb.getRowCount(remoteHandle);
        }
    }


    /**
     * Reports end-of-data when nothing is open, so a loop of the form while (!IsEOF()) ends at
     * once.
     */
    @Override
    public boolean IsEOF()
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return true;
            }

            return localConnection.isEof();
        }
        else
        {
            if (remoteHandle < 0)
            {
                return true;
            }

            return CDadosCarregados.remoteDb.isEof(remoteHandle);
        }
    }


    /**
     * Returns false both when nothing is open and when the backend cannot move, so callers cannot
     * tell those cases apart.
     */
    @Override
    public boolean MoveFirst()
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return false;
            }

            if (localConnection.moveFirst() == false)
            {
                return false;
            }

            return true;
        }
        else
        {
            if (remoteHandle < 0)
            {
                return false;
            }

            if (CDadosCarregados.remoteDb.moveFirst(remoteHandle) == false)
            {
                return false;
            }

            return true;
        }
    }


    /**
     * Same rules as MoveFirst: false covers both no connection and a failed move.
     */
    @Override
    public boolean MoveNext()
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return false;
            }

            if (localConnection.moveNext() == false)
            {
                return false;
            }

            return true;
        }
        else
        {
            if (remoteHandle < 0)
            {
                return false;
            }

            if (CDadosCarregados.remoteDb.moveNext(remoteHandle) == false)
            {
                return false;
            }

            return true;
        }
    }


    /**
     * Does not check configured; Execute makes that check before calling it. Freeing first keeps
     * an earlier handle or result from being left open when a new one is made.
     */
    @Override
    public boolean ReConnect()
    {
        // First we must be sure we are not logged / get a new handle
        FreeConnection();

        if (isLocal)
        {
            // Connect.
            localConnection = new DbQuery(CDadosCarregados.dataDb);
            // SQLite databases are reached through the shared local database by attaching them
            // under databaseName; attachDatabase returns "" on success or the error text.
            if (dbType == CDadosCarregados.DatabaseDriver.SQLITE)
            {
                if (!CDadosCarregados.isDatabaseAttached(databaseName))
                {
                    String error = CDadosCarregados.attachDatabase(databaseName, sqlitePath, password);
                    if (!error.equals(""))
                    {
                        errorMessage = "Error connecting to SQLite Database\r\n" + error;
                        errorCode = -101;
                        return false;
                    }
                }
            }
        }
        else
        {
            StringHolder errorHolder = new StringHolder("");
            IntResult remoteHandleHolder = new IntResult(0);
            int connectionResult = CDadosCarregados.remoteDb.connect(remoteHandleHolder, connConfig, dbType, driverName, databaseName, userName, password, oledbPrompt, oledbProvider, portNumber, connectString, secureFlag, trustedFlag, errorHolder, CDadosCarregados.remoteConnectOptions);
            // The handle is kept only when connect succeeds, so a failed connect leaves
            // remoteHandle negative and later calls do not treat it as open.
            remoteHandle = remoteHandleHolder.value;

            // A non-zero connect result is a failure, and the handle it may have written is
            // discarded.
            if (connectionResult != 0)
            {
                remoteHandle = -1;
                errorMessage = "Error connecting to remote database!\r\n"+errorHolder.value;
                errorCode = -201;
                return false;
            }

        }

        return true;
    }

    /**
     * An empty token starts a plain transaction. Otherwise local connections set a quoted
     * savepoint and remote ones a named transaction. Example: token s1 gives Savepoint "s1"
     * locally and Begin Transaction s1 remotely. All three helpers go through Execute, so they
     * reconnect lazily and set the same error codes.
     */
    boolean beginTransaction (String saveToken)
    {
        if (saveToken.equals(""))
        {
            return Execute("Begin Transaction");
        }

        if (isLocal)
        {
            return Execute("Savepoint \""+saveToken+"\"");
        }
        else
        {
            return Execute("Begin Transaction "+saveToken);
        }
    }

    /**
     * Ends whatever the matching beginTransaction opened: releasing a local savepoint merges its
     * work into the enclosing transaction.
     */
    boolean commitTransaction (String saveToken)
    {
        if (saveToken.equals(""))
        {
            return Execute("Commit Transaction");
        }

        if (isLocal)
        {
            return Execute("Release Savepoint \""+saveToken+"\"");
        }
        else
        {
            return Execute("Commit Transaction "+saveToken);
        }
    }


    /**
     * Picks the configuration query from tableName and projectId, reads the first matching row
     * into the fields and, with doConnect, opens the connection. Without doConnect the accessor is
     * only configured, and the first Execute connects.
     */
    boolean loadOdbcConfig (String theSchemaPrefix, String projectId, String tableName, boolean doConnect)
    {

        String query;
        FreeConnection();

        DbQuery configQuery = new DbQuery(CDadosCarregados.dataDb);

        if (tableName.length() == 0)
        {
            // These project ids mean "no project", which selects the default local database.
            if ( (projectId.equals("")) || (projectId.equals("0")) || (projectId.equals("-1")))
            {
                query = "";
            }
            else
            {
                query = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From "+theSchemaPrefix+"MFODB Where ODBIDP = "+projectId;
            }

        }
        else
        {

            // With no project schemas the table's project is found by joining MFTAB and MFODB in
            // the default schema.
            if (CDadosCarregados.projectSchemas.length() == 0)
            {
                query = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From MFTAB, MFODB Where TABTAB = '"+tableName+"' And TABIDP = ODBIDP";
            }
            else
            {
                // we must read MFTAB to discover table projectid
                if (configQuery.execute("Select TABIDP From "+theSchemaPrefix+"MFTAB Where TABTAB = '"+tableName+"'") == false)
                {
                    errorMessage = "Error reading ODBC configuration from the database!\r\n"+configQuery.errorMessage;
                    errorCode = -401;
                    configQuery.freeResult();
                    return false;
                }

                // No row means the table is not listed in the given schema's MFTAB.
                configQuery.moveFirst();
                if (configQuery.isEof())
                {
                    // table might be inside project schema
                    theSchemaPrefix = findSchemaPrefix(tableName);
                    // theSchemaPrefix is replaced here and is also the prefix later passed to
                    // connConfig.load. Example: table T absent from the default MFTAB but listed
                    // in B gives B.MFTAB and B.MFODB, and later "B.". If findSchemaPrefix returns
                    // "", the unprefixed tables are queried.
                    query = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From "+theSchemaPrefix+"MFTAB, "+theSchemaPrefix+"MFODB Where TABTAB = '"+tableName+"' And TABIDP = ODBIDP";
                }
                else
                {
                    // Uses the TABIDP value from the probe's first row as the project id.
                    query = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From "+theSchemaPrefix+"MFODB Where ODBIDP="+configQuery.getString(0);
                }
            }
        }

        // The default for the empty-query and no-row paths; it is replaced once a row is read.
        dbType = CDadosCarregados.DatabaseDriver.ODBC;

        // Default local database: fixed defaults, no configuration read, and a local query object
        // only when doConnect is set.
        if (query.equals(""))
        {
            isLocal     = true;
            useQuoting  = true;
            readOnly    = false;
            tablePrefix = "";

            configQuery.freeResult();
            if (doConnect)
                localConnection = new DbQuery(CDadosCarregados.dataDb);
            configured = true;
            return (true);
        }

        if (configQuery.execute(query) == false)
        {
            errorMessage = "Error reading ODBC configuration from the database!\r\n"+configQuery.errorMessage;
            errorCode = -401;
            configQuery.freeResult();
            return false;
        }

        // Only the first row is used; any further rows for the same project are ignored.
        configQuery.moveFirst();
        if (configQuery.isEof() == false)
        {
            int dt = CUtil.StringToInt(configQuery.getString(0)); // 2 = OLE DB, 3 = SQLite, otherwise ODBC

            if (dt == 2)
                dbType = CDadosCarregados.DatabaseDriver.OLEDB;
            else if (dt == 3)
                dbType = CDadosCarregados.DatabaseDriver.SQLITE;
            else
                dbType = CDadosCarregados.DatabaseDriver.ODBC;

            // Column 1 is the provider for OLE DB and the driver name for ODBC. SQLite uses only
            // the database name and password.
            if (dbType == CDadosCarregados.DatabaseDriver.OLEDB)
            {
                oledbProvider = configQuery.getString(1);
                databaseName = configQuery.getString(2);
                userName      = configQuery.getString(3);
                password      = CUtil.decrypt(configQuery.getString(4), CDadosCarregados.encryptionKey);
                oledbPrompt   = CUtil.StringToInt(configQuery.getString(5));
                portNumber    = CUtil.StringToInt(configQuery.getString(6));
                connectString = CUtil.decrypt(configQuery.getString(7), CDadosCarregados.encryptionKey);
            }
            else if (dbType == CDadosCarregados.DatabaseDriver.SQLITE)
            {
                databaseName = configQuery.getString(2);
                password      = CUtil.decrypt(configQuery.getString(4), CDadosCarregados.encryptionKey);
            }
            else
            {
                driverName   = configQuery.getString(1);
                databaseName = configQuery.getString(2);
                userName  = configQuery.getString(3);
                password  = CUtil.decrypt(configQuery.getString(4), CDadosCarregados.encryptionKey);
            }

            // Column 8 selects the remote connection: zero or below means local. Example: "5"
            // makes the accessor remote and passes "5" to connConfig.load.
            isLocal     = (CUtil.StringToInt(configQuery.getString(8)) <= 0);
            secureFlag  = configQuery.getString(9).equals("1");
            trustedFlag = configQuery.getString(10).equals("1");
            useQuoting  = configQuery.getString(11).equals("1");
            readOnly    = configQuery.getString(12).equals("1");

            // Example: "dbo" becomes "dbo."; an empty column stays empty.
            tablePrefix = configQuery.getString(13);
            if (!tablePrefix.equals(""))
                tablePrefix = tablePrefix+".";

            // ConnectionSettings.load returns "" on success or an error text. On failure its own
            // errorCode is copied over.
            if (isLocal == false)
            {
                DbQuery connectionDbQuery = new DbQuery(CDadosCarregados.dataDb);
                connConfig = new ConnectionSettings();	// we don't fully connect, just recover config.
                String configError = connConfig.load(connectionDbQuery, theSchemaPrefix, configQuery.getString(8));
                if (!configError.equals(""))
                {
                    errorMessage =  configError;
                    errorCode = connConfig.errorCode;
                    configQuery.freeResult();

                    return false;
                }

                // The connect arguments match ReConnect's, so a later reconnect opens the same
                // connection.
                if (doConnect)
                {
                    StringHolder errorHolder = new StringHolder("");
                    IntResult remoteHandleHolder = new IntResult(0);
                    int connectionResult = CDadosCarregados.remoteDb.connect(remoteHandleHolder, connConfig, dbType, driverName, databaseName, userName, password, oledbPrompt, oledbProvider, portNumber, connectString, secureFlag, trustedFlag, errorHolder, CDadosCarregados.remoteConnectOptions);
                    remoteHandle = remoteHandleHolder.value;

                    if (connectionResult != 0)
                    {
                        remoteHandle = -1;
                        errorMessage = "Error connecting to remote database!\r\n"+errorHolder.value;
                        errorCode = -201;
                        configQuery.freeResult();
                        return false;
                    }
                }

            }
            else
            {
                // Local connections ignore the stored quoting and read-only columns.
                useQuoting = true;
                readOnly = false;

                // SQLite tables are addressed through the attached database name
                if (dbType == CDadosCarregados.DatabaseDriver.SQLITE)
                {
                    sqlitePath = configQuery.getString(14);
                    // Local SQLite tables are addressed through the attach name. Example:
                    // databaseName hist gives the prefix "hist.", replacing column 13.
                    tablePrefix = databaseName+".";

                    // Without doConnect the attach is left to ReConnect on the first Execute.
                    if (doConnect && !CDadosCarregados.isDatabaseAttached(databaseName))
                    {
                        String sqliteError = CDadosCarregados.attachDatabase(databaseName, sqlitePath, password);
                        if (!sqliteError.equals(""))
                        {
                            errorMessage =  "Error connecting to SQLite Database\r\n"+sqliteError;
                            errorCode = -101;
                            configQuery.freeResult();
                            return false;
                        }
                    }
                }
                else
                {
                    // Local ODBC and OLE DB connections discard the column 13 prefix read above.
                    tablePrefix = "";
                }
            }
        }
        else
        {
            // No configuration row found: fall back to the local database and clear the
            // credentials.
            isLocal = true;
            driverName = "";
            userName = "";
            password = "";

            useQuoting = true;
            readOnly = false;
            tablePrefix = "";
        }

        if (doConnect && isLocal)
            localConnection = new DbQuery(CDadosCarregados.dataDb);

        // Reached only on success paths, so a failed load leaves configured as it was before.
        configured = true;
        configQuery.freeResult();
        return (true);
    }

    //
    // Used for Stored Procedures ONLY
    //
    boolean loadStoredProcConfig (String theSchemaPrefix, String storedProcId, boolean doConnect)
    {
        // Same flow as loadOdbcConfig, but keyed by stored procedure id, and the connection is
        // always remote.
        FreeConnection();

        DbQuery configQuery = new DbQuery(CDadosCarregados.dataDb);

        // Column 14 here is SPHNOM, the procedure name, in place of the SQLite path.
        String query = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, SPHNOM From "+theSchemaPrefix+"MFSPH, "+theSchemaPrefix+"MFODB Where SPHIDS = "+storedProcId+" And SPHIDP = ODBIDP";

        if (configQuery.execute(query) == false)
        {
            errorMessage = "Error reading ODBC configuration from the database!\r\n"+configQuery.errorMessage;
            errorCode = -410;
            configQuery.freeResult();
            return false;
        }

        configQuery.moveFirst();
        // Set before the row check so dbType has a value even when no row is found.
        dbType = CDadosCarregados.DatabaseDriver.ODBC;

        if (configQuery.isEof() == false)
        {
            int dt = CUtil.StringToInt(configQuery.getString(0)); // 2 = OLE DB, 3 = SQLite, otherwise ODBC

            if (dt == 2)
                dbType = CDadosCarregados.DatabaseDriver.OLEDB;
            else if (dt == 3)
                dbType = CDadosCarregados.DatabaseDriver.SQLITE;
            else
                dbType = CDadosCarregados.DatabaseDriver.ODBC;

            if (dbType == CDadosCarregados.DatabaseDriver.OLEDB)
            {
                oledbProvider = configQuery.getString(1);
                databaseName = configQuery.getString(2);
                userName      = configQuery.getString(3);
                password      = CUtil.decrypt(configQuery.getString(4), CDadosCarregados.encryptionKey);
                oledbPrompt   = CUtil.StringToInt(configQuery.getString(5));
                portNumber    = CUtil.StringToInt(configQuery.getString(6));
                connectString = CUtil.decrypt(configQuery.getString(7), CDadosCarregados.encryptionKey);
            }
            else if (dbType == CDadosCarregados.DatabaseDriver.SQLITE)
            {
                databaseName = configQuery.getString(2);
                password      = CUtil.decrypt(configQuery.getString(4), CDadosCarregados.encryptionKey);
            }
            else
            {
                driverName   = configQuery.getString(1);
                databaseName = configQuery.getString(2);
                userName  = configQuery.getString(3);
                password  = CUtil.decrypt(configQuery.getString(4), CDadosCarregados.encryptionKey);
            }

            isLocal     = false;    // Stored Procedures are always remote
            secureFlag  = configQuery.getString(9).equals("1");
            trustedFlag = configQuery.getString(10).equals("1");

            useQuoting  = configQuery.getString(11).equals("1");
            readOnly    = configQuery.getString(12).equals("1");

            tablePrefix = configQuery.getString(13);
            if (!tablePrefix.equals(""))
                tablePrefix = tablePrefix+".";

            // Read only here; SQLite-style attachment never happens on this path because the
            // accessor is remote.
            procedureName = configQuery.getString(14);

            // A separate query object is used for connConfig.load so the open configuration result
            // stays readable.
            DbQuery connectionDbQuery = new DbQuery(CDadosCarregados.dataDb);
            connConfig = new ConnectionSettings();	// we don't fully connect, just recover config.
            String configError = connConfig.load(connectionDbQuery, theSchemaPrefix, configQuery.getString(8));
            if (!configError.equals(""))
            {
                errorMessage =  configError;
                errorCode = connConfig.errorCode;
                connectionDbQuery.freeResult();
                configQuery.freeResult();

                return false;
            }
            connectionDbQuery.freeResult();

            // Without doConnect, Execute connects later through ReConnect using the fields set
            // above.
            if (doConnect)
            {
                StringHolder errorHolder = new StringHolder("");
                IntResult remoteHandleHolder = new IntResult(0);
                int connectionResult = CDadosCarregados.remoteDb.connect(remoteHandleHolder, connConfig, dbType, driverName, databaseName, userName, password, oledbPrompt, oledbProvider, portNumber, connectString, secureFlag, trustedFlag, errorHolder, CDadosCarregados.remoteConnectOptions);
                remoteHandle = remoteHandleHolder.value;

                if (connectionResult != 0)
                {
                    remoteHandle = -1;
                    errorMessage = "Error connecting to remote database!\r\n"+errorHolder.value;
                    errorCode = -201;
                    configQuery.freeResult();
                    return false;
                }
            }

        }
        else
        {
            // A missing row reuses -410, the same code as a failed configuration query.
            errorMessage = "Stored Procedure configuration not found or invalid!";
            errorCode = -410;
            configQuery.freeResult();
            return false;
        }

        configured = true;
        configQuery.freeResult();
        return (true);
    }

    /**
     * Returns the raw backend object: a DbQuery for local connections, or whatever
     * remoteDb.getResultObject gives for remote ones. It returns null when nothing is open and,
     * unlike Execute, never reconnects.
     */
    Object getHandle()
    {
        if (isLocal)
        {
            if (localConnection == null)
            {
                return null;
            }

            return localConnection;
        }

        if (remoteHandle < 0)
        {
            return null;
        }

        return (CDadosCarregados.remoteDb.getResultObject(remoteHandle));
    }



    /**
     * SneakyThrows lets the Throwable declared by Object.finalize escape without a throws clause.
     * The finally block runs super.finalize even if FreeConnection throws.
     */
    @SneakyThrows
    @Override
    protected void finalize()
    {
        // make sure we didn't leak connections
        try
        {
            FreeConnection();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Local savepoints need two steps: rolling back to a savepoint keeps it defined, so it is then
     * released. If the rollback fails, the release is not tried.
     */
    boolean rollbackTransaction(String savepointToken)
    {
        if (savepointToken.equals(""))
        {
            return Execute("Rollback Transaction");
        }

        if (isLocal)
        {
            if (Execute("Rollback To Savepoint \""+savepointToken+"\"") == false)
            {
                return false;
            }

            return Execute("Release Savepoint \""+savepointToken+"\"");
        }
        else
        {
            return Execute("Rollback Transaction "+savepointToken);
        }
    }

}
