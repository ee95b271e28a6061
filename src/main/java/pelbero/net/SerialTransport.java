/*
 * Implements Transport over a TCP client socket to the given host on port 8080. The socket is
 * opened by open(), or on first use by read or write through ensureConnected. Both directions
 * share the one socket and its input and output streams. readBytes either drains what is already
 * buffered or blocks for an exact count under readTimeout. Lower-level failures reach callers
 * wrapped in TransportException. Values passed to setParam are kept in a map for getParam.
 */
package pelbero.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.logging.DebugLog;
import pelbero.reader.ByteUtils;
import pelbero.reader.ReaderException;
import pelbero.transport.Transport;
import pelbero.transport.TransportException;

public class SerialTransport implements Transport {
    Socket socket;
    BufferedReader reader;
    PrintWriter writer;
    OutputStream output;
    InputStream input;
    /**
     * Backing store for setParam and getParam; null values and missing keys both read back as
     * null.
     */
    private Map properties = new HashMap();
    InetAddress address;
    int port;
    Object tag;
    public boolean receiving;
    int readTimeout;
    int connectTimeout;
    /**
     * Set once a socket was created; ensureConnected skips reconnecting while it holds, and
     * disconnect clears it.
     */
    boolean connected;

    /**
     * Only resolves the host; no connection is made until open, read or write. A resolution
     * failure is printed and rethrown.
     */
    public SerialTransport(String hostname) throws UnknownHostException {
        try {
            this.address = InetAddress.getByName(hostname);
            this.port = 8080;
            this.readTimeout = 3000;
            this.connectTimeout = 3000;
            this.connected = false;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }

    // Tries to connect up to five times before giving up.
    private void ensureConnected() throws Exception {
        // connect already turns socket-creation failures into false, so the catch below handles
        // only errors raised while closing the socket after a failed stream setup. Attempts follow
        // one another without any delay.
        if (!this.connected) {
            boolean connected = false;
            int retryCount = 0;
            while (true) {
                try {
                    connected = connect();
                } catch (IOException e) {
                    // fall through
                }
                if (connected || retryCount + 1 > 4) {
                    if (!connected) {
                        throw new Exception("Net error in CheckConnect");
                    }
                    return;
                }
                retryCount++;
            }
        }
    }

    private void disconnect() throws IOException {
        this.socket.close();
        this.connected = false;
    }

    /**
     * Wraps the socket's streams in a line reader and an auto-flushing writer alongside the raw
     * input and output used by readBytes and write.
     */
    private boolean connect() throws IOException {
        try {
            this.socket = new Socket(this.address, this.port);
            this.connected = true;
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return false;
        }
        try {
            this.input = this.socket.getInputStream();
            this.output = this.socket.getOutputStream();
            this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            this.writer = new PrintWriter(
                    new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream())),
                    true
            );
            DebugLog.log("Rsocket buffer:" + this.socket.getReceiveBufferSize());
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            this.socket.close();
            return false;
        }
    }

    // With expected == 0 only what is already available is read; otherwise exactly expected bytes.
    private int readBytes(byte[] data, int expected, int offset, int timeout) throws Exception {
        // In exact mode, available holds the bytes still missing and caps each read, so nothing
        // past offset + expected is consumed.
        int available = expected != 0 ? expected : this.input.available();
        int index = offset;
        try {
            ensureConnected();
            if (expected == 0) {
                // Drain mode reads what is available, clipped to the space left after offset; a
                // single read may return fewer bytes.
                if (available > 0 && available < data.length - offset) {
                    int readCount = this.input.read(data, offset, available);
                    index += readCount;
                } else if (available > 0) {
                    int readCount = this.input.read(data, offset, data.length - offset);
                    index += readCount;
                }
            } else {
                // The timeout applies to each blocking read; if one expires, the exception leaves
                // the loop and the partial count is not returned.
                this.socket.setSoTimeout(timeout);
                while (index < offset + expected) {
                    int readCount = this.input.read(data, index, available);
                    // A result of -1 means the peer closed the stream; adding it would move index
                    // backwards.
                    if (readCount < 0) {
                        throw new IOException("Connection closed");
                    }
                    index += readCount;
                    available -= readCount;
                }
            }
        } catch (Exception e) {
            DebugLog.log("Net revd L232 exmes:" + e.getMessage() + " extos:" + e.toString());
            throw e;
        }
        return index - offset;
    }

    @Override
    public void setConnectTimeout(int milliseconds) {
        this.connectTimeout = milliseconds;
    }

    @Override
    public void setReadTimeout(int milliseconds) {
        this.readTimeout = milliseconds;
    }

    @Override
    public void setWriteTimeout(int milliseconds) {
    }

    @Override
    public int read(byte[] data, int offset, int length) throws TransportException {
        System.currentTimeMillis();
        // With null data a scratch buffer sized offset + length is used, so the bytes are
        // discarded and only the count is returned.
        byte[] buffer = data == null ? new byte[offset + length] : data;
        try {
            return readBytes(buffer, length, offset, this.readTimeout);
        } catch (Exception e) {
            throw new TransportException(ReaderException.ErrorType.PORT_OP_EORROR, "Open");
        }
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public int write(byte[] data, int offset, int length) throws TransportException {
        try {
            String result = "Send:";
            for (int i = 0; i < length; i++) {
                result = result + ByteUtils.byteToHex(data[i]) + " ";
            }
            DebugLog.log(result);
            ensureConnected();
            this.socket.setSoTimeout(2000);
            this.output.write(data, offset, length);
            this.output.flush();
            return length;
        } catch (Exception e) {
            throw new TransportException(ReaderException.ErrorType.UNDEFINE_EORROR, e.getMessage());
        }
    }

    @Override
    public String getPortName() {
        return this.tag.toString();
    }

    @Override
    public Object getParam(String key) {
        return this.properties.containsKey(key) ? this.properties.get(key) : null;
    }

    @Override
    public Object getEventSource() {
        return null;
    }

    @Override
    public boolean setParam(String key, Object value) {
        if (key.equals("command_stop_revd")) {
            this.receiving = false;
        } else {
            this.properties.put(key, value);
        }
        return true;
    }

    @Override
    public void close() {
        try {
            disconnect();
        } catch (Exception e) {
        }
    }

    @Override
    public int getBufferSize() {
        return 0;
    }

    @Override
    public boolean open() throws TransportException {
        boolean result = false;
        try {
            result = connect();
        } catch (IOException e) {
            throw new TransportException(ReaderException.ErrorType.PORT_OP_EORROR, "Open");
        }
        if (!result) {
            throw new TransportException(ReaderException.ErrorType.PORT_OP_EORROR, "Open");
        }
        return result;
    }

    @Override
    public void clear() {
        String message = "net clear g ";
        try {
            if (this.input != null) {
                int sc = this.input.available();
                message = message + " sc:" + sc;
                this.input.skip(sc);
                message = message + " ki ";
                DebugLog.log(message);
            }
        } catch (Exception e) {
            DebugLog.log("Net clear:" + message + "  extos:" + e.toString());
        }
    }
}
