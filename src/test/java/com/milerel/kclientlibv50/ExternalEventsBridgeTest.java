/*
 * Sets up a project database with one page, id 1, and an X27 script on that page, opens the form
 * for the page, and sends a notification through ExternalEventsBridge. It shows that the values
 * reach the script as T(0) and onward, because the script goes past its condition row. A second
 * test shows that scans and trigger presses are dropped when no form is open.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A plug-in's notification reaches the top form as its X27 event, with the plug-in's values as T(0).. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEventsBridgeTest {
    @Test
    public void notificationRunsTheTopFormsX27ScriptWithTheValues() throws Exception {
        // Every column in PAGE_COLUMNS defaults to '', so the insert below only needs to name five
        // of them.
        StringBuilder page = new StringBuilder("Create Table MFPGD (");
        for (String column : ScriptEventTest.PAGE_COLUMNS.split(",")) {
            page.append("PGD").append(column).append(" Default '', ");
        }
        // The substring removes the trailing ", " left by the loop before the closing parenthesis
        // is added.
        CDadosCarregados.dataDb = ScriptEventTest.open("E.KDB", page.substring(0, page.length() - 2) + ")",
                "Insert Into MFPGD (PGDIDJ, PGDSEC, PGDPID, PGDIDC, PGDTIP) Values (1, 0, 0, 7, 5)",
                "Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)",
                "Insert Into MFACT Values (1, -2, 'X27', 0, 31, 'T(0) = \"TAG1\" AND T(1) = \"\"', 0)",
                "Insert Into MFACT Values (1, -2, 'X27', 1, 62, '', 1)", "Insert Into MFACT Values (1, -2, 'X27', 2, 32, '', 2)");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMyFormDlg.class).putExtra(CMyFormDlg.EXTRA_FORM_ID, 1);
        Robolectric.buildActivity(CMyFormDlg.class, intent).setup();

        // NotifyTopForm returns true once the open form has accepted the values.
        assertTrue(new ExternalEventsBridge().NotifyTopForm(new String[] {"TAG1"}));
        // The script runs off the main thread, so this loop idles the main looper for up to 500 ×
        // 10 ms until a dialog appears.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        // This message comes from the action that follows the condition row, so seeing it shows
        // that the condition passed.
        assertEquals("The command \"RFID Jet Set Label Type\" (1.2601) is not available on this device!", message.getText().toString());
    }

    @Test
    public void aScanWithNoFormOpenIsDropped() {
        // No assertion is made: with dialogHead null, both calls must return without throwing.
        CDadosCarregados.dialogHead = null;
        new ExternalEventsBridge().BarcodeScanned("4006381333931", 1, "");
        new ExternalEventsBridge().ScannerTriggerPressed();
    }
}
