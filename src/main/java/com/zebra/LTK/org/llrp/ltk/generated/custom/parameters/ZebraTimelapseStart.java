/*
 * Reads and writes an LLRP Custom parameter with subtype 803. Its body holds the vendor
 * identifier, the subtype, a length-prefixed UTF-8 timeOfDay string and a 32-bit period. Decoding
 * and encoding both put timeOfDay before period, even though the fields are declared the other way
 * round. ZebraROSpecStartTrigger nests this class as its first child.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
* Zebra-Specific custom Parameter.
*/
public class ZebraTimelapseStart  extends Custom{

	public static final int PARAMETER_SUBTYPE = 803;

	private static final Logger LOGGER = Logger.getLogger(ZebraTimelapseStart.class);

	protected UnsignedInteger period;
	protected UTF8String_UTF_8 timeOfDay;

	/**
	 * Constructor.
	 */
	public ZebraTimelapseStart() {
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

		Integer partialLength = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(partialLength,
		                                                      UnsignedInteger.length()));
		partialLength += UnsignedInteger.length();

		// The 16-bit prefix is the character count of timeOfDay.
		short count = (new UnsignedShort(binary.subList(partialLength, UnsignedShort.length())))
		        .toShort();
		// The string's bit length is the 16-bit count plus count times the per-character size;
		// with 5 characters of 8 bits that is 16+40 = 56.
		Integer length = UnsignedShort.length() + (UTF8String_UTF_8.length() * count);
		// The sub-list starts at the count itself, so the UTF8String_UTF_8 constructor reads its
		// own prefix.
		timeOfDay = new UTF8String_UTF_8(binary.subList(partialLength, length));
		partialLength += length;

		// Skips to the next byte boundary; for example, a 60-bit string leaves remainder 4, so 4
		// padding bits are skipped before period.
		int bitRemainder = length % 8;
		if (bitRemainder > 0) {
			partialLength += 8 - bitRemainder;
		}

		// period is the last 32 bits of the body.
		period = new UnsignedInteger(binary.subList(partialLength, UnsignedInteger.length()));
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

		// timeOfDay must be appended before period to match the decode order.
		if (timeOfDay == null) {
			LOGGER.warn(" timeOfDay not set");
		}
		result.append(timeOfDay.encodeBinary());

		if (period == null) {
			LOGGER.warn(" period not set");
		}
		result.append(period.encodeBinary());

		return result;
	}

	public UnsignedInteger getPeriod() {
		return period;
	}

	public UTF8String_UTF_8 getTimeOfDay() {
		return timeOfDay;
	}

	public void setPeriod(UnsignedInteger period) {
		this.period = period;
	}

	public void setTimeOfDay(UTF8String_UTF_8 timeOfDay) {
		this.timeOfDay = timeOfDay;
	}



	public ZebraTimelapseStart(LLRPBitList binary) {
		this.decodeBinary(binary);
	}

	/**
	 * Converts a generic Custom by encoding it and decoding those bits with this layout.
	 */
	public ZebraTimelapseStart(Custom custom) {
	    this.decodeBinary(custom.encodeBinary());
	}

    @Override
    public String getName() {
        return "$parameter.Name";
    }
}
