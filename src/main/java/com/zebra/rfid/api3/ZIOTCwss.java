package com.zebra.rfid.api3;

import java.net.URI;
import java.util.logging.Level;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The secure web socket data channel of a ZIOTC reader (wss://host/ws). Each text message the reader
 * pushes goes into the protocol's receive queue, like a line from any other transport.
 */
class ZIOTCwss extends WebSocketClient {
    enum WSS_STATE {
        eDISCONNECTED,
        eCONNECTED
    }

    /**
     * Static, so it describes the latest client rather than this object; volatile because the
     * socket callbacks write it from their own thread.
     */
    static volatile WSS_STATE state = WSS_STATE.eDISCONNECTED;
    private static ZIOTCwss instance;
    private final TransportZIOTC transport;

    private ZIOTCwss(URI uri, TransportZIOTC transport) {
        super(uri);
        this.transport = transport;
    }

    /** A new client for host (the previous one, if any, is closed). */
    static synchronized ZIOTCwss getInstance(String host, TransportZIOTC transport) {
        // Only one client exists at a time; closing the old one keeps it from feeding the shared
        // receive queue.
        if (instance != null) instance.close();
        instance = new ZIOTCwss(URI.create("wss://" + host + "/ws"), transport);
        return instance;
    }

    void Disconnect() {
        close();
        // close() only starts the closing handshake, so state is set here to read disconnected
        // without waiting for onClose.
        state = WSS_STATE.eDISCONNECTED;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        state = WSS_STATE.eCONNECTED;
    }

    @Override
    public void onMessage(String message) {
        API3ProtocolWrapper.btData.offer(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        state = WSS_STATE.eDISCONNECTED;
    }

    @Override
    public void onError(Exception ex) {
        TransportZIOTC.LOGGER.log(Level.WARNING, "ZIOTC web socket error: " + ex.getMessage());
    }
}
