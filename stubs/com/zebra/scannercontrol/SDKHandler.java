// Stand-in for the Zebra Scanner Control SDK (Bluetooth/USB scanners), which can't be had here. The scanners in
// reach are the ones a test or the start's setting attaches; each is found under the op-modes its link allows.
// A barcode given to deliverBarcode goes to the delegate of a handler that holds a session with that scanner
// and has subscribed to barcode events.
package com.zebra.scannercontrol;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SDKHandler {
    private static final List<DCSScannerInfo> attached = new ArrayList<>();
    private static final List<DCSSDKDefs.DCSSDK_MODE> links = new ArrayList<>();
    private static final List<SDKHandler> handlers = new ArrayList<>();

    private final Set<DCSSDKDefs.DCSSDK_MODE> modes = new HashSet<>();
    private final Set<Integer> sessions = new HashSet<>();
    private IDcsSdkApiDelegate delegate;
    private int eventMask;

    public SDKHandler(Context context) {
        handlers.add(this);
    }

    /** A scanner comes in reach over the given link (BT_NORMAL, BT_LE, SNAPI or USB_CDC). */
    public static void attach(DCSScannerInfo scanner, DCSSDKDefs.DCSSDK_MODE link) {
        attached.add(scanner);
        links.add(link);
    }

    public static void detachAll() {
        attached.clear();
        links.clear();
        handlers.clear();
    }

    /** The scanner read a barcode. */
    public static void deliverBarcode(int scannerId, byte[] data, int barcodeType) {
        for (SDKHandler h : new ArrayList<>(handlers)) {
            if (h.delegate != null && h.sessions.contains(scannerId)
                    && (h.eventMask & DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value) != 0) {
                h.delegate.dcssdkEventBarcode(data, barcodeType, scannerId);
            }
        }
    }

    public void dcssdkSetDelegate(IDcsSdkApiDelegate delegate) {
        this.delegate = delegate;
    }

    public void dcssdkSubsribeForEvents(int mask) {
        eventMask = mask;
    }

    /**
     * Empty here; the SDK turns scanner appear/disappear reporting on or off.
     */
    public void dcssdkEnableAvailableScannersDetection(boolean enable) {
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) {
        if (mode == DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED) {
            modes.clear();
        } else {
            modes.add(mode);
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetAvailableScannersList(List<DCSScannerInfo> list) {
        for (int i = 0; i < attached.size(); i++) {
            if (modes.contains(links.get(i)) && !sessions.contains(attached.get(i).getScannerID())) {
                list.add(attached.get(i));
            }
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetActiveScannersList(List<DCSScannerInfo> list) {
        for (DCSScannerInfo s : attached) {
            if (sessions.contains(s.getScannerID())) {
                list.add(s);
            }
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEstablishCommunicationSession(int scannerId) {
        for (int i = 0; i < attached.size(); i++) {
            if (attached.get(i).getScannerID() == scannerId && modes.contains(links.get(i))) {
                return sessions.add(scannerId) ? DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS
                        : DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE;
            }
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_AVAILABLE;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkTerminateCommunicationSession(int scannerId) {
        return sessions.remove(scannerId) ? DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS
                : DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_ACTIVE;
    }

    /**
     * Only checks the session; opcode and inXml are ignored and outXml is left as is, where the
     * SDK runs the command and puts the reply XML in outXml.
     */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkExecuteCommandOpCodeInXMLForScanner(DCSSDKDefs.DCSSDK_COMMAND_OPCODE opcode,
            String inXml, StringBuilder outXml, int scannerId) {
        return sessions.contains(scannerId) ? DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS
                : DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_ACTIVE;
    }

    public String dcssdkGetVersion() {
        return "stand-in";
    }
}
