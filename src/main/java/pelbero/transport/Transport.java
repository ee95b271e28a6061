package pelbero.transport;

/**
 * Byte link to a reader module: Bluetooth (BtRfidChannel), TCP (SerialTransport) or USB. The
 * members that only some links use have defaults that do nothing.
 */
public interface Transport {
    boolean open() throws TransportException;

    void close();

    int read(byte[] data, int offset, int length) throws TransportException;

    int write(byte[] data, int offset, int length) throws TransportException;

    int available();

    /** Drops the bytes received and not read yet. */
    void clear();

    boolean setParam(String key, Object value);

    Object getParam(String key);

    String getPortName();

    Object getEventSource();

    /**
     * Links that don't override these get a flush() and a getBufferSize() of 0.
     */
    default int flush() {
        return 0;
    }

    /**
     * The timeout, rate and mode setters are silently ignored by links that don't override them,
     * so a caller can't tell whether a value took effect.
     */
    default void setReadTimeout(int milliseconds) {
    }

    default void setWriteTimeout(int milliseconds) {
    }

    default void setConnectTimeout(int milliseconds) {
    }

    default void setTimeout(int milliseconds) {
    }

    default void setBaudRate(int baudRate) {
    }

    default int getBufferSize() {
        return 0;
    }

    default void setMode(int mode) {
    }

    default void setOption(int option) {
    }

    default void setFlags(int flags) {
    }
}
