package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Moto Custom parameter declaration
 * 
 * MotoCustomCommandOptions
 * 
 * <H3>Parameter Fields</H3>
 * <TABLE BORDER=1>
 * <TH ALIGN=LEFT>Name</TH><TH ALIGN=LEFT>Data Type</TH>
 * <TR><TD ALIGN=LEFT>enableNXPSetAndResetQuietCommands</TD><TD ALIGN=LEFT>Bit</TD></TR>
 * <TR><TD ALIGN=LEFT>reserved</TD><TD ALIGN=LEFT>BitList(31)</TD></TR>
 * </TABLE>
 * 
 *
 */
@SuppressWarnings("unused")
public class MotoCustomCommandOptions extends Custom {

	/**
	 * Subtype written by the no-argument constructor only; the decoding constructors take whatever
	 * subtype the input bits hold instead.
	 */
	public static final int PARAMETER_SUBTYPE = 466; // parameter subtype in decimal
	private static final Logger LOGGER = Logger.getLogger(MotoCustomCommandOptions.class);

	//############# constant length members ##################
	// BitField<31>
	private BitList reserved0 = new BitList(31);

	//############# parameters ###############################
	// Bit
	protected Bit enableNXPSetAndResetQuietCommands;

	/**
	 * Builds an empty parameter for encoding. Vendor identifier, subtype and the 31 reserved bits
	 * are in place; only the enable bit must be set.
	 */
	public MotoCustomCommandOptions() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * binaryFormat is assumed to be only the parameter fields of the
	 * serialized message.
	 * @param binaryFormat bitlist   
	 */
	public MotoCustomCommandOptions(LLRPBitList binaryFormat) {
		super();
		decodeBinary(binaryFormat);
	}

	/**
	 * decodes the binary encoding of the given Custom parameter.
	 * @param lLRPParameter
	 */
	public MotoCustomCommandOptions(Custom lLRPParameter) {
		super();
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

		// Layout: header words 0 to 64, the enable bit at 64, then 31 reserved bits up to 96, so
		// the options fill exactly one 32 bit word.
		vendorIdentifier = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		//process top fixed members
		// Bit
		enableNXPSetAndResetQuietCommands = new Bit(binaryFormat.subList(lastBitIndex, Bit.length()));
		// The 31 reserved bits are stepped over without being read. Values sent there are dropped,
		// and encoding writes reserved0 in their place.
		lastBitIndex += Bit.length();
		// BitField<31>
		lastBitIndex += reserved0.length();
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
		result.append(vendorIdentifier.encodeBinary());
		// parameterSubtype         	= [Integer32]{32};
		if (parameterSubtype == null){
			LOGGER.warn(" parameterSubtype not set");
		}		
		result.append(parameterSubtype.encodeBinary());

		// Bit
		if (this.enableNXPSetAndResetQuietCommands == null){
			LOGGER.warn(" enableNXPSetAndResetQuietCommands not set");
		}
		// The enable bit plus reserved0 must stay 32 bits wide; resizing either changes the
		// encoded length and the decode offsets.
		result.append(this.enableNXPSetAndResetQuietCommands.encodeBinary());
		// BitField<31>
		result.append(reserved0.encodeBinary());

		return result;
	}

	/**
	 * @return  the enableNXPSetAndResetQuietCommands
	 */
	public Bit getEnableNXPSetAndResetQuietCommands() {
		return this.enableNXPSetAndResetQuietCommands;
	}

	/**
	 * @param enableNXPSetAndResetQuietCommands1 the enableNXPSetAndResetQuietCommands to set
	 */
	public void setEnableNXPSetAndResetQuietCommands(Bit enableNXPSetAndResetQuietCommands1) {
		this.enableNXPSetAndResetQuietCommands = enableNXPSetAndResetQuietCommands1;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
