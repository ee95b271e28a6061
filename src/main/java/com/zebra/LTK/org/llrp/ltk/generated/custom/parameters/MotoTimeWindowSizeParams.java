/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 908 that carries four
 * unsigned 32-bit values: movementTime, locationTime, transitionTime and bucketSize.
 * decodeBinarySpecific reads the fields at fixed offsets. encodeBinarySpecific writes them back in
 * the same order, so any change to the layout has to be made in both methods together. An instance
 * can start empty and be filled through the setters, or be built from raw bits or from a generic
 * Custom parameter, and both of those constructors run the decode path.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoTimeWindowSizeParams extends Custom{

	/**
	 * Matches the subtype that the no-argument constructor writes into parameterSubtype.
	 */
	public static final int PARAMETER_SUBTYPE = 908;
	private static final Logger LOGGER = Logger.getLogger(MotoTimeWindowSizeParams.class);
	
	protected UnsignedInteger movementTime;
	protected UnsignedInteger locationTime;
	protected UnsignedInteger transitionTime;
	protected UnsignedInteger bucketSize;

	/**
	 * Presets only the vendor identifier and subtype; the four time fields stay null until their
	 * setters run.
	 */
	public MotoTimeWindowSizeParams()
	{
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(908);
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
		// The layout is six consecutive 32-bit fields, giving a 192-bit body: vendor identifier at
		// bit 0, subtype at 32, movementTime at 64, locationTime at 96, transitionTime at 128 and
		// bucketSize at 160.
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.movementTime = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.locationTime = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.transitionTime = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.bucketSize = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		return;

	}
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Fields are appended in exactly the order decodeBinarySpecific reads them, so reordering
		// either side breaks the encode and decode round trip.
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

		if(null == this.movementTime)
		{
			LOGGER.warn(" movementTime not set");
		}
		binary.append(this.movementTime.encodeBinary());

		if(null == this.locationTime)
		{
			LOGGER.warn(" locationTime not set");
		}
		binary.append(this.locationTime.encodeBinary());

		if(null == this.transitionTime)
		{
			LOGGER.warn(" transitionTime not set");
		}
		binary.append(this.transitionTime.encodeBinary());

		if(null == this.bucketSize)
		{
			LOGGER.warn(" bucketSize not set");
		}
		binary.append(this.bucketSize.encodeBinary());

		return binary;
	}
	public UnsignedInteger getBucketSize()
	{
		return this.bucketSize;
	}
	public UnsignedInteger getLocationTime()
	{
		return this.locationTime;
	}
	public UnsignedInteger getMovementTime()
	{
		return this.movementTime;
	}
	public UnsignedInteger getTransitionTime()
	{
		return this.transitionTime;
	}

	public void setBucketSize(final UnsignedInteger bucketSize) {
		this.bucketSize = bucketSize;

	}
	public void setLocationTime(final UnsignedInteger locationTime) {
		this.locationTime = locationTime;

	}
	public void setMovementTime(final UnsignedInteger movementTime) {
		this.movementTime = movementTime;

	}
	public void setTransitionTime(final UnsignedInteger transitionTime) {
		this.transitionTime = transitionTime;

	}
    /**
     * Fills every field from raw bits through the inherited decodeBinary.
     */
    public  MotoTimeWindowSizeParams (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Converts a generic Custom by encoding it to bits and decoding those bits here, so the new
     * object holds freshly decoded field objects rather than the ones inside pt.
     */
    public  MotoTimeWindowSizeParams (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
