/*
 * Reads and writes an LLRP Custom parameter with subtype 802. Its body holds the vendor identifier
 * and subtype, then an optional ZebraTimelapseStart child, then an optional ZebraDistance child.
 * decodeBinarySpecific walks the body with a running bit offset and peeks at each child's header
 * to pick a slot. encodeBinarySpecific writes the same fields in the same order, and
 * ZebraROTriggerSpec nests this class as its first child.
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
public class ZebraROSpecStartTrigger  extends Custom{

	public static final int PARAMETER_SUBTYPE = 802;

	private static final Logger LOGGER = Logger.getLogger(ZebraROSpecStartTrigger.class);

	private ZebraDistance zebraDistance;
	private ZebraTimelapseStart zebraTimelapseStart;

	/**
	 * Constructor.
	 */
	public ZebraROSpecStartTrigger() {
		super();

		// Sets the header values that encodeBinarySpecific writes first; decoding overwrites them
		// from the bits.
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

		// Running bit offset: 32 bits of vendor identifier, then 32 bits of subtype, so any child
		// starts at bit 64.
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
				// TLV header: 6 reserved bits after the flag, a 10-bit type, then a 16-bit length
				// in bytes; times 8 gives bits, so a length field of 20 yields 160.
				type = new SignedShort(binary.subList(partialLength + 6, 10));
				length = new UnsignedShort(binary.subList(partialLength + 16, UnsignedShort.length())).toShort() * 8;
			}
			// A nested Custom carries 16 bits of type, 16 of length and a 32-bit vendor
			// identifier, so its subtype sits 64 bits in; only subtype 803 fills this slot.
			if (type.equals(TYPENUM) && new UnsignedInteger(binary.subList(partialLength + 64, UnsignedInteger.length())).intValue() == ZebraTimelapseStart.PARAMETER_SUBTYPE) {
				if (isTV) {
					length = ZebraTimelapseStart.length();
				}
				zebraTimelapseStart = new ZebraTimelapseStart(binary.subList(partialLength, length));
				partialLength += length;
			} else {
				// On no match the offset stays put, so a body with only a distance child is read
				// by the next block from the same position.
				LOGGER.info("parameter " + zebraTimelapseStart + " not set");
			}
		}

		if (partialLength < binary.length()) {
			boolean isTV = binary.get(partialLength);
			if (isTV) { //tv type
				type = new SignedShort(binary.subList(partialLength + 1, 7));
			} else { //tlv type
				type = new SignedShort(binary.subList(partialLength + 6, 10));
				length = new UnsignedShort(binary.subList(partialLength + 16, UnsignedShort.length())).toShort() * 8;
			}
			// This slot checks only the Custom type number, not the nested subtype.
			if (type.equals(TYPENUM)) {
				if (isTV) {
					length = ZebraDistance.length();
				}
				zebraDistance = new ZebraDistance(binary.subList(partialLength, length));
				partialLength += length;
			} else {
				LOGGER.info("parameter " + zebraDistance + " not set");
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


		// Children go out in the order the decoder reads them, timelapse start before distance; a
		// null child is left out.
		if (null != zebraTimelapseStart) {

			LOGGER.info(" zebraTimelapseStart not set");
			result.append(zebraTimelapseStart.encodeBinary());
		}

		if (null != zebraDistance) {

			LOGGER.info(" zebraDistance not set");
			result.append(zebraDistance.encodeBinary());
		}

		return result;
	}

	public ZebraDistance getZebraDistance() {
		return zebraDistance;
	}

	public ZebraTimelapseStart getZebraTimelapseStart() {
		return zebraTimelapseStart;
	}

	public void setZebraDistance(ZebraDistance zebraDistance) {
		this.zebraDistance = zebraDistance;
	}

	public void setZebraTimelapseStart(ZebraTimelapseStart zebraTimelapseStart) {
		this.zebraTimelapseStart = zebraTimelapseStart;
	}



	public ZebraROSpecStartTrigger(LLRPBitList binary) {
		this.decodeBinary(binary);
	}

	/**
	 * Converts a generic Custom into this typed form by re-encoding it and decoding those bits
	 * with this class's layout.
	 */
	public ZebraROSpecStartTrigger(Custom custom) {
	    this.decodeBinary(custom.encodeBinary());
	}

    @Override
    public String getName() {
        return "$parameter.Name";
    }
}
