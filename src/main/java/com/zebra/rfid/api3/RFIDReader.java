package com.zebra.rfid.api3;

/**
 * One RFID reader. connect() opens the transport and the protocol session, reads the capabilities
 * and starts the event dispatch; Config, Actions and Events then work on this reader.
 */
public class RFIDReader {
    public Config Config;
    public Actions Actions;
    public Events Events;
    public ReaderCapabilities ReaderCapabilities = new ReaderCapabilities();

    private String hostName;
    private int port;
    private int timeoutMilliSeconds;
    private final String readerType;
    private int[] handle = new int[1];
    private boolean connected;

    /** A network reader at hostName:port. */
    public RFIDReader(String hostName, int port, int timeoutMilliSeconds) {
        this.hostName = hostName;
        this.port = port;
        this.timeoutMilliSeconds = timeoutMilliSeconds;
        this.readerType = "ZIOTC";
    }

    /** A reader reached over a local transport (Bluetooth, serial service, USB), talking ASCII. */
    RFIDReader(String readerName, ENUM_TRANSPORT transport) {
        this.hostName = readerName;
        this.readerType = "ASCII";
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeout() {
        return timeoutMilliSeconds;
    }

    public void setTimeout(int timeoutMilliSeconds) {
        this.timeoutMilliSeconds = timeoutMilliSeconds;
    }

    public boolean isConnected() {
        return connected;
    }

    int getHandle() {
        return handle[0];
    }

    /**
     * Connects. A refused connect throws OperationFailureException with the reader's result; when the
     * reader has no region set, the capabilities (supported regions) are still read before the throw.
     */
    public void connect() throws InvalidUsageException, OperationFailureException {
        if (connected) throw new InvalidUsageException("Already connected", "connect");
        if ("ZIOTC".equals(readerType)) API3Wrapper.AssignMethods("ZIOTC", "ZIOTC");
        RFIDResults result = API3Wrapper.Connect(handle, hostName, port, timeoutMilliSeconds, null, readerType, null,
                "ZIOTC".equals(readerType) ? hostName : null);
        if (result == RFIDResults.RFID_READER_REGION_NOT_CONFIGURED) {
            connected = true;
            API3Wrapper.GetReaderCaps(handle[0], ReaderCapabilities);
        }
        OperationFailureException.check(result, "connect");
        connected = true;
        Config = new Config(this);
        Actions = new Actions(this);
        Events = new Events(this);
        OperationFailureException.check(API3Wrapper.GetReaderCaps(handle[0], ReaderCapabilities), "GetReaderCaps");
        Events.start();
    }

    public void reconnect() throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.Reconnect(handle[0], hostName), "reconnect");
        connected = true;
    }

    public void disconnect() throws InvalidUsageException, OperationFailureException {
        if (!connected) throw new InvalidUsageException("Not connected", "disconnect");
        connected = false;
        if (Events != null) Events.stop();
        OperationFailureException.check(API3Wrapper.Disconnect(handle[0]), "disconnect");
    }

    public void Dispose() {
        if (Events != null) Events.stop();
    }
}
