/*
 * Device helpers that share a package logger and a static Context. isDeviceRFID reports whether an
 * RFID service is reachable and picks the check by OS level. On API 28 and below it uses
 * m_scontext, so that context must be set before the call. readSystemProperty runs the getprop
 * tool and returns the first line it prints.
 */
package com.zebra.rfid.api3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.zebra.rfid.RfidServiceMgr;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;

class API3Utils {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3");
    protected static Context m_scontext;

    /**
     * IOException from close is swallowed so cleanup in a finally block cannot replace the
     * method's result.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }
	
	/**
	 * Above API 28 the RfidServiceMgr singleton decides: null or an IllegalStateException gives
	 * false. Older versions look up the "rfid" system service through m_scontext instead.
	 */
	@SuppressLint("WrongConstant")
    public static Boolean isDeviceRFID() {
		if (Build.VERSION.SDK_INT > 28) {
            try {
                RfidServiceMgr mIRemoteService = RfidServiceMgr.getInstance();
                if (mIRemoteService == null)
                    return false;
            } catch (IllegalStateException e) {
                LOGGER.log(Level.WARNING, "API3Utils: rfid service null", e);
                return false;
            }
        } else if (m_scontext.getSystemService("rfid") == null) {
            return false;
        }
        return true;
    }

    // Reads a system property through getprop; returns null if it cannot be read
    private static String readSystemProperty(String key) {
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"/system/bin/getprop", key});
            inputReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputReader);
            // Only the first output line is returned; readLine gives null when getprop prints
            // nothing.
            return bufferedReader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(inputReader);
            closeQuietly(bufferedReader);
        }
    }

}
