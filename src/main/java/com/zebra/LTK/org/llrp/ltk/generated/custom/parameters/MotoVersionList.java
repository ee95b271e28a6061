/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 504 that holds a list of
 * MotoVersion sub-parameters. Decoding walks the body after the vendor identifier and subtype,
 * reads each nested parameter's length from its header, and hands that slice to the MotoVersion
 * constructor. Encoding appends every element's complete encoding after the header. The list is
 * filled through addToMotoVersionList, setMotoVersionList or decoding, and getMotoVersionList
 * returns the stored list itself.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoVersionList extends Custom{

	public static final int PARAMETER_SUBTYPE = 504;
	private static final Logger LOGGER = Logger.getLogger(MotoVersionList.class);
	
	/**
	 * Starts empty so that adding and encoding work on a freshly built instance.
	 */
	private List<MotoVersion> motoVersionList = new LinkedList<MotoVersion>();

	public MotoVersionList()
	{
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(504);
		return;
	}
	public static Integer length()
	{
		Integer l = 0 ;
		return l ;
	}
	public void addToMotoVersionList(MotoVersion motoVersion){
		// Recreates the list if setMotoVersionList stored null, so adding works without a prior
		// set.
		if(this.motoVersionList == null)
		{
			this.motoVersionList = new LinkedList<MotoVersion>();
		}
		this.motoVersionList.add(motoVersion);
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary)
	{
		int recvLength;
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		// The list is replaced rather than cleared, so a list obtained from getMotoVersionList
		// before decoding no longer belongs to this object.
		this.motoVersionList = new LinkedList<MotoVersion>();
		// decode each remaining MotoVersion parameter
		while(offset < binary.length()) 
		{
		 	new SignedShort(binary.subList(offset + 6, 10));
		 	// get length and decode the parameter
		 	UnsignedShort len = new UnsignedShort(binary.subList(offset + 16, 16));
			// Each nested parameter starts with an LLRP TLV header whose second 16 bits hold its
			// total length in bytes, read at offset + 16. Multiplying by 8 gives bits, so a length
			// of 20 bytes yields 160 bits.
			recvLength = len.toShort() * 8;
			// A zero length would never advance offset, and an oversized one would reach past the
			// body, so either case stops the loop with a warning. Elements decoded before that
			// point stay in the list.
			if(recvLength <= 0 || recvLength > binary.length() - offset)
			{
				LOGGER.warn(" invalid MotoVersion parameter length");
				break;
			}
			// Passes the whole TLV, header included, because MotoVersion decodes it through the
			// inherited decodeBinary.
			MotoVersion decodedParam = new MotoVersion(binary.subList(offset, recvLength));
			this.motoVersionList.add(decodedParam);
		 	offset += recvLength;
		}

		return;

	}
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		LLRPBitList binary = new LLRPBitList();

		if(null == this.vendorIdentifier)
		{
			LOGGER.warn(" vendorIdentifier not set");
		}
		binary.append(this.vendorIdentifier.encodeBinary());

		if(null == this.parameterSubtype)
		{
			LOGGER.warn(" parameterSubtype not set");
		}
		binary.append(this.parameterSubtype.encodeBinary());

		if(null == this.motoVersionList)
		{
			LOGGER.info(" motoVersionList not set");
		}
		// Each element contributes its complete encoding, header included, which is the form the
		// decode loop expects to find.
		for (MotoVersion p : this.motoVersionList) {
			binary.append(p.encodeBinary());
		}

		return binary;
	}
	 /**
	  * Returns the stored list, so changes made through it show up in the next encoding.
	  */
	 public List<MotoVersion> getMotoVersionList(){
	 	return this.motoVersionList ;
	}
	/**
	 * Replaces the stored list with the caller's list object.
	 */
	public void setMotoVersionList(final List<MotoVersion> motoVersionList) {
		this.motoVersionList = motoVersionList;

	}
    public  MotoVersionList (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Re-encodes the generic Custom and decodes the result, rebuilding the MotoVersion elements
     * from their nested headers.
     */
    public  MotoVersionList (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
