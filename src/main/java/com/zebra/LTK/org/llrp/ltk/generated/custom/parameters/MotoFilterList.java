/*
 * Converts a custom LLRP parameter that holds a filter flag and an ordered list of MotoFilterRule
 * parameters to and from its bit form. The no-arg constructor fixes the vendor identifier and
 * subtype. The other two constructors decode either the bits they are given or a re-encoded
 * generic Custom. Encoding writes the vendor identifier, subtype, flag, 31 reserved bits and then
 * each rule. Decoding reads the fixed part and then cuts the remaining bits into rules by their
 * TLV length fields.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoFilterList extends Custom
{
	/**
	 * Subtype the no-arg constructor writes into parameterSubtype; decoding replaces it with the
	 * value found in the bits.
	 */
	public static final int PARAMETER_SUBTYPE = 255;
	private static final Logger LOGGER = Logger.getLogger(MotoFilterList.class);
	
	protected Bit useFilter; 
	/**
	 * Pads the flag out to a full 32 bits, so the rules begin at bit 96; decoding skips this
	 * length and encoding writes it unchanged.
	 */
	private BitList reserved0=new BitList(31);
	private List<MotoFilterRule> motoFilterRuleList = new LinkedList<MotoFilterRule>();

	
	public MotoFilterList()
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
	* adds the provided MotoFilterRule to the MotoFilterRule list parameter.
	* @param[in] MotoFilterRule motoFilterRule
	*/
	public void addToMotoFilterRuleList(MotoFilterRule motoFilterRule)
	{
		// Null only after setMotoFilterRuleList(null); a new list is made so the add succeeds.
		if(motoFilterRuleList==null)
		{
			motoFilterRuleList = new LinkedList<MotoFilterRule>();
		}
		motoFilterRuleList.add(motoFilterRule);
	}


	/**
	* Decodes the fields and the MotoFilterRule list from the given bits.
	*/
	@Override
	protected  void decodeBinarySpecific(LLRPBitList binaryFormat)
	{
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
		useFilter = new Bit( tempList.subList(offset + 0,
				Bit.length() ));

		offset += Bit.length();
		// Offset is now 96: two 32-bit integers, one flag bit and 31 padding bits.
		offset += reserved0.length();

		// Replaced on every decode, so rules added earlier are dropped.
		motoFilterRuleList = new LinkedList<MotoFilterRule>();
		while (offset < binaryFormat.length()) {
			new SignedShort( tempList.subList(offset + 6,
			10));

			// The 16-bit byte count at bit 16 of each rule header is multiplied by 8; a count of
			// 24 gives 192 bits, and the next rule starts that far on.
			field_length = new UnsignedShort(
				tempList.subList(offset + 16,
					16)).toShort() * 8;

			// A zero length would never move offset, so the loop stops and keeps the rules read so
			// far.
			if (field_length <= 0)
			{
				LOGGER.warn("invalid parameter length " + field_length);
				break;
			}

			motoFilterRuleList.add(
				  new MotoFilterRule(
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

		
		if(useFilter==null)
		{
			LOGGER.warn(" useFilter not set");
		}
		tempList = useFilter.encodeBinary();
		binaryFormat.append(tempList);

		tempList = reserved0.encodeBinary();
		binaryFormat.append(tempList);

		if(motoFilterRuleList==null)
		{
			LOGGER.info(" motoFilterRuleList not set");
		}
		// Rules are appended in list order, and decoding rebuilds them in that order.
		for (MotoFilterRule aMotoFilterRuleList : motoFilterRuleList)
		{
			tempList = aMotoFilterRuleList.encodeBinary();
			binaryFormat.append(tempList);
		}

		return binaryFormat;
	}

	public List<MotoFilterRule> getMotoFilterRuleList() {
		return motoFilterRuleList;
	}

	public Bit getUseFilter() {
		return useFilter;
	}

	public void setMotoFilterRuleList(List<MotoFilterRule> motoFilterRuleList) {
		this.motoFilterRuleList = motoFilterRuleList;
	}

	public void setUseFilter(Bit useFilter) {
		this.useFilter = useFilter;
	}

	public MotoFilterList(LLRPBitList list)
	{

		super();

		decodeBinary(list);

	}

	public MotoFilterList(Custom custom)
	{

		super();

		// The generic Custom is re-encoded so its bits can be parsed with this class's layout.
		LLRPBitList list = custom.encodeBinary();

		decodeBinary(list);

	}
	

	@Override
	public String getName() { return "$parameter.Name"; }
}
