/*
 * Runs SQL on a SQLite connection through native calls and keeps the rows of the last
 * row-returning statement as a table with a cursor. executeSql frees any earlier table, then
 * either fetches a new table or executes without results. The cursor starts before the first row,
 * so callers use moveFirst or moveNext before getString. The transaction and savepoint helpers
 * build statements and send them through execute. Failures return false with errorMessage set.
 */
package com.milerel.kclientlibv50;

public class DbQuery
{
	SqliteDatabase connection;
	/**
	 * Same array object as the connection's, so a handle the connection stores in its first
	 * element is seen here; null when no connection was given.
	 */
	long[] dbHandle = null;
	long[] resultHandle = new long[1];    // query result table handle
	/**
	 * One-element arrays let the native table call write the column and row counts back.
	 */
	int[] columnCounts = new int[1];
	int[] rowCounts = new int[1];
	/**
	 * Cursor row in the table; at -1 getString returns an empty string.
	 */
	int rowIndex = -1;
	boolean eof;
	public String errorMessage;

	public DbQuery(SqliteDatabase connection)
	{
		this.connection = connection;
		if(connection != null)
		{
			dbHandle = connection.dbHandle;
		}
		else
		{
			dbHandle = null;
		}
		resultHandle[0] = 0;
		columnCounts[0] = 0;
		rowCounts[0] = 0;
		errorMessage = "";
	}

	public boolean beginExclusiveTransaction()
	{
		return execute("Begin Exclusive Transaction");
	}

	public boolean beginSavepoint(String savePointName)
	{
		if(savePointName.equals(""))
		{
			return execute("Begin Transaction");
		}
		else
		{
			// Doubling each double quote keeps the name a single quoted identifier, e.g. a"b
			// becomes "a""b".
			return execute("Savepoint \"" + savePointName.replace("\"", "\"\"") + "\"");
		}
	}

	public boolean commitTransaction()
	{
		return execute("Commit Transaction");
	}

	public boolean releaseSavepoint(String savePointName)
	{
		if(savePointName.equals(""))
		{
			return execute("Commit Transaction");
		}
		else
		{
			return execute("Release Savepoint \"" + savePointName.replace("\"", "\"\"") + "\"");
		}
	}

	public boolean execute(String sql)
	{
		return executeSql(sql, false);
	}

	/** Values, where given, are bound to the statement's ? parameters in their order. */
	public boolean executeSql(String sql, boolean isSelect, Object... values)
	{
		errorMessage = "";
		if(connection == null)
		{
			errorMessage = "No connected to database!\r\n" + sql;
			return false;
		}

		if(connection.isEnabled)
		{
			//	Reject a ';' outside of a quoted string, so no extra statement can be chained to the query.
			String rest = sql;
			int pos = rest.indexOf(';');
			// Runs only when the connection is enabled. Example: select 1; drop t has no quote
			// before its ';', an even count, so it is rejected, while select 'a;b' has one quote
			// before the ';' and the scan then skips past the closing quote and ends.
			while(pos >= 0)
			{
				String sqlSection = rest.substring(0, pos + 1);
				if(CUtil.CountChar(sqlSection, '\'') % 2 == 0)
				{
					errorMessage = "Unauthorized SQL Injection detected!";
					return false;
				}
				rest = rest.substring(pos + 1);
				pos = rest.indexOf('\'');
				if(pos >= 0)
				{
					rest = rest.substring(pos + 1);
					pos = rest.indexOf(';');
				}
			}
		}

		// A closed connection gets one reopen attempt before the statement is abandoned.
		if(!connection.isOpen())
		{
			if(!connection.reopen())
			{
				errorMessage = "Error connecting to database!\r\n" + sql;
				return false;
			}
		}

		// Detect whether the statement returns rows
		boolean isSelectQuery = false;
		if(isSelect == true)
		{
			//	If you passed in a hint that a select query is to be executed, then do so even if it's not detected.
			isSelectQuery = true;
		}
		else
		{
			int pos = 0, len = sql.length();
			while(pos < len && (sql.charAt(pos) == ' ' || sql.charAt(pos) == '\t' || sql.charAt(pos) == '\r'
			   || sql.charAt(pos) == '\n'))
			{
				pos++;
			}
			if(CUtil.Mid(sql, pos, 6).equalsIgnoreCase("select") || CUtil.Mid(sql, pos, 6).equalsIgnoreCase("pragma")
			   || CUtil.Mid(sql, pos, 4).equalsIgnoreCase("with"))
			{
				isSelectQuery = true;
			}
		}

		long[] ppErrMsg = {0};
		rowCounts[0] = 0;
		// The previous table is released before every statement, so even a non-select call
		// discards rows from an earlier query.
		if(resultHandle[0] != 0)
		{
			NativeSqlite3.sqlite3FreeTable(resultHandle[0]);
			rowIndex = 0;
			resultHandle[0] = 0;
		}
		if(isSelectQuery)
		{
			eof = false;
			rowIndex = -1;
			// Fills resultHandle, rowCounts and columnCounts, passing values along for the
			// statement's parameters.
			int rc = NativeSqlite3.sqlite3GetTable(dbHandle[0], sql, values, resultHandle, rowCounts, columnCounts,
			   ppErrMsg);
			if(rc != 0)
			{
				errorMessage = NativeSqlite3.GetErrorMsg(ppErrMsg[0]) + "\r\n"
				   + CUtil.IntToString(rc) + "\r\n" + sql;
				// The native error text is copied into errorMessage before its buffer is freed.
				NativeSqlite3.sqlite3Free(ppErrMsg[0]);
				return false;
			}
			// An empty result still succeeds, with eof set so row loops end at once.
			if(rowCounts[0] == 0)
			{
				eof = true;
				return true;
			}
			return true;
		}
		else
		{
			int rc = NativeSqlite3.sqlite3Exec(dbHandle[0], sql, values, ppErrMsg);
			if(rc != 0)
			{
				errorMessage = NativeSqlite3.GetErrorMsg(ppErrMsg[0]) + "\r\n"
				   + CUtil.IntToString(rc) + "\r\n" + sql;
				NativeSqlite3.sqlite3Free(ppErrMsg[0]);
				return false;
			}
			return true;
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			freeResult();
		}
		finally
		{
			super.finalize();
		}
	}

	public void freeResult()
	{
		if(resultHandle[0] != 0)
		{
			NativeSqlite3.sqlite3FreeTable(resultHandle[0]);
			rowIndex = 0;
			resultHandle[0] = 0;
		}
	}

	public int getColumnCount()
	{
		return columnCounts[0];
	}

	public String getString(int col)
	{
		String ret = "";

		if(resultHandle[0] == 0)
		{
			return ret;
		}
		if(eof)
		{
			return ret;
		}
		if(rowIndex == -1)
		{
			return ret;
		}
		int rowId = rowIndex;
		if(rowIndex >= rowCounts[0])
		{
			return ret;
		}
		if(col >= columnCounts[0])
		{
			return ret;
		}
		// The native row number is one past the cursor, so cursor row 0 reads table row 1.
		ret = NativeSqlite3.GetRowString(resultHandle[0], rowId + 1, col, columnCounts[0]);
		if(ret == null)
		{
			ret = "";
		}
		return ret;
	}

	public int getRowCount()
	{
		return rowCounts[0];
	}

	public boolean isEof()
	{
		return eof;
	}

	public boolean moveFirst()
	{
		if(resultHandle[0] == 0)
		{
			eof = true;
		}
		else if(rowCounts[0] <= 0)
		{
			eof = true;
		}
		else
		{
			eof = false;
			rowIndex = 0;
		}
		return !eof;
	}

	/**
	 * Called from -1 right after a query, the first call lands on row 0, so moveNext alone can
	 * walk the rows; with 2 rows it goes 0, 1, then reaches 2 and sets eof.
	 */
	public boolean moveNext()
	{
		if(resultHandle[0] == 0)
		{
			eof = true;
			return false;
		}
		if(rowIndex == rowCounts[0])
		{
			eof = true;
			return false;
		}
		rowIndex++;
		if(rowIndex == rowCounts[0])
		{
			eof = true;
		}
		else
		{
			eof = false;
		}
		return !eof;
	}

	public boolean moveTo(int index)
	{
		if(resultHandle[0] == 0)
		{
			eof = true;
		}
		else if(rowCounts[0] > 0 && index < rowCounts[0])
		{
			eof = false;
			rowIndex = index;
		}
		else
		{
			eof = true;
		}
		return !eof;
	}

	public boolean rollbackToSavepoint(String savePointName)
	{
		if(savePointName.equals(""))
		{
			return execute("Rollback Transaction");
		}
		else
		{
			// Rolling back to a savepoint leaves it open in SQLite, so it is then released to end
			// it.
			if(!execute("Rollback To Savepoint \"" + savePointName.replace("\"", "\"\"") + "\""))
			{
				return false;
			}
			return execute("Release Savepoint \"" + savePointName.replace("\"", "\"\"") + "\"");
		}
	}
}
