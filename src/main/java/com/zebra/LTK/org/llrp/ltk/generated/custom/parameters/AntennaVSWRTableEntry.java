package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

/**
 * Class to represent <b>AntennaVSWRTableEntry</b><br>
 * <p>
 */

public class AntennaVSWRTableEntry extends Custom{

	public static final int PARAMETER_SUBTYPE = 5000;

	private static final Logger LOGGER = Logger.getLogger(AntennaVSWRTableEntry.class);
	protected UnsignedShort antennaID; // type              UnsignedShort
	private List<ChannelVSWRTableEntry> channelVSWRTableEntryList = new LinkedList<>(); // ChannelVSWRTableEntry is an Array type, class of type ChannelVSWRTableEntry
	

	/**
	 * This function provides empty constructor
	 */
	public AntennaVSWRTableEntry() {
		super();
		

		/* Vendor-specific parameter identifier */
		
		vendorIdentifier = new UnsignedInteger(161);
		// Together with the vendor identifier 161, the subtype 5000 is what marks this Custom
		// parameter as an antenna VSWR entry.
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * This static member function returns the length, used for determining length for TV parameters
	 * @return: Integer type value is returned
	 */
	public static Integer length(){
		// Always 0: this is not a TV parameter, so its length comes from its own header.
		Integer length=0;
		return length;
	}

	/**
	 * This function adds to the channelVSWRTableEntryList
	 * @param channelVSWRTableEntry
	 */
	public void addToChannelVSWRTableEntryList(ChannelVSWRTableEntry channelVSWRTableEntry) {
		// The list can be null after setChannelVSWRTableEntryList(null), so it is recreated before
		// adding.
		if(channelVSWRTableEntryList == null){
			this.channelVSWRTableEntryList = new LinkedList<>();
		}
		this.channelVSWRTableEntryList.add(channelVSWRTableEntry);
	}





	/**
	 * This function is used to decode binary specific to this parameter
	 * @param reference: LLRPBitlist type value is passed
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList reference){
		 
		int localOffset = 0;

		vendorIdentifier = new UnsignedInteger(reference.subList(localOffset, (int) UnsignedInteger.length()));
		localOffset = localOffset + (int) UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(reference.subList(localOffset, (int) UnsignedInteger.length()));
		localOffset = localOffset + (int) UnsignedInteger.length();


		//Begin Parameter antennaID of Type UnsignedShort, not an Array.
		antennaID = new UnsignedShort(reference.subList(localOffset, UnsignedShort.length()));
		localOffset = localOffset + UnsignedShort.length();
		//End Parameter antennaID of Type UnsignedShort, not an Array.

		//Begin Parameter channelVSWRTableEntryList of Type ChannelVSWRTableEntry, is an Array.
		// Decoding as many entries as possible
		channelVSWRTableEntryList = new LinkedList<ChannelVSWRTableEntry>();
		UnsignedShort tempLength=null;
		int numberOfBitsToDecode=0;
		
		// Entries are read until the bit list ends, so an empty tail yields an empty list, not an
		// error.
		while (localOffset < reference.length()) {
		
			// the type is read but not checked
			new SignedShort( reference.subList((int) (localOffset + 0 + 6), 10));

			// The 16-bit length at bit 16 of each entry's header counts bytes, including the
			// header; a length of 30 gives 240 bits.
			tempLength=new UnsignedShort( reference.subList(localOffset +10+6, 16));
			numberOfBitsToDecode=tempLength.toShort()*8;
			// A zero length would leave the offset where it is and loop forever, so it is
			// rejected.
			if (numberOfBitsToDecode <= 0) {
				throw new IllegalArgumentException("invalid ChannelVSWRTableEntry length: " + tempLength.toShort());
			}
			channelVSWRTableEntryList.add(new ChannelVSWRTableEntry( reference.subList(localOffset, numberOfBitsToDecode)) );
			// The offset advances by the entry's full encoded length, so the next header starts
			// right after it.
			localOffset=numberOfBitsToDecode+localOffset;
		}
		
	}



	/**
	 * This class function encodes binary specific to this parameter
	 * @return LLRPBitList
	 */

	@Override
    public LLRPBitList encodeBinarySpecific(){

		LLRPBitList resultList = new LLRPBitList();
		LLRPBitList tempResultList = null;
		if(vendorIdentifier == null){LOGGER.warn(" vendorIdentifier not set");}
		tempResultList = vendorIdentifier.encodeBinary();
		resultList .append(tempResultList);

		if(parameterSubtype == null){LOGGER.warn(" parameterSubtype not set");}
		tempResultList = parameterSubtype.encodeBinary();
		resultList .append(tempResultList);
		if(antennaID == null){LOGGER.warn(" antennaID not set");}
		tempResultList = antennaID.encodeBinary();
		resultList.append(tempResultList);

		/* this is an array parameter 'channelVSWRTableEntryList' */
		if(channelVSWRTableEntryList == null) {LOGGER.info(" channelVSWRTableEntryList not set");}
		// A null list logs but then throws here, since the loop runs over it without a guard.
		for(ChannelVSWRTableEntry channelVSWRTableEntry:channelVSWRTableEntryList){
			tempResultList = channelVSWRTableEntry.encodeBinary();
			resultList.append(tempResultList);
		}

		return resultList;
	}
	

	public UnsignedShort getAntennaID(){ 
		return antennaID;
	}
	public List<ChannelVSWRTableEntry> getChannelVSWRTableEntryList(){ 
		return channelVSWRTableEntryList;
	}
	public void setAntennaID(UnsignedShort antennaID) { 
		this.antennaID = antennaID;
	}
	public void setChannelVSWRTableEntryList(List<ChannelVSWRTableEntry> channelVSWRTableEntryList) { 
		this.channelVSWRTableEntryList = channelVSWRTableEntryList;
	}
	


	public AntennaVSWRTableEntry(LLRPBitList reference){
		decodeBinary(reference);
	}

	public AntennaVSWRTableEntry(Custom reference){
		decodeBinary( reference.encodeBinary());
	}





/**
	 * The method is getter function to name parameter
	 * @return "$parameter.Name"
	 */
	
	@Override
	public String getName() {
		return "$parameter.Name";
    }

}
