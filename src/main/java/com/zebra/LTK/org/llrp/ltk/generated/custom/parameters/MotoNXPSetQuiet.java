/*
 * Holds a vendor-specific LLRP Custom parameter that carries an operation spec ID and an access
 * password, and converts it to and from a bit list. The no-arg constructor sets the vendor
 * identifier and subtype for a newly built instance. The other two constructors fill every field
 * by decoding bits. Encoding and decoding walk the same fixed field sequence, so a change to one
 * must be made in the other too.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoNXPSetQuiet extends Custom {
	
	/**
	 * Equals the subtype literal that the no-arg constructor writes, so the two must change
	 * together.
	 */
	public static final int	PARAMETER_SUBTYPE	= 457;

	private static final Logger LOGGER = Logger.getLogger(MotoNXPSetQuiet.class);

	protected UnsignedInteger accessPassword;
	protected UnsignedShort opSpecID;
	
	public MotoNXPSetQuiet() {
		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(457);
	}
	

	

	public static Integer length() {
		return 0;
	}
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// decode binary for vendorIdentifier
		vendorIdentifier = new UnsignedInteger(
				binary.subList(0, UnsignedInteger.length()));
		// Fields are read back to back at a running bit offset. With 32-bit unsigned integers and
		// 16-bit shorts, vendorIdentifier takes bits 0–31, parameterSubtype 32–63, opSpecID 64–79
		// and accessPassword 80–111. On the wire, opSpecID comes before accessPassword.
		int offset = 0 + UnsignedInteger.length();

		// decode binary for parameterSubtype
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		// decode binary for opSpecID
		opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset = offset + UnsignedShort.length();

		// decode binary for accessPassword
		accessPassword = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList binary = new LLRPBitList();

		// encode vendorIdentifier parameter
		if (null == vendorIdentifier) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		// Every field must be set before encoding. A null field is only logged, and the
		// encodeBinary call on it then throws a NullPointerException.
		binary.append(vendorIdentifier.encodeBinary());
		
		// encode parameterSubtype parameter
		if (null == parameterSubtype) {
			LOGGER.warn(" parameterSubtype not set");
		}
		binary.append(parameterSubtype.encodeBinary());

		// encode opSpecID parameter
		if (null == opSpecID) {
			LOGGER.warn(" opSpecID not set");
		}
		binary.append(opSpecID.encodeBinary());

		// encode accessPassword parameter
		if (null == accessPassword) {
			LOGGER.warn(" accessPassword not set");
		}
		binary.append(accessPassword.encodeBinary());

		return binary;
	}

	public UnsignedInteger getAccessPassword() {
		return this.accessPassword;
	}

	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}
	
	public void setAccessPassword(UnsignedInteger accessPassword) {
		this.accessPassword = accessPassword;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	
	@Override
	public String getName() {
		return "$parameter.Name" ;
	}
	
	public MotoNXPSetQuiet(LLRPBitList binaryList) {
		super();
		// Takes vendorIdentifier and parameterSubtype from the bits rather than the defaults,
		// because only the no-arg constructor sets those.
		this.decodeBinary(binaryList);
	}
	
	public MotoNXPSetQuiet(Custom p) {
		super();
		// Copies a generic Custom by re-encoding it and decoding the bits. The vendor identifier
		// and subtype found there overwrite these fields and are not compared with this class's
		// values.
		this.decodeBinary(p.encodeBinary());
	}

}
