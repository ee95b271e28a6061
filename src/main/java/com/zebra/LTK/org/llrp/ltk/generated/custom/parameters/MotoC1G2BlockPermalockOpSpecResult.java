/*
 * Typed form of the vendor custom parameter with subtype 454, holding a result value, an opSpecID
 * and a length-prefixed status array. encodeBinarySpecific writes the vendor identifier, subtype,
 * result, opSpecID and status in that order. decodeBinarySpecific reads them back in the same
 * order with a running bit offset, so the two must change together. Objects are built empty and
 * filled with setters, or decoded from a bit list or from another Custom.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2BlockPermalockOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * The class
 * <code>MotoC1G2BlockPermalockOpSpecResult</code> implements the LLRP Parameter 'MotoC1G2BlockPermalockOpSpecResult'
 *
 */
public class MotoC1G2BlockPermalockOpSpecResult extends Custom {
	
	public static final int PARAMETER_SUBTYPE = 454;
	
	
	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2BlockPermalockOpSpecResult.class);
	
	
	// fields
	protected UnsignedShort opSpecID;
	/**
	 * The width of result on the wire comes from MotoC1G2BlockPermalockOpSpecResultType.length(),
	 * so the position of opSpecID depends on that enumeration.
	 */
	protected MotoC1G2BlockPermalockOpSpecResultType result; 
	protected UnsignedShortArray_HEX status; 
	

	
	public MotoC1G2BlockPermalockOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(454);
	}
	
	/**
	 * 
	 * @return The length of all fields at compile time
	 */
	public static Integer length(){
		int length = 0;
		return length;
	}
	
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary_in)
	{
		// Running offset in bits; the input starts at the vendor identifier, and result is read
		// before opSpecID, the reverse of the order in MotoC1G2BlockPermalock.
		int consumedBits = 0 ;
		
		vendorIdentifier = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
		
		parameterSubtype = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
				
			
		//decodefieldresult
		
		this.result = new MotoC1G2BlockPermalockOpSpecResultType(binary_in.subList(consumedBits, MotoC1G2BlockPermalockOpSpecResultType.length()));
		consumedBits += MotoC1G2BlockPermalockOpSpecResultType.length();
		

		//decodefieldopSpecID
				
		this.opSpecID = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length()));
		consumedBits += UnsignedShort.length();
		

		//decodefieldstatus
		// the array is decoded together with its length prefix
		int anystatus = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length())).toShort();
		int statusLength = UnsignedShortArray.length()* anystatus + UnsignedShort.length();
		this.status = new UnsignedShortArray_HEX(binary_in.subList(consumedBits, statusLength));
		int anypadding = statusLength%8;

	}
	

	@Override
	public LLRPBitList encodeBinarySpecific()
	{

		// The local list shares its name with the result field, which is why the field is reached
		// as this.result below; each field must be set before encoding, and a missing one only
		// gets a warning before its append.
		LLRPBitList result = new LLRPBitList();
		
		if (this.vendorIdentifier==null){
			this.LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype==null){
			this.LOGGER.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());
		
		//encodeResult	
		if(this.result==null)
			this.LOGGER.warn(" result not set");
		result.append(this.result.encodeBinary());
			
		//encodeOpSpecID	
		if(this.opSpecID==null)
			this.LOGGER.warn(" opSpecID not set");
		result.append(this.opSpecID.encodeBinary());
			
		//encodeStatus	
		if(this.status==null)
			this.LOGGER.warn(" status not set");
		result.append(this.status.encodeBinary());
		
		return result;

	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public MotoC1G2BlockPermalockOpSpecResultType getResult() {
		return result;
	}

	public UnsignedShortArray_HEX getStatus() {
		return status;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}
	
	public void setResult(MotoC1G2BlockPermalockOpSpecResultType result) {
		this.result = result;
	}
	
	public void setStatus(UnsignedShortArray_HEX status) {
		this.status = status;
	}
	
	/**
	 * Fills the fields by passing list to the inherited decodeBinary.
	 */
	public MotoC1G2BlockPermalockOpSpecResult(LLRPBitList list){
		super();
		this.decodeBinary(list);	
	}
	
	/**
	 * Re-encodes c and decodes the bits into this class's fields, so c must carry the subtype-454
	 * layout.
	 */
	public MotoC1G2BlockPermalockOpSpecResult(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
