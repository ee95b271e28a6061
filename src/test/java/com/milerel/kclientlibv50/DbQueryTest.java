/*
 * Checks DbQuery over a SqliteDatabase file that is created fresh in a temporary folder for each
 * test, with a table T of integer, text and real columns. The tests cover reading results row by
 * row as strings, the format of error messages, refusal of multi-statement SQL, nested savepoints,
 * reopening after close, a transaction that is kept until close when the fourth open flag is true,
 * and refusal to open a file that is not plain SQLite.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbQueryTest
{
    File folder;
    SqliteDatabase db;
    DbQuery q;

    @Before
    public void open() throws Exception
    {
        // A new folder for each test means each test starts with an empty T.KDB.
        folder = Files.createTempDirectory("dbquery").toFile();
        db = new SqliteDatabase();
        assertTrue(db.open(new File(folder, "T.KDB").getPath(), "", 1000, false, false));
        q = new DbQuery(db);
        assertTrue(q.execute("Create Table T (A INT, B NTEXT, C REAL)"));
    }

    @Test
    public void aSelectIsReadRowByRowAsTexts()
    {
        assertTrue(q.execute("Insert Into T Values(1, 'x;y', 100.0)"));
        assertTrue(q.execute("Insert Into T Values(2, Null, 0.5)"));

        // After a Select, the row count is known at once, and the cursor is moved to each row by
        // hand.
        assertTrue(q.execute("Select A, B, C From T Order By A"));
        assertEquals(2, q.getRowCount());
        assertTrue(q.moveFirst());
        assertEquals("1", q.getString(0));
        assertEquals("x;y", q.getString(1));
        // The REAL value 100.0 comes back as the text "100.0" and is not shortened to "100".
        assertEquals("100.0", q.getString(2));
        assertTrue(q.moveNext());
        // A NULL column is read as the empty string.
        assertEquals("", q.getString(1));
        assertFalse(q.moveNext());
        assertTrue(q.isEof());
        // Once past the last row, getString returns an empty string rather than failing.
        assertEquals("", q.getString(0));
    }

    @Test
    public void aFailedStatementReportsTheSqliteErrorAndTheSql()
    {
        assertFalse(q.execute("Select * From MISSING"));
        // The message holds the SQLite error, the number 1 and the SQL text, separated by CRLF.
        assertEquals("no such table: MISSING\r\n1\r\nSelect * From MISSING", q.errorMessage);
        // Two statements joined by ";" are refused with the injection message, and no SQLite error
        // is given.
        assertFalse(q.execute("Delete From T; Drop Table T"));
        assertEquals("Unauthorized SQL Injection detected!", q.errorMessage);
    }

    @Test
    public void rollingBackToASavepointKeepsTheEarlierChanges()
    {
        // An empty name starts the outer savepoint; the inner name contains double quotes, so the
        // name must be quoted correctly.
        assertTrue(q.beginSavepoint(""));
        assertTrue(q.execute("Insert Into T Values(1, 'kept', 0)"));
        assertTrue(q.beginSavepoint("inner \"one\""));
        assertTrue(q.execute("Insert Into T Values(2, 'dropped', 0)"));
        // Rolling back to the inner savepoint undoes only the second insert; the release that
        // follows is expected to return false.
        assertTrue(q.rollbackToSavepoint("inner \"one\""));
        assertFalse(q.releaseSavepoint("inner \"one\""));
        // The commit makes the first insert lasting, so a single row, "kept", remains.
        assertTrue(q.commitTransaction());

        assertTrue(q.execute("Select B From T"));
        assertEquals(1, q.getRowCount());
        q.moveFirst();
        assertEquals("kept", q.getString(0));
    }

    @Test
    public void aTempStoreConnectionKeepsItsTransactionUntilClosedFromAnyThread() throws Exception
    {
        db.close();
        // The database is reopened with the fourth flag set to true; in this mode the insert below
        // stays in an open transaction until the connection is closed.
        assertTrue(db.open(new File(folder, "T.KDB").getPath(), "", 1000, true, false));
        assertTrue(q.execute("Insert Into T Values(1, 'x', 0)"));
        // Closing from a thread other than the one that opened the connection must still commit,
        // which the second connection confirms by counting one row.
        Thread closer = new Thread(() -> db.close());
        closer.start();
        closer.join();

        SqliteDatabase other = new SqliteDatabase();
        assertTrue(other.open(new File(folder, "T.KDB").getPath(), "", 1000, false, false));
        DbQuery count = new DbQuery(other);
        assertTrue(count.execute("Select Count(*) From T"));
        count.moveFirst();
        assertEquals("1", count.getString(0));
    }

    @Test
    public void aClosedConnectionIsReopenedByTheNextStatement()
    {
        db.close();
        // execute reopens the closed connection itself, so the insert succeeds and the database
        // reports that it is open again.
        assertTrue(q.execute("Insert Into T Values(1, 'x', 0)"));
        assertTrue(db.isOpen());
    }

    @Test
    public void anEncryptedFileCannotBeOpened() throws Exception
    {
        // Not a plain SQLite file: what an encrypted one looks like without its key
        File encrypted = new File(folder, "E.KDB");
        // 4096 bytes of a fixed pattern that does not begin with a SQLite header.
        byte[] noise = new byte[4096];
        for (int i = 0; i < noise.length; i++)
            noise[i] = (byte) (i * 31 + 7);
        Files.write(encrypted.toPath(), noise);

        assertFalse(new SqliteDatabase().open(encrypted.getPath(), "a key", 1000, false, false));
        // The file still has its original length, so the failed open neither rewrote nor truncated
        // it.
        assertEquals(4096, encrypted.length());
    }
}
