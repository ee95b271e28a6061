/*
 * Converts one custom op-spec parameter between its object fields and bits, with
 * decodeBinarySpecific reading the body and encodeBinarySpecific writing it back in the same field
 * order. The body holds fixed fields (ID, password, a secure-mode bit and reserved padding), three
 * counted arrays, two reserved 32-bit blocks, then a run of nested entries. The nested entries are
 * split into two lists: a leading run whose subtypes match MotoGenericParamData or
 * MotoGenericParamValue, and everything after it, parsed as MotoGenericResponseSpec. Both lists
 * are rebuilt on every decode and appended in list order on encode, so insertion order is wire
 * order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.MotoGenericParamSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

import java.util.LinkedList;
import java.util.List;

public class MotoGenericCustomOpSpec
extends
Custom {

	/**
	 * The same value the no-argument constructor writes into parameterSubtype as a literal.
	 */
	public static final int PARAMETER_SUBTYPE = 1010;
	private static final Logger LOGGER = Logger.getLogger(MotoGenericCustomOpSpec.class);

	protected UnsignedInteger accessPassword;
	protected UnsignedShortArray_HEX gen2Command;
	protected UnsignedIntegerArray genericData;
	protected Bit isSecureMode;
	protected UnsignedShortArray_HEX manufacturerID;
	protected UnsignedShort opSpecID;
	/**
	 * Padding after the one-bit isSecureMode; decode skips its width and encode writes its initial
	 * bits, so the two sides stay aligned.
	 */
	private BitList reserved0 = new BitList(15);
	private BitList reserved1 = new BitList(32);
	private BitList reserved2 = new BitList(32);
	/**
	 * Both lists start empty so add and encode work on a newly built object; each decode replaces
	 * them.
	 */
	private List<MotoGenericParamSpec> motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
	private List<MotoGenericResponseSpec> motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();

	/**
	 * Sets only the vendor identifier and subtype; every other field stays null and must be set
	 * before encoding, since encodeBinarySpecific calls encodeBinary on each one.
	 */
	public MotoGenericCustomOpSpec() {
		super();
		vendorIdentifier = new UnsignedInteger(0xA1);
		parameterSubtype = new UnsignedInteger(1010);
	}

	/**
	 * Re-encodes a generic Custom and decodes those bits as this type, so a parameter first read
	 * as Custom can be viewed through these fields.
	 */
	public MotoGenericCustomOpSpec(Custom param) {
		decodeBinary(param.encodeBinary());
	}

	public MotoGenericCustomOpSpec(LLRPBitList binaryForm) {
		decodeBinary(binaryForm);
	}

	public static Integer length() {
		int length = 0;
		return length;
	}

	/**
	 * Creates the list if a setter left it null, then appends; encode writes entries in this
	 * order.
	 */
	public void addToMotoGenericParamSpecList(MotoGenericParamSpec element) {
		if (motoGenericParamSpecList == null) {
			motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
		}
		motoGenericParamSpecList.add(element);
	}

	public void addToMotoGenericResponseSpecList(MotoGenericResponseSpec element) {
		if (motoGenericResponseSpecList == null) {
			motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();
		}
		motoGenericResponseSpecList.add(element);
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// Offset counts bits from the start of the body, where the vendor identifier sits.
		int offset = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();
		accessPassword = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		isSecureMode = new org.llrp.ltk.types.Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		// The reserved padding is skipped, not stored.
		offset += reserved0.length();
		// Each counted array is sliced together with its 16-bit count, so arrayLength = 16 + count
		// * element bits; a gen2Command count of 3 gives 16 + 3 * 16 = 64 bits.
		int arrayLength = UnsignedShort.length() + UnsignedShortArray.length() * new UnsignedShort(binary.subList(offset, UnsignedShort.length())).intValue();
		gen2Command = new UnsignedShortArray_HEX(binary.subList(offset, arrayLength));
		offset += arrayLength;
		arrayLength = UnsignedShort.length() + UnsignedShortArray.length() * new UnsignedShort(binary.subList(offset, UnsignedShort.length())).intValue();
		manufacturerID = new UnsignedShortArray_HEX(binary.subList(offset,
				arrayLength));
		offset += arrayLength;
		// Same sizing with 32-bit elements, so a genericData count of 2 spans 16 + 2 * 32 = 80
		// bits.
		arrayLength = UnsignedShort.length() + UnsignedIntegerArray.length() * new UnsignedShort(binary.subList(offset, UnsignedShort.length())).intValue();
		genericData = new UnsignedIntegerArray(binary.subList(offset, arrayLength));
		offset += arrayLength;
		offset += reserved1.length();
		offset += reserved2.length();
		// Reset first so entries from a previous decode are not kept.
		motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
		// Param spec entries come first; each is told apart by the subtype after its vendor
		// identifier, stored, and skipped by its own length. The first other subtype ends them.
		while (offset < binary.length()) {
			// Inside each nested entry, bits 16 to 31 hold its total length in bytes and the
			// subtype sits 64 bits in, after the 32-bit header and the 32-bit vendor identifier.
			LLRPBitList bl1 = binary.subList(offset + 6, 10);
			SignedShort objectLength = new SignedShort(bl1);
			LLRPBitList tl1 = binary.subList(offset + 16, 16);
			UnsignedShort tempLength = new UnsignedShort(tl1);
			// As in the response loop below, the mask keeps the length unsigned.
			int objectByteLength = tempLength.toShort() & 0xFFFF;
			// Byte length to bits: a 20-byte entry spans 160 bits.
			int objectBitLength = objectByteLength * 8;
			int subtype = new UnsignedInteger(binary.subList(offset + 64, UnsignedInteger.length())).intValue();
			// The slice starts at the entry's own first bit, so its constructor gets the whole
			// entry, header included.
			bl1 = binary.subList(offset + 0 * 8, objectBitLength);
			if (subtype == MotoGenericParamData.PARAMETER_SUBTYPE) {
				addToMotoGenericParamSpecList(new MotoGenericParamData(bl1));
			} else if (subtype == MotoGenericParamValue.PARAMETER_SUBTYPE) {
				addToMotoGenericParamSpecList(new MotoGenericParamValue(bl1));
			} else {
				// Any other subtype ends this loop without moving offset, leaving that entry for
				// the response loop.
				break;
			}
			offset += objectBitLength;
		}
		// An empty list only logs a warning; decoding goes on.
		if (motoGenericParamSpecList.isEmpty()) {
			LOGGER.warn("no parameter for motoGenericParamSpecList but List is not optional");
		}
		// Every entry after the param spec run is parsed as a response spec, with no subtype
		// check.
		motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();
		while (offset < binary.length()) {
			LLRPBitList bl1 = binary.subList(offset + 6, 10);
			SignedShort objectLength = new SignedShort(bl1);
			LLRPBitList tl1 = binary.subList(offset + 16, 16);
			UnsignedShort tempLength = new UnsignedShort(tl1);
			// A stored length of 0x8000 reads as -32768 through toShort, and the mask turns it
			// back into 32768.
			int objectByteLength = tempLength.toShort() & 0xFFFF;
			int objectBitLength = objectByteLength * 8;
			// A zero length would leave offset where it is and parse the same entry forever, so it
			// is rejected.
			if (objectBitLength <= 0) {
				throw new IllegalArgumentException("invalid parameter length " + objectByteLength);
			}
			MotoGenericResponseSpec e = new MotoGenericResponseSpec(binary.subList(offset,
					objectBitLength));
			addToMotoGenericResponseSpecList(e);
			offset += objectBitLength;
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Fields are appended in exactly the order decodeBinarySpecific reads them; moving any
		// append would shift every later offset on decode.
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());

		if (opSpecID == null) {
			LOGGER.warn(" opSpecID not set");
		}
		result.append(opSpecID.encodeBinary());

		if (accessPassword == null) {
			LOGGER.warn(" accessPassword not set");
		}
		result.append(accessPassword.encodeBinary());

		if (isSecureMode == null) {
			LOGGER.warn(" isSecureMode not set");
		}
		result.append(isSecureMode.encodeBinary());

		// Reserved blocks are written with their initial bits, keeping each later field at the
		// offset the decoder expects.
		result.append(reserved0.encodeBinary());

		if (gen2Command == null) {
			LOGGER.warn(" gen2Command not set");
		}
		result.append(gen2Command.encodeBinary());

		if (manufacturerID == null) {
			LOGGER.warn(" manufacturerID not set");
		}
		result.append(manufacturerID.encodeBinary());

		if (genericData == null) {
			LOGGER.warn(" genericData not set");
		}
		result.append(genericData.encodeBinary());

		result.append(reserved1.encodeBinary());

		result.append(reserved2.encodeBinary());

		if (motoGenericParamSpecList == null) {
			LOGGER.info(" motoGenericParamSpecList not set");
		}
		// Param specs go before response specs because the decoder ends the first list at the
		// first subtype that is not a param spec.
		for (MotoGenericParamSpec e : motoGenericParamSpecList) {
			result.append(e.encodeBinary());
		}
		if (motoGenericResponseSpecList == null) {
			LOGGER.info(" motoGenericResponseSpecList not set");
		}
		for (MotoGenericResponseSpec e : motoGenericResponseSpecList) {
			result.append(e.encodeBinary());
		}
		return result;
	}

	public UnsignedInteger getAccessPassword() {
		return this.accessPassword;
	}

	public UnsignedShortArray_HEX getGen2Command() {
		return this.gen2Command;
	}

	public UnsignedIntegerArray getGenericData() {
		return this.genericData;
	}

	public Bit getIsSecureMode() {
		return this.isSecureMode;
	}

	public UnsignedShortArray_HEX getManufacturerID() {
		return this.manufacturerID;
	}

	public List<MotoGenericParamSpec> getMotoGenericParamSpecList() {
		return this.motoGenericParamSpecList;
	}

	public List<MotoGenericResponseSpec> getMotoGenericResponseSpecList() {
		return this.motoGenericResponseSpecList;
	}

	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}

	public void setAccessPassword(UnsignedInteger accessPassword) {
		this.accessPassword = accessPassword;
	}

	public void setGen2Command(UnsignedShortArray_HEX gen2Command) {
		this.gen2Command = gen2Command;
	}

	public void setGenericData(UnsignedIntegerArray genericData) {
		this.genericData = genericData;
	}

	public void setIsSecureMode(Bit isSecureMode) {
		this.isSecureMode = isSecureMode;
	}

	public void setManufacturerID(UnsignedShortArray_HEX manufacturerID) {
		this.manufacturerID = manufacturerID;
	}

	public void setMotoGenericParamSpecList(List<MotoGenericParamSpec> motoGenericParamSpecList) {
		this.motoGenericParamSpecList = motoGenericParamSpecList;
	}

	public void setMotoGenericResponseSpecList(List<MotoGenericResponseSpec> motoGenericResponseSpecList) {
		this.motoGenericResponseSpecList = motoGenericResponseSpecList;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
