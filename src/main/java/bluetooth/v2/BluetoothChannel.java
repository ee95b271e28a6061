/*
 * Opens an RFCOMM client connection to a remote Bluetooth device by address and offers read, write
 * and close calls that return integer status codes. connect4 must succeed first, because it stores
 * the socket and both streams in fields that read and write check. While a stream is null, read
 * and write return -1. Exceptions are caught and their messages kept in errorMessage instead of
 * being thrown.
 */
package bluetooth.v2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.honeywell.rfidservice.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothChannel {
    private int readTimeout = 3000;
    private int writeTimeout = 3000;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private InputStream inputStream;
    private OutputStream outputStream;
    BluetoothAdapter adapter=null;
    BluetoothServerSocket serverSocket=null;
    BluetoothDevice remoteDevice=null;
    BluetoothSocket socket=null;
    private String errorMessage;

    public BluetoothChannel(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns 0 on success or -1 when connecting or opening the streams throws an IOException;
     * other exceptions from getRemoteDevice are not caught here.
     */
    public int connect4(String mac){
        int ret=0;
        try {
            Log.d("MYINFO","Bt2..1");
            remoteDevice=null;
            remoteDevice=adapter.getRemoteDevice(mac);

            Log.d("MYINFO","Bt2..2");
            socket=null;
            socket=remoteDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();

            Log.d("MYINFO","Bt2..3");
            outputStream=socket.getOutputStream();
            inputStream = socket.getInputStream();

        }catch (IOException ex){
            errorMessage=ex.getMessage();
            ret=-1;
        }
        return ret;
    }

    /**
     * Closes the streams, then the socket, ignoring close errors so each resource is still
     * attempted; always returns 0.
     */
    public int close() {
        if (outputStream!=null){
            try {
                outputStream.close();
            }
            catch (IOException ex) {}
        }

        if (inputStream!=null){
            try {
                inputStream.close();
            }
            catch (IOException ex) {

            }
        }

        if (socket!=null){
            try {
                socket.close();
            }
            catch (IOException ex) {

            }
        }

        return 0;
    }

    /**
     * Returns the number of bytes read, 0 if none, or -1 when not connected or on any exception.
     */
    public int read(byte[] buffer, int offset, int length) {
        int rc = 0;
        try {
            if (this.inputStream == null)
                return -1;

            // A length of 0 reads only what is already available, without waiting.
            if (length == 0) {
                rc = this.inputStream.available();
                if (rc > 0) {
                    if (rc > buffer.length)
                        rc = buffer.length;
                    rc = this.inputStream.read(buffer, offset, rc);
                }
                else rc = 0;
            } else {
                // Polls until length bytes arrive or readTimeout ms pass, so the result can be
                // short: length 10 with 4 bytes in 3000 ms returns 4.
                int requiredLength = length;
                int receivedLength = 0;
                long startTime = System.currentTimeMillis();
                while ((System.currentTimeMillis() - startTime < this.readTimeout)
                        && (receivedLength < requiredLength)) {
                    if (this.inputStream.available() > 0) {
                        rc = this.inputStream.read(buffer, offset + receivedLength, requiredLength - receivedLength);
                        // Adding each partial read makes the next read continue after the bytes
                        // already received.
                        receivedLength += rc;
                    }

                    try {
                        // The short sleep keeps the polling loop from spinning the CPU.
                        Thread.sleep(5L);
                    } catch (InterruptedException ex) {
                        // An interrupt is only printed, so the loop keeps polling until it is done
                        // or times out.
                        ex.printStackTrace();
                    }
                }
                rc = receivedLength;
            }
        } catch (Exception ex) {
            this.errorMessage = "bt_c_251:" + ex.getMessage();
            rc = -1;
        }

        return rc;
    }

    /**
     * Copies the slice into a new array before writing; returns 0 on success, -1 if not connected,
     * 2 on an I/O failure, 1 on other errors such as a range outside buffer.
     */
    public int write(byte[] buffer, int offset, int length) {
        try {
            if (this.outputStream == null)
                return -1;
            byte[] data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);
            this.outputStream.write(data);
        } catch (IOException ex) {
            this.errorMessage = ex.getMessage();
            return 2;
        } catch (Exception ex) {
            this.errorMessage = ex.getMessage();
            return 1;
        }
        return 0;
    }
}
