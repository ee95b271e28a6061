/*
 * Holds an antenna ID paired with a direction value as a vendor-specific LLRP Custom parameter,
 * and converts it to and from a bit list. The no-arg constructor presets the vendor identifier and
 * subtype for new instances. The bit-list and Custom constructors take every field from decoded
 * bits. Encode and decode share the order antennaID, then direction.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoPortalDirectionalityAntennaDirection;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoPortalDirectionalityAntenna extends Custom {
	
	/**
	 * Equals the subtype literal in the no-arg constructor, so the two must change together.
	 */
	public static final int	PARAMETER_SUBTYPE	= 273;

	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalityAntenna.class);

	protected UnsignedShort antennaID;
	/**
	 * An enumeration type whose bit width comes from its own length() method, so the layout
	 * depends on that width.
	 */
	protected MotoPortalDirectionalityAntennaDirection direction;
	
	public MotoPortalDirectionalityAntenna() {
		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(273);
	}
	

	

	public static Integer length() {
		return 0;
	}
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// decode binary for vendorIdentifier
		vendorIdentifier = new UnsignedInteger(
				binary.subList(0, UnsignedInteger.length()));
		int offset = 0 + UnsignedInteger.length();

		// decode binary for parameterSubtype
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		// decode binary for antennaID
		antennaID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		// With 32-bit unsigned integers and a 16-bit short, antennaID takes bits 64–79. The
		// direction starts at bit 80 and spans MotoPortalDirectionalityAntennaDirection.length()
		// bits.
		offset = offset + UnsignedShort.length();

		// decode binary for direction
		direction = new MotoPortalDirectionalityAntennaDirection(binary.subList(offset, MotoPortalDirectionalityAntennaDirection.length()));
		offset = offset + MotoPortalDirectionalityAntennaDirection.length();
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList binary = new LLRPBitList();

		// encode vendorIdentifier parameter
		if (null == vendorIdentifier) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		binary.append(vendorIdentifier.encodeBinary());
		
		// encode parameterSubtype parameter
		if (null == parameterSubtype) {
			LOGGER.warn(" parameterSubtype not set");
		}
		binary.append(parameterSubtype.encodeBinary());

		// encode antennaID parameter
		if (null == antennaID) {
			LOGGER.warn(" antennaID not set");
		}
		binary.append(antennaID.encodeBinary());

		// encode direction parameter
		if (null == direction) {
			LOGGER.warn(" direction not set");
		}
		// Both antennaID and direction must be set before encoding. A null one is logged, and the
		// encodeBinary call on it then throws a NullPointerException.
		binary.append(direction.encodeBinary());

		return binary;
	}

	public UnsignedShort getAntennaID() {
		return this.antennaID;
	}

	public MotoPortalDirectionalityAntennaDirection getDirection() {
		return this.direction;
	}
	
	public void setAntennaID(UnsignedShort antennaID) {
		this.antennaID = antennaID;
	}

	public void setDirection(MotoPortalDirectionalityAntennaDirection direction) {
		this.direction = direction;
	}

	
	@Override
	public String getName() {
		return "$parameter.Name" ;
	}
	
	public MotoPortalDirectionalityAntenna(LLRPBitList binaryList) {
		super();
		// Sets vendorIdentifier and parameterSubtype only from the bits, because the no-arg
		// defaults are not applied on this path.
		this.decodeBinary(binaryList);
	}
	
	public MotoPortalDirectionalityAntenna(Custom p) {
		super();
		// Converts a generic Custom by encoding it and decoding the result. The subtype read back
		// is not checked against 273.
		this.decodeBinary(p.encodeBinary());
	}

}
