package jasura.api;

/**
 * Told by the reading thread when a barcode has been read (fetch it with readString) or a read
 * failed.
 */
public interface BarcodeListener {
	void onBarcodeRead();

	/**
	 * A failed read comes with no detail; no argument says why it failed.
	 */
	void onReadError();
}
