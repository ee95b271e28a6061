package jasura.api;

/**
 * The printer's raw status bits as JAPrinter.getStatus decodes them.
 */
public class PrinterStatus {
	public boolean byte2Bit5, byte2Bit3, byte2Bit2;
	public boolean byte3Bit6, byte3Bit5, byte3Bit3, byte3Bit2, byte3Bit2Duplicate;
	public boolean byte4Bit6, byte4Bit5, byte4Bit3, byte4Bit2, byte4Bit1;
	public boolean byte5Bit5, byte5Bit3, byte5Bit2;
	public boolean hasExtendedStatus;
	/**
	 * A short holds the values 0 to 255 without the sign a byte would give them.
	 */
	public short byte7Bits, byte8Bits;
}
