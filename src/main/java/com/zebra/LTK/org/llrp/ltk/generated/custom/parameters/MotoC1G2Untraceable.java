package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Moto Custom parameter declaration
 * 
 * MotoC1G2Untraceable
 * 
 * <H3>Parameter Fields</H3>
 * <TABLE BORDER=1>
 * <TH ALIGN=LEFT>Name</TH><TH ALIGN=LEFT>Data Type</TH>
 * <TR><TD ALIGN=LEFT>opSpecID</TD><TD ALIGN=LEFT>UnsignedShort</TD></TR>
 * <TR><TD ALIGN=LEFT>accessPassword</TD><TD ALIGN=LEFT>UnsignedInteger</TD></TR>
 * <TR><TD ALIGN=LEFT>u</TD><TD ALIGN=LEFT>Bit</TD></TR>
 * <TR><TD ALIGN=LEFT>reserved</TD><TD ALIGN=LEFT>BitList(7)</TD></TR>
 * <TR><TD ALIGN=LEFT>ePC</TD><TD ALIGN=LEFT>UnsignedByte</TD></TR>
 * <TR><TD ALIGN=LEFT>tID</TD><TD ALIGN=LEFT>TwoBitField</TD></TR>
 * <TR><TD ALIGN=LEFT>user</TD><TD ALIGN=LEFT>Bit</TD></TR>
 * <TR><TD ALIGN=LEFT>range</TD><TD ALIGN=LEFT>TwoBitField</TD></TR>
 * <TR><TD ALIGN=LEFT>reserved</TD><TD ALIGN=LEFT>BitList(3)</TD></TR>
 * </TABLE>
 * 
 *
 */
@SuppressWarnings("unused")
public class MotoC1G2Untraceable extends Custom {

	/**
	 * Subtype written by the no-argument constructor only; the decoding constructors take whatever
	 * subtype the input bits hold instead.
	 */
	public static final int PARAMETER_SUBTYPE = 494; // parameter subtype in decimal
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2Untraceable.class);

	//############# constant length members ##################
	// BitField<7>
	private BitList reserved0 = new BitList(7);
	// BitField<3>
	private BitList reserved1 = new BitList(3);

	//############# parameters ###############################
	// 16 bit unsigned
	protected UnsignedShort opSpecID;
	// 32 bit unsigned
	protected UnsignedInteger accessPassword;
	// Bit
	protected Bit u;
	// 8 bit unsigned
	protected UnsignedByte ePC;
	// TwoBitField
	protected TwoBitField tID;
	// Bit
	protected Bit user;
	// TwoBitField
	protected TwoBitField range;

	/**
	 * Builds an empty parameter for encoding. Vendor identifier and subtype are preset, and the
	 * two reserved lists already exist as fields. Every other field must be set before
	 * encodeBinarySpecific.
	 */
	public MotoC1G2Untraceable() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * binaryFormat is assumed to be only the parameter fields of the
	 * serialized message.
	 * @param binaryFormat bitlist   
	 */
	public MotoC1G2Untraceable(LLRPBitList binaryFormat) {
		super();
		decodeBinary(binaryFormat);
	}

	/**
	 * decodes the binary encoding of the given Custom parameter.
	 * @param lLRPParameter
	 */
	public MotoC1G2Untraceable(Custom lLRPParameter) {
		super();
		// Converts the generic Custom by encoding it and decoding the bits again, so its encoding
		// must follow this layout from the vendor identifier onward.
		decodeBinary(lLRPParameter.encodeBinary());
	}

	/**
	 * get fixed parameter length.
	 * @return always 0.
	 */
	public static Integer length(){
		return 0;
	}


	/**
	 * function that decodes the class specific data fields
	 * @param binaryFormat binary encoded message.
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryFormat) {
		//process constant length members
		int lastBitIndex = 0;

		// Fixed layout as bit offsets from the start of binaryFormat: header words 0 to 64,
		// opSpecID 64, accessPassword 80, u 112, seven reserved bits 113, ePC 120, tID 128, user
		// 130, range 131, three reserved bits 133, ending at 136, which is 17 whole bytes.
		vendorIdentifier = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		//process top fixed members
		// 16 bit unsigned
		opSpecID = new UnsignedShort(binaryFormat.subList(lastBitIndex, UnsignedShort.length()));
		lastBitIndex += UnsignedShort.length();
		// 32 bit unsigned
		accessPassword = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();
		// Bit
		u = new Bit(binaryFormat.subList(lastBitIndex, Bit.length()));
		lastBitIndex += Bit.length();
		// BitField<7>
		lastBitIndex += reserved0.length();
		// 8 bit unsigned
		ePC = new UnsignedByte(binaryFormat.subList(lastBitIndex, UnsignedByte.length()));
		// The seven reserved bits before ePC are skipped, not read, so any values received there
		// are lost and re-encoding writes reserved0 instead.
		lastBitIndex += UnsignedByte.length();
		// TwoBitField
		tID = new TwoBitField(binaryFormat.subList(lastBitIndex, TwoBitField.length()));
		lastBitIndex += TwoBitField.length();
		// Bit
		user = new Bit(binaryFormat.subList(lastBitIndex, Bit.length()));
		lastBitIndex += Bit.length();
		// TwoBitField
		range = new TwoBitField(binaryFormat.subList(lastBitIndex, TwoBitField.length()));
		// range is followed by three reserved bits, skipped the same way. Without that skip the
		// total would stop at 133 bits instead of 136.
		lastBitIndex += TwoBitField.length();
		// BitField<3>
		lastBitIndex += reserved1.length();
	}

	/**
	 * function that encodes the class specific data fields into binary
	 * @return a LLRPBitlist
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();

		// VendorIdentifier         	= [Integer32]{32};
		if (vendorIdentifier == null){
			LOGGER.warn(" vendorIdentifier not set");
		}		
		// Append order must mirror decodeBinarySpecific, including the reserved lists between
		// fields, or every later field lands at the wrong offset.
		result.append(vendorIdentifier.encodeBinary());
		// parameterSubtype         	= [Integer32]{32};
		if (parameterSubtype == null){
			LOGGER.warn(" parameterSubtype not set");
		}		
		result.append(parameterSubtype.encodeBinary());

		// 16 bit unsigned
		if (this.opSpecID == null){
			LOGGER.warn(" opSpecID not set");
		}
		result.append(this.opSpecID.encodeBinary());
		// 32 bit unsigned
		if (this.accessPassword == null){
			LOGGER.warn(" accessPassword not set");
		}
		result.append(this.accessPassword.encodeBinary());
		// Bit
		if (this.u == null){
			LOGGER.warn(" u not set");
		}
		// u and the following seven reserved bits together fill one byte, which puts ePC at bit
		// 120.
		result.append(this.u.encodeBinary());
		// BitField<7>
		result.append(reserved0.encodeBinary());
		// 8 bit unsigned
		if (this.ePC == null){
			LOGGER.warn(" ePC not set");
		}
		result.append(this.ePC.encodeBinary());
		// TwoBitField
		if (this.tID == null){
			LOGGER.warn(" tID not set");
		}
		result.append(this.tID.encodeBinary());
		// Bit
		if (this.user == null){
			LOGGER.warn(" user not set");
		}
		result.append(this.user.encodeBinary());
		// TwoBitField
		if (this.range == null){
			LOGGER.warn(" range not set");
		}
		result.append(this.range.encodeBinary());
		// BitField<3>
		result.append(reserved1.encodeBinary());

		return result;
	}

	/**
	 * @return  the accessPassword
	 */
	public UnsignedInteger getAccessPassword() {
		return this.accessPassword;
	}

	/**
	 * @return  the ePC
	 */
	public UnsignedByte getEPC() {
		return this.ePC;
	}

	/**
	 * @return  the opSpecID
	 */
	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}

	/**
	 * @return  the range
	 */
	public TwoBitField getRange() {
		return this.range;
	}

	/**
	 * @return  the tID
	 */
	public TwoBitField getTID() {
		return this.tID;
	}

	/**
	 * @return  the u
	 */
	public Bit getU() {
		return this.u;
	}

	/**
	 * @return  the user
	 */
	public Bit getUser() {
		return this.user;
	}

	/**
	 * @param accessPassword1 the accessPassword to set
	 */
	public void setAccessPassword(UnsignedInteger accessPassword1) {
		this.accessPassword = accessPassword1;
	}

	/**
	 * @param ePC1 the ePC to set
	 */
	public void setEPC(UnsignedByte ePC1) {
		this.ePC = ePC1;
	}

	/**
	 * @param opSpecID1 the opSpecID to set
	 */
	public void setOpSpecID(UnsignedShort opSpecID1) {
		this.opSpecID = opSpecID1;
	}

	/**
	 * @param range1 the range to set
	 */
	public void setRange(TwoBitField range1) {
		this.range = range1;
	}

	/**
	 * @param tID1 the tID to set
	 */
	public void setTID(TwoBitField tID1) {
		this.tID = tID1;
	}

	/**
	 * @param u1 the u to set
	 */
	public void setU(Bit u1) {
		this.u = u1;
	}

	/**
	 * @param user1 the user to set
	 */
	public void setUser(Bit user1) {
		this.user = user1;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
