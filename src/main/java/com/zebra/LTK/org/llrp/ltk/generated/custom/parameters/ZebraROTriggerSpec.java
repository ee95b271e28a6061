/*
 * Reads and writes the outer LLRP Custom parameter, subtype 801. Its body holds an optional
 * ZebraROSpecStartTrigger and then an optional ZebraROSpecStopTrigger. decodeBinarySpecific fills
 * the two slots in that order with a running bit offset, and each child decodes its own nested
 * children in turn. encodeBinarySpecific appends whichever children are set in the same order, so
 * the tree round-trips through LLRPBitList.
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
public class ZebraROTriggerSpec  extends Custom{

	public static final int PARAMETER_SUBTYPE = 801;

	private static final Logger LOGGER = Logger.getLogger(ZebraROTriggerSpec.class);

	private ZebraROSpecStartTrigger zebraROSpecStartTrigger;
	private ZebraROSpecStopTrigger zebraROSpecStopTrigger;

	/**
	 * Constructor.
	 */
	public ZebraROTriggerSpec() {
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

		// Bit offset into the body; vendor identifier and subtype take 32 bits each, so children
		// begin at 64.
		Integer partialLength = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(partialLength,
		                                                      UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		LLRPNumberType type;
		Integer length = 0;

		if (partialLength < binary.length()) {
			// The first bit chooses TV (type in the next 7 bits) or TLV (type at offset 6, byte
			// length at offset 16).
			boolean isTV = binary.get(partialLength);
			if (isTV) { //tv type
				type = new SignedShort(binary.subList(partialLength + 1, 7));
			} else { //tlv type
				type = new SignedShort(binary.subList(partialLength + 6, 10));
				// The TLV length field is in bytes, so it is multiplied by 8; for example, 24
				// gives a 192-bit sub-list for the child.
				length = new UnsignedShort(binary.subList(partialLength + 16, UnsignedShort.length())).toShort() * 8;
			}
			// The nested subtype lies 64 bits into a Custom child (type, length, vendor
			// identifier), and only 802 is taken as the start trigger.
			if (type.equals(TYPENUM) && new UnsignedInteger(binary.subList(partialLength + 64, UnsignedInteger.length())).intValue() == ZebraROSpecStartTrigger.PARAMETER_SUBTYPE) {
				if (isTV) {
					length = ZebraROSpecStartTrigger.length();
				}
				zebraROSpecStartTrigger = new ZebraROSpecStartTrigger(binary.subList(partialLength, length));
				partialLength += length;
			} else {
				// When the first child is not a start trigger, the offset is left unchanged, so
				// the second block tries the same bits as a stop trigger.
				LOGGER.info("parameter " + zebraROSpecStartTrigger + " not set");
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
			// The second slot compares only the Custom type number, not the subtype.
			if (type.equals(TYPENUM)) {
				if (isTV) {
					length = ZebraROSpecStopTrigger.length();
				}
				// The offset is not moved after the stop trigger, as nothing is decoded after it.
				zebraROSpecStopTrigger = new ZebraROSpecStopTrigger(binary.subList(partialLength, length));
			} else {
				LOGGER.info("parameter " + zebraROSpecStopTrigger + " not set");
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


		// Start trigger is appended before stop trigger because the decoder expects that order; a
		// null child is omitted.
		if (null != zebraROSpecStartTrigger) {

			LOGGER.info(" zebraROSpecStartTrigger not set");
			result.append(zebraROSpecStartTrigger.encodeBinary());
		}

		if (null != zebraROSpecStopTrigger) {

			LOGGER.info(" zebraROSpecStopTrigger not set");
			result.append(zebraROSpecStopTrigger.encodeBinary());
		}

		return result;
	}

	public ZebraROSpecStartTrigger getZebraROSpecStartTrigger() {
		return zebraROSpecStartTrigger;
	}

	public ZebraROSpecStopTrigger getZebraROSpecStopTrigger() {
		return zebraROSpecStopTrigger;
	}

	public void setZebraROSpecStartTrigger(ZebraROSpecStartTrigger zebraROSpecStartTrigger) {
		this.zebraROSpecStartTrigger = zebraROSpecStartTrigger;
	}

	public void setZebraROSpecStopTrigger(ZebraROSpecStopTrigger zebraROSpecStopTrigger) {
		this.zebraROSpecStopTrigger = zebraROSpecStopTrigger;
	}



	public ZebraROTriggerSpec(LLRPBitList binary) {
		this.decodeBinary(binary);
	}

	/**
	 * Converts a generic Custom into this typed tree by re-encoding it and decoding through this
	 * class's layout.
	 */
	public ZebraROTriggerSpec(Custom custom) {
	    this.decodeBinary(custom.encodeBinary());
	}

    @Override
    public String getName() {
        return "$parameter.Name";
    }
}
