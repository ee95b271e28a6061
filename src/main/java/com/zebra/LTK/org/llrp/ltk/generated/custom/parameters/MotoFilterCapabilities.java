/*
 * Converts a custom LLRP parameter that reports a version number and four capability flags to and
 * from its bit form. The no-arg constructor fixes the vendor identifier and subtype. The other two
 * constructors decode either the bits they are given or a generic Custom after re-encoding it.
 * Encoding appends the vendor identifier, subtype, version, the four flags and four reserved bits.
 * Decoding reads them back at fixed offsets in the same order, so the two methods must stay in
 * step. This parameter has no nested parameters, and decoding ignores any bits past the reserved
 * ones.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoFilterCapabilities extends Custom
{
	/**
	 * Subtype the no-arg constructor writes into parameterSubtype; decoding replaces it with the
	 * value read from the bits.
	 */
	public static final int PARAMETER_SUBTYPE = 200;
	private static final Logger LOGGER = Logger.getLogger(MotoFilterCapabilities.class);
	
	/**
	 * 32-bit number read right after the subtype, at bit 64 of the decoded bits.
	 */
	protected UnsignedInteger version; 
	protected Bit canFilterTagsBasedOnRSSI; 
	protected Bit canFilterTagsBasedOnTimeOfDay; 
	protected Bit canFilterTagsBasedOnUTCTimeStamp; 
	protected Bit canFilterTagsBasedOnTagList; 
	/**
	 * Pads the four flag bits out to one byte; decoding only skips this length, and encoding
	 * writes the list as is.
	 */
	private BitList reserved0=new BitList(4);

	
	public MotoFilterCapabilities()
	{		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public static Integer length()
	{
		int l = 0;
		return l;
	}

	/**
	* Decodes the fields from the given bits.
	*/
	@Override
	protected  void decodeBinarySpecific(LLRPBitList binaryFormat)
	{
		// Offsets with 32-bit integers: version at 64, the RSSI flag at 96, the time-of-day flag
		// at 97, the UTC timestamp flag at 98, the tag-list flag at 99 and the reserved bits at
		// 100 to 103.
		int offset = 0;

		LLRPBitList tempList;


		tempList = binaryFormat;
		vendorIdentifier = new UnsignedInteger( tempList.subList(0,
				UnsignedInteger.length() ));

		offset += UnsignedInteger.length();

		tempList = binaryFormat;
		parameterSubtype = new UnsignedInteger( tempList.subList(offset + 0,
				UnsignedInteger.length() ));

		offset += UnsignedInteger.length();

		tempList = binaryFormat;
		version = new UnsignedInteger( tempList.subList(offset + 0,
				UnsignedInteger.length() ));

		offset += UnsignedInteger.length();

		tempList = binaryFormat;
		// Each flag takes Bit.length() bits, and the four are read in this fixed order; swapping
		// two of them here without doing the same in encodeBinarySpecific would swap their
		// meanings.
		canFilterTagsBasedOnRSSI = new Bit( tempList.subList(offset + 0,
				Bit.length() ));

		offset += Bit.length();

		tempList = binaryFormat;
		canFilterTagsBasedOnTimeOfDay = new Bit( tempList.subList(offset + 0,
				Bit.length() ));

		offset += Bit.length();

		tempList = binaryFormat;
		canFilterTagsBasedOnUTCTimeStamp = new Bit( tempList.subList(offset + 0,
				Bit.length() ));

		offset += Bit.length();

		tempList = binaryFormat;
		canFilterTagsBasedOnTagList = new Bit( tempList.subList(offset + 0,
				Bit.length() ));

		offset += Bit.length();
		// Skipping the reserved bits leaves offset at 104, the end of the layout; nothing is read
		// after it.
		offset += reserved0.length();
	}

	/**
	* Encodes all fields into a new bit list.
	*/
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Encoding has no nested list, so the output has a fixed length: three integers, four
		// flags and four reserved bits.
		LLRPBitList binaryFormat = new LLRPBitList();
		LLRPBitList tempList;

		
		if(vendorIdentifier==null)
		{
			LOGGER.warn(" vendorIdentifier not set");
		}
		tempList = vendorIdentifier.encodeBinary();
		binaryFormat.append(tempList);

		
		if(parameterSubtype==null)
		{
			LOGGER.warn(" parameterSubtype not set");
		}
		tempList = parameterSubtype.encodeBinary();
		binaryFormat.append(tempList);

		
		if(version==null)
		{
			LOGGER.warn(" version not set");
		}
		// The version is appended before the flags because decoding expects it at bit 64.
		tempList = version.encodeBinary();
		binaryFormat.append(tempList);

		
		if(canFilterTagsBasedOnRSSI==null)
		{
			LOGGER.warn(" canFilterTagsBasedOnRSSI not set");
		}
		tempList = canFilterTagsBasedOnRSSI.encodeBinary();
		binaryFormat.append(tempList);

		
		if(canFilterTagsBasedOnTimeOfDay==null)
		{
			LOGGER.warn(" canFilterTagsBasedOnTimeOfDay not set");
		}
		tempList = canFilterTagsBasedOnTimeOfDay.encodeBinary();
		binaryFormat.append(tempList);

		
		if(canFilterTagsBasedOnUTCTimeStamp==null)
		{
			LOGGER.warn(" canFilterTagsBasedOnUTCTimeStamp not set");
		}
		tempList = canFilterTagsBasedOnUTCTimeStamp.encodeBinary();
		binaryFormat.append(tempList);

		
		if(canFilterTagsBasedOnTagList==null)
		{
			LOGGER.warn(" canFilterTagsBasedOnTagList not set");
		}
		tempList = canFilterTagsBasedOnTagList.encodeBinary();
		binaryFormat.append(tempList);

		// Reserved bits are appended last so the flags plus padding fill a whole byte.
		tempList = reserved0.encodeBinary();
		binaryFormat.append(tempList);

		return binaryFormat;
	}

	public Bit getCanFilterTagsBasedOnRSSI() {
		return canFilterTagsBasedOnRSSI;
	}

	public Bit getCanFilterTagsBasedOnTagList() {
		return canFilterTagsBasedOnTagList;
	}

	public Bit getCanFilterTagsBasedOnTimeOfDay() {
		return canFilterTagsBasedOnTimeOfDay;
	}

	public Bit getCanFilterTagsBasedOnUTCTimeStamp() {
		return canFilterTagsBasedOnUTCTimeStamp;
	}

	public UnsignedInteger getVersion() {
		return version;
	}

	public void setCanFilterTagsBasedOnRSSI(Bit canFilterTagsBasedOnRSSI) {
		this.canFilterTagsBasedOnRSSI = canFilterTagsBasedOnRSSI;
	}

	public void setCanFilterTagsBasedOnTagList(Bit canFilterTagsBasedOnTagList) {
		this.canFilterTagsBasedOnTagList = canFilterTagsBasedOnTagList;
	}

	public void setCanFilterTagsBasedOnTimeOfDay(Bit canFilterTagsBasedOnTimeOfDay) {
		this.canFilterTagsBasedOnTimeOfDay = canFilterTagsBasedOnTimeOfDay;
	}

	public void setCanFilterTagsBasedOnUTCTimeStamp(Bit canFilterTagsBasedOnUTCTimeStamp) {
		this.canFilterTagsBasedOnUTCTimeStamp = canFilterTagsBasedOnUTCTimeStamp;
	}

	public void setVersion(UnsignedInteger version) {
		this.version = version;
	}

	public MotoFilterCapabilities(LLRPBitList list)
	{

		super();

		decodeBinary(list);

	}

	public MotoFilterCapabilities(Custom custom)
	{

		super();

		// The generic Custom is re-encoded so its bits can be read with this class's fixed
		// offsets.
		LLRPBitList list = custom.encodeBinary();

		decodeBinary(list);

	}
	

	@Override
	public String getName() { return "$parameter.Name"; }
}
