package com.Shami.QRCodeScannerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CSincronizarDlg;
import com.milerel.kclientlibv50.CSincronizarServerDlg;
import com.milerel.kclientlibv50.DbQuery;
import com.milerel.kclientlibv50.SqliteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SyncServer;

/** The sync dialog, started from the launcher with profile 1 on the stand-in server, brings the server's project in. */
@RunWith(RobolectricTestRunner.class)
public class SyncDownloadTest
{
    /** The server's STOCK.KZP: a zip holding STOCK.KPR with one form and the project parameters. */
    static void serveProject(File served) throws Exception
    {
        File kpr = new File(Files.createTempDirectory("kpr").toFile(), "STOCK.KPR");
        SqliteDatabase db = new SqliteDatabase();
        assertTrue(db.open(kpr.getPath(), "", 1000, false, false));
        DbQuery q = new DbQuery(db);
        assertTrue(q.execute("Create Table MFPGD (PGDIDJ INT, PGDIDC INT, PGDTIP INT)"));
        assertTrue(q.execute("Insert Into MFPGD Values(4, 1, 1)"));
        assertTrue(q.execute("Create Table MFTER (TERPAR NTEXT, TERDSC NTEXT, TERVAL NTEXT, TERACL NTEXT, TERSYN NTEXT)"));
        db.close();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "STOCK.KZP"))))
        {
            zip.putNextEntry(new ZipEntry("STOCK.KPR"));
            zip.write(Files.readAllBytes(kpr.toPath()));
            zip.closeEntry();
        }
    }

    static void waitUntilFinished(Activity activity) throws InterruptedException
    {
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theSyncDialogDownloadsTheServersProjectWhichTheStartThenOpens() throws Exception
    {
        File served = Files.createTempDirectory("served").toFile();
        serveProject(served);
        SyncServer server = new SyncServer(0, served, new File(Files.createTempDirectory("srv").toFile(), "server.db"), "", "", "");
        server.start();
        File data = Files.createTempDirectory("kclient").toFile();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        KClientDlg dlg = Robolectric.buildActivity(KClientDlg.class, start).setup().get();

        // Profile 1 is set in the server dialog
        CSincronizarServerDlg serverDlg = Robolectric.buildActivity(CSincronizarServerDlg.class).setup().get();
        ((EditText) serverDlg.findViewById(R.id.CSincronizarServerDlg_Address)).setText("127.0.0.1");
        ((EditText) serverDlg.findViewById(R.id.CSincronizarServerDlg_Port)).setText(Integer.toString(server.getPort()));
        serverDlg.findViewById(R.id.CSincronizarServerDlg_btnOK).performClick();
        assertEquals(1, shadowOf(serverDlg).getResultCode());

        // The launcher's menu starts the sync dialog
        shadowOf(dlg).clickMenuItem(KClientDlg.MENU_SYNC);
        Intent sync = shadowOf(dlg).getNextStartedActivity();
        assertEquals(CSincronizarDlg.class.getName(), sync.getComponent().getClassName());
        waitUntilFinished(Robolectric.buildActivity(CSincronizarDlg.class, sync).setup().get());
        server.close();

        assertTrue(new File(data, "STOCK/STOCK.KPR").exists());
        ListView list = Robolectric.buildActivity(KClientDlg.class, start).setup().get().findViewById(R.id.KClientDlg_List);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("STOCK", list.getAdapter().getItem(0));
        list.performItemClick(list, 0, 0);
        Intent form = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(CMyFormDlg.class.getName(), form.getComponent().getClassName());
        assertEquals(4, form.getIntExtra(CMyFormDlg.EXTRA_FORM_ID, -1));
    }
}
