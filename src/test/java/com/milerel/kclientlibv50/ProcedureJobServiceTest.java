/*
 * Builds a STOCK project holding a procedure P1, loads it through KClientDlg, and starts
 * KFinalService1 with one string variable. The error the service records in shared state shows
 * that P1 ran past its condition, which needs that variable to be set.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.Shami.QRCodeScannerApp.KClientDlg;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A started procedure service runs the project's procedure with the variables it was given. */
@RunWith(RobolectricTestRunner.class)
public class ProcedureJobServiceTest {
    @Test
    public void theServiceRunsItsProcedure() throws Exception {
        File data = Files.createTempDirectory("kclient").toFile();
        new File(data, "STOCK").mkdirs();
        SqliteDatabase kpr = new SqliteDatabase();
        assertTrue(kpr.open(new File(data, "STOCK/STOCK.KPR").getPath(), "", 1000, false, false));
        // Rows with -1 as both page and form IDs define procedure P1; its first row continues only
        // if T(3) equals "GO".
        for (String sql : new String[] {"Create Table MFPGD (PGDIDJ INT, PGDIDC INT, PGDTIP INT)", "Insert Into MFPGD Values(1, 1, 1)",
                "Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)",
                "Insert Into MFACT Values (-1, -1, 'P1', 0, 31, 'T(3) = \"GO\"', 0)",
                "Insert Into MFACT Values (-1, -1, 'P1', 1, 62, '', 1)", "Insert Into MFACT Values (-1, -1, 'P1', 2, 32, '', 2)"}) {
            assertTrue(new DbQuery(kpr).execute(sql));
        }
        kpr.close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        Robolectric.buildActivity(KClientDlg.class, start).setup();
        // projectPath must be set before loadProject, which loads the project found at that path.
        CDadosCarregados.projectPath = CDadosCarregados.projectsDir + "STOCK";
        assertTrue(KClientDlg.loadProject(RuntimeEnvironment.getApplication(), null));

        // tVarsID, tVarsIsString and tVarsVal are parallel arrays: variable 3 is a string with the
        // value "GO".
        Intent job = new Intent(RuntimeEnvironment.getApplication(), KFinalService1.class).putExtra("serviceID", 0)
                .putExtra("subProject", "").putExtra("procName", "P1").putExtra("tVarsID", new int[] {3})
                .putExtra("tVarsIsString", new int[] {1}).putExtra("tVarsVal", new String[] {"GO"});
        // With shared state on, the error raised while the procedure runs is recorded in
        // CDadosCarregados.sharedErrorState, where the test reads it.
        CDadosCarregados.useSharedState = true;
        KFinalService1 service = Robolectric.buildService(KFinalService1.class, job).create().startCommand(0, 1).get();
        // Waits up to 500 × 10 ms for the service to stop itself, idling the main looper on each
        // pass.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException windowlessForm) {
                // showing the error on the service's form, which has no window, fails (reported)
            }
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // This message comes from the action after the condition, so it shows that the variable
        // reached the procedure as "GO".
        assertEquals("The command \"RFID Jet Set Label Type\" (1.2601) is not available on this device!",
                CDadosCarregados.sharedErrorState.message);
    }
}
