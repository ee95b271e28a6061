/*
 * Holds one vendor-specific LLRP custom parameter with subtype 453 and converts it between typed
 * fields and a bit list. encodeBinarySpecific appends the vendor identifier, subtype, opSpecID,
 * accessPassword, mB, readLock, five reserved bits, blockPointer, readBlockRange and the
 * length-prefixed mask, in that fixed order. decodeBinarySpecific reads the same sequence back
 * using a running bit offset. The two methods must stay in step, because moving or resizing one
 * field shifts every field after it. An instance is built with the no-argument constructor and
 * setters, or by decoding a bit list or another Custom.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * The class
 * <code>MotoC1G2BlockPermalock</code> implements the LLRP Parameter 'MotoC1G2BlockPermalock'
 *
 */
public class MotoC1G2BlockPermalock extends Custom {
	
	/**
	 * Same value the no-argument constructor stores in parameterSubtype.
	 */
	public static final int PARAMETER_SUBTYPE = 453;
	
	
	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2BlockPermalock.class);
	
	
	// fields
	protected UnsignedInteger accessPassword;
	protected UnsignedShort blockPointer;
	protected TwoBitField mB;
	protected UnsignedShortArray_HEX mask; 
	protected UnsignedShort opSpecID;
	protected UnsignedShort readBlockRange;
	/**
	 * mB takes two bits and readLock takes one, so together with the five reserved bits they fill
	 * exactly one byte.
	 */
	protected Bit readLock;
	
	// reserved
	private BitList reserved0 = new BitList(5);

	
	/**
	 * Presets the vendor identifier and subtype so that an instance filled through setters encodes
	 * with the right header; every other field stays null until it is set.
	 */
	public MotoC1G2BlockPermalock() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(453);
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
		// Bit offset into binary_in, advanced by each field's width in turn; binary_in starts at
		// the vendor identifier, which is read back over any value the constructor set.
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
		
		this.mB = new TwoBitField(binary_in.subList(consumedBits, TwoBitField.length()));
		consumedBits += TwoBitField.length();
		
		this.readLock = new Bit(binary_in.subList(consumedBits, Bit.length()));
		consumedBits += Bit.length();
		
		
		// Reserved bits are skipped, not stored; after them the offset is 32+32+16+32+2+1+5 = 120
		// bits, so blockPointer starts on a byte boundary.
		consumedBits += reserved0.length();
		

		//decodefieldblockPointer
				
		this.blockPointer = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length()));
		consumedBits += UnsignedShort.length();
		

		//decodefieldreadBlockRange
				
		this.readBlockRange = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length()));
		consumedBits += UnsignedShort.length();
		

		//decodefieldmask
		// the array is decoded together with its length prefix
		int anymask = new UnsignedShort(binary_in.subList(consumedBits, UnsignedShort.length())).toShort();
		int maskLength = UnsignedShortArray.length()* anymask + UnsignedShort.length();
		this.mask = new UnsignedShortArray_HEX(binary_in.subList(consumedBits, maskLength));
		int anypadding = maskLength%8;

	}
	

	@Override
	public LLRPBitList encodeBinarySpecific()
	{

		// Fields are appended in the wire order decodeBinarySpecific expects; each one must be set
		// before encoding, and a missing one only gets a warning logged just before the append
		// that reads it.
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
		
		if(this.mB==null)
			this.LOGGER.warn(" mB not set");
		result.append(this.mB.encodeBinary());
		
		if(this.readLock==null)
			this.LOGGER.warn(" readLock not set");
		result.append(this.readLock.encodeBinary());
		
		// The five reserved bits come from the list built when the field was initialised, and they
		// pad mB and readLock out to one byte.
		result.append(this.reserved0.encodeBinary());
		
		//encodeBlockPointer	
		if(this.blockPointer==null)
			this.LOGGER.warn(" blockPointer not set");
		result.append(this.blockPointer.encodeBinary());
			
		//encodeReadBlockRange	
		if(this.readBlockRange==null)
			this.LOGGER.warn(" readBlockRange not set");
		result.append(this.readBlockRange.encodeBinary());
			
		//encodeMask	
		if(this.mask==null)
			this.LOGGER.warn(" mask not set");
		result.append(this.mask.encodeBinary());
		
		return result;

	}

	public UnsignedInteger getAccessPassword() {
		return accessPassword;
	}

	public UnsignedShort getBlockPointer() {
		return blockPointer;
	}

	public TwoBitField getMB() {
		return mB;
	}

	public UnsignedShortArray_HEX getMask() {
		return mask;
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public UnsignedShort getReadBlockRange() {
		return readBlockRange;
	}

	public Bit getReadLock() {
		return readLock;
	}

	public void setAccessPassword(UnsignedInteger accessPassword) {
		this.accessPassword = accessPassword;
	}
	
	public void setBlockPointer(UnsignedShort blockPointer) {
		this.blockPointer = blockPointer;
	}
	
	public void setMB(TwoBitField mB) {
		this.mB = mB;
	}
	
	public void setMask(UnsignedShortArray_HEX mask) {
		this.mask = mask;
	}
	
	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}
	
	public void setReadBlockRange(UnsignedShort readBlockRange) {
		this.readBlockRange = readBlockRange;
	}
	
	public void setReadLock(Bit readLock) {
		this.readLock = readLock;
	}
	
	/**
	 * Fills the fields by passing list to the inherited decodeBinary.
	 */
	public MotoC1G2BlockPermalock(LLRPBitList list){
		super();
		this.decodeBinary(list);	
	}
	
	/**
	 * Turns a generic Custom into this typed form by encoding c and decoding the resulting bits,
	 * so c must carry this parameter's layout.
	 */
	public MotoC1G2BlockPermalock(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
