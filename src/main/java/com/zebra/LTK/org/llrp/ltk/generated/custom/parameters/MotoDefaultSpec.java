/*
 * Converts a custom LLRP parameter that carries one flag bit, an ROSpec and any number of
 * AccessSpecs to and from its bit form. The no-arg constructor fixes the vendor identifier and
 * subtype. The other two constructors pass bits through decodeBinary: either the bits they are
 * given, or the bits of a generic Custom re-encoded first. Encoding writes the vendor identifier,
 * subtype, flag, seven reserved bits, the ROSpec and then each AccessSpec in list order. Decoding
 * reads the bits back in that same order, so the two methods must change together.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoDefaultSpec extends Custom
{
	/**
	 * Subtype the no-arg constructor writes into parameterSubtype; decoding replaces it with
	 * whatever the bits hold and does not compare it with this value.
	 */
	public static final int PARAMETER_SUBTYPE = 102;
	private static final Logger LOGGER = Logger.getLogger(MotoDefaultSpec.class);
	
	protected Bit useDefaultSpecForAutoMode; 
	/**
	 * Padding after the flag bit, so the flag and padding take eight bits; decoding skips them by
	 * this list's length, and encoding appends this list unchanged.
	 */
	private BitList reserved0=new BitList(7);
	private ROSpec rOSpec;
	/**
	 * Starts empty so that addToAccessSpecList and encoding work without a call to
	 * setAccessSpecList.
	 */
	private List<AccessSpec> accessSpecList = new LinkedList<AccessSpec>();

	
	public MotoDefaultSpec()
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
	* adds the provided AccessSpec to the AccessSpec list parameter.
	* @param[in] AccessSpec accessSpec
	*/
	public void addToAccessSpecList(AccessSpec accessSpec)
	{
		// The list is null only after setAccessSpecList(null); a new one is created so the add
		// still succeeds.
		if(accessSpecList==null)
		{
			accessSpecList = new LinkedList<AccessSpec>();
		}
		accessSpecList.add(accessSpec);
	}


	/**
	* Decodes the fields, the ROSpec and the AccessSpec list from the given bits.
	*/
	@Override
	protected  void decodeBinarySpecific(LLRPBitList binaryFormat)
	{
		// Bit offset from the start of binaryFormat; with 32-bit vendor identifier and subtype,
		// the flag sits at bit 64, the padding at 65 to 71, and the nested ROSpec header at 72.
		int offset = 0;
		int field_length = 0;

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
		useDefaultSpecForAutoMode = new Bit( tempList.subList(offset + 0,
				Bit.length() ));

		offset += Bit.length();
		offset += reserved0.length();

		tempList = binaryFormat;
		LLRPNumberType typeNum;
	// first bit set means a TV-encoded parameter with a 7-bit type
	if(((Boolean) tempList.get(offset)).booleanValue())
	{

			typeNum = new SignedShort( tempList.subList(
			offset + 1, 7));
		}else
		{
			// TLV header: six reserved bits, then a ten-bit type.
			typeNum = new SignedShort( tempList.subList(offset + 6,
			10));

			// The 16-bit length at bit 16 of the header counts bytes including the header, so it
			// is multiplied by 8; a length of 40 gives 320 bits.
			field_length = new UnsignedShort(
				tempList.subList(offset + 16,
					UnsignedShort.length() )).toShort() * 8;

		}
		// Offset only advances when the header's type matches ROSpec; otherwise these bits are
		// left for the AccessSpec loop below.
		if(typeNum.equals(ROSpec.TYPENUM))
		{
			if (((Boolean) tempList.get(offset)).booleanValue())
			{
				// A TV-form ROSpec has no length field, so its size comes from ROSpec.length()
				// instead of the header.
				field_length = ROSpec.length();
			}
			rOSpec = new ROSpec(
				tempList.subList(offset, field_length));

			offset += field_length;
		}
		else
		{
			LOGGER.warn("parameter " + rOSpec + " not set but it is not optional");
		}
		// A fresh list is created on every decode, so entries from an earlier decode or add are
		// dropped.
		accessSpecList = new LinkedList<AccessSpec>();
		// Every remaining bit is consumed as a run of AccessSpecs, each sized by its own TLV
		// length field.
		while (offset < binaryFormat.length()) {
			new SignedShort( tempList.subList(offset + 6,
			10));

			field_length = new UnsignedShort(
				tempList.subList(offset + 16,
					16)).toShort() * 8;

			// A zero length would leave offset unchanged and loop forever, so decoding stops and
			// keeps the AccessSpecs read so far.
			if (field_length <= 0)
			{
				LOGGER.warn("invalid parameter length " + field_length);
				break;
			}

			accessSpecList.add(
				  new AccessSpec(
					tempList.subList(offset, field_length)));

			offset += field_length;
		}
		return;
	}

	/**
	* Encodes all fields into a new bit list.
	*/
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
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

		
		if(useDefaultSpecForAutoMode==null)
		{
			LOGGER.warn(" useDefaultSpecForAutoMode not set");
		}
		tempList = useDefaultSpecForAutoMode.encodeBinary();
		binaryFormat.append(tempList);

		tempList = reserved0.encodeBinary();
		binaryFormat.append(tempList);

			
		if(rOSpec==null)
		{
			LOGGER.warn(" rOSpec not set");
		}
		tempList = rOSpec.encodeBinary();
		binaryFormat.append(tempList);

		if(accessSpecList==null)
		{
			LOGGER.info(" accessSpecList not set");
		}
		// AccessSpecs are appended in list order, which is the order decoding rebuilds them.
		for (AccessSpec anAccessSpecList : accessSpecList)
		{
			tempList = anAccessSpecList.encodeBinary();
			binaryFormat.append(tempList);
		}

		return binaryFormat;
	}

	public List<AccessSpec> getAccessSpecList() {
		return accessSpecList;
	}

	public ROSpec getROSpec() {
		return rOSpec;
	}

	public Bit getUseDefaultSpecForAutoMode() {
		return useDefaultSpecForAutoMode;
	}

	public void setAccessSpecList(List<AccessSpec> accessSpecList) {
		this.accessSpecList = accessSpecList;
	}

	public void setROSpec(ROSpec rOSpec) {
		this.rOSpec = rOSpec;
	}

	public void setUseDefaultSpecForAutoMode(
			Bit useDefaultSpecForAutoMode) {
		this.useDefaultSpecForAutoMode = useDefaultSpecForAutoMode;
	}

	public MotoDefaultSpec(LLRPBitList list)
	{

		super();

		decodeBinary(list);

	}

	public MotoDefaultSpec(Custom custom)
	{

		super();

		// The generic Custom is re-encoded so its bits can be read with this class's layout.
		LLRPBitList list = custom.encodeBinary();

		decodeBinary(list);

	}
	

	@Override
	public String getName() { return "$parameter.Name"; }
}
