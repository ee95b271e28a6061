package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class to represent <b>ChannelVSWRTableEntry</b><br>
 * <p>
 */

public class ChannelVSWRTableEntry extends Custom{

	public static final int PARAMETER_SUBTYPE = 5001;

	private static final Logger LOGGER = Logger.getLogger(ChannelVSWRTableEntry.class);
	protected UnsignedInteger channelFrequency; // type              UnsignedInteger
	protected UnsignedShort forwardPower; // type              UnsignedShort
	protected SignedShort reversePower; // type              SignedShort
	protected UnsignedInteger vSWR; // type              UnsignedInteger
	private UTCTimestamp uTCTimestamp; // UTCTimestamp is a Non-Array type, class  of type UTCTimestamp
	

	/**
	 * This function provides empty constructor
	 */
	public ChannelVSWRTableEntry() {
		super();
		

		/* Vendor-specific parameter identifier */
		
		vendorIdentifier = new UnsignedInteger(161);
		// Vendor 161 with subtype 5001 marks this Custom parameter as one channel entry in a VSWR
		// table.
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

		// Fixed layout: vendor and subtype take 32 bits each, then frequency 32, forward power 16,
		// reverse power 16 and VSWR 32, so the fixed part ends at bit 160.
		vendorIdentifier = new UnsignedInteger(reference.subList(localOffset, (int) UnsignedInteger.length()));
		localOffset = localOffset + (int) UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(reference.subList(localOffset, (int) UnsignedInteger.length()));
		localOffset = localOffset + (int) UnsignedInteger.length();


		//Begin Parameter channelFrequency of Type UnsignedInteger, not an Array.
		channelFrequency = new UnsignedInteger(reference.subList(localOffset, (int) UnsignedInteger.length()));
		localOffset = localOffset + (int) UnsignedInteger.length();
		//End Parameter channelFrequency of Type UnsignedInteger, not an Array.

		//Begin Parameter forwardPower of Type UnsignedShort, not an Array.
		forwardPower = new UnsignedShort(reference.subList(localOffset, UnsignedShort.length()));
		localOffset = localOffset + UnsignedShort.length();
		//End Parameter forwardPower of Type UnsignedShort, not an Array.

		//Begin Parameter reversePower of Type SignedShort, not an Array.
		reversePower = new SignedShort(reference.subList(localOffset, SignedShort.length()));
		localOffset = localOffset + SignedShort.length();
		//End Parameter reversePower of Type SignedShort, not an Array.

		//Begin Parameter vSWR of Type UnsignedInteger, not an Array.
		vSWR = new UnsignedInteger(reference.subList(localOffset, (int) UnsignedInteger.length()));
		localOffset = localOffset + (int) UnsignedInteger.length();
		//End Parameter vSWR of Type UnsignedInteger, not an Array.

		//  uTCTimestamp is a Non-Array type, class of type UTCTimestamp
		if(localOffset<reference.length()) {
			int decodedLength=0;
			SignedShort typeNum = null;
			// A set first bit marks a TV header with a 7-bit type; otherwise it is a TLV with a
			// 10-bit type after 6 reserved bits, and the byte length follows at bit 16.
			if(reference.get(localOffset)){
				typeNum = new SignedShort(reference.subList(localOffset+1,7));
			}else {
				typeNum = new SignedShort(reference.subList(localOffset+0+6,10));
				UnsignedShort decodeLength = new UnsignedShort(reference.subList(localOffset+6+10,UnsignedShort.length()));
				 decodedLength = decodeLength.toShort()*8;
			}
			if(typeNum.equals(UTCTimestamp.TYPENUM)) {
				if(reference.get(localOffset)){
					// A TV timestamp has no length field, so the fixed UTCTimestamp length is
					// used.
					decodedLength = UTCTimestamp.length();
				}
				uTCTimestamp = new UTCTimestamp( reference.subList(localOffset,decodedLength));
			}else{
				// Trailing bits of any other type are ignored, leaving uTCTimestamp null.
				LOGGER.info("parameter " + uTCTimestamp + " not set");
			}
			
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
		if(channelFrequency == null){LOGGER.warn(" channelFrequency not set");}
		tempResultList = channelFrequency.encodeBinary();
		resultList.append(tempResultList);
		if(forwardPower == null){LOGGER.warn(" forwardPower not set");}
		tempResultList = forwardPower.encodeBinary();
		resultList.append(tempResultList);
		if(reversePower == null){LOGGER.warn(" reversePower not set");}
		tempResultList = reversePower.encodeBinary();
		resultList.append(tempResultList);
		if(vSWR == null){LOGGER.warn(" vSWR not set");}
		tempResultList = vSWR.encodeBinary();
		resultList.append(tempResultList);
		/* optional parameter uTCTimestamp, class UTCTimestamp is a Non Array */
		if(uTCTimestamp!=null) {
		LOGGER.info(" uTCTimestamp not set");
		tempResultList =  uTCTimestamp.encodeBinary();
		resultList .append(tempResultList);
		}

		return resultList;
	}
	

	public UnsignedInteger getChannelFrequency(){ 
		return channelFrequency;
	}
	public UnsignedShort getForwardPower(){ 
		return forwardPower;
	}
	public SignedShort getReversePower(){ 
		return reversePower;
	}
	public UTCTimestamp getUTCTimestamp(){ 
		return uTCTimestamp;
	}
	public UnsignedInteger getVSWR(){ 
		return vSWR;
	}
	public void setChannelFrequency(UnsignedInteger channelFrequency) { 
		this.channelFrequency = channelFrequency;
	}
	public void setForwardPower(UnsignedShort forwardPower) { 
		this.forwardPower = forwardPower;
	}
	public void setReversePower(SignedShort reversePower) { 
		this.reversePower = reversePower;
	}
	public void setUTCTimestamp(UTCTimestamp uTCTimestamp) { 
		this.uTCTimestamp = uTCTimestamp;
	}
	public void setVSWR(UnsignedInteger vSWR) { 
		this.vSWR = vSWR;
	}
	


	public ChannelVSWRTableEntry(LLRPBitList reference){
		decodeBinary(reference);
	}

	public ChannelVSWRTableEntry(Custom reference){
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
