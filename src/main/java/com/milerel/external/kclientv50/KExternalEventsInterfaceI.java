/*
 * Declares what a plug-in can call back into the app: adding or removing KExternalEventsHandler
 * listeners, sending string arrays to forms chosen by position or event, requesting Android
 * permissions, and reporting barcodes, RFID tags and scanner trigger presses.
 */
package com.milerel.external.kclientv50;

/* Events a plug-in hands to the app's forms. */
public interface KExternalEventsInterfaceI
{
	boolean AddOnAppEventListener(KExternalEventsHandler value);

	boolean RemoveOnAppEventListener(KExternalEventsHandler value);

	void BarcodeScanned(String barcodeValue, int barcodeType, String barcodeParam);

	boolean NotifyAllForms(String[] values);

	boolean NotifyFirstForm(String[] values);

	boolean NotifyTopForm(String[] values);

	boolean NotifyTopOrFirstForm(String[] values);

	boolean NotifyToppestFormWithEvent(String[] values);

	boolean RequestAndroidPermission(String request);

	boolean RequestAndroidPermission(String request, String explanation);

	void RfidTagFound(KExternalRfidTagInformation tagInformation);

	void ScannerTriggerPressed();

	void ScannerTriggerReleased();
}
