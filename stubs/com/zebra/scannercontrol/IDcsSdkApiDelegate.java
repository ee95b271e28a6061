// Stand-in for the Zebra Scanner Control SDK's event delegate, which can't be had here.
package com.zebra.scannercontrol;

/**
 * Scanner event callbacks. SDKHandler.deliverBarcode calls dcssdkEventBarcode on a delegate whose
 * handler holds a session with that scanner and has subscribed to barcode events.
 */
public interface IDcsSdkApiDelegate {
    void dcssdkEventScannerAppeared(DCSScannerInfo info);
    void dcssdkEventScannerDisappeared(int scannerId);
    void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo info);
    void dcssdkEventCommunicationSessionTerminated(int scannerId);
    void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int scannerId);
    void dcssdkEventImage(byte[] imageData, int imageNumber);
    void dcssdkEventVideo(byte[] videoFrameData, int videoNumber);
    void dcssdkEventBinaryData(byte[] binaryData, int barcodeType);
    void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent event);
    void dcssdkEventAuxScannerAppeared(DCSScannerInfo info, DCSScannerInfo aux);
}
