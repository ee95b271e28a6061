/*
 * Drives the KClientDlg launcher under Robolectric against fresh temporary data folders. start
 * hands the folder over in the DATA_FOLDER extra, and makeProject builds a project folder whose
 * SQLite KPR file lists form ids in an MFPGD table. The tests check four things. An empty folder
 * gets a terminal database and the empty-list view, and only the project folders are listed, in
 * name order. Clicking a project opens CMyFormDlg and records it as LAST_PRJ, and a later start on
 * the same folder reopens that project without any click.
 */
package com.Shami.QRCodeScannerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CUtil;
import com.milerel.kclientlibv50.DbQuery;
import com.milerel.kclientlibv50.SqliteDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KClientDlgTest
{
    static File newDataFolder() throws Exception
    {
        // Each test gets its own directory, so no files are shared between tests.
        return Files.createTempDirectory("kclient").toFile();
    }

    static KClientDlg start(File dataFolder)
    {
        // setup() runs the activity through create, start and resume, so the project list is
        // filled before a test reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, dataFolder.getPath());
        return Robolectric.buildActivity(KClientDlg.class, intent).setup().get();
    }

    /** A project folder CODE with CODE.KPR holding forms (MFPGD rows) and an empty CODE.KDB. */
    static void makeProject(File dataFolder, String code, int... formIds)
    {
        File folder = new File(dataFolder, code);
        folder.mkdirs();
        SqliteDatabase kpr = new SqliteDatabase();
        // The KPR file does not exist yet, so this open must create it; the assert stops the test
        // at once if it can't.
        assertTrue(kpr.open(new File(folder, code + ".KPR").getPath(), "", 1000, false, false));
        DbQuery q = new DbQuery(kpr);
        // Each form becomes one MFPGD row with its id in PGDIDJ and 1 in the other two columns,
        // inserted in the order given.
        assertTrue(q.execute("Create Table MFPGD (PGDIDJ INT, PGDIDC INT, PGDTIP INT)"));
        for (int id : formIds)
            assertTrue(q.execute("Insert Into MFPGD Values(" + id + ", 1, 1)"));
        kpr.close();
    }

    @Test
    public void anEmptyDataFolderGetsTheTerminalDatabaseAndAnEmptyProjectList() throws Exception
    {
        File data = newDataFolder();
        KClientDlg dlg = start(data);

        SqliteDatabase kdb = new SqliteDatabase();
        // The launcher created Kalipso.KDB in the data folder by itself; the test reads it back
        // through a separate connection.
        assertTrue(kdb.open(new File(data, "Kalipso.KDB").getPath(), "", 1000, false, false));
        DbQuery q = new DbQuery(kdb);
        // sqlite_master lists the tables, and ordering by name puts MFSYN before MFTER.
        assertTrue(q.execute("Select name From sqlite_master Where type='table' Order By name"));
        assertEquals(2, q.getRowCount());
        q.moveFirst();
        assertEquals("MFSYN", q.getString(0));
        q.moveNext();
        assertEquals("MFTER", q.getString(0));
        // The new terminal database holds the COD parameter with the value "1".
        assertEquals("1", CUtil.readParameter(q, "COD", null));
        kdb.close();

        // With no project folders the adapter is empty and the KClientDlg_Empty view is visible in
        // its place.
        assertEquals(0, ((ListView) dlg.findViewById(R.id.KClientDlg_List)).getAdapter().getCount());
        assertEquals(View.VISIBLE, dlg.findViewById(R.id.KClientDlg_Empty).getVisibility());
    }

    @Test
    public void theProjectFoldersOfTheDataFolderAreListed() throws Exception
    {
        File data = newDataFolder();
        makeProject(data, "STOCK", 1);
        makeProject(data, "ORDERS", 1);
        // ToPDA holds no KPR file and must not appear among the projects.
        new File(data, "ToPDA").mkdirs();

        ListView list = start(data).findViewById(R.id.KClientDlg_List);

        // The list is sorted, so ORDERS comes before STOCK even though STOCK was made first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ORDERS", list.getAdapter().getItem(0));
        assertEquals("STOCK", list.getAdapter().getItem(1));
    }

    @Test
    public void aChosenProjectIsLoadedAndItsFirstFormOpened() throws Exception
    {
        File data = newDataFolder();
        // The forms are inserted as 7 then 3, and the form opened is 3, so the launcher does not
        // simply take the first row inserted.
        makeProject(data, "STOCK", 7, 3);
        KClientDlg dlg = start(data);
        ListView list = dlg.findViewById(R.id.KClientDlg_List);

        list.performItemClick(list, 0, 0);

        Intent started = shadowOf(dlg).getNextStartedActivity();
        assertEquals(CMyFormDlg.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(3, started.getIntExtra(CMyFormDlg.EXTRA_FORM_ID, -1));
        assertEquals("", started.getStringExtra(CMyFormDlg.EXTRA_PREFIX));
        // The form's queries reach the project's tables through the project connection
        DbQuery q = new DbQuery(CDadosCarregados.dataDb);
        // Two rows, for forms 7 and 3, show that dataDb is connected to STOCK's KPR.
        assertTrue(q.execute("Select Count(*) From MFPGD"));
        q.moveFirst();
        assertEquals("2", q.getString(0));
        // configDb now holds LAST_PRJ set to the project just opened.
        assertEquals("STOCK", CUtil.readParameter(new DbQuery(CDadosCarregados.configDb), "LAST_PRJ", null));
    }

    @Test
    public void theNextStartReopensTheLastProject() throws Exception
    {
        File data = newDataFolder();
        makeProject(data, "STOCK", 5);
        makeProject(data, "ORDERS", 9);
        ListView list = start(data).findViewById(R.id.KClientDlg_List);
        // Position 1 is STOCK, because ORDERS sorts first; STOCK's only form is 5.
        list.performItemClick(list, 1, 1);

        // A second launcher on the same folder starts CMyFormDlg with no click, because LAST_PRJ
        // names STOCK.
        Intent started = shadowOf(start(data)).getNextStartedActivity();

        assertEquals(5, started.getIntExtra(CMyFormDlg.EXTRA_FORM_ID, -1));
    }
}
