package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.BrandIDCheckResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Class to represent <b>BrandIDCheckStatus</b><br>
 * <p>
 */

public class BrandIDCheckStatus extends Custom{

	public static final int PARAMETER_SUBTYPE = 712;

	private static final Logger LOGGER = Logger.getLogger(BrandIDCheckStatus.class);
	protected BrandIDCheckResultType result; // type              BrandIDCheckResultType
	

	/**
	 * This function provides empty constructor
	 */
	public BrandIDCheckStatus() {
		super();
		

		/* Vendor-specific parameter identifier */
		
		vendorIdentifier = new UnsignedInteger(161);
		// Vendor 161 with subtype 712 marks this Custom parameter as a brand ID check status.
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

		// Unlike the sibling classes, fields are read from the list by offset instead of through a
		// sublist.
		vendorIdentifier = new UnsignedInteger(reference.subList(localOffset,(int)UnsignedInteger.length()));
		localOffset = localOffset + (int)UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(reference.subList(localOffset,(int)UnsignedInteger.length()));
		localOffset = localOffset + (int)UnsignedInteger.length();


		//Begin Parameter result of Type BrandIDCheckResultType, not an Array.
		result = new BrandIDCheckResultType(reference, localOffset, BrandIDCheckResultType.length());
		localOffset = localOffset + BrandIDCheckResultType.length();
		//End Parameter result of Type BrandIDCheckResultType, not an Array.
		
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
		/* check for mandatory parameter result, class BrandIDCheckResultType is a Non Array */
		if(result == null) {	 LOGGER.warn(" result not set");	}
		tempResultList =  result.encodeBinary();
		resultList .append(tempResultList);

		return resultList;
	}
	

	public BrandIDCheckResultType getResult(){ 
		return result;
	}
	public void setResult(BrandIDCheckResultType result) { 
		this.result = result;
	}
	


	public BrandIDCheckStatus(LLRPBitList reference){
		decodeBinary(reference);
	}

	public BrandIDCheckStatus(Custom reference){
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
