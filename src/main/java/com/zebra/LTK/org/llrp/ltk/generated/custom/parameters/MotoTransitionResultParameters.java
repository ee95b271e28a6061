/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 911 that carries a signed
 * 32-bit transitionDirectionEstimation and a movingFlag of the MotoMLTTagState enumeration type.
 * Decoding reads the two values at fixed offsets after the vendor identifier and subtype, and
 * encoding appends them in the same order. The constructors that take bits or a Custom both fill
 * the object through the decode path.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoMLTTagState;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoTransitionResultParameters extends Custom{

	public static final int PARAMETER_SUBTYPE = 911;
	private static final Logger LOGGER = Logger.getLogger(MotoTransitionResultParameters.class);
	
	protected SignedInteger transitionDirectionEstimation;
	protected MotoMLTTagState movingFlag;

	public MotoTransitionResultParameters()
	{
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		// Only the header values are preset; both payload fields stay null until set or decoded.
		this.parameterSubtype = new UnsignedInteger(911);
		return;
	}
	public static Integer length()
	{
		Integer l = 0 ;
		return l ;
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary)
	{
		// The layout is two 32-bit header fields, then the signed 32-bit estimate at bit 64, then
		// movingFlag at bit 96. The flag's width comes from MotoMLTTagState.length(), so a change
		// to that width alters only the total size.
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(
			binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.transitionDirectionEstimation = new SignedInteger(
			binary.subList(offset, SignedInteger.length()));
		offset += SignedInteger.length();

		// movingFlag is the last field, so nothing reads offset after this advance.
		this.movingFlag = new MotoMLTTagState(
			binary.subList(offset, MotoMLTTagState.length()));
		offset += MotoMLTTagState.length();

		return;

	}
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Append order mirrors decodeBinarySpecific: vendor identifier, subtype, estimate, flag.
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

		if(null == this.transitionDirectionEstimation)
		{
			LOGGER.warn(" transitionDirectionEstimation not set");
		}
		binary.append(this.transitionDirectionEstimation.encodeBinary());

		if(null == this.movingFlag)
		{
			LOGGER.warn(" movingFlag not set");
		}
		binary.append(this.movingFlag.encodeBinary());

		return binary;
	}
	public MotoMLTTagState getMovingFlag()
	{
		return this.movingFlag;
	}
	public SignedInteger getTransitionDirectionEstimation()
	{
		return this.transitionDirectionEstimation;
	}

	public void setMovingFlag(final MotoMLTTagState movingFlag) {
		this.movingFlag = movingFlag;

	}
	public void setTransitionDirectionEstimation(final SignedInteger transitionDirectionEstimation) {
		this.transitionDirectionEstimation = transitionDirectionEstimation;

	}
    public  MotoTransitionResultParameters (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Re-encodes the generic Custom and decodes the result here, turning it into this typed form.
     */
    public  MotoTransitionResultParameters (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
