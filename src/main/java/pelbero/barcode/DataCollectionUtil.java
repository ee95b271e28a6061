/*
 * readFlag, writeFlag and setTriggerOn each build a params object and go through call. call checks
 * the service, sends the request as text and parses the answer. Every failure leaves as a
 * RemoteException or JSONException for the caller to wrap. The class is a static utility with a
 * private constructor. Its one piece of shared state, AidcManager2.dataCollectionService, is read
 * on every request, so a service that is gone is caught per call.
 */
package pelbero.barcode;

import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import pelbero.logging.Logger2;

/**
 * Sends the reader's settings requests to the DataCollectionService as JSON ({"method", "params"}) and reads the
 * "result" of its answer. A setting is addressed by the device handle and a (group, flag) byte pair.
 */
final class DataCollectionUtil {
    private static String TAG = "DataCollectionUtil";

    private DataCollectionUtil() {
    }

    /**
     * Maps the known negative codes to text; any other code, such as 7, becomes "Error 7".
     */
    static String getErrorMessage(int code) {
        switch (code) {
            case -4:
                return "Only one BarcodeReader can be open at a time.";
            case -5:
                return "The listener cannot be null.";
            case -6:
                return "The service does not support this request.";
            case -10:
                return "The dataCollectionService is not connected.";
            case -11:
                return "The service answered with malformed JSON.";
            default:
                return "Error " + code;
        }
    }

    static boolean readFlag(String handle, byte group, byte flag) throws RemoteException, JSONException {
        // getBoolean throws JSONException when the answer has no "result" or it is not a boolean.
        return call("scanner.getFlag", flagParams(handle, group, flag)).getBoolean("result");
    }

    static void writeFlag(String handle, byte group, byte flag, boolean value) throws RemoteException, JSONException {
        // The answer's result is not read; this fails only when there is no service, the reply is
        // bad JSON, or the reply has an error member.
        call("scanner.setFlag", flagParams(handle, group, flag).put("value", value));
    }

    static void setTriggerOn(String handle, boolean on) throws RemoteException, JSONException {
        call("scanner.setTrigger", new JSONObject().put("device", handle).put("on", on));
    }

    private static JSONObject flagParams(String handle, byte group, byte flag) throws JSONException {
        // Masking with 0xFF sends each byte unsigned, so (byte) 200, held as -56, goes out as 200,
        // while 112 and 66 pass unchanged.
        return new JSONObject().put("device", handle).put("group", group & 0xFF).put("flag", flag & 0xFF);
    }

    /** A service error comes back as a RemoteException carrying the message of its code. */
    private static JSONObject call(String method, JSONObject params) throws RemoteException, JSONException {
        // Checked before the request is built, so a missing service fails with the -10 message and
        // nothing is logged.
        if (AidcManager2.dataCollectionService == null) {
            throw new RemoteException(getErrorMessage(-10));
        }
        String request = new JSONObject().put("method", method).put("params", params).toString();
        Logger2.log(TAG, "request = " + request);
        // A reply that is not a JSON object throws JSONException here, before any error check.
        JSONObject answer = new JSONObject(AidcManager2.dataCollectionService.sendCommand(request));
        if (answer.has("error")) {
            throw new RemoteException(getErrorMessage(answer.getJSONObject("error").getInt("code")));
        }
        return answer;
    }
}
