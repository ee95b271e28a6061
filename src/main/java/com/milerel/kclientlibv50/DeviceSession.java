/*
 * Runs a client session with a remote server over a TCP or Bluetooth socket, exchanging framed
 * commands to authenticate, run SQL queries, run remote commands and programs, and send drawing
 * requests. Every request goes through sendCommand, which frames it and writes it under ioLock.
 * Every answer comes through readReply, which fills replyCode, replyLength and receiveBuffer for
 * the caller to decode. Entry points store settings and call authenticate first, which opens the
 * socket and runs a challenge handshake. A background poller started by startPolling pings an idle
 * connection; query, logout and sendImageFile stop it through waitForPoller before their own
 * exchange.
 */
package com.milerel.kclientlibv50;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.PowerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import app.scanner.StringHolder;

/**
 * One instance owns one connection: its socket and streams, the last reply (replyCode,
 * replyLength, receiveBuffer), the last query result and the poller flags. Writes to the stream
 * are guarded by ioLock. The flags and settings are also read by the poller thread.
 */
public class DeviceSession {

	/**
	 * Static, so every session shares it; connectOdbc passes it to CUtil.EscapeString when
	 * escaping the user name and the OLEDB extra text.
	 */
	public static String quoteChars = "";


	/**
	 * settings stays null until login, connect2, runRemoteCommand or a similar entry point sets
	 * it, so sendCommand, readReply and the poller must not run before that.
	 */
	public DeviceSession() {
		this.settings = null;

		this.sqlInjectionCheck = false;
        this.socket = null;
        this.bluetoothSocket = null;
    }

    /**
     * Sends command 62 with subcommand 7 followed by left, top, right and bottom, each preceded by
     * character 8, then expects one reply with code 63. The decoded reply is kept in errorMessage;
     * its field 0 must be OK, otherwise field 1 is the server's error text. Send or read failures
     * call resetSession, which stops the poller and closes the socket, and return 101 or 102. A
     * wrong reply code (103) or a non-OK answer (104) leaves the connection open. The other
     * drawing and text methods follow this same pattern with their own subcommands.
     */
    int drawFrameRect(Bounds bounds, StringHolder err) {
        char cSep = (char)8;
        String params = "7" + cSep + CUtil.IntToString(bounds.getLeft()) + cSep + CUtil.IntToString(bounds.getTop()) + cSep +
                CUtil.IntToString(bounds.getRight()) + cSep + CUtil.IntToString(bounds.getBottom());

        // compress 1 makes sendCommand send the parameters as UTF-8 bytes.
        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC FramRect request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC FramRect request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC FramRect request!";
            return 103;
        }

        // errorMessage is reused here to hold the whole decoded reply, so after a success it holds
        // reply text rather than an error.
        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

    /**
     * Subcommand 3 has no arguments. On OK, fields 1 to 4 of the reply fill the device width and
     * height and the logical width and height, parsed with CUtil.StringToInt. The IntResult
     * holders are written only on the OK path, so on any error they keep the caller's values.
     * Return codes run from 71 to 74 in the same step order as drawFrameRect's 101 to 104.
     */
    int getDeviceCaps(IntResult deviceWidth, IntResult deviceHeight, IntResult logicalWidth, IntResult logicalHeight, StringHolder err) {
        char cSep = (char)8;
        String params = "3";

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC GetDeviceCaps request!";
            return 71;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC GetDeviceCaps request answer or timeout occurred!";
            return 72;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC GetDeviceCaps request!";
            return 73;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            deviceWidth.value = CUtil.StringToInt(CUtil.GetField(errorMessage, 1, cSep));
            deviceHeight.value = CUtil.StringToInt(CUtil.GetField(errorMessage, 2, cSep));
            logicalWidth.value = CUtil.StringToInt(CUtil.GetField(errorMessage, 3, cSep));
            logicalHeight.value = CUtil.StringToInt(CUtil.GetField(errorMessage, 4, cSep));
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 74;
        }
    }

    /**
     * Subcommand 10 sends the text as given, then the mode; field 1 of an OK reply becomes height.
     * Failures return 101 to 104 at the same steps as drawFrameRect.
     */
    int getTextHeight(String text, int mode, IntResult height, StringHolder err) {
        char cSep = (char)8;
        String params = "10" + cSep + text + cSep + CUtil.IntToString(mode);

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC GetTextHeight request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC GetTextHeight request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC GetTextHeight request!";
            return 103;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            height.value = CUtil.StringToInt(CUtil.GetField(errorMessage, 1, cSep));
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

    /**
     * Same exchange as getTextHeight with subcommand 13; field 1 of an OK reply becomes width.
     */
    int getTextWidth(String text, int mode, IntResult width, StringHolder err) {
        char cSep = (char)8;
        String params = "13" + cSep + text + cSep + CUtil.IntToString(mode);

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC GetTextWidth request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC GetTextWidth request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC GetTextWidth request!";
            return 103;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            width.value = CUtil.StringToInt(CUtil.GetField(errorMessage, 1, cSep));
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

	/**
	 * Subcommand 1 sends the directory and the two sizes. Unlike the other drawing requests, the
	 * whole decoded reply must equal OK, so OK followed by more fields counts as a failure and
	 * returns 54. Codes run from 51 to 54 instead of 101 to 104.
	 */
	int hdcConnect(String directory, int ttWidth, int ttHeight, StringHolder err) {
        char cSep = (char)8;
        String params = "1" + cSep + directory + cSep + CUtil.IntToString(ttWidth) + cSep + CUtil.IntToString(ttHeight);

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC connection request!";
            return 51;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC connection request answer or timeout occurred!";
            return 52;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC connection request!";
            return 53;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        // The full reply text is compared here, not field 0.
        String result = errorMessage;
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 54;
        }
    }

    /**
     * Subcommand 4 has no arguments. It returns 0 on an OK reply and 81 to 84 on failures; only
     * send and read failures close the session.
     */
    int newPage(StringHolder err) {
        char cSep = (char)8;
        String params = "4";

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC NewPage request!";
            return 81;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC NewPage request answer or timeout occurred!";
            return 82;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC NewPage request!";
            return 83;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 84;
        }
    }

    /**
     * Compresses inFile into inFile.LZM and streams it to the server as 04 frames of up to 1000
     * bytes. It then sends 05 with the frame count and expects a 06 reply whose body is OK. Each
     * failure sends a 97 frame carrying a reason and returns a positive code: 201, 204 to 208 or
     * 211. A non-OK body returns -1, which drawImage treats as retryable. The temporary file is
     * deleted on every path that created it.
     */
    int sendImageFile(String inFile, StringHolder err) {
        // The poller keeps pinging while CUtil.Compress writes the compressed copy, and
        // waitForPoller stops it on both branches before any frame of this transfer is written.
        startPolling();

        err.value = CUtil.Compress(2, inFile, inFile + ".LZM");

        // Compress reports failure by returning non-empty text; the server is then told with
        // command 97 and the partial .LZM file is deleted.
        if (!err.value.equals("")) {
            waitForPoller();
            sendCommand("97", "Error compressing file! " + err.value, 1);
            File file = new File(inFile + ".LZM");
            file.delete();
            return 211;
        }

        waitForPoller();

        CUtil.GetFileSize(inFile + ".LZM");

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(inFile + ".LZM");
        } catch (Exception e) {
            err.value = "Error opening image file to send to server!\r\n" + e.toString();
            File file = new File(inFile + ".LZM");
            file.delete();
            return 201;
        }

        // Each data frame carries at most 1000 bytes, so sendFrame always uses its four-digit
        // length form. A 2500-byte compressed file goes out as frames of 1000, 1000 and 500 bytes,
        // and totalBlocks ends at 3.
        int chunkSize = 1000;

        int totalBlocks = 0;
        byte[] sendBuf = new byte[chunkSize];
        try {
            int read = fin.read(sendBuf, 0, sendBuf.length);
            // read returns -1 at end of file, which ends the loop; an empty compressed file sends
            // no data frame and reports 0 blocks.
            while (read > 0) {
                if (!sendFrame("04", sendBuf, read, settings.retryCount)) {
                    sendCommand("97", "Error sending data to server!", 1);
                    fin.close();
                    err.value = "Error sending image file to server!";
                    File file = new File(inFile + ".LZM");
                    file.delete();
                    return 204;
                }
                ++totalBlocks;

                read = fin.read(sendBuf, 0, sendBuf.length);
                // Pause between frames of sendDelay times 10 ms, for example 50 ms when sendDelay
                // is 5.
                CUtil.sleep(settings.sendDelay * 10);
            }
            fin.close();
        } catch (Exception e) {
            err.value = "Error reading image file to send to server!\r\n" + e.toString();
            try { fin.close(); } catch (Exception exc) {}
            File file = new File(inFile + ".LZM");
            file.delete();
            return 211;
        }

        // The temporary file is deleted before the final exchange, so no later return path leaves
        // it behind.
        File file = new File(inFile + ".LZM");
        file.delete();

        // The block count lets the server confirm the transfer. Reply 06 with body OK means
        // success, while reply 37 carries the server's error text.
        if (!sendCommand("05", CUtil.IntToString(totalBlocks), 1)) {
            sendCommand("97", "Error sending data to server!", 1);
            err.value = "Error sending image file to server!";
            return 205;
        }

        if (!readReply()) {
            sendCommand("97", "Error receiving answer from server!", 1);
            err.value = "Error sending image file to server!";
            return 206;
        }

        if (replyCode.equals("37")) {
            err.value = "Error sending image file to server!\r\n" + CUtil.DecodeString(receiveBuffer, replyLength);
            sendCommand("97", "Server replied with an error!", 1);
            return 207;
        } else if (!replyCode.equals("06")) {
            sendCommand("97", "Error receiving confirmation from server!", 1);
            err.value = "Error sending image file to server!\r\nDidn't receive confirmation!";
            return 208;
        }

        String result = CUtil.Left(CUtil.DecodeString(receiveBuffer, replyLength), replyLength);
        if (!result.equals("OK")) {
            sendCommand("97", "Server replied with an error!", 1);
            err.value = "Error sending image file to server!";
            // This is the only negative result, and drawImage retries only on a negative result.
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Subcommand 5 sends the size through CUtil.DoubleToString(fontSize, 12, 3), the three style
     * flags through CUtil.BoolToString, and the face name last. It returns 0 on OK and 91 to 94 on
     * failure, in the same step order as the other drawing requests.
     */
    int setFont(double fontSize, boolean fontBold, boolean fontItalic, boolean fontUnderline, String fontFace, StringHolder err) {
        char cSep = (char)8;
        String params = "5" + cSep + CUtil.DoubleToString(fontSize, 12, 3) + cSep + CUtil.BoolToString(fontBold) +
                cSep + CUtil.BoolToString(fontItalic) + cSep + CUtil.BoolToString(fontUnderline) + cSep + fontFace;

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC SetFont request!";
            return 91;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC SetFont request answer or timeout occurred!";
            return 92;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC SetFont request!";
            return 93;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 94;
        }
    }

    /**
     * Subcommand 6 sends only a face name. It reuses setFont's error texts but returns codes 101
     * to 104, so callers tell the two apart by code, not by message.
     */
    int setFontFace(String face, StringHolder err) {
        char cSep = (char)8;
        String params = "6" + cSep + face;

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC SetFont request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC SetFont request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC SetFont request!";
            return 103;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

	/**
	 * Opens the connection and runs a two-round identification, returning 0 on success. Round one
	 * sends a random challenge unencrypted. Its OK reply must hold the keyed hash of that
	 * challenge under the configured password, plus a server challenge and, for AES256, a key
	 * seed. Round two sends the client identity with the keyed hash of the server challenge.
	 * Failures to open, send, read or get code 02 retry the whole exchange after 250 ms by
	 * recursion, so retries 2 allows three attempts. A wrong password (9) or a refused
	 * identification (8) is not retried.
	 */
	int authenticate(int retries, boolean paired) {
        int res = 0;

        boolean result = openConnection(paired);

        if (result) {
            // 32 random characters drawn from this session's SecureRandom; the server must return
            // their keyed hash.
            String challenge = CUtil.RandomString(random, 32);

            char cSep = (char)8;
            // The payload starts with a separator, then 4, the ordinal of the configured
            // encryption mode, and the challenge.
            String loginData = cSep + "4" + cSep + CUtil.IntToString(settings.encryption.ordinal()) + cSep + challenge;

            // The first identification exchange is sent unencrypted
            ConnectionSettings.EncryptionMode encryption = settings.encryption;
            // Clearing the mode makes sendFrame skip encryption and readReply skip
            // decryptReceived, since no key exists yet.
            settings.encryption = ConnectionSettings.EncryptionMode.NONE;

            if (!sendCommand("01", loginData, 0)) {
                // The mode is restored before retrying, because the recursive call saves
                // settings.encryption again and would otherwise save NONE.
                settings.encryption = encryption;
                closeConnection();

                if (retries > 0) {
                    CUtil.sleep(250);
                    return authenticate(retries - 1, paired);
                } else {
                    errorMessage = "Unable to send identification!";
                    return 5;
                }
            }

            if (!readReply()) {
                settings.encryption = encryption;
                closeConnection();

                if (retries > 0) {
                    CUtil.sleep(250);
                    return authenticate(retries - 1, paired);
                } else {
                    errorMessage = "Didn't receive answer to identification request!";
                    return 6;
                }
            }

            // Restored before round two, so the second identification frame is encrypted and its
            // reply decrypted when AES256 is configured.
            settings.encryption = encryption;

            if (!replyCode.equals("02")) {
                closeConnection();

                if (retries > 0) {
                    CUtil.sleep(250);
                    return authenticate(retries - 1, paired);
                } else {
                    errorMessage = "Invalid answer received to identification request!";
                    return 7;
                }
            }

            // BytesToString, not DecodeString, reads the raw reply, because the checks below slice
            // it at fixed offsets.
            String errorReply = CUtil.BytesToString(receiveBuffer, replyLength);
            String result2 = CUtil.Left(errorReply, 2);
            if (result2.equals("OK")) {
                byte[] password = CUtil.getUtf8Bytes(settings.password);
                if (settings.encryption == ConnectionSettings.EncryptionMode.AES256) {
                    // The 64 characters that CUtil.Mid takes at offset 130 are the server's seed.
                    // Hashing the seed with the password gives the AES key, stored as
                    // encryptionKey for sendFrame and as sessionKey for decryptReceived.
                    String seed = CUtil.decodeString(CUtil.Mid(errorReply, 130, 64), false);
                    encryptionKey = CUtil.decodeString(CUtil.KeyedHash(password, password.length, seed), false);
                    sessionKey = encryptionKey;
                }

                // The server must have hashed our challenge with the same password. Its answer is
                // the 64 characters taken at offset 2, compared ignoring case.
                String expected = CUtil.KeyedHash(password, password.length, CUtil.decodeString(challenge, false));

                if (!expected.equalsIgnoreCase(CUtil.Mid(errorReply, 2, 64))) {
                    // An empty 02 frame is sent before closing, and this path returns 9 without
                    // retrying.
                    sendCommand("02", "", 0);
                    closeConnection();
                    errorMessage = "Authentication process failed!\r\nInvalid password.";
                    return 9;
                }

                // The server's own challenge, the 64 characters at offset 66, is hashed with the
                // password to prove the client also knows it.
                String passPhrase = CUtil.KeyedHash(password, password.length, CUtil.decodeString(CUtil.Mid(errorReply, 66, 64), false));

                // Round-two payload: a leading separator, 4, client code, serial, name, device id,
                // the passphrase, 2, timeout seconds and retry count, then a trailing separator.
                // compress 0 sends it through CUtil.stringToBytes.
                if (!sendCommand("01",
                        cSep + "4" + cSep + settings.clientCode + cSep + CUtil.LongToString(settings.clientSerial) +
                        cSep + settings.clientName + cSep + settings.deviceId + cSep +
                        passPhrase + cSep + "2" + cSep + CUtil.IntToString(settings.timeoutSeconds) +
                        cSep + CUtil.IntToString(settings.retryCount) + cSep, 0)) {

                    closeConnection();

                    if (retries > 0) {
                        CUtil.sleep(250);
                        return authenticate(retries - 1, paired);
                    } else {
                        errorMessage = "Unable to send identification!";
                        return 5;
                    }
                }

                if (!readReply()) {
                    closeConnection();

                    if (retries > 0) {
                        CUtil.sleep(250);
                        return authenticate(retries - 1, paired);
                    } else {
                        errorMessage = "Didn't receive answer to identification request!";
                        return 6;
                    }
                }

                if (!replyCode.equals("02")) {
                    closeConnection();

                    if (retries > 0) {
                        CUtil.sleep(250);
                        return authenticate(retries - 1, paired);
                    } else {
                        errorMessage = "Invalid answer received to identification request!";
                        return 7;
                    }
                }

                errorReply = CUtil.BytesToString(receiveBuffer, replyLength);
                result2 = CUtil.Left(errorReply, 2);
                // A refusal of NOTOK followed by a reason reports the reason alone; any other
                // non-OK text is reported whole. Result 8 is not retried.
                if (!result2.equals("OK")) {
                    closeConnection();
                    String errCode = CUtil.Left(errorReply, 5);
                    if (errCode.equalsIgnoreCase("NOTOK")) {
                        errCode = CUtil.SubstringFrom(errorReply, 5);
                    } else {
                        errCode = errorReply;
                    }
                    errorMessage = "Identification process failed!\r\n" + errCode;
                    res = 8;
                }
            } else {
                closeConnection();
                String errCode = CUtil.Left(errorReply, 5);
                if (errCode.equalsIgnoreCase("NOTOK")) {
                    errCode = CUtil.SubstringFrom(errorReply, 5);
                } else {
                    errCode = errorReply;
                }
                errorMessage = "Identification process failed!\r\n" + errCode;
                res = 8;
            }

            return res;
        } else {
            // openConnection has already set errorMessage, so code 14 keeps its text.
            if (retries > 0) {
                CUtil.sleep(250);
                return authenticate(retries - 1, paired);
            } else {
                return 14;
            }
        }
    }

    /**
     * connected becomes true only at the end of connect2. It becomes false after a failed
     * sendCommand, a resetSession or a failed poller ping, so login and the single-command methods
     * never set it.
     */
    boolean isConnected() {
        return connected;
    }

	/**
	 * Authenticates a fresh connection, sends command 26 with the command text, and expects one 27
	 * reply whose first character is a status. Status 0 means failure, with the rest as the error;
	 * anything else means success, with the rest as output; both go back in errMsg. Connection
	 * type 3 uses TCP and type 4 uses Bluetooth; any other type returns 1 without touching the
	 * network. Send (-1), read (-2) and reply-code (-3) failures close the session, while a
	 * reported failure (-4) leaves it open.
	 */
	int runRemoteCommand(ConnectionSettings settings, String command, StringHolder errMsg) {
        int res = 0;
        this.lastResult = "";
        this.errorMessage = "";
        this.settings = settings;
        // The client code is overwritten on the caller's settings object before authenticate sends
        // it, and it stays changed after return.
        this.settings.clientCode = "9263";
        this.timeoutSeconds = settings.timeoutSeconds;
        this.statusChar1 = '0';
        this.statusChar2 = '0';

        if (settings.connectionType == 3) {
            res = authenticate(settings.retryCount, false);
            if (res != 0) {
                return res;
            }
        } else if (settings.connectionType == 4) {
            res = authenticate(settings.retryCount, true);
            if (res != 0) {
                return res;
            }
        } else {
            return 1;
        }

        if (!sendCommand("26", command, 1)) {
            resetSession();
            return -1;
        }

        if (!readReply()) {
            resetSession();
            return -2;
        }

        while (replyCode.equals("96")) {
            if (!readReply()) {
                resetSession();
                return -2;
            }
        }

        if (!replyCode.equals("27")) {
            resetSession();
            return -3;
        }

        String line = CUtil.DecodeString(receiveBuffer, replyLength);

        if (CUtil.Left(line, 1).equals("0")) {
            errMsg.value = CUtil.SubstringFrom(line, 1);
            return -4;
        }

        errMsg.value = CUtil.SubstringFrom(line, 1);

        // The result of the 90 send is not checked; after a 500 ms pause resetSession closes the
        // socket, so 0 is returned even if this last frame fails.
        sendCommand("90", "", 1);
        CUtil.sleep(500);

        resetSession();

        return 0;
    }

    boolean isEndOfRows() {
        return endOfRows;
    }

    /**
     * rowIndex is -1 before a query, after an empty result and from the start of every query until
     * its rows arrive; getCell relies on this check.
     */
    boolean hasCurrentRow() {
        return this.rowIndex >= 0;
    }

	/**
	 * Sends an empty 96 frame without waiting for an answer; readReply drops 96 replies, so pings
	 * never reach a caller. It goes through sendCommand, so it takes ioLock, and a failed ping
	 * clears connected.
	 */
	boolean ping() {
        return sendCommand("96", "", 1);
    }

	/**
	 * Same exchange as runRemoteCommand with commands 24 and 25. It leaves clientCode as the
	 * caller set it and clears errMsg on success, since no output comes back.
	 */
	int runRemoteCommandNoOutput(ConnectionSettings settings, String command, StringHolder errMsg) {
        int res = 0;
        this.lastResult = "";
        this.errorMessage = "";
        this.settings = settings;
        this.timeoutSeconds = settings.timeoutSeconds;
        this.statusChar1 = '0';
        this.statusChar2 = '0';

        if (settings.connectionType == 3) {
            res = authenticate(settings.retryCount, false);
            if (res != 0) {
                return res;
            }
        } else if (settings.connectionType == 4) {
            res = authenticate(settings.retryCount, true);
            if (res != 0) {
                return res;
            }
        } else {
            return 1;
        }

        if (!sendCommand("24", command, 1)) {
            resetSession();
            return -1;
        }

        if (!readReply()) {
            resetSession();
            return -2;
        }

        while (replyCode.equals("96")) {
            if (!readReply()) {
                resetSession();
                return -2;
            }
        }

        if (!replyCode.equals("25")) {
            resetSession();
            return -3;
        }

        String line = CUtil.DecodeString(receiveBuffer, replyLength);

        if (CUtil.Left(line, 1).equals("0")) {
            errMsg.value = CUtil.SubstringFrom(line, 1);
            return -4;
        }

        errMsg.value = "";

        sendCommand("90", "", 1);
        CUtil.sleep(500);

        resetSession();

        return 0;
    }

    /**
     * Reports whether new parameters match those stored by the last connect2. The database fields
     * are checked first, then the password, then the link fields of the connection type. Types 1
     * and 2 compare port, timeout, retries, send delay, line speed, dial string, parity, flow
     * control and options; type 2 also compares the host name. Every other type compares port,
     * address, timeout, retries, send delay and options. It needs a prior connect2, since the
     * stored strings and settings start null.
     */
    boolean sameConnection(ConnectionSettings settings, CDadosCarregados.DatabaseDriver dataSourceType, String dsnName,
                           String databaseName, String serverName, String userName, int oledbFlag, String oledbProvider,
                           int oledbOption, String oledbExtra) {

        if (this.settings.connectionType != settings.connectionType) {
            return false;
        }

        if (this.dataSourceType != dataSourceType) {
            return false;
        }

        if (!this.serverName.equals(serverName)) {
            return false;
        }

        if (!this.userName.equals(userName)) {
            return false;
        }

        if (!this.databaseName.equals(databaseName)) {
            return false;
        }

        // For OLEDB the four OLEDB fields decide and dsnName is ignored; for every other driver
        // only dsnName is compared.
        if (dataSourceType == CDadosCarregados.DatabaseDriver.OLEDB) {
            if (this.oledbFlag != oledbFlag) {
                return false;
            }

            if (!this.oledbProvider.equals(oledbProvider)) {
                return false;
            }

            if (this.oledbOption != oledbOption) {
                return false;
            }

            if (!this.oledbExtra.equals(oledbExtra)) {
                return false;
            }
        } else  {
            if (!this.dsnName.equals(dsnName)) {
                return false;
            }
        }

        if (!this.settings.password.equals(settings.password)) {
            return false;
        }

        if (settings.connectionType == 1) {
            if (this.settings.port != settings.port) {
                return false;
            }

            if (this.settings.timeoutSeconds != settings.timeoutSeconds) {
                return false;
            }

            if (this.settings.retryCount != settings.retryCount) {
                return false;
            }

            if (this.settings.sendDelay != settings.sendDelay) {
                return false;
            }

            if (this.settings.lineSpeed != settings.lineSpeed) {
                return false;
            }

            if (!this.settings.dialString.equals(settings.dialString)) {
                return false;
            }

            if (this.settings.parity != settings.parity) {
                return false;
            }

            if (this.settings.flowControl != settings.flowControl) {
                return false;
            }

            if (!this.settings.options.equals(settings.options)) {
                return false;
            }
        } else if (settings.connectionType == 2) {
            if (this.settings.port != settings.port) {
                return false;
            }

            if (!this.settings.hostName.equals(settings.hostName)) {
                return false;
            }

            if (this.settings.timeoutSeconds != settings.timeoutSeconds) {
                return false;
            }

            if (this.settings.retryCount != settings.retryCount) {
                return false;
            }

            if (this.settings.sendDelay != settings.sendDelay) {
                return false;
            }

            if (this.settings.lineSpeed != settings.lineSpeed) {
                return false;
            }

            if (!this.settings.dialString.equals(settings.dialString)) {
                return false;
            }

            if (this.settings.parity != settings.parity) {
                return false;
            }

            if (this.settings.flowControl != settings.flowControl) {
                return false;
            }

            if (!this.settings.options.equals(settings.options)) {
                return false;
            }
        } else {
            if (this.settings.port != settings.port) {
                return false;
            }

            if (!this.settings.address.equals(settings.address)) {
                return false;
            }

            if (this.settings.timeoutSeconds != settings.timeoutSeconds) {
                return false;
            }

            if (this.settings.retryCount != settings.retryCount) {
                return false;
            }

            if (this.settings.sendDelay != settings.sendDelay) {
                return false;
            }

            if (!this.settings.options.equals(settings.options)) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty or unknown result (rowCount 0 or -1) sets rowIndex to -1, so hasCurrentRow and
     * getCell report no row.
     */
    boolean moveToFirstRow() {
        if (this.rowCount <= 0) {
            this.rowIndex = -1;
            this.endOfRows = true;
            return false;
        } else {
            this.endOfRows = false;
            this.rowIndex = 0;
            return true;
        }
    }

    /**
     * With rowCount 3, moveToFirstRow sets rowIndex 0 and two calls here reach 2. A third call
     * returns false with endOfRows true while rowIndex stays 2, so getCell still reads the last
     * row.
     */
    boolean moveToNextRow() {
        if (this.rowCount <= 0) {
            this.rowIndex = -1;
            this.endOfRows = true;
            return false;
        }

        if (this.rowIndex < this.rowCount - 1) {
            ++this.rowIndex;
            this.endOfRows = false;
            return true;
        }

        this.endOfRows = true;
        return false;
    }

	/**
	 * Repeats connect2 with every parameter it stored last time and returns its result, logging
	 * out first only when connected is true.
	 */
	int reconnect(StringHolder errMsg) {
        if (isConnected()) {
            logout();
        }
        return this.connect2(settings, dataSourceType, dsnName, databaseName, serverName,
                userName, oledbFlag, oledbProvider, oledbOption, oledbExtra, useSecureFlag, useSecureFlag2, errMsg);
    }

	/**
	 * End of stream and read errors both return false, including the SocketTimeoutException raised
	 * once SO_TIMEOUT passes on a TCP socket.
	 */
	boolean readByte(byte[] data) {
        try {
            return (this.inputStream.read(data, 0, 1) == 1);
        } catch (IOException e) {
            return false;
        }
    }

	/**
	 * Reads one frame into replyCode, replyLength and receiveBuffer, returning true when a
	 * complete frame arrived. Bytes before start byte 22 are skipped. A two-character code, a
	 * length and the payload follow, and byte 23 must close the frame. Code 99 makes it pause
	 * timeoutSeconds times 100 ms (3000 ms for 30 seconds) and read the next frame. Code 96 frames
	 * are dropped by calling itself again, and AES256 payloads are then decrypted in place.
	 */
	boolean readReply() {
        while (true) {
            // Only connection types 3 and 4 have a socket to read from.
            if (settings.connectionType != 3 && settings.connectionType != 4) {
                return false;
            }

            if (!waitForStartByte((byte) 22)) {
                return false;
            }

            if (!readFully(2, lengthBuffer, 0)) {
                return false;
            }

            // The two code characters land in lengthBuffer, which this method uses only for the
            // reply code.
            replyCode = CUtil.BytesToString(lengthBuffer, 2);

            if (lengthBuffer[0] == 0) {
                return false;
            }

            String lengthStr;
            if (!readFully(1, replyHeader, 0)) {
                return false;
            }

            // A leading 5 marks a 9-digit length, otherwise the length has 4 digits
            if (replyHeader[0] == 5) {
                // With the 5 marker, the nine digits overwrite replyHeader from index 0; for
                // example 000012345 gives a length of 12345.
                if (!readFully(9, replyHeader, 0)) {
                    return false;
                }

                lengthStr = CUtil.BytesToString(replyHeader, 9);
            } else {
                // Otherwise the first digit stays at index 0 and three more follow, so bytes 0012
                // give a length of 12. Four digits cap this form at 9999, matching sendFrame's
                // switch at 10000.
                if (!readFully(3, replyHeader, 1)) {
                    return false;
                }

                lengthStr = CUtil.BytesToString(replyHeader, 4);
            }

            if (replyHeader[0] == 0) {
                return false;
            }

            replyLength = CUtil.StringToInt(lengthStr);

            // readPayload grows receiveBuffer as needed; a length of 0 or below gives an empty
            // reply with a zero first byte.
            if (replyLength > 0) {
                if (!readPayload(replyLength)) {
                    return false;
                }
            } else {
                replyLength = 0;
                receiveBuffer[0] = 0;
            }

            // Any bytes between the payload and byte 23 are skipped by waitForStartByte.
            if (!waitForStartByte((byte) 23)) {
                return false;
            }

            if (replyCode.equals("99")) {
                int timeoutMs = settings.timeoutSeconds * 100;
                CUtil.sleep(timeoutMs);
            } else {
                break;
            }
        }

        // This branch consumes 96 frames, so a readReply that returns true never leaves replyCode
        // at 96.
        if (replyCode.equals("96")) {
            return readReply();
        }

        // Decryption runs after framing, so replyLength ends as the plain length.
        if (settings.encryption == ConnectionSettings.EncryptionMode.AES256) {
            decryptReceived();
        }

        return true;
    }

	/**
	 * Writes the whole frame in one call. An exception is recorded in errorMessage and turned into
	 * false, which sendCommand turns into connected false.
	 */
	boolean writeBytes(byte[] buffer, int length) {
        try {
            outputStream.write(buffer, 0, length);
            return true;
        } catch (Exception e) {
            errorMessage = "Error writing to socket!\r\n" + e.getMessage();
            return false;
        }
    }

	/**
	 * Each close has its own catch, so one failure never skips the rest. Both socket fields end
	 * null, which later calls use to skip the work, and the method returns true in every case.
	 */
	boolean closeConnection() {
        if (socket != null || bluetoothSocket != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            try {
                socket.shutdownInput();
            } catch (Exception e) {
            }
            try {
                socket.shutdownOutput();
            } catch (Exception e) {
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                }
                socket = null;
            }

            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (Exception e) {
                }
                bluetoothSocket = null;
            }
        }
        return true;
    }

	/**
	 * paired selects Bluetooth through the adapter in CDadosCarregados; otherwise a TCP socket,
	 * optionally TLS, is opened. On success inputStream and outputStream belong to the new socket.
	 * Every failure stores a message in errorMessage and returns false, closing whatever socket
	 * was already opened.
	 */
	boolean openConnection(boolean paired) {
        boolean ipAddress;
        InetSocketAddress inetSocketAddress = null;

        if (paired) {
            BluetoothAdapter btAdapter = CDadosCarregados.bluetoothAdapter;
            if (btAdapter == null) {
                errorMessage = "Error retrieving Bluetooth Adapter instance!";
                return false;
            }

            if (!btAdapter.isEnabled()) {
                errorMessage = "Bluetooth Adapter is disabled!";
                return false;
            }

            // The address is normalised before validation, so 00-11-22-aa-bb-cc becomes
            // 00:11:22:AA:BB:CC for checkBluetoothAddress.
            String bluetoothAddress = settings.address;
            bluetoothAddress = bluetoothAddress.toUpperCase();
            if (bluetoothAddress.contains("-")) {
                bluetoothAddress = bluetoothAddress.replace('-', ':');
            }
            bluetoothAddress = bluetoothAddress.toUpperCase();
            bluetoothAddress = bluetoothAddress.trim();

            if (!BluetoothAdapter.checkBluetoothAddress(bluetoothAddress)) {
                errorMessage = "Invalid Bluetooth MAC address!";
                return false;
            }

            BluetoothDevice device = btAdapter.getRemoteDevice(bluetoothAddress);

            if (device == null) {
                errorMessage = "Error connecting to Bluetooth device!";
                return false;
            }

            StringHolder err = new StringHolder("");

            BluetoothSocket btSocket = CUtil.ConnectBluetooth(btAdapter, device, CDadosCarregados.serialPortUuid, true, err);

            // A null socket means the connection failed, with CUtil.ConnectBluetooth's reason in
            // err.
            if (btSocket == null) {
                errorMessage = "Error connecting to Bluetooth device!\r\n" + err.value;
                return false;
            }

            bluetoothSocket = btSocket;

            try {
                outputStream = bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                errorMessage = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
                closeConnection();
                return false;
            }

            try {
                inputStream = bluetoothSocket.getInputStream();
            } catch (IOException e) {
                try {
                    outputStream.close();
                } catch (IOException ioException) {
                }
                errorMessage = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
                closeConnection();
                return false;
            }
        } else {
            String ipNumber = "";
            byte[] byteArray = new byte[4];

            // Use the address directly when it is a dotted IPv4 address, otherwise resolve it
            int i = settings.address.indexOf('.');
            // i, j and k are the positions of the first three dots; a missing dot gives -1, which
            // stops the numeric parse and falls back to a name lookup.
            int j = settings.address.indexOf('.', i + 1);
            int k = settings.address.indexOf('.', j + 1);
            ipAddress = false;
            if (i > 0) {
                ipNumber = CUtil.Left(settings.address, i);
                if (!ipNumber.equals("") && CUtil.IsNumeric(ipNumber, ipNumber.length()) &&
                        CUtil.StringToInt(ipNumber) >= 0 && CUtil.StringToInt(ipNumber) <= 255) {
                    byteArray[0] = (byte) CUtil.StringToInt(ipNumber);
                    if (j > 0) {
                        ipNumber = CUtil.Mid(settings.address, i + 1, j - i - 1);
                        if (!ipNumber.equals("") && CUtil.IsNumeric(ipNumber, ipNumber.length()) &&
                                CUtil.StringToInt(ipNumber) >= 0 && CUtil.StringToInt(ipNumber) <= 255) {
                            byteArray[1] = (byte) CUtil.StringToInt(ipNumber);
                            if (k > 0) {
                                ipNumber = CUtil.Mid(settings.address, j + 1, k - j - 1);
                                if (!ipNumber.equals("") && CUtil.IsNumeric(ipNumber, ipNumber.length()) &&
                                        CUtil.StringToInt(ipNumber) >= 0 && CUtil.StringToInt(ipNumber) <= 255) {
                                    byteArray[2] = (byte) CUtil.StringToInt(ipNumber);
                                    ipNumber = CUtil.SubstringFrom(settings.address, k + 1);
                                    if (!ipNumber.equals("") && CUtil.IsNumeric(ipNumber, ipNumber.length()) &&
                                            CUtil.StringToInt(ipNumber) >= 0 && CUtil.StringToInt(ipNumber) <= 255) {
                                        byteArray[3] = (byte) CUtil.StringToInt(ipNumber);
                                        ipAddress = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A literal IPv4 address is used without a name lookup; any other text, including a
            // host name, goes through InetAddress.getByName.
            if (ipAddress) {
                try {
                    InetAddress ipAddr = InetAddress.getByAddress(byteArray);
                    inetSocketAddress = new InetSocketAddress(ipAddr, settings.port);
                } catch (Exception e) {
                    errorMessage = "Unable to connect to host!\r\n" + e.getMessage();
                    return false;
                }
            } else {
                try {
                    inetSocketAddress = new InetSocketAddress(InetAddress.getByName(settings.address), settings.port);
                } catch (Exception e) {
                    errorMessage = "Unable to connect to host!\r\n" + e.getMessage();
                    return false;
                }
            }

            try {
                if (settings.encryption == ConnectionSettings.EncryptionMode.TLS) {
                    socket = CUtil.CreateTlsSocket(inetSocketAddress, settings.timeoutSeconds, settings.tlsCertificateFile,
                            settings.tlsCertificatePassword, settings.tlsTrustStoreFile, settings.tlsTrustStorePassword,
                            settings.tlsProtocol, settings.tlsCheckHostname, false);
                } else {
                    socket = new Socket();
                    // The connect waits at most timeoutSeconds, 30000 ms for 30 seconds.
                    socket.connect(inetSocketAddress, settings.timeoutSeconds * 1000);
                }
            } catch (Exception e) {
                errorMessage = "Unable to connect to host!\r\n" + e.getMessage();
                socket = null;
                return false;
            }

            try {
                // SO_LINGER makes close wait up to timeoutSeconds for unsent data. SO_TIMEOUT
                // makes each blocking read give up after timeoutSeconds, which readFully and
                // readByte report as failure.
                socket.setSoLinger(true, settings.timeoutSeconds);
                socket.setSoTimeout(settings.timeoutSeconds * 1000);
            } catch (SocketException e) {
                errorMessage = "Unable to set socket timeout!\r\n" + e.getMessage();
                closeConnection();
                return false;
            }

            try {
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                errorMessage = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
                closeConnection();
                return false;
            }

            try {
                inputStream = socket.getInputStream();
            } catch (IOException e) {
                try {
                    outputStream.close();
                } catch (IOException ioException) {
                }
                errorMessage = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
                closeConnection();
                return false;
            }
        }

        return true;
    }

	/**
	 * Fills size bytes starting at startIndex and returns true only if all of them arrived. A read
	 * that returns -1 or 0, or throws, counts as no progress and ends the loop. For size 4, a
	 * first read of 3 bytes is followed by one more; if the stream ends there, the total stays 3
	 * and the result is false.
	 */
	boolean readFully(int size, byte[] buffer, int startIndex) {
        int i = 0;
        try {
            i = this.inputStream.read(buffer, 0 + startIndex, size);
        } catch (Exception e) {
        }
        if (i < 0) {
            i = 0;
        }
        while (i < size) {
            int j = 0;
            try {
                j = this.inputStream.read(buffer, i + startIndex, size - i);
            } catch (Exception e) {
            }
            if (j < 0) {
                j = 0;
            }
            // j becomes the new running total, so equality with i means the last read added
            // nothing.
            j += i;
            if (i == j)
                break;
            i = j;
        }
        return (i == size);
    }

    /**
     * Grows receiveBuffer to requiredSize plus 100 only when that exceeds the current capacity,
     * keeping the existing bytes. Afterwards at least 100 bytes lie past requiredSize, so a
     * terminator at index replyLength stays in bounds.
     */
    void ensureBufferCapacity(int requiredSize) {
        int newSize = requiredSize + 100;
        if (newSize > bufferCapacity) {
            bufferCapacity = newSize;
            receiveBuffer = Arrays.copyOf(receiveBuffer, bufferCapacity);
        }
    }

    // Reads the payload in chunks so the buffer only grows as data actually arrives
    private boolean readPayload(int length) {
        int received = 0;
        while (received < length) {
            // For a 25000-byte payload with capacity 10000, chunks are 10000, then 10100, then
            // 4900 bytes. Capacity goes to 10100, 20200 and 25100, and received reaches 25000.
            int chunk = Math.min(length - received, bufferCapacity);
            ensureBufferCapacity(received + chunk);
            if (!readFully(chunk, receiveBuffer, received)) {
                return false;
            }
            received += chunk;
        }
        return true;
    }

	/**
	 * Each call starts a new poller thread through startPolling.
	 */
	boolean resumePolling() {
        return startPolling();
    }

	/**
	 * Stores every connection parameter so reconnect can repeat the call and sameConnection can
	 * compare against it. It then authenticates and sends the ODBC connection request; on success
	 * it marks the session connected and starts the poller. Authentication and ODBC failures copy
	 * errorMessage into errMsg and return their codes. An unsupported connection type returns 1
	 * and leaves errMsg unchanged.
	 */
	int connect2(ConnectionSettings settings, CDadosCarregados.DatabaseDriver dataSourceType, String dsnName,
                 String databaseName, String serverName, String userName, int oledbFlag, String oledbProvider,
                 int oledbOption, String oledbExtra, boolean launchServer, boolean launchJavaServer, StringHolder errMsg) {
        int res = 0;
        this.lastResult = "";
        this.errorMessage = "";
        this.settings = settings;
        this.timeoutSeconds = settings.timeoutSeconds;
        this.dataSourceType = dataSourceType;
        this.dsnName = dsnName;
        this.databaseName = databaseName;
        this.serverName = serverName;
        this.userName = userName;
        this.oledbFlag = oledbFlag;
        this.oledbProvider = oledbProvider;
        this.oledbOption = oledbOption;
        this.oledbExtra = oledbExtra;
        this.useSecureFlag = launchServer;
        this.useSecureFlag2 = launchJavaServer;
        this.statusChar1 = '0';
        this.statusChar2 = '0';

        if (settings.connectionType == 3) {
            res = authenticate(settings.retryCount, false);
            if (res != 0) {
                errMsg.value = this.errorMessage;
                return res;
            }
        } else if (settings.connectionType == 4) {
            res = authenticate(settings.retryCount, true);
            if (res != 0) {
                errMsg.value = this.errorMessage;
                return res;
            }
        } else {
            return 1;
        }

        res = connectOdbc(dataSourceType, dsnName, databaseName, serverName, userName,
                oledbFlag, oledbProvider, oledbOption, oledbExtra, launchServer, launchJavaServer);
        if (res != 0) {
            errMsg.value = this.errorMessage;
            return res;
        }

        this.connected = true;
        // From here the poller keeps the idle connection alive until the next waitForPoller.
        startPolling();

        return 0;
    }

	/**
	 * Asks the poller to stop and checks pollerActive up to 4000 times, sleeping
	 * timeoutSeconds*1000/3000 ms each time in integer arithmetic. That is 10 ms and about 40 s in
	 * all for 30 seconds, and 0 ms for timeouts under 3 seconds. Returns true once the poller has
	 * stopped, also when none was running, and false if it is still active after the last check;
	 * query then reconnects.
	 */
	boolean waitForPoller() {
        this.stopRequested = true;
        for (int i = 0; i < 4000; ++i) {
            CUtil.sleep(this.settings.timeoutSeconds * 1000 / 3000);
            if (!this.pollerActive) {
                // lastActivityTime is written only by startPolling, so a ping goes out when the
                // poller was started more than timeoutSeconds ago.
                if (CUtil.getTickCount() - this.lastActivityTime > this.settings.timeoutSeconds * 1000) {
                    ping();
                }
                return true;
            }
        }
        return false;
    }

	/**
	 * Sends command 19 describing the data source and expects a 12 reply. OK returns 0, NOTOK plus
	 * text returns 54 with the text in errorMessage, and anything else returns 55. OLEDB sends the
	 * driver ordinal, flag, provider, option, database, server, user, extra text and both launch
	 * flags. Every other driver sends the ODBC ordinal, DSN, database, server, user and the flags.
	 * Only the user name and the OLEDB extra text pass through CUtil.EscapeString.
	 */
	int connectOdbc(CDadosCarregados.DatabaseDriver dataSourceType, String dsnName, String databaseName,
                    String serverName, String userName, int oledbFlag, String oledbProvider, int oledbOption,
                    String oledbExtra, boolean launchServer, boolean launchJavaServer) {
        String launchServerStr = "0";
        String launchJavaServerStr = "0";
        char cSep = (char)8;
        // Each launch flag travels as the text 1 or 0.
        if (launchServer) {
            launchServerStr = "1";
        } else {
            launchServerStr = "0";
        }
        if (launchJavaServer) {
            launchJavaServerStr = "1";
        } else {
            launchJavaServerStr = "0";
        }

        String params;
        if (dataSourceType == CDadosCarregados.DatabaseDriver.OLEDB) {
            params = CUtil.IntToString(CDadosCarregados.DatabaseDriver.OLEDB.ordinal()) + cSep +
                    CUtil.IntToString(oledbFlag) + cSep +
                    oledbProvider + cSep +
                    CUtil.IntToString(oledbOption) + cSep +
                    databaseName + cSep + serverName + cSep +
                    CUtil.EscapeString(userName, quoteChars, true) + cSep +
                    CUtil.EscapeString(oledbExtra,quoteChars, true) + cSep +
                    launchServerStr + cSep + launchJavaServerStr;
        } else {
            params = CUtil.IntToString(CDadosCarregados.DatabaseDriver.ODBC.ordinal()) + cSep +
                    dsnName + cSep + databaseName +
                    cSep + serverName + cSep + CUtil.EscapeString(userName, quoteChars, true) +
                    cSep + launchServerStr + cSep + launchJavaServerStr;
        }

        if (!sendCommand("19", params, 1)) {
            resetSession();
            errorMessage = "Error sending ODBC connection request!";
            return 51;
        }

        if (!readReply()) {
            resetSession();
            errorMessage = "Error receiving ODBC connection request answer or timeout occurred!";
            return 52;
        }

        if (!replyCode.equals("12")) {
            errorMessage = "Invalid answer received to ODBC connection request!";
            return 53;
        }

        String line = CUtil.DecodeString(receiveBuffer, replyLength);

        if (line.equals("OK")) {
            return 0;
        }

        if (CUtil.Left(line, 5).equals("NOTOK")) {
            errorMessage = CUtil.SubstringFrom(line, 5);
            return 54;
        }

        return 55;
    }

	/**
	 * Discards bytes until the given one arrives, so noise before a frame is ignored. It returns
	 * false when readByte fails, as on end of stream or a read timeout.
	 */
	boolean waitForStartByte(byte startByte) {
        byte[] buf = new byte[1];
        while (readByte(buf)) {
            if (buf[0] == startByte)
                return true;
        }
        return false;
    }

	/**
	 * Sets the flags and stamps lastActivityTime before the thread starts, so a waitForPoller
	 * right after this call already sees the poller as active. Each call starts a new thread
	 * running pollLoop on this session.
	 */
	boolean startPolling() {
        this.stopRequested = false;
        this.pollerActive = true;
        this.lastActivityTime = CUtil.getTickCount();

        final DeviceSession session = this;


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop(session);
            }
        });

        t.start();

        try {
            // Raising priority past the allowed maximum throws IllegalArgumentException, which is
            // ignored, so the thread keeps running at its current priority.
            t.setPriority(t.getPriority() + 1);
        } catch (IllegalArgumentException e) {
        }

        return true;
    }

	/**
	 * Replaces the encrypted payload with its decrypted form, decrypted with sessionKey and copied
	 * to the start of receiveBuffer, followed by a zero byte at the new replyLength. Empty replies
	 * are left alone.
	 */
	void decryptReceived() {
        if (replyLength == 0)
            return;

        ByteArrayHolder dataHolder = new ByteArrayHolder(null);
        IntResult lenHolder = new IntResult(0);

        CUtil.Decrypt(sessionKey, receiveBuffer, replyLength, dataHolder,
                lenHolder, false, true, true);

        System.arraycopy(dataHolder.data, 0, receiveBuffer, 0, lenHolder.value);

        replyLength = lenHolder.value;
        receiveBuffer[replyLength] = 0;
    }

    /**
     * The poller is stopped first, so no ping is written while the socket closes. The socket is
     * then closed for types 3 and 4, and connected is cleared in every case.
     */
    void resetSession() {
        waitForPoller();
        if (settings.connectionType == 3 || settings.connectionType == 4) {
            closeConnection();
        }
        connected = false;
    }

    /**
     * If the session is collected while a poller still runs, waitForPoller asks it to stop.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (pollerActive) {
                waitForPoller();
            }
        } finally {
            super.finalize();
        }
    }

	/**
	 * Does nothing when not connected. Otherwise it stops the poller, sends 16 and then 90 without
	 * reading any reply, waits 500 ms and resets. -1 and -2 mark which send failed, and both paths
	 * still close the session.
	 */
	int logout() {
        if (!connected) {
            return 0;
        }

        waitForPoller();

        if (!sendCommand("16", "", 1)) {
            resetSession();
            return -1;
        }

        if (!sendCommand("90", "", 1)) {
            resetSession();
            return -2;
        }

        CUtil.sleep(500);

        resetSession();

        return 0;
    }

	/**
	 * With compress 1 the text goes out as UTF-8 bytes and their count, so é counts as 2;
	 * otherwise CUtil.stringToBytes is used and the length is the character count. ioLock keeps
	 * the caller's frames and the poller's pings from interleaving on the stream. A failed send
	 * clears connected.
	 */
	boolean sendCommand(String cmd, String cmdParams, int compress) {
        boolean res;
        ioLock.lock();
        if (compress == 1) {
            byte[] cmdBytes = CUtil.getUtf8Bytes(cmdParams);
            res = sendFrame(cmd, cmdBytes, cmdBytes.length, settings.retryCount);
        } else {
            byte[] cmdBytes = CUtil.stringToBytes(cmdParams);
            res = sendFrame(cmd, cmdBytes, cmdParams.length(), settings.retryCount);
        }
        ioLock.unlock();
        if (!res) {
            connected = false;
        }
        return res;
    }

	/**
	 * Encrypts the payload with encryptionKey when AES256 is active and the payload is not empty,
	 * then builds and writes one frame. Connection types other than 3 and 4 return false.
	 */
	boolean sendFrame(String cmd, byte[] sendPayload, int requestedSize, int timeoutSeconds) {
        byte[] payload = sendPayload;
        int size = requestedSize;
        ByteArrayHolder encOut = new ByteArrayHolder(null);
        IntResult encOutLen = new IntResult(0);
        byte[] buf = null;

        if (settings.encryption == ConnectionSettings.EncryptionMode.AES256 && size > 0) {
            CUtil.Encrypt(encryptionKey, sendPayload, size, encOut, encOutLen, false, true, true, random);
            payload = encOut.data;
            size = encOutLen.value;
        }

        // Frame: 22, 2-char command, length (4 digits, or 5 followed by 9 digits), payload, 23
        int headerLength = 4;
        if (settings.connectionType == 3 || settings.connectionType == 4) {
            // A 12-byte payload with command 13 makes a 20-byte frame: byte 22, the characters 13
            // and 0012, the payload, then byte 23. From 10000 bytes on, marker 5 and nine digits
            // are used, so 12000 bytes give a frame of 13 + 12000 + 1 bytes.
            if (size < 10000) {
                headerLength = 4;
                buf = new byte[7 + size + 1];
                buf[0] = 22;
                CUtil.CopyStringToBytes(cmd, 2, buf, 1);
                CUtil.CopyStringToBytes(CUtil.IntToPaddedString(size, 4), 4, buf, 3);
            } else {
                headerLength = 10;
                buf = new byte[13 + size + 1];
                buf[0] = 22;
                CUtil.CopyStringToBytes(cmd, 2, buf, 1);
                buf[3] = 5;
                CUtil.CopyStringToBytes(CUtil.IntToPaddedString(size, 9), 9, buf, 4);
            }

            if (size > 0) {
                // The payload starts after the start byte, the two code characters and
                // headerLength bytes of length.
                System.arraycopy(payload, 0, buf, headerLength + 3, size);
            }

            buf[headerLength + 3 + size] = 23;

            return writeBytes(buf, headerLength + 3 + size + 1);
        } else {
            return false;
        }
    }

	/**
	 * Keeps the screen dimly on with a wake lock while it authenticates, sends command 20 and
	 * waits for a 21 reply, releasing the lock on every return. The parameter is 1 or 0 for
	 * waitForCompletion, the timeout in a ten-character field, then the command text. A reply
	 * starting with 0 returns -4 and one starting with 2 returns -5, both with the rest in errMsg.
	 * Otherwise the rest is copied to errMsg only when waiting for completion.
	 */
	int executeShellCommand(ConnectionSettings settings, boolean waitForCompletion, int timeout, String command,
                            StringHolder errMsg, Context context) {
        // Adquire WakeLock se contexto disponivel
        PowerManager.WakeLock wakeLock = null;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness, and ON_AFTER_RELEASE
                // resets the user activity timer when the lock is released.
                wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        "ExecuteShellCommand");
                try {
                    // A failed acquire is ignored and the command still runs.
                    wakeLock.acquire();
                } catch (Exception e) {}
            }
        }

        int res = 0;
        lastResult = "";
        errorMessage = "";
        this.settings = settings;
        timeoutSeconds = settings.timeoutSeconds;
        statusChar1 = '0';
        statusChar2 = '0';

        if (this.settings.connectionType == 3) {
            res = this.authenticate(this.settings.retryCount, false);
            if (res != 0) {
                if (wakeLock != null) wakeLock.release();
                return res;
            }
        } else if (this.settings.connectionType == 4) {
            res = this.authenticate(this.settings.retryCount, true);
            if (res != 0) {
                if (wakeLock != null) wakeLock.release();
                return res;
            }
        } else {
            if (wakeLock != null) wakeLock.release();
            return 1;
        }

        String param;
        if (waitForCompletion) {
            param = "1" + CUtil.IntToPaddedString(timeout, 10) + command;
        } else {
            param = "0" + CUtil.IntToPaddedString(timeout, 10) + command;
        }

        if (!this.sendCommand("20", param, 1)) {
            resetSession();
            if (wakeLock != null) wakeLock.release();
            return -1;
        }

        if (!readReply()) {
            resetSession();
            if (wakeLock != null) wakeLock.release();
            return -2;
        }

        while (replyCode.equals("96")) {
            if (!readReply()) {
                resetSession();
                if (wakeLock != null) wakeLock.release();
                return -2;
            }
        }

        if (!replyCode.equals("21")) {
            resetSession();
            if (wakeLock != null) wakeLock.release();
            return -3;
        }

        String line = CUtil.DecodeString(receiveBuffer, replyLength);

        String result = CUtil.Left(line, 1);
        if (result.equals("0")) {
            errMsg.value = CUtil.SubstringFrom(line, 1);
            if (wakeLock != null) wakeLock.release();
            return -4;
        }

        if (result.equals("2")) {
            errMsg.value = CUtil.SubstringFrom(line, 1);
            if (wakeLock != null) wakeLock.release();
            return -5;
        }

        if (waitForCompletion) {
            errMsg.value = CUtil.SubstringFrom(line, 1);
        }

        this.sendCommand("90", "", 1);
        CUtil.sleep(500);

        this.resetSession();

        if (wakeLock != null) wakeLock.release();

        return 0;
    }

	/**
	 * Runs one SQL statement on the connected session and stores the result: the header line in
	 * lastResult, the rows in rows, and rowCount and rowIndex ready for moveToNextRow and getCell.
	 * It first stops the poller and reconnects once if that fails, or if the first send fails.
	 * Replies are 15 with OK and the row count, then 14 frames for the header and rows, and 17 at
	 * the end. Paths that leave the connection usable call resumePolling, and read failures reset
	 * the session.
	 */
	int query(String sql) {
        int sinceYield = 0;
        int errCode = 0;

        // A poller that does not stop in time is treated as a broken link.
        if (!waitForPoller()) {
            resetSession();
            errCode = reconnect(new StringHolder(""));
            if (errCode != 0) {
                return errCode;
            }

            waitForPoller();
        }

        this.lastResult = "";
        this.errorMessage = "";
        // Row state is cleared before any check, so a failed query leaves no row selected.
        rowIndex = -1;
        rowCount = -1;
        endOfRows = true;

        if (sqlInjectionCheck) {
            // Reject statements with a ';' outside of a quoted string
            String tmp = sql;
            // For SELECT 'a;b' the text before the ';' holds one quote, an odd count, so the scan
            // skips past the closing quote and finds no further ';'. For SELECT 1; DELETE the
            // count is 0, even, and 2 is returned.
            int i = tmp.indexOf(';');

            while (i >= 0) {
                if (CUtil.CountChar(CUtil.Left(tmp, i), '\'') % 2 == 0) {
                    errorMessage = "Unauthorized SQL Injection detected!";
                    return 2;
                }

                tmp = CUtil.SubstringFrom(tmp, i + 1);
                i = tmp.indexOf('\'');
                if (i >= 0) {
                    tmp = CUtil.SubstringFrom(tmp, i + 1);
                    i = tmp.indexOf(';');
                }
            }
        }

        // A failed send gets one reconnect and one retry; a second failure returns -1.
        if (!sendCommand("13", sql, 1)) {
            resetSession();
            errCode = reconnect(new StringHolder(""));
            if (errCode != 0) {
                return errCode;
            }

            waitForPoller();

            if (!sendCommand("13", sql, 1)) {
                resetSession();
                return -1;
            }
        }

        if (!readReply()) {
            resetSession();
            return -2;
        }

        // A wrong reply code or a NOTOK answer leaves the connection open, so the poller is
        // restarted.
        if (!replyCode.equals("15")) {
            resumePolling();
            return -3;
        }


        String line = CUtil.DecodeString(receiveBuffer, replyLength);

        if (CUtil.Left(line, 5).equals("NOTOK")) {
            errorMessage = CUtil.SubstringFrom(line, 5);
            resumePolling();
            return 1;
        }

        String result = CUtil.Left(line, 2);
        if (!result.equals("OK")) {
            resumePolling();
            return -4;
        }

        // The text after OK is the announced row count; OK12 gives 12.
        rowCount = CUtil.StringToInt(CUtil.SubstringFrom(line, 2));
        endOfRows = rowCount <= 0;
        rows = new String[0];

        if (!readReply()) {
            resetSession();
            return -5;
        }

        // rowNum 0 is the header reply, and rowNum n stores row n at rows[n - 1], so storedRows
        // counts the rows kept.
        int rowNum = 0;
        int storedRows = 0;
        sinceYield = 0;

        // The first "14" reply is the header, the following ones are rows; "17" ends the result set
        while (true) {
            if (replyCode.equals("14") || replyCode.equals("17")) {
                if (replyCode.equals("17")) {
                    // Fewer rows than announced shrink rows and rowCount to what arrived; with 5
                    // announced and 3 received, rows is cut to 3 entries.
                    if (rowCount >= 0 && storedRows != rowCount) {
                        rows = Arrays.copyOf(rows, storedRows);
                        rowCount = storedRows;
                    }
                    // The result ends positioned on row 0, or on no row when it is empty.
                    moveToFirstRow();
                    resumePolling();
                    return 0;
                }

                // Replies beyond rowCount rows are still read but not stored.
                if (rowNum < rowCount + 1) {
                    if (rowNum == 0) {
                        lastResult = CUtil.DecodeString(receiveBuffer, replyLength);
                    } else {
                        // rows grows by doubling, capped at rowCount; for rowCount 3 its length
                        // goes 1, 2, 3 as rows 1 to 3 arrive.
                        if (rowNum > rows.length) {
                            rows = Arrays.copyOf(rows, Math.min(rowCount, Math.max(rows.length * 2, 1)));
                        }
                        rows[rowNum - 1] = CUtil.DecodeString(receiveBuffer, replyLength);
                        storedRows = rowNum;
                    }
                }

                ++sinceYield;
                if (sinceYield > 500) {
                    sinceYield = 0;
                }
                ++rowNum;

                if (!readReply()) {
                    resetSession();
                    return -5;
                }
            } else {
                resumePolling();
                return -6;
            }
        }
    }

	/**
	 * Same wake-lock, authenticate and send pattern as executeShellCommand, with command 28 and
	 * reply 29. The parameters are the command line, working directory, user name, domain, 1 or 0
	 * for waitForCompletion, and the timeout, separated by character 8. Field 0 of the reply must
	 * be OK, else -4 is returned; in both cases field 1 goes to errMsg.
	 */
	int executeProgram(ConnectionSettings settings, String commandLine, String workingDirectory, String username,
                       String domain, boolean waitForCompletion, int timeout, StringHolder errMsg, Context context) {
        // Adquire WakeLock se contexto disponivel
        PowerManager.WakeLock wakeLock = null;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        "ExecuteShellCommand");
                try {
                    wakeLock.acquire();
                } catch (Exception e) {}
            }
        }

        int res = 0;
        this.lastResult = "";
        this.errorMessage = "";
        this.settings = settings;
        this.timeoutSeconds = settings.timeoutSeconds;
        this.statusChar1 = '0';
        this.statusChar2 = '0';

        if (this.settings.connectionType == 3) {
            res = this.authenticate(this.settings.retryCount, false);
            if (res != 0) {
                if (wakeLock != null) wakeLock.release();
                return res;
            }
        } else if (this.settings.connectionType == 4) {
            res = this.authenticate(this.settings.retryCount, true);
            if (res != 0) {
                if (wakeLock != null) wakeLock.release();
                return res;
            }
        } else {
            if (wakeLock != null) wakeLock.release();
            return 1;
        }

        char cSep = (char)8;
        String param = commandLine + cSep + workingDirectory + cSep + username + cSep + domain +
                cSep + (waitForCompletion ? "1" : "0") + cSep + CUtil.IntToString(timeout);

        if (!sendCommand("28", param, 1)) {
            resetSession();
            if (wakeLock != null) wakeLock.release();
            return -1;
        }

        if (!readReply()) {
            resetSession();
            if (wakeLock != null) wakeLock.release();
            return -2;
        }

        while (replyCode.equals("96")) {
            if (!readReply()) {
                resetSession();
                if (wakeLock != null) wakeLock.release();
                return -2;
            }
        }

        if (!replyCode.equals("29")) {
            resetSession();
            if (wakeLock != null) wakeLock.release();
            return -3;
        }

        String line = CUtil.DecodeString(receiveBuffer, replyLength);

        String result = CUtil.GetField(line, 0, cSep);
        if (!result.equals("OK")) {
            errMsg.value = CUtil.GetField(line, 1, cSep);
            if (wakeLock != null) wakeLock.release();
            return -4;
        }

        errMsg.value = CUtil.GetField(line, 1, cSep);

        this.sendCommand("90", "", 1);
        CUtil.sleep(500);

        this.resetSession();

        if (wakeLock != null) wakeLock.release();

        return 0;
    }

	/**
	 * Runs on the poller thread. A first wait of 1000 steps of timeoutSeconds*1000/4000 ms comes
	 * to about a quarter of the timeout (7 ms per step, 7 s in all, for 30 seconds) and returns at
	 * once if a stop is requested. The loop then pings and waits 10 steps of
	 * timeoutSeconds*1000/40 ms between pings, 750 ms each for 30 seconds. A failed ping closes
	 * the socket and clears connected. pollerActive is cleared on every exit, which is what
	 * waitForPoller waits for.
	 */
	void pollLoop(DeviceSession session) {
        int sleep = 0;
        for (int i = 0; i < 1000; ++i) {
            if (session.stopRequested) {
                session.pollerActive = false;
                return;
            }

            CUtil.sleep(session.settings.timeoutSeconds * 1000 / 4000);
        }

        // Keep the connection alive with pings until a stop is requested or a ping fails
        while (true) {
            if (!session.ping()) {
                if (session.settings.connectionType == 3 || session.settings.connectionType == 4) {
                    session.closeConnection();
                }
                session.connected = false;
                break;
            }

            for (int i = 0; i < 10; ++i) {
                if (session.stopRequested) {
                    // sleep serves as a flag to leave the outer loop once a stop is requested.
                    sleep = 1;
                    break;
                }

                CUtil.sleep(session.settings.timeoutSeconds * 1000 / 40);
            }
            if (sleep != 0) {
                break;
            }
        }

        session.pollerActive = false;
    }

	/**
	 * Opens a connection without authenticating, sends command 32 with the text DATETIME, and
	 * returns the decoded 33 reply in errMsg. It clears clientCode and clientName and turns AES256
	 * off on the caller's settings object, changes that stay after return. It returns 1 for
	 * unsupported connection types, 2 when the connection fails, and 4 to 6 for send, read and
	 * reply-code failures.
	 */
	int fetchServerTime(ConnectionSettings settings, StringHolder errMsg) {
        lastResult = "";
        errorMessage = "";
        this.settings = settings;
        this.settings.clientCode = "";
        this.settings.clientName = "";
        if (this.settings.encryption == ConnectionSettings.EncryptionMode.AES256) {
            this.settings.encryption = ConnectionSettings.EncryptionMode.NONE;
        }
        this.timeoutSeconds = settings.timeoutSeconds;
        this.statusChar1 = '0';
        this.statusChar2 = '0';

        if (this.settings.connectionType == 3) {
            if (!openConnection(false)) {
                return 2;
            }
        } else if (this.settings.connectionType == 4) {
            if (!openConnection(true)) {
                return 2;
            }
        } else {
            return 1;
        }

        // compress 0 sends the text through CUtil.stringToBytes with its character count as
        // length.
        if (!sendCommand("32", "DATETIME", 0)) {
            resetSession();
            return 4;
        }

        if (!readReply()) {
            resetSession();
            return 5;
        }

        if (!replyCode.equals("33")) {
            resetSession();
            return 6;
        }

        errMsg.value = CUtil.DecodeString(receiveBuffer, replyLength);

        this.resetSession();

        return 0;
    }

	String getErrorMessage() {
        return this.errorMessage;
    }

	/**
	 * Cells are separated by character 5; for a row holding a and b separated that way, cell 1 is
	 * b. Returns empty text when no row is current.
	 */
	String getCell(int cellIndex) {
        if (!hasCurrentRow()) {
            return "";
        }

        return CUtil.GetField(this.rows[this.rowIndex], cellIndex, (char)5);
    }

	/**
	 * Counts header separators and adds one, so id, name and age separated by character 5 give 3;
	 * an empty header gives 0.
	 */
	int getColumnCount() {
        int i = CUtil.CountChar(this.lastResult, (char)5);
        if (i == 0 && this.lastResult.equals("")) {
            return 0;
        } else {
            return i + 1;
        }
    }

	int getRowCount() {
        return this.rowCount;
    }

	/**
	 * Returns the session's own array, not a copy, so it is replaced by the next query and is null
	 * before the first query that gets an OK answer.
	 */
	String[] getRows() {
        return this.rows;
    }

	/**
	 * Only authenticates: it sends no ODBC request, leaves connected false and starts no poller.
	 */
	int login(ConnectionSettings settings, StringHolder errMsg) {
        int res = 0;
        this.lastResult = "";
        this.errorMessage = "";
        this.settings = settings;
        this.timeoutSeconds = settings.timeoutSeconds;
        this.statusChar1 = '0';
        this.statusChar2 = '0';

        if (settings.connectionType == 3) {
            res = this.authenticate(settings.retryCount, false);
            if (res != 0) {
                errMsg.value = this.errorMessage;
                return res;
            }
        } else if (settings.connectionType == 4) {
            res = this.authenticate(settings.retryCount, true);
            if (res != 0) {
                errMsg.value = this.errorMessage;
                return res;
            }
        } else {
            return 1;
        }

        return 0;
    }

	/**
	 * Sends subcommand 0 of command 62 and then 90 without reading any reply, waits 500 ms and
	 * resets the session; -1 and -2 mark which send failed.
	 */
	int resetDevice() {
        String params = "0";

        if (!sendCommand("62", params, 1)) {
            resetSession();
            return -1;
        }

        if (!sendCommand("90", "", 1)) {
            resetSession();
            return -2;
        }

        CUtil.sleep(500);

        resetSession();

        return 0;
    }

    /**
     * Sends subcommand 12 with the image path, its size and the four bounds, then the file through
     * sendImageFile. It repeats both until sendImageFile returns 0 or the retries run out, so
     * retryCount 2 allows three attempts. A positive code from sendImageFile ends at once with
     * 102, while -1 retries; running out returns 103. Only then is the single 63 reply read and
     * checked like the other drawing requests.
     */
    int drawImage(String imageFilePath, int left, int top, int right, int bottom, StringHolder err) {
        char cSep = (char)8;
        int res = -1;
        int retries = settings.retryCount;

        err.value = "";

        while (retries >= 0) {
            // The size is that of the uncompressed file, since sendImageFile compresses it only
            // afterwards.
            String params = "12" + cSep + imageFilePath + cSep +
                    CUtil.LongToString(CUtil.GetFileSize(imageFilePath)) + cSep +
                    CUtil.LongToString(left) + cSep +
                    CUtil.LongToString(top) + cSep +
                    CUtil.LongToString(right) + cSep +
                    CUtil.LongToString(bottom);

            if (!sendCommand("62", params, 1)) {
                resetSession();
                err.value = "Error sending HDC DrawImage request!";
                return 101;
            }

            int res2 = sendImageFile(imageFilePath, err);

            --retries;

            if (res2 >= 0) {
                if (res2 > 0) {
                    resetSession();
                    err.value = "Error sending HDC DrawImage request!\r\n" + err.value;
                    return 102;
                } else {
                    res = 0;
                    break;
                }
            } else {
                res = -1;
            }
        }

        if (res != 0) {
            resetSession();
            err.value = "Error sending HDC DrawImage request!\r\n" + err.value;
            return 103;
        }

        err.value = "";

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC DrawImage request answer or timeout occurred!";
            return 104;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC DrawImage request!";
            return 105;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 106;
        }
    }

    /**
     * Subcommand 9 sends both end points and the pen width; it returns 0 or 101 to 104 like
     * drawFrameRect.
     */
    int drawLine(int x1, int y1, int x2, int y2, int penWidth, StringHolder err) {
        char cSep = (char)8;
        String params = "9" + cSep + CUtil.IntToString(x1) + cSep + CUtil.IntToString(y1) + cSep + CUtil.IntToString(x2) +
                cSep + CUtil.IntToString(y2) + cSep + CUtil.IntToString(penWidth);

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC DrawLine request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC DrawLine request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC DrawLine request!";
            return 103;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

    /**
     * Subcommand 11 sends the text, the four bounds of textArea and the alignment as a long, with
     * results as in drawFrameRect.
     */
    int drawText(String text, Bounds textArea,long alignment, StringHolder err) {
        char cSep = (char)8;
        String params = "11" + cSep + text + cSep + CUtil.IntToString(textArea.getLeft()) + cSep +
                CUtil.IntToString(textArea.getTop()) + cSep + CUtil.IntToString(textArea.getRight()) +
                cSep + CUtil.IntToString(textArea.getBottom()) + cSep + CUtil.LongToString(alignment);

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC DrawText request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC DrawText request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC DrawText request!";
            return 103;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

    /**
     * Subcommand 8 sends the bounding rectangle, with results as in drawFrameRect.
     */
    int drawEllipse(Bounds bounds, StringHolder err) {
        char cSep = (char)8;
        String params = "8" + cSep + CUtil.IntToString(bounds.getLeft()) + cSep + CUtil.IntToString(bounds.getTop()) +
                cSep + CUtil.IntToString(bounds.getRight()) + cSep + CUtil.IntToString(bounds.getBottom());

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC Ellipse request!";
            return 101;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC Ellipse request answer or timeout occurred!";
            return 102;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC Ellipse request!";
            return 103;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 104;
        }
    }

    /**
     * Subcommand 2 has no arguments; it returns 0 on OK and 61 to 64 on failures.
     */
    int finishDocument(StringHolder err) {
        char cSep = (char)8;
        String params = "2";

        if (!sendCommand("62", params, 1)) {
            resetSession();
            err.value = "Error sending HDC FinishDocument request!";
            return 61;
        }

        if (!readReply()) {
            resetSession();
            err.value = "Error receiving HDC FinishDocument request answer or timeout occurred!";
            return 62;
        }

        if (!replyCode.equals("63")) {
            err.value = "Invalid answer received to HDC FinishDocument request!";
            return 63;
        }

        errorMessage = CUtil.DecodeString(receiveBuffer, replyLength);
        String result = CUtil.GetField(errorMessage, 0, cSep);
        if (result.equals("OK")) {
            return 0;
        } else {
            err.value = CUtil.GetField(errorMessage, 1, cSep);
            return 64;
        }
    }

	/**
	 * Held by sendCommand around each frame write, so the poller's pings and the caller's requests
	 * never interleave on the stream.
	 */
	ReentrantLock ioLock = new ReentrantLock();

	/**
	 * Holds the last failure text, and after drawing requests the decoded reply as well.
	 */
	String		errorMessage = "";

	boolean				connected = false;
	/**
	 * Written by the poller thread and read by waitForPoller and finalize, hence volatile.
	 */
	volatile boolean	pollerActive = false;
	/**
	 * Starts false in the constructor; query checks it before sending the statement.
	 */
	boolean				sqlInjectionCheck;

	/**
	 * replyHeader holds up to nine length digits, and lengthBuffer receives the two reply-code
	 * characters.
	 */
	byte[] replyHeader = new byte[10], headerBuffer = new byte[2], frameBuffer = new byte[13], lengthBuffer = new byte[2];

	/**
	 * Both streams belong to whichever socket openConnection opened, and closeConnection closes
	 * them.
	 */
	InputStream			inputStream;
	OutputStream		outputStream;
	Socket				socket;
	BluetoothSocket		bluetoothSocket;

	int				timeoutSeconds;
	char			statusChar1;
	char			statusChar2;
	/**
	 * Number of valid bytes at the start of receiveBuffer after readReply, reduced to the plain
	 * length by decryptReceived.
	 */
	int				replyLength;
	/**
	 * -1 from the start of a query until its 15 reply, then the announced count, trimmed to the
	 * rows actually received.
	 */
	int				rowCount;
	String[]		rows;
	boolean			endOfRows;
	/**
	 * Index into rows of the current row, or -1 when there is none.
	 */
	int				rowIndex;
	/**
	 * Header line of the last query, with columns separated by character 5; getColumnCount counts
	 * them.
	 */
	String  		lastResult;
	/**
	 * Two-character code of the last frame read by readReply.
	 */
	String			replyCode;


	/**
	 * Always equal to receiveBuffer's length; it only grows, through ensureBufferCapacity.
	 */
	int bufferCapacity = 10000;
	byte[] receiveBuffer = new byte[bufferCapacity];

	SecureRandom random = new SecureRandom();

	/**
	 * authenticate sets both keys to the same derived value; sendFrame encrypts with encryptionKey
	 * and decryptReceived decrypts with sessionKey.
	 */
	String sessionKey;
	String encryptionKey;
	/**
	 * These connection parameters are stored by connect2 and read back by reconnect and
	 * sameConnection.
	 */
	String userName;
	String databaseName;
	String serverName;
	String dsnName;
	int oledbFlag;
	String oledbProvider;
	int oledbOption;
	String oledbExtra;
	boolean useSecureFlag;
	boolean useSecureFlag2;
	CDadosCarregados.DatabaseDriver dataSourceType;

	/**
	 * Tick count stamped when the poller starts; waitForPoller pings when it is older than
	 * timeoutSeconds.
	 */
	long lastActivityTime;
	/**
	 * The caller's settings object itself, so changes made by runRemoteCommand and fetchServerTime
	 * reach the caller.
	 */
	ConnectionSettings settings = null;
	/**
	 * Starts true, is cleared by startPolling and set again by waitForPoller; pollLoop polls it
	 * between sleeps.
	 */
	volatile boolean stopRequested = true;
}
