/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 907 that holds two signed
 * 32-bit values, slope and direction. decodeBinarySpecific and encodeBinarySpecific share one
 * fixed layout, so the two must stay in step. Objects are either built empty and filled through
 * setters, or decoded from bits or from a generic Custom.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoTransitionSlopeTable extends Custom{

	public static final int PARAMETER_SUBTYPE = 907;
	private static final Logger LOGGER = Logger.getLogger(MotoTransitionSlopeTable.class);
	
	protected SignedInteger slope;
	protected SignedInteger direction;

	public MotoTransitionSlopeTable()
	{
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(907);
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
		// The layout is four 32-bit fields at bits 0, 32, 64 and 96, giving a 128-bit body: vendor
		// identifier, subtype, slope, direction.
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.slope = new SignedInteger(
			binary.subList(offset, SignedInteger.length()));
		offset += SignedInteger.length();

		// direction follows slope directly with no padding, so swapping their order here without
		// swapping it in encodeBinarySpecific would exchange the two values.
		this.direction = new SignedInteger(
			binary.subList(offset, SignedInteger.length()));
		offset += SignedInteger.length();

		return;

	}
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Writes the fields in the same sequence that decodeBinarySpecific reads them.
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

		if(null == this.slope)
		{
			LOGGER.warn(" slope not set");
		}
		binary.append(this.slope.encodeBinary());

		if(null == this.direction)
		{
			LOGGER.warn(" direction not set");
		}
		binary.append(this.direction.encodeBinary());

		return binary;
	}
	public SignedInteger getDirection()
	{
		return this.direction;
	}
	public SignedInteger getSlope()
	{
		return this.slope;
	}

	public void setDirection(final SignedInteger direction) {
		this.direction = direction;

	}
	public void setSlope(final SignedInteger slope) {
		this.slope = slope;

	}
    /**
     * Decodes all four fields from raw bits through the inherited decodeBinary.
     */
    public  MotoTransitionSlopeTable (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Converts a generic Custom by re-encoding it and decoding those bits into slope and
     * direction.
     */
    public  MotoTransitionSlopeTable (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
