// Stand-in for the ZIOTC SDK's local HTTP listener (the reader posts its events to the handheld app),
// which can't be had here: it listens for nothing; starting and stopping only record the state.
package com.zebra.rfid.api3;

class ziotcHTTPServer {
    private static ziotcHTTPServer instance;
    private boolean started;

    static synchronized ziotcHTTPServer getInstance() {
        if (instance == null) instance = new ziotcHTTPServer();
        return instance;
    }

    void onStart() {
        started = true;
    }

    void onStop() {
        started = false;
    }
}
