/*
 * Reads and writes an LLRP Custom parameter with subtype 805. Its body is the vendor identifier,
 * the subtype and at most one ZebraTimelapseStop child. The decoder and encoder use the same field
 * order, and ZebraROTriggerSpec nests this class as its second child.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
* Zebra-Specific custom Parameter.
*/
public class ZebraROSpecStopTrigger  extends Custom{

	public static final int PARAMETER_SUBTYPE = 805;

	private static final Logger LOGGER = Logger.getLogger(ZebraROSpecStopTrigger.class);

	private ZebraTimelapseStop zebraTimelapseStop;

	/**
	 * Constructor.
	 */
	public ZebraROSpecStopTrigger() {
		super();

		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * Gets the length in bits of this part of the message.
	 *
	 * @return The message length in bits.
	 */
	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {

		// Bit offset; the child, if any, begins after the two 32-bit header fields, at 64.
		Integer partialLength = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(partialLength,
		                                                      UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		LLRPNumberType type;
		Integer length = 0;

		if (partialLength < binary.length()) {
			boolean isTV = binary.get(partialLength);
			if (isTV) { //tv type
				type = new SignedShort(binary.subList(partialLength + 1, 7));
			} else { //tlv type
				type = new SignedShort(binary.subList(partialLength + 6, 10));
				// The 16-bit TLV length counts bytes, so a value of 16 becomes 128 bits for the
				// sub-list.
				length = new UnsignedShort(binary.subList(partialLength + 16, UnsignedShort.length())).toShort() * 8;
			}
			// Only the Custom type number is compared, so any nested Custom here is decoded as
			// ZebraTimelapseStop.
			if (type.equals(TYPENUM)) {
				if (isTV) {
					length = ZebraTimelapseStop.length();
				}
				// The offset is not advanced afterwards, since no field follows this one child.
				zebraTimelapseStop = new ZebraTimelapseStop(binary.subList(partialLength, length));
			} else {
				LOGGER.info("parameter " + zebraTimelapseStop + " not set");
			}
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());


		// A null child is left out, leaving only the 64 header bits.
		if (null != zebraTimelapseStop) {

			LOGGER.info(" zebraTimelapseStop not set");
			result.append(zebraTimelapseStop.encodeBinary());
		}

		return result;
	}

	public ZebraTimelapseStop getZebraTimelapseStop() {
		return zebraTimelapseStop;
	}

	public void setZebraTimelapseStop(ZebraTimelapseStop zebraTimelapseStop) {
		this.zebraTimelapseStop = zebraTimelapseStop;
	}

	public ZebraROSpecStopTrigger(LLRPBitList binary) {
		this.decodeBinary(binary);
	}

	/**
	 * Turns a generic Custom into this type by encoding it and decoding those bits again.
	 */
	public ZebraROSpecStopTrigger(Custom custom) {
	    this.decodeBinary(custom.encodeBinary());
	}

    @Override
    public String getName() {
        return "$parameter.Name";
    }
}
