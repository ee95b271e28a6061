package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * Class to represent <b>MOTO_PERFORM_VSWR_CHARACTERIZATION</b><br>
 * <p>
 */

public class MOTO_PERFORM_VSWR_CHARACTERIZATION extends Custom{

	/**
	 * Vendor 161 with subtype 900 marks this Custom parameter as a VSWR characterization request.
	 */
	public static final int PARAMETER_SUBTYPE = 900;

	private static final Logger LOGGER = Logger.getLogger(MOTO_PERFORM_VSWR_CHARACTERIZATION.class);
	protected UnsignedShortArray antennaIDs; // type              UnsignedShortArray
	protected UnsignedLong channelMask; // type              UnsignedLong
	protected UnsignedShortArray transmitPowers; // type              UnsignedShortArray
	

	/**
	 * This function provides empty constructor
	 */
	public MOTO_PERFORM_VSWR_CHARACTERIZATION() {
		super();
		

		/* Vendor-specific parameter identifier */
		
		vendorIdentifier = new UnsignedInteger(161);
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


		//Begin Parameter antennaIDs of Type UnsignedShortArray, not an Array.
		int tempLocalOffset=localOffset;
		// Each array starts with a 16-bit element count; its size in bits is the count times the
		// element width plus those 16 bits.
		UnsignedShort shorValue = new UnsignedShort(reference.subList(tempLocalOffset, UnsignedShort.length()));
		short shorSize = shorValue.toShort();
		// With 3 entries and 16-bit elements this gives 3*16+16 = 64 bits; a count of 0 gives just
		// the 16-bit count.
		int shorDataLength=(int)UnsignedShortArray.length()*shorSize+(int) UnsignedShort.length();
		antennaIDs = new UnsignedShortArray(reference.subList(localOffset, shorDataLength));
		tempLocalOffset = tempLocalOffset+shorDataLength;
		// The offset is rounded up to the next byte boundary; with 16-bit elements the remainder
		// is always 0, so this only matters if the element width changes.
		int remainder =shorDataLength%8;
		if(remainder>0){
			tempLocalOffset=tempLocalOffset+(8-remainder);
		}
		localOffset=tempLocalOffset;
		//End Parameter antennaIDs of Type UnsignedShortArray, not an Array.

		//Begin Parameter transmitPowers of Type UnsignedShortArray, not an Array.
		tempLocalOffset=localOffset;
		// Transmit powers come second on the wire, before channelMask, even though the fields are
		// declared in another order.
		UnsignedShort ushoValue = new UnsignedShort(reference.subList(tempLocalOffset, UnsignedShort.length()));
		short ushoSize = ushoValue.toShort();
		int ushoDataLength=(int)UnsignedShortArray.length()*ushoSize+(int) UnsignedShort.length();
		transmitPowers = new UnsignedShortArray(reference.subList(localOffset, ushoDataLength));
		tempLocalOffset = tempLocalOffset+ushoDataLength;
		remainder =ushoDataLength%8;
		if(remainder>0){
			tempLocalOffset=tempLocalOffset+(8-remainder);
		}
		localOffset=tempLocalOffset;
		//End Parameter transmitPowers of Type UnsignedShortArray, not an Array.

		//Begin Parameter channelMask of Type UnsignedLong, not an Array.
		channelMask = new UnsignedLong(reference.subList(localOffset, (int) UnsignedLong.length()));
		localOffset = localOffset + (int) UnsignedLong.length();
		//End Parameter channelMask of Type UnsignedLong, not an Array.
		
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
		// Fields are encoded in the same order they are decoded: antenna IDs, transmit powers,
		// then channel mask; changing one side alone breaks round trips.
		if(antennaIDs == null){LOGGER.warn(" antennaIDs not set");}
		tempResultList = antennaIDs.encodeBinary();
		resultList.append(tempResultList);
		if(transmitPowers == null){LOGGER.warn(" transmitPowers not set");}
		tempResultList = transmitPowers.encodeBinary();
		resultList.append(tempResultList);
		if(channelMask == null){LOGGER.warn(" channelMask not set");}
		tempResultList = channelMask.encodeBinary();
		resultList.append(tempResultList);

		return resultList;
	}
	

	public UnsignedShortArray getAntennaIDs(){ 
		return antennaIDs;
	}
	public UnsignedLong getChannelMask(){ 
		return channelMask;
	}
	public UnsignedShortArray getTransmitPowers(){ 
		return transmitPowers;
	}
	public void setAntennaIDs(UnsignedShortArray antennaIDs) { 
		this.antennaIDs = antennaIDs;
	}
	public void setChannelMask(UnsignedLong channelMask) { 
		this.channelMask = channelMask;
	}
	public void setTransmitPowers(UnsignedShortArray transmitPowers) { 
		this.transmitPowers = transmitPowers;
	}
	


	public MOTO_PERFORM_VSWR_CHARACTERIZATION(LLRPBitList reference){
		decodeBinary(reference);
	}

	public MOTO_PERFORM_VSWR_CHARACTERIZATION(Custom reference){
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
