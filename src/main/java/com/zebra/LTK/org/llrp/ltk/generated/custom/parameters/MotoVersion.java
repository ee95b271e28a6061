/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 256 that holds two
 * variable-length UTF8String values, moduleName and moduleVersion. Decoding peeks at each string's
 * character count to learn how many bits the string covers, then moves past it to the next string.
 * Encoding appends each string's own encoding in the same order. MotoVersionList decodes instances
 * of this class from its nested parameters.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoVersion extends Custom{

	public static final int PARAMETER_SUBTYPE = 256;
	private static final Logger LOGGER = Logger.getLogger(MotoVersion.class);
	
	protected UTF8String moduleName;
	protected UTF8String moduleVersion;

	public MotoVersion()
	{
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(256);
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
		int recvLength;
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		// Each string is stored as a 16-bit character count followed by that many 8-bit
		// characters. The count is peeked first so that the sublist handed to UTF8String covers
		// both the count and the characters.
		recvLength = new UnsignedShort(
			binary.subList(offset, UnsignedShort.length())).toShort();
		// Turns the count into a bit width. For example, a count of 5 gives 16 + 5 * 8 = 56 bits,
		// so moduleName spans bits 64 through 119.
		recvLength = UnsignedShort.length() + (recvLength*UTF8String.length());
		this.moduleName = new UTF8String(
			binary.subList(offset, recvLength));
		offset += recvLength;
		// Rounds offset up to the next multiple of 8, so 121 would become 128. With a 16-bit count
		// and 8-bit characters the offset is already byte aligned at this point.
		offset = (offset%8 > 0)? offset+(8-offset%8):offset;

		// moduleVersion starts right after moduleName; with the count of 5 above, it starts at bit
		// 120.
		recvLength = new UnsignedShort(
			binary.subList(offset, UnsignedShort.length())).toShort();
		recvLength = UnsignedShort.length() + (recvLength*UTF8String.length());
		this.moduleVersion = new UTF8String(
			binary.subList(offset, recvLength));
		offset += recvLength;
		offset = (offset%8 > 0)? offset+(8-offset%8):offset;

		return;

	}
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Appends each string's encoding directly after the previous field with no padding, which
		// matches the aligned offsets the decode side produces.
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

		if(null == this.moduleName)
		{
			LOGGER.warn(" moduleName not set");
		}
		binary.append(this.moduleName.encodeBinary());

		if(null == this.moduleVersion)
		{
			LOGGER.warn(" moduleVersion not set");
		}
		binary.append(this.moduleVersion.encodeBinary());

		return binary;
	}
	public UTF8String getModuleName()
	{
		return this.moduleName;
	}
	public UTF8String getModuleVersion()
	{
		return this.moduleVersion;
	}

	public void setModuleName(final UTF8String moduleName) {
		this.moduleName = moduleName;

	}
	public void setModuleVersion(final UTF8String moduleVersion) {
		this.moduleVersion = moduleVersion;

	}
    /**
     * Reads both strings from raw bits through the inherited decodeBinary.
     */
    public  MotoVersion (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Converts a generic Custom by re-encoding it and decoding the two strings here.
     */
    public  MotoVersion (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
