/*
 * Delivers Firebase MESSAGING_EVENT intents straight to MyFcmListenerService, the way the system
 * does. When no form is open, the messages are stored as lost messages, which can be listed, read
 * back with sender and data, and deleted. A second test builds a one-page project, opens its form
 * from the KClientDlg list and shows that each message then appears as a notification keyed by its
 * tag. Handling is asynchronous, so both tests poll until the expected results appear.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.scanner.StringHolder;

import com.Shami.QRCodeScannerApp.KClientDlg;
import com.Shami.QRCodeScannerApp.R;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages arrive as the OS delivers them: a MESSAGING_EVENT intent to the service declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {
    /**
     * The gcm.n keys carry the notification title, body and tag; the "item" extra becomes an entry
     * in the message's data map.
     */
    static Intent message(String id, String title, String body, String tag) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", id).putExtra("from", "sender1")
                .putExtra("gcm.n.title", title).putExtra("gcm.n.body", body).putExtra("gcm.n.tag", tag).putExtra("item", "42");
    }

    /**
     * One service instance handles every message, and each gets the next start ID, as a series of
     * deliveries would.
     */
    static void send(Intent... messages) {
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        for (int i = 0; i < messages.length; i++) {
            service.onStartCommand(messages[i], 0, i + 1);
        }
    }

    @Test
    public void withNoOpenFormTheMessagesAreKeptAndReadBack() throws Exception {
        // With no form open, the service keeps each message as a lost message and does not show
        // it.
        CDadosCarregados.dialogHead = null;
        send(message("m1", "Stock", "Hello", "t1"), message("m2", "Stock", "Again", "t2"));

        StringHolder ids = new StringHolder("");
        // listLostMessages returns the count and fills ids; the loop waits up to 500 × 10 ms for
        // both messages to be stored.
        for (int i = 0; i < 500 && MyFcmListenerService.listLostMessages(ids, ";") < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals("m1;m2", ids.value);
        StringHolder sender = new StringHolder(""), date = new StringHolder(""), time = new StringHolder("");
        // The stored message is rebuilt as a RemoteMessage with its body and data, and its sender
        // is returned in the holder.
        RemoteMessage kept = MyFcmListenerService.getLostMessage("m2", sender, date, time);
        assertEquals("Again", kept.getNotification().getBody());
        assertEquals("42", kept.getData().get("item"));
        assertEquals("sender1", sender.value);
        // With an empty ID, only m1, the older message, is deleted; m2 remains.
        MyFcmListenerService.deleteLostMessage("");
        assertEquals(1, MyFcmListenerService.listLostMessages(ids, ";"));
        assertEquals("m2", ids.value);
    }

    @Test
    public void theOpenFormShowsEachMessageAsANotification() throws Exception {
        File data = Files.createTempDirectory("kclient").toFile();
        new File(data, "STOCK").mkdirs();
        SqliteDatabase kpr = new SqliteDatabase();
        assertTrue(kpr.open(new File(data, "STOCK/STOCK.KPR").getPath(), "", 1000, false, false));
        // The replace turns the column list into "PGDA Default '', PGDB Default '', …", so every
        // page column gets an empty default.
        assertTrue(new DbQuery(kpr).execute("Create Table MFPGD (PGD" + ScriptEventTest.PAGE_COLUMNS.replace(",", " Default '', PGD") + " Default '')"));
        assertTrue(new DbQuery(kpr).execute("Insert Into MFPGD (PGDIDJ, PGDSEC, PGDPID, PGDIDC, PGDTIP, PGDTXT) Values (1, 0, 0, 7, 1, 'Orders')"));
        kpr.close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KClientDlg.class).putExtra(KClientDlg.DATA_FOLDER, data.getPath());
        KClientDlg dlg = Robolectric.buildActivity(KClientDlg.class, start).setup().get();
        ListView list = dlg.findViewById(R.id.KClientDlg_List);
        // Clicking the first entry in the list starts the form activity, which is then built from
        // the intent that was started.
        list.performItemClick(list, 0, 0);
        CMyFormDlg form = Robolectric.buildActivity(CMyFormDlg.class, shadowOf(dlg).getNextStartedActivity()).setup().get();
        // remoteMessage is cleared so the final check covers only the two messages sent below.
        CDadosCarregados.remoteMessage = null;

        send(message("m3", "Order 17", "Ready at gate 2", "t3"), message("m4", "Order 18", "Delayed", "t4"));

        ShadowNotificationManager shown = shadowOf((NotificationManager) form.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to 500 × 10 ms, idling the main looper, until both notifications have been
        // posted.
        for (int i = 0; i < 500 && shown.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Each notification is posted under its message tag with ID 0, so the two do not replace
        // each other.
        Notification first = shown.getNotification("t3", 0), second = shown.getNotification("t4", 0);
        assertEquals("Order 17", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ready at gate 2", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Order 18", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Delayed", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A message shown as a notification is not left in CDadosCarregados.remoteMessage.
        assertNull(CDadosCarregados.remoteMessage);
    }
}
