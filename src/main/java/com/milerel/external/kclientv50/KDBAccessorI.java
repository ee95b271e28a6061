/*
 * Declares a cursor-style database handle: Execute runs SQL, MoveFirst, MoveNext and IsEOF walk
 * the records, and fields are read as strings.
 */
package com.milerel.external.kclientv50;

/* Database access handed to plug-ins. */
public interface KDBAccessorI
{
	boolean Execute(String sql);

	void FreeConnection();

	int GetColumnCount();

	String GetFieldValueString(int column);

	String GetLastErrorMessage();

	int GetRecordCount();

	boolean IsEOF();

	boolean MoveFirst();

	boolean MoveNext();

	boolean ReConnect();
}
