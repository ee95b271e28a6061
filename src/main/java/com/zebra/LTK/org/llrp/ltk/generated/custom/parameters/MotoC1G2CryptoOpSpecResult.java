/*
 * Typed form of the vendor custom parameter with subtype 497, carrying a result value, an opSpecID
 * and a length-prefixed dataBits array. Encoding writes the vendor identifier, subtype, result,
 * opSpecID and dataBits in that order. Decoding reads the same sequence with a running bit offset,
 * so both sides must change together. Instances are built with setters after the no-argument
 * constructor, or decoded from a bit list or another Custom.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2CryptoOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * The class
 * <code>MotoC1G2CryptoOpSpecResult</code> implements the LLRP Parameter 'MotoC1G2CryptoOpSpecResult'
 *
 */
public class MotoC1G2CryptoOpSpecResult extends Custom {
	
	public static final int PARAMETER_SUBTYPE = 497;
	
	
	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2CryptoOpSpecResult.class);
	
	
	// fields
	protected BitArray_HEX dataBits; 
	protected UnsignedShort opSpecID;
	/**
	 * The width of result on the wire comes from MotoC1G2CryptoOpSpecResultType.length(), and
	 * opSpecID is placed right after it.
	 */
	protected MotoC1G2CryptoOpSpecResultType result; 
	

	
	/**
	 * Presets the vendor identifier and subtype for instances filled through setters.
	 */
	public MotoC1G2CryptoOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(497);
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
		// Running offset in bits; the input starts at the vendor identifier, read back over any
		// value the constructor set.
		int consumedBits = 0 ;
		
		vendorIdentifier = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
		
		parameterSubtype = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
				
			
		//decodefieldresult
		
		this.result = new MotoC1G2CryptoOpSpecResultType(binary_in.subList(consumedBits, MotoC1G2CryptoOpSpecResultType.length()));
		consumedBits += MotoC1G2CryptoOpSpecResultType.length();
		

		//decodefieldopSpecID
				
		this.opSpecID = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length()));
		consumedBits += UnsignedShort.length();
		

		//decodefielddataBits
		// the array is decoded together with its length prefix
		int anydataBits = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length())).toShort();
		int dataBitsLength = BitArray_HEX.length()* anydataBits + UnsignedShort.length();
		this.dataBits = new BitArray_HEX(binary_in.subList(consumedBits, dataBitsLength));
		int anypadding = dataBitsLength%8;

	}
	

	@Override
	public LLRPBitList encodeBinarySpecific()
	{

		// The local list shares its name with the result field, which is why the field is reached
		// as this.result; each field must be set before encoding, and a missing one only gets a
		// warning.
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
			
		//encodeDataBits	
		if(this.dataBits==null)
			this.LOGGER.warn(" dataBits not set");
		result.append(this.dataBits.encodeBinary());
		
		return result;

	}

	public BitArray_HEX getDataBits() {
		return dataBits;
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public MotoC1G2CryptoOpSpecResultType getResult() {
		return result;
	}

	public void setDataBits(BitArray_HEX dataBits) {
		this.dataBits = dataBits;
	}
	
	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}
	
	public void setResult(MotoC1G2CryptoOpSpecResultType result) {
		this.result = result;
	}
	
	/**
	 * Fills the fields by passing list to the inherited decodeBinary.
	 */
	public MotoC1G2CryptoOpSpecResult(LLRPBitList list){
		super();
		this.decodeBinary(list);	
	}
	
	/**
	 * Re-encodes c and decodes the bits into this class's fields, so c must carry the subtype-497
	 * layout.
	 */
	public MotoC1G2CryptoOpSpecResult(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
