package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.Shami.QRCodeScannerApp.KClientDlg;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SyncServer;

/** A script's table export (SyncClient2) sends the table's unsent rows, which the server stores. */
@RunWith(RobolectricTestRunner.class)
public class SyncClient2Test {
    static void run(SqliteDatabase db, String... sql) {
        for (String statement : sql) {
            DbQuery q = new DbQuery(db);
            assertTrue(q.errorMessage, q.execute(statement));
            q.freeResult();
        }
    }

    @Test
    public void exportedRowsReachTheServersDatabase() throws Exception {
        File data = Files.createTempDirectory("kclient").toFile();
        new File(data, "STOCK").mkdirs();
        SqliteDatabase kpr = new SqliteDatabase();
        assertTrue(kpr.open(new File(data, "STOCK/STOCK.KPR").getPath(), "", 1000, false, false));
        run(kpr, "Create Table MFPGD (PGDIDJ INT, PGDIDC INT, PGDTIP INT)", "Insert Into MFPGD Values(1, 1, 1)",
            "Create Table MFTAB (TABTAB, TABIDO, TABIDP)", "Insert Into MFTAB Values('ITEMS', 10, 5)",
            "Create Table MFODB (ODBIDP, ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH)",
            "Insert Into MFODB Values(5, 1, 'DSN', 'DB', '', '', 0, 0, '', 0, 0, 0, 0, 0, '', '')",
            "Create Table MFTBC (TBCIDO, TBCTYP, TBCORD, TBCCOL, TBCKEY, TBCIMK, TBCTPC, TBCTPD, TBCMSK)",
            "Insert Into MFTBC Values(10, 1, 1, 'CODE', 1, 0, 1, 1, '')", "Insert Into MFTBC Values(10, 2, 2, 'QTY', 0, 0, 1, 1, '')");
        kpr.close();
        SqliteDatabase kdb = new SqliteDatabase();
        assertTrue(kdb.open(new File(data, "STOCK/STOCK.KDB").getPath(), "", 1000, false, false));
        run(kdb, "Create Table ITEMS (CODE TEXT, QTY NUMERIC, M_SYN TEXT)",
            "Insert Into ITEMS Values('A1', 3, 'N'), ('B2', 7, 'N'), ('C3', 1, 'Y')");
        kdb.close();
        File served = Files.createTempDirectory("served").toFile();
        File serverDb = new File(Files.createTempDirectory("srv").toFile(), "server.db");
        SyncServer server = new SyncServer(0, served, serverDb, "", "", "");
        server.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        Robolectric.buildActivity(KClientDlg.class, start).setup();
        assertEquals("", CSincronizarServerDlg.save("127.0.0.1", server.getPort(), "", ""));
        CDadosCarregados.projectPath = CDadosCarregados.projectsDir + "STOCK";
        assertTrue(KClientDlg.loadProject(RuntimeEnvironment.getApplication(), null));

        SyncClient2 client = new SyncClient2(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        client.silent = true;
        client.syncMode = 1;
        client.loginName = "1";
        client.importTables = "";
        client.exportTables = "ITEMS\u00050\u0005\u0005\u0005\u0005";
        client.runSync("", "", new TempVars());
        server.close();

        assertEquals(client.errorMessage, 0, client.errorCode);
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + serverDb.getPath());
             ResultSet rs = db.createStatement().executeQuery("Select CODE, QTY From ITEMS Order By CODE")) {
            assertTrue(rs.next());
            assertEquals("A1", rs.getString(1));
            assertEquals("3", rs.getString(2));
            assertTrue(rs.next());
            assertEquals("B2", rs.getString(1));
            assertTrue(!rs.next());
        }
        DbQuery q = new DbQuery(CDadosCarregados.dataDb);
        assertTrue(q.execute("Select Count(*) From ITEMS Where M_SYN = 'N'"));
        q.moveFirst();
        assertEquals("0", q.getString(0));
    }
}
