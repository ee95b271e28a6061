/*
 * Reads and writes an LLRP Custom parameter with subtype 806. Its body is four 32-bit fields:
 * vendor identifier, subtype, totalDuration and periodicDuration. Decoding reads them at fixed
 * offsets 0, 32, 64 and 96, and encoding appends them in that same order. ZebraROSpecStopTrigger
 * nests this class as its only child.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
* Zebra-Specific custom Parameter.
*/
public class ZebraTimelapseStop  extends Custom{

	public static final int PARAMETER_SUBTYPE = 806;

	private static final Logger LOGGER = Logger.getLogger(ZebraTimelapseStop.class);

	protected UnsignedInteger periodicDuration;
	protected UnsignedInteger totalDuration;

	/**
	 * Constructor.
	 */
	public ZebraTimelapseStop() {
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

		// Each field is a fixed 32 bits, so the offset goes 0, 32, 64, 96 and ends at 128.
		Integer partialLength = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(partialLength,
		                                                      UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();


		// totalDuration comes before periodicDuration on the wire, unlike the field declarations.
		totalDuration = new UnsignedInteger(binary.subList(partialLength,
		                                                   UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();


		periodicDuration = new UnsignedInteger(binary.subList(partialLength,
		                                                      UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();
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

		// The encode order matches decode, total duration first, so a round trip keeps each value
		// in its own field.
		if (totalDuration == null) {
			LOGGER.warn(" totalDuration not set");
		}
		result.append(totalDuration.encodeBinary());

		if (periodicDuration == null) {
			LOGGER.warn(" periodicDuration not set");
		}
		result.append(periodicDuration.encodeBinary());

		return result;
	}

	public UnsignedInteger getPeriodicDuration() {
		return periodicDuration;
	}

	public UnsignedInteger getTotalDuration() {
		return totalDuration;
	}

	public void setPeriodicDuration(UnsignedInteger periodicDuration) {
		this.periodicDuration = periodicDuration;
	}

	public void setTotalDuration(UnsignedInteger totalDuration) {
		this.totalDuration = totalDuration;
	}

	public ZebraTimelapseStop(LLRPBitList binary) {
		this.decodeBinary(binary);
	}

	/**
	 * Converts a generic Custom into this type by encoding it and decoding with the fixed 128-bit
	 * layout.
	 */
	public ZebraTimelapseStop(Custom custom) {
	    this.decodeBinary(custom.encodeBinary());
	}

    @Override
    public String getName() {
        return "$parameter.Name";
    }
}
