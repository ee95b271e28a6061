/*
 * Runs three sync rounds in a fixed order, through one launcher controller that is kept for the
 * whole test. The server screen saves its profile between rounds, so the third round reuses the
 * host, port and user from the first. synchronize pumps the main looper and confirms message boxes
 * until CSincronizarDlg finishes or shows its server button. shown then requires every dialog to
 * be closed before it reads the list. The server is closed before the launcher list is checked, so
 * the list is built from what the sync left in the data folder.
 */
package com.Shami.QRCodeScannerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.SyncServer;

/** The launcher's Synchronize on a fresh folder, the server screen, a wrong password, then the server's project in the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SyncDownloadTest
{
    /** The server's STOCK.KZP: a zip holding STOCK.KPR with one form and the project parameters. */
    static void serveProject(File served) throws Exception
    {
        // The KPR is built in its own temp directory and only its bytes go into the zip, so the
        // served folder holds STOCK.KZP alone.
        File kpr = new File(Files.createTempDirectory("kpr").toFile(), "STOCK.KPR");
        SqliteDatabase db = new SqliteDatabase();
        assertTrue(db.open(kpr.getPath(), "", 1000, false, false));
        DbQuery q = new DbQuery(db);
        assertTrue(q.execute("Create Table MFPGD (PGDIDJ INT, PGDIDC INT, PGDTIP INT)"));
        assertTrue(q.execute("Insert Into MFPGD Values(4, 1, 1)"));
        // The project comes with an empty MFTER table whose columns are all NTEXT.
        assertTrue(q.execute("Create Table MFTER (TERPAR NTEXT, TERDSC NTEXT, TERVAL NTEXT, TERACL NTEXT, TERSYN NTEXT)"));
        db.close();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "STOCK.KZP"))))
        {
            // The entry is named STOCK.KPR with no folder part.
            zip.putNextEntry(new ZipEntry("STOCK.KPR"));
            zip.write(Files.readAllBytes(kpr.toPath()));
            zip.closeEntry();
        }
    }

    /** The launcher's Synchronize, until the dialog closes or shows its list; message boxes are closed. */
    static CSincronizarDlg synchronize(ActivityController<KClientDlg> launcher) throws InterruptedException
    {
        // The launcher's sync menu item must start the dialog with m_startSinc set to true.
        shadowOf(launcher.get()).clickMenuItem(KClientDlg.MENU_SYNC);
        Intent sync = shadowOf(launcher.get()).getNextStartedActivity();
        assertTrue(sync.getBooleanExtra("m_startSinc", false));
        CSincronizarDlg dlg = Robolectric.buildActivity(CSincronizarDlg.class, sync).setup().get();
        // At most 1000 rounds of about 10 ms, roughly ten seconds; the loop stops once the dialog
        // finishes or its server button is on screen.
        for (int i = 0; i < 1000 && !dlg.isFinishing() && !dlg.findViewById(R.id.CSincronizarDlg_ButtonServer).isShown(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so it is excluded here; any other showing alert
            // is confirmed with its positive button so that the sync can go on.
            if (box != null && box.isShowing() && !(box instanceof ProgressDialog))
                box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Thread.sleep(10);
        }
        // A last idle runs what the dialog posted as it ended; the pause and resume take the
        // launcher through onResume before the test reads its list.
        shadowOf(Looper.getMainLooper()).idle();
        launcher.pause().resume();
        return dlg;
    }

    /** The sync dialog's server button opens the server screen, which saves profile 1 (a null port keeps what it loaded). */
    static void setServer(CSincronizarDlg sync, String port, String password)
    {
        sync.findViewById(R.id.CSincronizarDlg_ButtonServer).performClick();
        // The server button starts this screen for a result, so its intent is taken from the
        // for-result queue.
        CSincronizarServerDlg serverDlg = Robolectric.buildActivity(CSincronizarServerDlg.class,
            shadowOf(sync).getNextStartedActivityForResult().intent).setup().get();
        // A null port leaves the loaded address, port and user untouched, and only the password is
        // replaced.
        if (port != null)
        {
            ((EditText) serverDlg.findViewById(R.id.CSincronizarServerDlg_Address)).setText("127.0.0.1");
            ((EditText) serverDlg.findViewById(R.id.CSincronizarServerDlg_Port)).setText(port);
            ((EditText) serverDlg.findViewById(R.id.CSincronizarServerDlg_User)).setText("USER");
        }
        ((EditText) serverDlg.findViewById(R.id.CSincronizarServerDlg_Password)).setText(password);
        serverDlg.findViewById(R.id.CSincronizarServerDlg_btnOK).performClick();
        // OK finishes the screen with result code 1, not RESULT_OK.
        assertEquals(1, shadowOf(serverDlg).getResultCode());
        // The back image is clicked so this dialog is done with before the next round builds a new
        // one.
        sync.findViewById(R.id.CSincronizarDlg_BackImage).performClick();
    }

    /** The messages of the sync dialog's list, which shows with no progress dialog over it. */
    static String shown(CSincronizarDlg sync)
    {
        ListView list = sync.findViewById(R.id.CSincronizarDlg_List);
        // The list must be on screen and every dialog shown so far must be closed, so progress has
        // ended before the messages are read.
        assertTrue(list.isShown());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
        String texts = "";
        // Each item ends with a newline, so a check can match a whole message together with its
        // line end.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts += list.getAdapter().getItem(i) + "\n";
        return texts;
    }

    @Test
    public void synchronizeSetsTheServerAndBringsItsProjectsToTheLauncher() throws Exception
    {
        File served = Files.createTempDirectory("served").toFile();
        serveProject(served);
        // Port 0 lets the server take a free port, which getPort reads back; the server serves the
        // given folder, keeps its own database in another temp folder and accepts USER with PASS.
        SyncServer server = new SyncServer(0, served, new File(Files.createTempDirectory("srv").toFile(), "server.db"), "USER", "PASS", "");
        server.start();
        String port = Integer.toString(server.getPort());
        File data = Files.createTempDirectory("kclient").toFile();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        // This one controller is reused for every round, so the launcher's state carries from one
        // sync to the next.
        ActivityController<KClientDlg> launcher = Robolectric.buildActivity(KClientDlg.class, start).setup();

        // A fresh folder: the dialog shows that no server is set, with the server button
        CSincronizarDlg sync = synchronize(launcher);
        assertTrue(shown(sync).contains("Server not configured!\n"));
        setServer(sync, port, "WRONG");

        sync = synchronize(launcher);
        // The WRONG password saved in the first round produces the not-authorized message.
        assertTrue(shown(sync).contains("(8) Not authorized!\n"));
        setServer(sync, null, "PASS");

        // The server screen kept host, port and user; with the password mended the sync closes its dialog by itself
        assertTrue(synchronize(launcher).isFinishing());
        // The server is closed first, so the list below can only come from what the sync wrote to
        // the data folder.
        server.close();

        ListView list = launcher.get().findViewById(R.id.KClientDlg_List);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("STOCK", list.getAdapter().getItem(0));
        list.performItemClick(list, 0, 0);
        // list.getContext() is the launcher activity, and its queue holds the form it started.
        Intent form = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(CMyFormDlg.class.getName(), form.getComponent().getClassName());
        assertEquals(4, form.getIntExtra(CMyFormDlg.EXTRA_FORM_ID, -1));
    }
}
