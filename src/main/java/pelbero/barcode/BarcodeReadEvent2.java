/*
 * Value object holding one scan's fields as strings, set once in the constructor, with the
 * originating BarcodeReader2 as the event source. Only the barcode text and symbology id have
 * getters.
 */
package pelbero.barcode;

import pelbero.logging.Logger2;

import java.util.EventObject;

public class BarcodeReadEvent2 extends EventObject {
	private static String TAG = "BarcodeReadEvent";

	private String deviceId = null;
	private String barcode = null;
	private String symbologyId = null;
	private String symbology = null;
	private String udsi = null;
	private String aim = null;
	private String codeMark = null;
	private String timestamp = null;

	public BarcodeReadEvent2(BarcodeReader2 br, 
			String strDeviceId,
			String strBarcode, 
			String strSymbId,
			String strSymbName,
			String strUdsi,
			String strAim,
			String strCodeMark,
			String strTimestamp) {

		// EventObject rejects a null source; passing the reader lets listeners tell which reader
		// fired.
		super(br);

		Logger2.log(TAG, "Enter BarcodeReadEvent");
		Logger2.log(TAG, "strDeviceId = " + strDeviceId);
		Logger2.log(TAG, "strBarcode = " + strBarcode);
		Logger2.log(TAG, "strSymbId = " + strSymbId);
		Logger2.log(TAG, "strSymbName = " + strSymbName);
		Logger2.log(TAG, "strUdsi = " + strUdsi);
		Logger2.log(TAG, "strAim = " + strAim);
		Logger2.log(TAG, "strCodeMark = " + strCodeMark);
		Logger2.log(TAG, "strTimestamp = " + strTimestamp);

		// Values are stored as given; BarcodeReader2 passes empty strings, not null, for fields
		// missing from the service's JSON.
		deviceId = strDeviceId;
		barcode = strBarcode;
		symbologyId = strSymbId;
		symbology = strSymbName;
		udsi = strUdsi;
		aim = strAim;
		codeMark = strCodeMark;
		timestamp = strTimestamp;
		Logger2.log(TAG, "Exit BarcodeReadEvent");
	}

	public String getBarcode() {
		return barcode;
	}

	public String getSymbologyId() {
		return symbologyId;
	}
}
