/*
 * Typed form of the vendor custom parameter with subtype 496, together with its conversion to and
 * from an LLRP bit list. The layout is the vendor identifier, subtype, opSpecID, accessPassword
 * and keyID, then a length-prefixed iChallenge array, then one customData bit with seven reserved
 * bits, then profile, offset, blockCount and protMode. decodeBinarySpecific walks that layout with
 * a running bit offset and rounds up to a byte boundary after iChallenge. encodeBinarySpecific
 * appends the same fields in the same order, so a change on either side must be mirrored on the
 * other.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;

/**
 * The class
 * <code>MotoC1G2Crypto</code> implements the LLRP Parameter 'MotoC1G2Crypto'
 *
 */
public class MotoC1G2Crypto extends Custom {
	
	/**
	 * Same value the no-argument constructor stores in parameterSubtype.
	 */
	public static final int PARAMETER_SUBTYPE = 496;
	
	
	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2Crypto.class);
	
	
	// fields
	protected UnsignedInteger accessPassword;
	protected UnsignedByte blockCount;
	/**
	 * customData is one bit; with the seven reserved bits it fills a byte, so profile starts
	 * byte-aligned.
	 */
	protected Bit customData;
	protected UnsignedIntegerArray iChallenge;
	protected UnsignedByte keyID;
	protected UnsignedShort offset;
	protected UnsignedShort opSpecID;
	protected UnsignedByte profile;
	protected UnsignedByte protMode;
	
	// reserved
	private BitList reserved0 = new BitList(7);

	
	/**
	 * Presets the vendor identifier and subtype so that an instance filled through setters carries
	 * the right header; every other field stays null until it is set.
	 */
	public MotoC1G2Crypto() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(496);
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
		// Offset in bits from the vendor identifier; just before iChallenge it reaches
		// 32+32+16+32+8 = 120.
		int consumedBits = 0 ;
		
		vendorIdentifier = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
		
		parameterSubtype = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
				
			
		//decodefieldopSpecID
		
		this.opSpecID = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length()));
		consumedBits += UnsignedShort.length();
		
		this.accessPassword = new UnsignedInteger(binary_in.subList(consumedBits, UnsignedInteger.length()));
		consumedBits += UnsignedInteger.length();
		
		this.keyID = new UnsignedByte(binary_in.subList(consumedBits, UnsignedByte.length()));
		consumedBits += UnsignedByte.length();
		
		//decodefieldiChallenge
		// the array is decoded together with its length prefix, then padded to a byte boundary
		int andiChallenge = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length())).toShort();
		int iChallengeLength = UnsignedIntegerArray.length()* andiChallenge + UnsignedShort.length();
		this.iChallenge = new UnsignedIntegerArray(binary_in.subList(consumedBits, iChallengeLength));
		consumedBits += iChallengeLength;
		// Counts the bits past the last byte boundary; for example, a span of 52 bits leaves 52 %
		// 8 = 4, so 8 - 4 = 4 more bits are skipped to reach 56, while a span that is already a
		// multiple of 8 skips nothing.
		int anypadding = iChallengeLength%8;
		if (anypadding>0){
			consumedBits = consumedBits + (8 - anypadding);
		}
		
		this.customData = new Bit(binary_in.subList(consumedBits, Bit.length()));
		consumedBits += Bit.length();
		
		
		// The seven reserved bits are skipped without being stored.
		consumedBits += reserved0.length();
		

		//decodefieldprofile
				
		this.profile = new UnsignedByte(binary_in.subList(consumedBits, UnsignedByte.length()));
		consumedBits += UnsignedByte.length();
		

		//decodefieldoffset
				
		this.offset = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length()));
		consumedBits += UnsignedShort.length();
		

		//decodefieldblockCount
				
		this.blockCount = new UnsignedByte(binary_in.subList(consumedBits, UnsignedByte.length()));
		consumedBits += UnsignedByte.length();
		

		//decodefieldprotMode
				
		this.protMode = new UnsignedByte(binary_in.subList(consumedBits, UnsignedByte.length()));
		// protMode is the last field, so nothing after it is read.
		consumedBits += UnsignedByte.length();

	}
	

	@Override
	public LLRPBitList encodeBinarySpecific()
	{

		// Fields are appended in decode order; each one must be set beforehand, and a missing one
		// only gets a warning logged before its encodeBinary call.
		LLRPBitList result = new LLRPBitList();
		
		if (this.vendorIdentifier==null){
			this.LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype==null){
			this.LOGGER.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());
		
		//encodeOpSpecID	
		if(this.opSpecID==null)
			this.LOGGER.warn(" opSpecID not set");
		result.append(this.opSpecID.encodeBinary());
		
		if(this.accessPassword==null)
			this.LOGGER.warn(" accessPassword not set");
		result.append(this.accessPassword.encodeBinary());
		
		if(this.keyID==null)
			this.LOGGER.warn(" keyID not set");
		result.append(this.keyID.encodeBinary());
		
		//encodeiChallenge	
		if(this.iChallenge==null)
			this.LOGGER.warn(" iChallenge not set");
		result.append(this.iChallenge.encodeBinary());
		
		if(this.customData==null)
			this.LOGGER.warn(" customData not set");
		result.append(this.customData.encodeBinary());
		
		// The seven reserved bits go right after customData, so profile stays byte-aligned as it
		// is on decode.
		result.append(this.reserved0.encodeBinary());
		
		//encodeProfile	
		if(this.profile==null)
			this.LOGGER.warn(" profile not set");
		result.append(this.profile.encodeBinary());
		
		if(this.offset==null)
			this.LOGGER.warn(" offset not set");
		result.append(this.offset.encodeBinary());
		
		if(this.blockCount==null)
			this.LOGGER.warn(" blockCount not set");
		result.append(this.blockCount.encodeBinary());
		
		if(this.protMode==null)
			this.LOGGER.warn(" protMode not set");
		result.append(this.protMode.encodeBinary());
		
		return result;

	}

	public UnsignedInteger getAccessPassword() {
		return accessPassword;
	}

	public UnsignedByte getBlockCount() {
		return blockCount;
	}

	public Bit getCustomData() {
		return customData;
	}

	public UnsignedIntegerArray getIChallenge() {
		return iChallenge;
	}

	public UnsignedByte getKeyID() {
		return keyID;
	}

	public UnsignedShort getOffset() {
		return offset;
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public UnsignedByte getProfile() {
		return profile;
	}

	public UnsignedByte getProtMode() {
		return protMode;
	}

	public void setAccessPassword(UnsignedInteger accessPassword) {
		this.accessPassword = accessPassword;
	}
	
	public void setBlockCount(UnsignedByte blockCount) {
		this.blockCount = blockCount;
	}
	
	public void setCustomData(Bit customData) {
		this.customData = customData;
	}
	
	public void setIChallenge(UnsignedIntegerArray iChallenge) {
		this.iChallenge = iChallenge;
	}
	
	public void setKeyID(UnsignedByte keyID) {
		this.keyID = keyID;
	}
	
	public void setOffset(UnsignedShort offset) {
		this.offset = offset;
	}
	
	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}
	
	public void setProfile(UnsignedByte profile) {
		this.profile = profile;
	}
	
	public void setProtMode(UnsignedByte protMode) {
		this.protMode = protMode;
	}
	
	/**
	 * Fills the fields by passing list to the inherited decodeBinary.
	 */
	public MotoC1G2Crypto(LLRPBitList list){
		super();
		this.decodeBinary(list);	
	}
	
	/**
	 * Re-encodes c and decodes the bits into this class's fields, so c must carry the subtype-496
	 * layout.
	 */
	public MotoC1G2Crypto(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
