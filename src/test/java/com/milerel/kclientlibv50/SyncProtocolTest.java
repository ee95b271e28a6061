/*
 * Starts a sync server that requires user "op" with password "secret" and key "K3y", then connects
 * with a wrong password. The test expects result code 8 and the "Not authorized!" error. The
 * server is given port 0, and the client reads the real port back with getPort.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class SyncProtocolTest {
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        File dir = Files.createTempDirectory("syncsrv").toFile();
        SyncServer server = new SyncServer(0, dir, new File(dir, "server.db"), "op", "secret", "K3y");
        server.start();
        CDadosCarregados.loadCommMessages();
        ConnectionSettings settings = new ConnectionSettings();
        settings.address = "127.0.0.1";
        settings.port = server.getPort();
        settings.userName = "op";
        settings.password = "wrong";
        settings.encodedKey = "K3y";
        settings.timeoutSeconds = 5;
        SyncProtocol protocol = new SyncProtocol(null, settings, dir.getPath(), dir.getPath(), 5, false, "");

        // Code 8 is the result expected for a refused login, with lastError carrying the server's
        // reason.
        assertEquals(8, protocol.connectByMode());
        assertEquals("Not authorized!", protocol.lastError);
        server.close();
    }
}
