package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.Shami.QRCodeScannerApp.KClientDlg;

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
import org.robolectric.shadows.ShadowDialog;

/** The automatic import of a project package in ToPDA creates the project's tables and adds its manifest's records. */
@RunWith(RobolectricTestRunner.class)
public class CSincronizarDlgTest {
    @Test
    public void automaticImportCreatesTheTablesAndAddsTheManifestData() throws Exception {
        File data = Files.createTempDirectory("kclient").toFile();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        Robolectric.buildActivity(KClientDlg.class, start).setup();
        File kpr = new File(Files.createTempDirectory("kpr").toFile(), "STOCK.KPR");
        SqliteDatabase db = new SqliteDatabase();
        assertTrue(db.open(kpr.getPath(), "", 1000, false, false));
        for (String sql : new String[] {"Create Table MFTER (TERPAR, TERDSC, TERVAL, TERACL, TERSYN)",
                "Create Table MFTAB (TABTAB, TABIDO)", "Insert Into MFTAB Values('ITEMS', 10)",
                "Create Table MFTBC (TBCIDO, TBCCOL, TBCTYP, TBCKEY, TBCORD, TBCTPD)",
                "Insert Into MFTBC Values(10, 'CODE', 1, 1, 1, 1)", "Insert Into MFTBC Values(10, 'QTY', 2, 0, 2, 1)"}) {
            assertTrue(new DbQuery(db).execute(sql));
        }
        db.close();
        File toPda = new File(data, "ToPDA");
        toPda.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(toPda, "STOCK.KZP")))) {
            zip.putNextEntry(new ZipEntry("STOCK.KPR"));
            zip.write(Files.readAllBytes(kpr.toPath()));
        }
        Files.write(new File(toPda, "STOCK.KDF").toPath(),
                "\u0002A\bITEMS\bA1\b3\u0003\r\n\u0002A\bITEMS\bO'Neil\b7\u0003\r\n".getBytes("ISO-8859-1"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSincronizarDlg.class).putExtra("m_importAuto", 1)
                .putExtra("m_importDataAuto", true).putExtra("m_createDataBase", true);
        CSincronizarDlg sync = Robolectric.buildActivity(CSincronizarDlg.class, intent).setup().get();
        for (int i = 0; i < 1000 && !sync.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(sync.isFinishing());
        assertFalse(new File(toPda, "STOCK.KDF").exists());
        SqliteDatabase kdb = new SqliteDatabase();
        assertTrue(kdb.open(new File(data, "STOCK/STOCK.KDB").getPath(), "", 1000, false, false));
        DbQuery q = new DbQuery(kdb);
        assertTrue(q.execute("Select CODE, QTY, M_SYN From ITEMS Order By CODE"));
        assertEquals(2, q.getRowCount());
        q.moveFirst();
        assertEquals("A1|3|Y", q.getString(0) + "|" + q.getString(1) + "|" + q.getString(2));
        q.moveNext();
        assertEquals("O'Neil", q.getString(0));
        kdb.close();
    }

    @Test
    public void aManualStartWithoutServerGivesTheScreenBack() throws Exception {
        File data = Files.createTempDirectory("kclient").toFile();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        Robolectric.buildActivity(KClientDlg.class, start).setup();
        CSincronizarDlg sync = Robolectric.buildActivity(CSincronizarDlg.class).setup().get();
        View content = sync.findViewById(android.R.id.content);
        for (int i = 0; i < 300 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, content.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sync.isFinishing());
    }
}
