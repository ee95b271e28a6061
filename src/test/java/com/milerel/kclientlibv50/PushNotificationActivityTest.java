/*
 * Builds a STOCK project whose page 2 has an X24 script, opens that page's form through
 * KClientDlg, and then opens a link through PushNotificationActivity. The test checks that the
 * link is stored unchanged in CDadosCarregados.openUrl and that the form's X24 script runs, which
 * shows up as the dialog raised by its single action.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.KClientDlg;
import com.Shami.QRCodeScannerApp.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A link opened while the app runs is kept as openUrl and raises X24 on the active form. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationActivityTest {
    @Test
    public void aDeepLinkRaisesX24OnTheActiveForm() throws Exception {
        File data = Files.createTempDirectory("kclient").toFile();
        new File(data, "STOCK").mkdirs();
        SqliteDatabase kpr = new SqliteDatabase();
        assertTrue(kpr.open(new File(data, "STOCK/STOCK.KPR").getPath(), "", 1000, false, false));
        StringBuilder page = new StringBuilder("Create Table MFPGD (");
        for (String column : ScriptEventTest.PAGE_COLUMNS.split(",")) {
            page.append("PGD").append(column).append(" Default '', ");
        }
        // The one X24 row has no condition, so the script's only action runs as soon as the event
        // is raised.
        for (String sql : new String[] {page.substring(0, page.length() - 2) + ")",
                "Insert Into MFPGD (PGDIDJ, PGDSEC, PGDPID, PGDIDC, PGDTIP) Values (2, 0, 0, 7, 5)",
                "Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)",
                "Insert Into MFACT Values (2, -2, 'X24', 0, 62, '', 0)"}) {
            assertTrue(new DbQuery(kpr).execute(sql));
        }
        kpr.close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        KClientDlg dlg = Robolectric.buildActivity(KClientDlg.class, start).setup().get();
        ListView list = dlg.findViewById(R.id.KClientDlg_List);
        list.performItemClick(list, 0, 0);
        // The form must be open before the link arrives, because X24 is raised on the form that is
        // active.
        Robolectric.buildActivity(CMyFormDlg.class, shadowOf(dlg).getNextStartedActivity()).setup();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kclient://order?id=17"));
        // An ACTION_VIEW intent with the link starts the activity, as opening the link from
        // outside the app would.
        Robolectric.buildActivity(PushNotificationActivity.class, link).setup();

        assertEquals("kclient://order?id=17", CDadosCarregados.openUrl);
        // The event runs off the main thread, so this loop idles the main looper for up to 500 ×
        // 10 ms until the dialog appears.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("The command \"RFID Jet Set Label Type\" (1.2601) is not available on this device!", message.getText().toString());
    }
}
