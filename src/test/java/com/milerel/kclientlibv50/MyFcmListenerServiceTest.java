package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.scanner.StringHolder;

import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {
    static RemoteMessage message(String id, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", id);
        bundle.putString("from", "sender1");
        bundle.putString("gcm.n.body", body);
        bundle.putString("item", "42");
        return new RemoteMessage(bundle);
    }

    @Test
    public void withNoOpenFormTheMessageIsKeptAndReadBack() {
        CDadosCarregados.dialogHead = null;
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(message("m1", "Hello"));
        service.onMessageReceived(message("m2", "Again"));

        StringHolder ids = new StringHolder("");
        assertEquals(2, MyFcmListenerService.listLostMessages(ids, ";"));
        assertEquals("m1;m2", ids.value);
        StringHolder sender = new StringHolder(""), date = new StringHolder(""), time = new StringHolder("");
        RemoteMessage kept = MyFcmListenerService.getLostMessage("m2", sender, date, time);
        assertEquals("Again", kept.getNotification().getBody());
        assertEquals("42", kept.getData().get("item"));
        assertEquals("sender1", sender.value);
        MyFcmListenerService.deleteLostMessage("");
        assertEquals(1, MyFcmListenerService.listLostMessages(ids, ";"));
        assertEquals("m2", ids.value);
    }

    @Test
    public void anOpenFormIsHandedTheMessage() {
        CMyFormDlg form = Robolectric.buildActivity(CMyFormDlg.class).get();
        CDadosCarregados.dialogHead = form;
        CDadosCarregados.remoteMessage = null;
        final AtomicInteger received = new AtomicInteger();
        LocalBroadcastManager.getInstance(form).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                received.incrementAndGet();
            }
        }, new IntentFilter("GCM_Message_Received"));
        RemoteMessage push = message("m3", "For the form");

        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(push);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.get());
        assertSame(push, CDadosCarregados.remoteMessage);
        assertTrue(CDadosCarregados.pushReceived);
        CDadosCarregados.dialogHead = null;
    }
}
