/*
 * Converts a custom LLRP parameter that holds a match setting and a list of PeakRSSI parameters to
 * and from its bit form. The no-arg constructor fixes the vendor identifier and subtype. The other
 * two constructors decode either the bits they are given or a re-encoded generic Custom. Encoding
 * writes the vendor identifier, subtype, match value, eight reserved bits and then each PeakRSSI
 * in list order. Decoding reads the fixed part at running offsets and then splits the remaining
 * bits into PeakRSSI items.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterRSSIRangeMatch;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.PeakRSSI;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoFilterRSSIRange extends Custom
{
	/**
	 * Subtype the no-arg constructor writes into parameterSubtype; decoding replaces it with the
	 * value read from the bits.
	 */
	public static final int PARAMETER_SUBTYPE = 253;
	private static final Logger LOGGER = Logger.getLogger(MotoFilterRSSIRange.class);
	
	/**
	 * Read right after the subtype, with a width taken from MotoFilterRSSIRangeMatch.length(), so
	 * its offset depends on that length.
	 */
	protected MotoFilterRSSIRangeMatch match; 
	/**
	 * Eight padding bits after the match value; decoding skips them by length and encoding appends
	 * them unchanged.
	 */
	private BitList reserved0=new BitList(8);
	private List<PeakRSSI> peakRSSIList = new LinkedList<PeakRSSI>();

	
	public MotoFilterRSSIRange()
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
	* adds the provided PeakRSSI to the PeakRSSI list parameter.
	* @param[in] PeakRSSI peakRSSI
	*/
	public void addToPeakRSSIList(PeakRSSI peakRSSI)
	{
		// Null only after setPeakRSSIList(null); a new list is created so the add succeeds.
		if(peakRSSIList==null)
		{
			peakRSSIList = new LinkedList<PeakRSSI>();
		}
		peakRSSIList.add(peakRSSI);
	}


	/**
	* Decodes the fields and the PeakRSSI list from the given bits.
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

		// Offset is counted in bits from the start of binaryFormat; after the two 32-bit integers
		// the match value begins at bit 64.
		offset += UnsignedInteger.length();

		tempList = binaryFormat;
		parameterSubtype = new UnsignedInteger( tempList.subList(offset + 0,
				UnsignedInteger.length() ));

		offset += UnsignedInteger.length();

		tempList = binaryFormat;
		match = new MotoFilterRSSIRangeMatch( tempList.subList(offset + 0,
				MotoFilterRSSIRangeMatch.length() ));

		offset += MotoFilterRSSIRangeMatch.length();
		offset += reserved0.length();

		// Replaced on every decode, so entries added before are dropped.
		peakRSSIList = new LinkedList<PeakRSSI>();
		// PeakRSSI is a TV parameter: its first bit is set, its type is in the next 7 bits and
		// its length is PeakRSSI.length(). An item without that bit is read as TLV, sized by its
		// 16-bit byte count at bit 16 of its header times 8.
		while (offset < binaryFormat.length()) {
			if (tempList.get(offset)) {
				field_length = PeakRSSI.length();
			} else {
			new SignedShort( tempList.subList(offset + 6,
			10));

			// A TLV byte count of 12 gives 96 bits.
			field_length = new UnsignedShort(
				tempList.subList(offset + 16,
					16)).toShort() * 8;
			}

			// Zero would leave offset in place and repeat the same item forever, so the loop stops
			// and keeps the items read so far.
			if (field_length <= 0)
			{
				LOGGER.warn("invalid parameter length " + field_length);
				break;
			}

			peakRSSIList.add(
				  new PeakRSSI(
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

		
		if(match==null)
		{
			LOGGER.warn(" match not set");
		}
		tempList = match.encodeBinary();
		binaryFormat.append(tempList);

		tempList = reserved0.encodeBinary();
		binaryFormat.append(tempList);

		if(peakRSSIList==null)
		{
			LOGGER.info(" peakRSSIList not set");
		}
		// Entries are appended in list order, which is the order decoding rebuilds them.
		for (PeakRSSI aPeakRSSIList : peakRSSIList)
		{
			tempList = aPeakRSSIList.encodeBinary();
			binaryFormat.append(tempList);
		}

		return binaryFormat;
	}

	public MotoFilterRSSIRangeMatch getMatch() {
		return match;
	}

	public List<PeakRSSI> getPeakRSSIList() {
		return peakRSSIList;
	}

	public void setMatch(MotoFilterRSSIRangeMatch match) {
		this.match = match;
	}

	public void setPeakRSSIList(List<PeakRSSI> peakRSSIList) {
		this.peakRSSIList = peakRSSIList;
	}

	public MotoFilterRSSIRange(LLRPBitList list)
	{

		super();

		decodeBinary(list);

	}

	public MotoFilterRSSIRange(Custom custom)
	{

		super();

		// The generic Custom is re-encoded so its bits can be parsed with this class's layout.
		LLRPBitList list = custom.encodeBinary();

		decodeBinary(list);

	}
	

	@Override
	public String getName() { return "$parameter.Name"; }
}
