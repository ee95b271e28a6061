/*
 * Holds an antenna configuration as a Custom LLRP parameter with up to four optional vendor
 * sub-parameters, and converts it to and from an LLRPBitList. Decoding reads the 32-bit vendor
 * identifier and the 32-bit subtype. It then tries four slots in a fixed order (stop condition,
 * physical port config, query config, extended on-time), each reading from one shared bit offset.
 * Encoding writes the header, then each non-null sub-parameter in that same order, so bits written
 * by encodeBinarySpecific line up with the slots decodeBinarySpecific expects. The getters and
 * setters read and write the same four fields the codec uses.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaConfig extends Custom {
	private static final Logger LOGGER = Logger.getLogger(MotoAntennaConfig.class);
	/**
	 * Subtype this constructor writes. Other decoders compare a subtype read 64 bits into a
	 * sub-parameter against constants like this one.
	 */
	public static final int PARAMETER_SUBTYPE = 703;
	/**
	 * Each sub-parameter stays null until it is set or decoded, and encoding skips the null ones.
	 */
	private MotoAntennaExtendedOnTime motoAntennaExtendedOnTime;
	private MotoAntennaPhysicalPortConfig motoAntennaPhysicalPortConfig;
	private MotoAntennaQueryConfig motoAntennaQueryConfig;
	private MotoAntennaStopCondition motoAntennaStopCondition;

	/**
	 * Fills the vendor header so that a freshly built instance can be encoded without decoding
	 * anything first.
	 */
	public MotoAntennaConfig() {
		super();

		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(703);
	}

	/**
	 * Returns 0. The decoder of a containing parameter uses this as the bit count when this
	 * parameter arrives in compressed form.
	 */
	public static Integer length() {
		int length = 0;
		return length;
	}

	/**
	 * Decodes the vendor header followed by the optional sub-parameters, each
	 * in either compressed (TV) or full (TLV) form.
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// Counts bits consumed from the start of the list; every slot below reads and advances
		// this one offset.
		int offset = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		// A slot runs only while bits remain, so a body holding just the 64-bit header leaves all
		// four fields null.
		if (offset < binary.length()) {
			SignedShort representedType;
			int lengthInBytes = 0;

			// A set first bit marks the compressed TV form: a 7-bit type follows and there is no
			// length field. Otherwise the TLV form skips 5 reserved bits, reads a 10-bit type,
			// then reads a 16-bit byte length starting at offset+16.
			boolean isCompressedSubParameter = binary.get(offset);
			if (isCompressedSubParameter) {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
			} else {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1 + 5), Integer.valueOf(10)));

				lengthInBytes = new UnsignedShort(
						binary.subList(Integer.valueOf((offset + 1 + 5 + 10 + 0)), UnsignedShort.length()))
								.toShort();
			}

			// The type is compared against Custom.TYPENUM and the subtype after the vendor
			// identifier, so only a stop condition is accepted in this slot.
			if (representedType.equals(Custom.TYPENUM) && new UnsignedInteger(binary.subList(Integer.valueOf(offset + 64), UnsignedInteger.length())).intValue() == MotoAntennaStopCondition.PARAMETER_SUBTYPE) {
				int decodeLength;
				if (isCompressedSubParameter) {
					decodeLength = MotoAntennaStopCondition.length();
				} else {
					// Converts the TLV byte length to bits. For example, a 12-byte sub-parameter
					// gives 96 bits, so the next slot starts 96 bits later.
					decodeLength = lengthInBytes * 8;
				}
				// The sub-list starts at the sub-parameter's own header, so the child class
				// decodes its header and body itself.
				motoAntennaStopCondition = new MotoAntennaStopCondition(
						binary.subList(Integer.valueOf(offset), Integer.valueOf(decodeLength)));
				offset += decodeLength;
			} else {
				// On a mismatch the offset is left unchanged, so the same bits are offered to the
				// next slot.
				LOGGER.info("parameter " + motoAntennaStopCondition + " not set");
			}
		}
		if (offset < binary.length()) {
			SignedShort representedType;
			int lengthInBytes = 0;

			boolean isCompressedSubParameter = binary.get(offset);
			if (isCompressedSubParameter) {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
			} else {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1 + 5), Integer.valueOf(10)));

				lengthInBytes = new UnsignedShort(
						binary.subList(Integer.valueOf((offset + 1 + 5 + 10 + 0)), UnsignedShort.length()))
								.toShort();
			}

			// Same header parsing as the slot above. This slot accepts a sub-parameter whose
			// subtype equals MotoAntennaPhysicalPortConfig's constant.
			if (representedType.equals(Custom.TYPENUM) && new UnsignedInteger(binary.subList(Integer.valueOf(offset + 64), UnsignedInteger.length())).intValue() == MotoAntennaPhysicalPortConfig.PARAMETER_SUBTYPE) {
				int decodeLength;
				if (isCompressedSubParameter) {
					decodeLength = MotoAntennaPhysicalPortConfig.length();
				} else {
					decodeLength = lengthInBytes * 8;
				}
				motoAntennaPhysicalPortConfig = new MotoAntennaPhysicalPortConfig(
						binary.subList(Integer.valueOf(offset), Integer.valueOf(decodeLength)));
				offset += decodeLength;
			} else {
				LOGGER.info("parameter " + motoAntennaPhysicalPortConfig + " not set");
			}
		}
		if (offset < binary.length()) {
			SignedShort representedType;
			int lengthInBytes = 0;

			boolean isCompressedSubParameter = binary.get(offset);
			if (isCompressedSubParameter) {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
			} else {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1 + 5), Integer.valueOf(10)));

				lengthInBytes = new UnsignedShort(
						binary.subList(Integer.valueOf((offset + 1 + 5 + 10 + 0)), UnsignedShort.length()))
								.toShort();
			}

			// This slot accepts a sub-parameter whose subtype equals MotoAntennaQueryConfig's
			// constant.
			if (representedType.equals(Custom.TYPENUM) && new UnsignedInteger(binary.subList(Integer.valueOf(offset + 64), UnsignedInteger.length())).intValue() == MotoAntennaQueryConfig.PARAMETER_SUBTYPE) {
				int decodeLength;
				if (isCompressedSubParameter) {
					decodeLength = MotoAntennaQueryConfig.length();
				} else {
					decodeLength = lengthInBytes * 8;
				}
				motoAntennaQueryConfig = new MotoAntennaQueryConfig(
						binary.subList(Integer.valueOf(offset), Integer.valueOf(decodeLength)));
				offset += decodeLength;
			} else {
				LOGGER.info("parameter " + motoAntennaQueryConfig + " not set");
			}
		}
		if (offset < binary.length()) {
			SignedShort representedType;
			int lengthInBytes = 0;

			boolean isCompressedSubParameter = binary.get(offset);
			if (isCompressedSubParameter) {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
			} else {
				representedType = new SignedShort(binary.subList(Integer.valueOf(offset + 1 + 5), Integer.valueOf(10)));

				lengthInBytes = new UnsignedShort(
						binary.subList(Integer.valueOf((offset + 1 + 5 + 10 + 0)), UnsignedShort.length()))
								.toShort();
			}

			// This slot checks only the type, not the subtype, so any Custom parameter reaching it
			// is decoded as an extended on-time value.
			if (representedType.equals(Custom.TYPENUM)) {
				int decodeLength;
				if (isCompressedSubParameter) {
					decodeLength = MotoAntennaExtendedOnTime.length();
				} else {
					decodeLength = lengthInBytes * 8;
				}
				motoAntennaExtendedOnTime = new MotoAntennaExtendedOnTime(
						binary.subList(Integer.valueOf(offset), Integer.valueOf(decodeLength)));
			} else {
				LOGGER.info("parameter " + motoAntennaExtendedOnTime + " not set");
			}
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBits = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		resultBits.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		resultBits.append(parameterSubtype.encodeBinary());

		// Sub-parameters are appended in the same order the decoder tries its slots; changing this
		// order would shift them into the wrong slots.
		if (motoAntennaStopCondition != null) {
			LOGGER.info(" motoAntennaStopCondition not set");
			resultBits.append(motoAntennaStopCondition.encodeBinary());
		}
		if (motoAntennaPhysicalPortConfig != null) {
			LOGGER.info(" motoAntennaPhysicalPortConfig not set");
			resultBits.append(motoAntennaPhysicalPortConfig.encodeBinary());
		}
		if (motoAntennaQueryConfig != null) {
			LOGGER.info(" motoAntennaQueryConfig not set");
			resultBits.append(motoAntennaQueryConfig.encodeBinary());
		}
		if (motoAntennaExtendedOnTime != null) {
			LOGGER.info(" motoAntennaExtendedOnTime not set");
			resultBits.append(motoAntennaExtendedOnTime.encodeBinary());
		}
		return resultBits;
	}

	public MotoAntennaExtendedOnTime getMotoAntennaExtendedOnTime() {
		return motoAntennaExtendedOnTime;
	}

	public MotoAntennaPhysicalPortConfig getMotoAntennaPhysicalPortConfig() {
		return motoAntennaPhysicalPortConfig;
	}

	public MotoAntennaQueryConfig getMotoAntennaQueryConfig() {
		return motoAntennaQueryConfig;
	}

	public MotoAntennaStopCondition getMotoAntennaStopCondition() {
		return motoAntennaStopCondition;
	}

	public void setMotoAntennaExtendedOnTime(MotoAntennaExtendedOnTime value) {
		motoAntennaExtendedOnTime = value;
	}

	public void setMotoAntennaPhysicalPortConfig(MotoAntennaPhysicalPortConfig value) {
		motoAntennaPhysicalPortConfig = value;
	}

	public void setMotoAntennaQueryConfig(MotoAntennaQueryConfig value) {
		motoAntennaQueryConfig = value;
	}

	public void setMotoAntennaStopCondition(MotoAntennaStopCondition value) {
		motoAntennaStopCondition = value;
	}

	/**
	 * decodeBinary is inherited from Custom and leads to decodeBinarySpecific above for the body.
	 */
	public MotoAntennaConfig(LLRPBitList readBinary) {
		super();
		decodeBinary(readBinary);
	}

	/**
	 * Re-reads another Custom as this type by encoding it to bits and decoding those bits.
	 */
	public MotoAntennaConfig(Custom xmlConfiguration) {
		super();
		decodeBinary(xmlConfiguration.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
