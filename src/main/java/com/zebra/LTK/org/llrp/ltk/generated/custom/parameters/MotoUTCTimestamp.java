/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 250 that carries one
 * 64-bit microseconds value of type UnsignedLong_DATETIME. Because it implements
 * MotoFilterTimeFormatChoice, it can be used wherever that choice type is expected. Decoding and
 * encoding share one fixed three-field layout.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.MotoFilterTimeFormatChoice;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;

public class MotoUTCTimestamp extends Custom implements MotoFilterTimeFormatChoice {

	public static final int PARAMETER_SUBTYPE = 250;
	private static final Logger LOGGER = Logger.getLogger(MotoUTCTimestamp.class);
	
	protected UnsignedLong_DATETIME microseconds;

	public MotoUTCTimestamp()
	{
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(250);
		return;
	}
	public static Integer length()
	{
		Integer l = 0 ;
		return l ;
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary)
	{
		// The layout is the vendor identifier at bit 0, the subtype at 32, and the timestamp from
		// bit 64 with the width given by UnsignedLong_DATETIME.length().
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.microseconds = new UnsignedLong_DATETIME(
			binary.subList(offset, UnsignedLong_DATETIME.length()));
		offset += UnsignedLong_DATETIME.length();

		return;

	}
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// The timestamp is appended after the two header fields, matching the decode order.
		LLRPBitList binary = new LLRPBitList();

		if(null == this.vendorIdentifier)
		{
			LOGGER.warn(" vendorIdentifier not set");
		}
		binary.append(this.vendorIdentifier.encodeBinary());

		if(null == this.parameterSubtype)
		{
			LOGGER.warn(" parameterSubtype not set");
		}
		binary.append(this.parameterSubtype.encodeBinary());

		if(null == this.microseconds)
		{
			LOGGER.warn(" microseconds not set");
		}
		binary.append(this.microseconds.encodeBinary());

		return binary;
	}
	public UnsignedLong_DATETIME getMicroseconds()
	{
		return this.microseconds;
	}

	public void setMicroseconds(final UnsignedLong_DATETIME microseconds) {
		this.microseconds = microseconds;

	}
    /**
     * Decodes the timestamp from raw bits through the inherited decodeBinary.
     */
    public  MotoUTCTimestamp (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Converts a generic Custom by encoding it and decoding the bits into microseconds.
     */
    public  MotoUTCTimestamp (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
