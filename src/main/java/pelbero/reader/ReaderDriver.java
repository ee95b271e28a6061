/*
 * Drives a reader module over a Transport by sending framed commands and decoding their replies.
 * sendCommand and sendCommandWithData build each frame as head byte 0xAA, payload length, opcode,
 * payload and a two-byte CRC from computeCrcBytes, then hand it to sendAndReceive. readFrame reads
 * the reply into the shared recvBuffer, checks its CRC with crcFrame, and lets checkResponse turn
 * any non-OK status byte into an exception. Nested enums map wire codes to names through lookup
 * maps filled on first use. Inner classes encode request payloads (filters, lock, tag commands,
 * metadata requests) or decode reply payloads (ResponseFrame, InventoryResponse, TagReport,
 * ParamReply). openPort must run before configurePort and before any command, because every call
 * goes through the transport field it sets.
 */
package pelbero.reader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import pelbero.net.SerialTransport;
import pelbero.transport.Transport;
import pelbero.transport.TransportException;

public class ReaderDriver {
	/**
	 * First byte written into every outgoing frame built here, including the one from
	 * setReaderInfo.
	 */
	private final byte frameHead = (byte)0xaa;
	boolean usingSerialPort;
	/**
	 * Shared receive buffer for readFrame. A reply's size is its length byte plus 6, so the
	 * largest length byte, 255, gives 261 bytes, which fits in 1000.
	 */
	byte[] recvBuffer = new byte[1000];
	/**
	 * Value returned by getTimeout. setTimeout passes its argument to the transport and leaves
	 * this field unchanged, so the resend paths read back this field's value when they save the
	 * timeout.
	 */
	int timeoutMillis = 4000;
	int tcpPort = 8080;
	private Transport transport;
	
	/**
	 * Region codes sent as the single byte from RegionSetting.toBytes and read back by the
	 * RegionSetting byte constructors.
	 */
	public enum ModuleRegion 
	{
		Custom(0x00),
		NA(0x01),
		Europe3(0x02),
		Korea(0x03),
		China(0x04);

		/**
		 * Raw map keyed by the boxed int code; fromCode fills it the first time it finds the map
		 * empty.
		 */
		static Map codeMap = new HashMap();
		int code;

		ModuleRegion(int code) {
			this.code = code;
		}

		/**
		 * Returns null for a code with no constant, for example 5.
		 */
		public static ModuleRegion fromCode(int code) {

			if (codeMap.size() == 0) {
				initCodeMap();
			}

			return (ModuleRegion) codeMap.get(code);
		}

		private static void initCodeMap() {
			ModuleRegion[] values = ModuleRegion.values();

			for (ModuleRegion code : values) {
				codeMap.put(code.code, code);
			}
		}
	};
	
	/**
	 * Copies the list into a primitive array in iteration order. A null element throws
	 * NullPointerException on unboxing. The TagCommand, LockCommand and MetadataRequest encoders
	 * use it as their last step.
	 */
	public static byte[] toByteArray(List<Byte> raw) {
		Iterator<Byte> i = raw.iterator();
		byte[] bytes = new byte[raw.size()];

		for (int idx = 0; idx < bytes.length; idx++) {
			bytes[idx] = i.next().byteValue();
		}

		return bytes;
	}
	
	/**
	 * Same copy as toByteArray for Integer lists; a null element likewise throws on unboxing.
	 */
	public static int[] toIntArray(List<Integer> raw) {
		Iterator<Integer> i = raw.iterator();
		int[] values = new int[raw.size()];

		for (int idx = 0; idx < values.length; idx++) {
			values[idx] = i.next().intValue();
		}

		return values;
	}
	
	/**
	 * Boxes a primitive array so it can be appended to a List<Byte> through Arrays.asList. A null
	 * array throws NullPointerException at data.length.
	 */
	private Byte[] boxBytes(byte[] data)
	{
		int length = data.length;
		Byte[] boxedBytes = new Byte[length];
		for(int i=0;i<length;i++){
			boxedBytes[i] = data[i];
		}
		return boxedBytes;
	}
	
	/**
	 * Little-endian decode: byte 0 is the least significant, so {0x01,0x02,0x03,0x04} gives
	 * 0x04030201. Any length other than 4 throws PARAMS_EORROR.
	 */
	private int reverseToInt(byte[] data) throws ReaderException2{
		if(data.length != 4){
			throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,"ReverseToInt");
		}
		return ((data[3]&0xff)<<24) | ((data[2]&0xff)<<16) | ((data[1]&0xff)<<8) | (data[0]&0xff);
	}
	
	/**
	 * Decodes the two bytes with the first byte high, so {0x12,0x34} gives 0x1234. The result is a
	 * signed short, so {0xFF,0xFE} gives -2. Any length other than 2 throws PARAMS_EORROR.
	 */
	private short reverseToShort(byte[] data) throws ReaderException2{
		if(data.length != 2){
			throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,"ReverseToShort");
		}
		return (short)(((data[0]&0xff)<<8) |(data[1]&0xff));	
	}
	
	/**
	 * Command codes written to byte 2 of each outgoing frame; checkResponse looks up byte 2 of a
	 * reply here.
	 */
	public enum Opcode {
		WriteFlash(1),
		ReadFlash(2),
		CheckFlash(3),
		ReadyWriteFlash(4),
		
		ClosePwdElarger(6),
		OpenPwdElarger(7),
		
		/**
		 * The byte casts leave the values unchanged because 0x0F and 0x10 are both below 0x80, so
		 * they widen back to 15 and 16.
		 */
		RFPwdSet((byte) 0x0F),
		FrequencySelect((byte) 0x10),
		CustomFrequencySelect(0x11),
		SetSession(0x13),
		SetAnt(0x14),
		GetAntSetVal(0x15),
		GetConnetedAnt(0x16),
		SingleTagInventry(0x21),
		MuliteTagInventry(0x22),
		WriteEPC(0x23),	
		WriteTagMem(0x24),
		LockTag(0x25),
		KillTag(0x26),
		ReadTagMem(0x28),
		FetchTag(0x29),
		ModuleReset(0x0E),
		GetModulePwdElarger(0x40),
		GetRFPower(0x41),
		GetCurrentFrequency(0x42),
		GetCurrentSession(0x43),
		GetVersion(0x44),
		CarrytoProgram(0x45),
		SetIO(0x50),
		GetIOStatus(0x51);

		int code;

		Opcode(int byteCode) {
			code = byteCode;
		}

		static Map codeMap = new HashMap();

		private static void initCodeMap() {
			Opcode[] values = Opcode.values();

			for (Opcode code : values) {
				codeMap.put(code.code, code);
			}
		}

		/**
		 * Codes not listed, such as 5 or 0x12, give null. checkResponse then compares that null
		 * with ReadFlash and WriteFlash, so such replies fall through to the general ResultCode
		 * table.
		 */
		public static Opcode fromCode(int code) {

			if (codeMap.size() == 0) {
				initCodeMap();
			}

			return (Opcode) codeMap.get(code);
		}
	}
	
	/**
	 * Status codes checkResponse uses only for replies whose command byte is ReadFlash.
	 */
	public enum ReadErrorCode 
	{
		ADDRESS_ERROR(0x02),
		READLENGTH_ERROR(0x03);

		static Map codeMap = new HashMap();
		int code;

		ReadErrorCode(int code) 
		{
			this.code = code;
		}

		public static ReadErrorCode fromCode(int code) {

			if (codeMap.size() == 0) {
				initCodeMap();
			}

			return (ReadErrorCode) codeMap.get(code);
		}

		private static void initCodeMap() {
			ReadErrorCode[] values = ReadErrorCode.values();

			for (ReadErrorCode code : values) {
				codeMap.put(code.code, code);
			}
		}
	};
	
	/**
	 * Status codes checkResponse uses only for replies whose command byte is WriteFlash.
	 */
	public enum WriteErrorCode 
	{
		COMMAND_ERROR(0x01),
		ADDRESS_ERROR(0x02),
		WFLASH_ERROR(0x03);

		static Map codeMap = new HashMap();
		int code;

		WriteErrorCode(int code) 
		{
			this.code = code;
		}

		public static WriteErrorCode fromCode(int code) {

			if (codeMap.size() == 0) {
				initCodeMap();
			}

			return (WriteErrorCode) codeMap.get(code);
		}

		private static void initCodeMap() {
			WriteErrorCode[] values = WriteErrorCode.values();

			for (WriteErrorCode code : values) {
				codeMap.put(code.code, code);
			}
		}
	};
	
	/**
	 * General status values for reply byte 3. OK is the only one checkResponse accepts; every
	 * other value leads to an exception or a ReaderWarning. ParamReply.getResult also maps through
	 * this table.
	 */
	public static enum ResultCode {
		OK(0x00),
		NO_TAG_FOUND(0x01),
		OPTION_ERROR(0x02),
		/**
		 * Only reachable through a lookup of the unsigned value 255. The first lookup in
		 * checkResponse passes the signed byte -1, which has no entry; the masked lookup later in
		 * that method finds this constant.
		 */
		HIGH_RETURN(0xFF),
		TAG_UNSPPORTED_OR_POWER_LOW(0x20),
		OVER_MEMORY_OR_PC_ERROR(0x21),
		TAG_LOCKED(0x22),
		OPFAILED(0x30),
		ONLY_WRITED_PC(0x31),
		PASSWORD_ERROR_OR_TAG_NO_RESPONE(0x50);

		static Map codeMap = new HashMap();
		int code;

		ResultCode(int code) {
			this.code = code;
		}

		public static ResultCode fromCode(int errorCode) {
			if (codeMap.size() == 0)
				initCodeMap();

			return (ResultCode) codeMap.get(errorCode);
		}

		private static void initCodeMap() {
			ResultCode[] mode = values();
			for (ResultCode t : mode) {
				codeMap.put(t.code, t);
			}
		}
	}
	
	/**
	 * Splits a raw reply into a two-byte header, the command byte, a two-byte length, optional
	 * metadata and the remaining payload, and prints the raw bytes and the payload in hex to
	 * standard output.
	 */
	public class ResponseFrame {
		boolean isSuccess;
		byte[] payload;
		byte[] header; // Head & Lenth
		int command;
		short length;

		MetadataMask metadataFlags;
		TagMetadata tagMeta = new TagMetadata();
		byte[] metadataBytes;

		int value;

		/**
		 * Any exception during parsing, including an index error on a short array, is rethrown as
		 * ReaderException UNDEFINE_EORROR with the original message.
		 */
		public ResponseFrame(byte[] bytes) throws ReaderException {

			try {
				System.out.println("Revd:");
				String out = "";

				for (int i = 0; i < bytes.length; i++) {
					out += ByteUtils.byteToHex(bytes[i]) + " ";
				}

				System.out.println(out);

				// Frame Header(0xAA) + Lenth.
				header = new byte[2];
				System.arraycopy(bytes, 0, header, 0, 2);

				// The mask makes the signed byte compare as 0..255, so isSuccess is true only when
				// byte 0 is 0xFF.
				if ((header[0] & 0xff) == 0xff) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}

				// Command.
				command = bytes[2];

				byte[] lenthBytes = new byte[2];

				System.arraycopy(bytes, 3, lenthBytes, 0, 2);

				// Lenth.
				length = reverseToShort(lenthBytes);

				// Bit 0x10 of the command byte means a two-byte flag word sits at offsets 5-6,
				// followed by metadata from offset 7. With the bit clear, as in 0x22, the payload
				// starts at offset 5.
				int bitValue = command & 0x10;

				int index = 5;

				if (bitValue != 0) {

					byte[] flags = new byte[2];
					System.arraycopy(bytes, 5, flags, 0, 2);

					metadataFlags = new MetadataMask(flags);

					// The metadata width is the sum of the widths of the set flags, computed by
					// MetadataMask.parseFlags.
					metadataBytes = new byte[metadataFlags.getMetadataLength()];
					System.arraycopy(bytes, 7, metadataBytes, 0,
							metadataBytes.length);

					int metadataIndex;
					// Fields are read in a fixed order with fixed widths: 2 bytes, 1, 1, then 4.
					// metadataIndex keeps the position. The 2-byte and 4-byte fields are also
					// decoded into value, so when both are present the later 4-byte little-endian
					// decode overwrites the 2-byte one.
					if (metadataFlags.hasReadCountFlag()) {
						tagMeta.frequency = new byte[2];
						System.arraycopy(metadataBytes, 0, tagMeta.frequency, 0, 2);
						value = reverseToShort(tagMeta.frequency);
						metadataIndex = 2;
					} else {
						metadataIndex = 0;
					}

					if (metadataFlags.hasRssiFlag()) {
						tagMeta.antennaId = metadataBytes[metadataIndex];
						metadataIndex++;
					}

					if (metadataFlags.hasAntennaIdFlag()) {
						tagMeta.readCount = metadataBytes[metadataIndex];
						metadataIndex++;
					}

					if (metadataFlags.hasFrequencyFlag()) {
						tagMeta.rssi = new byte[4];
						System.arraycopy(metadataBytes, metadataIndex, tagMeta.rssi, 0, 4);
						value = reverseToInt(tagMeta.rssi);
						metadataIndex += 4;
					}

					// Skips the flag word. Together with the metadata length added below, flag
					// word 0x000F (8 metadata bytes) puts the payload start at 5 + 2 + 8 = 15.
					index += 2;
				}

				if (metadataBytes != null) {
					index += metadataBytes.length;
				}

				// The payload runs from index to the end of the array; nothing is trimmed from the
				// tail.
				payload = new byte[bytes.length - index];
				System.arraycopy(bytes, index, payload, 0, payload.length);

				System.out.println("Revd:");
				String payloadStr = "";
				for (int i = 0; i < payload.length; i++) {
					payloadStr += ByteUtils.byteToHex(payload[i]) + " ";
				}

				System.out.println(payloadStr);

			} catch (Exception ex) {
				System.out.println(ex.getMessage());
				throw new ReaderException(
						ReaderException.ErrorType.UNDEFINE_EORROR,
						ex.getMessage());
			}
		}

		/**
		 * Packs the payload into big-endian 16-bit words; an odd trailing byte fills the high half
		 * and leaves the low half zero. {0x12,0x34,0x56} gives {0x1234, 0x5600}.
		 */
		public short[] toShortArray() {
			short[] values = new short[payload.length % 2 != 0 ? (payload.length / 2 + 1)
					: (payload.length / 2)];

			for (int i = 0; i < payload.length; i++) {
				values[i / 2] = (short) (payload[i] & 0xff);
				values[i / 2] = (short) (values[i / 2] << 8);
				if (i < payload.length - 1) {
					values[i / 2] |= (short) (payload[i + 1] & 0xff);
				}

				// This second increment, together with the loop's own, advances two bytes per
				// pass, so i / 2 indexes each word once.
				i++;
			}

			return values;
		}
	}
	
	/**
	 * Decodes an inventory payload: a two-byte flag word, a more-data byte, a tag count, then for
	 * each tag a metadata block, a two-byte length and that many tag bytes.
	 */
	public class InventoryResponse {
		MetadataMask metadata;
		boolean hasMore;
		TagReport[] tags;

		public InventoryResponse(byte[] bytes) throws ReaderException {
			try {
				byte[] metadataBytes = new byte[2];
				System.arraycopy(bytes, 0, metadataBytes, 0, 2);

				metadata = new MetadataMask(metadataBytes);

				// Any nonzero byte counts as more data pending.
				hasMore = bytes[2] == 0 ? false : true;
				// The count byte is read signed. A count of 0x80 or above makes array creation
				// throw, and the catch turns that into a ReaderException.
				tags = new TagReport[bytes[3]];

				if (tags.length > 0) {
					int index = 4; // Metadata
					for (int i = 0; i < tags.length; i++) {
						// Every tag's metadata block has the same width, taken from the shared
						// flag word. The local array hides the field of the same name, hence
						// this.metadata.
						byte[] metadata = new byte[this.metadata.getMetadataLength()];
						System.arraycopy(bytes, index, metadata, 0, metadata.length);

						index += metadata.length;

						byte[] lengthBytes = new byte[2];
						System.arraycopy(bytes, index, lengthBytes, 0, 2);

						// With flag word 0x0006 (2 metadata bytes), the first tag's metadata is at
						// 4-5, its length at 6-7 and its data from 8. A length L puts the next tag
						// at 8 + L.
						index += 2; // PC Byte, EPC, CRC
						int length = reverseToShort(lengthBytes);

						byte[] payload = new byte[length];
						System.arraycopy(bytes, index, payload, 0, payload.length);

						tags[i] = new TagReport(payload, length, metadata, this.metadata);

						index += length;
					}
				}
			} catch (Exception ex) {
				throw new ReaderException(ReaderException.ErrorType.UNDEFINE_EORROR, ex.getMessage());
			}

		}

		public int getTagCount() {
			return tags.length;
		}

		/**
		 * Returns null, not an empty array, when there are no tags. Each report is stamped with
		 * the current Date when converted.
		 */
		public Tag2[] toTagReports() {
			Tag2[] tagArray = null;

			if (tags.length > 0) {
				tagArray = new Tag2[tags.length];

				for (int i = 0; i < tags.length; i++) {
					tagArray[i] = new Tag2(tags[i].getEpc(), tags[i].crc,
							tags[i].epc, tags[i].getAntennaId(), tags[i].getRssi(),
							tags[i].getFrequency(), tags[i].getTimestamp(), new Date(), 0);
				}
			}

			return tagArray;
		}
	}
	
	/**
	 * Reply header layout: byte 0 is the opcode, bytes 1-2 a big-endian address, and byte 3 the
	 * length, read as a signed byte.
	 */
	public class ReplyHeader {

		byte opcodeByte;
		int length;
		short address;

		public ReplyHeader(byte[] bytes) {

			opcodeByte = bytes[0];

			byte[] addressBytes = new byte[2];
			System.arraycopy(bytes, 1, addressBytes, 0, 2);

			address = (short) ((((short) (addressBytes[0] & 0xff)) << 8) | (addressBytes[1] & 0xff));

			length = bytes[3];

		}

		public int getLength()
		{
			return this.length;
		}
	}
	
	/**
	 * Holds one parameter reply. parse needs the array to extend past offset 3, and past the
	 * firmware bytes it copies.
	 */
	public class ParamReply {
		private int antennaIndex = -1;
		private int readerAddress;
		private int power;
		private int versionMajor;
		private byte[] firmware;
		private byte[] serialNumber;
		private byte status;

		private boolean isValid;

		public byte[] getFirmware() {
			return firmware;
		}

		public int getVersionMajor() {
			return versionMajor;
		}

		/**
		 * Bytes 0-3 are fixed fields. Byte 1, read unsigned, selects what follows: 1 means a
		 * single byte at offset 4 used as both status and firmware; 2 or more means that many
		 * firmware bytes from offset 4; 0 means no firmware and status 0. The last two bytes of
		 * the array always become serialNumber.
		 */
		public void parse(byte[] bytes) {
			serialNumber = new byte[2];
			readerAddress = bytes[0];
			versionMajor = bytes[1] & 0xff;
			power = bytes[2];
			antennaIndex = bytes[3];

			if (versionMajor == 1) {
				status = bytes[4];
				firmware = new byte[1];
				firmware[0] = status;
				isValid = true;
			} else if (versionMajor > 1) {
				firmware = new byte[versionMajor];
				System.arraycopy(bytes, 4, firmware, 0, versionMajor);
				isValid = false;
			} else {
				status = 0;
				firmware = null;
			}

			serialNumber[0] = bytes[bytes.length - 2];
			serialNumber[1] = bytes[bytes.length - 1];
		}

		public byte getStatus() {
			return status;
		}

		/**
		 * Maps the byte at offset 3 through ResultCode. Before parse it holds -1, which has no
		 * entry, so the result is null.
		 */
		public ResultCode getResult() {
			return ResultCode.fromCode(antennaIndex);
		}
	}
	
	/**
	 * Stores the password as 4 big-endian bytes: 0x12345678 becomes {0x12,0x34,0x56,0x78}.
	 */
	public class AccessPassword {
		int value;
		byte[] bytes;

		public AccessPassword(int pwd) {
			value = pwd;
			bytes = new byte[4];

			// Shifting the top byte sign-extends it, but the byte cast keeps only the low 8 bits,
			// so the result is the same.
			bytes[0] = (byte) ((pwd & 0xff000000) >> 24);
			bytes[1] = (byte) ((pwd & 0x00ff0000) >> 16);
			bytes[2] = (byte) ((pwd & 0x0000ff00) >> 8);
			bytes[3] = (byte) (pwd & 0x000000ff);
		}

		/**
		 * Returns the stored array itself, so callers share it.
		 */
		public byte[] getBytes() {
			return bytes;
		}
	}
	
	/**
	 * Converts between ModuleRegion, Region2 and the single-byte wire form, and supplies channel
	 * lists per region.
	 */
	public class RegionSetting {
		private int[] koreaChannels = new int[] {};
		/**
		 * Fixed channel list returned for Europe3; the Korea, NA and China lists are empty.
		 */
		private int[] europeChannels = new int[] { 865700, 866300, 866900, 867500 };
		private int[] naChannels = new int[] {};
		private int[] chinaChannels = new int[] {};

		ModuleRegion region;

		/**
		 * Custom returns customChannels, which stays null unless the byte[] constructor read a
		 * positive channel count. A null region makes the switch throw NullPointerException.
		 */
		public int[] getChannels() {
			switch (region) {
			case China:
				return chinaChannels;
			case Europe3:
				return europeChannels;
			case Korea:
				return koreaChannels;
			case NA:
				return naChannels;
			case Custom:
			default:
				break;
			}

			return customChannels;
		}

		public ModuleRegion getRegion() {
			return region;
		}

		int[] customChannels;

		public byte[] toBytes() {
			return new byte[] { (byte) region.code };
		}
		/**
		 * Custom, and any other value not listed, maps to Region2.Unknown.
		 */
		public pelbero.reader.Region2 getRegionCode(){
			pelbero.reader.Region2 r = pelbero.reader.Region2.Unknown;
			switch(region){
			case China:
				{
					r= pelbero.reader.Region2.China;
					break;
				}
			case Europe3:
				{
					r = pelbero.reader.Region2.Europe3;
					break;
				}
			case Korea:
				{
					r = pelbero.reader.Region2.Korea;
					break;
				}
			case NA:
				{
					r = pelbero.reader.Region2.NA;
					break;
				}
			default:
				break;
			}
			return r;
		}
		/**
		 * Only the four listed Region2 values are accepted; any other throws PARAMS_EORROR.
		 */
		public RegionSetting(pelbero.reader.Region2 region) throws ReaderException2{
			switch(region){
			case China:
				this.region = ModuleRegion.China;
				break;
			case Europe3:
				this.region = ModuleRegion.Europe3;
				break;
			case Korea:
				this.region = ModuleRegion.Korea;
				break;
			case NA:
				this.region = ModuleRegion.NA;
				break;
			default:
				throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR, "R902Region Unsupported");
			}
		}
		
		/**
		 * An unknown code leaves region null, so a later toBytes or getChannels throws
		 * NullPointerException.
		 */
		public RegionSetting(byte region) {
			this.region = ModuleRegion.fromCode(region);
		}

		/**
		 * Layout: byte 0 is the region code, byte 1 the channel count, then one big-endian 16-bit
		 * value per channel, multiplied by 50. {0x00,0x01,0x43,0x7A} gives 0x437A = 17274, times
		 * 50 = 863700.
		 */
		public RegionSetting(byte[] region) throws ReaderException2 {
			this.region = ModuleRegion.fromCode(region[0]);

			int channelCount = region[1]; // Number of channels

			if (channelCount > 0) {
				customChannels = new int[channelCount];

				byte[] channelBytes;
				for (int i = 0; i < customChannels.length; i++) {
					channelBytes = new byte[2];
					System.arraycopy(region, 2 + i * 2, channelBytes, 0, 2);
					// The value is decoded as signed, so raw values of 0x8000 or more come out
					// negative before the multiply.
					customChannels[i] = ((int) reverseToShort(channelBytes)) * 50; // Frequency
				}
			}
		}

	}
	
	/**
	 * Power kept in whole units. The int constructor divides by 100 and truncates, so 3050 gives
	 * 30 and getPowerValue then returns 3000.
	 */
	public class PowerLevel {
		int powerDbm;

		public PowerLevel(int power) {
			this.powerDbm = power / 100;
		}

		public PowerLevel(byte power) {
			this.powerDbm = power;
		}

		public int getPowerValue() {
			return powerDbm * 100;
		}

		public byte[] toBytes() {
			return new byte[] { (byte) powerDbm };
		}
	}
	
	/**
	 * Antenna ids 1-8 set bits 0-7 of byte 0, and ids 9-16 set bits 0-7 of byte 1; {1,3,10} gives
	 * {0x05, 0x02}.
	 */
	public class AntennaBitmask {
		int[] antennaIds;

		public AntennaBitmask(int[] ids) {
			antennaIds = ids;
		}

		public byte[] toBitmask() {
			byte[] bitmask = new byte[2];

			int id;
			for (int i = 0; i < antennaIds.length; i++) {
				// The first id above 16 ends the loop, so any later ids are ignored. An id below 1
				// shifts by a negative count, which Java masks to 31; that bit lies outside the
				// byte, so no bit is set.
				if (antennaIds[i] <= 8) {
					id = antennaIds[i] - 1;
					bitmask[0] |= (1 << id);
				} else if (antennaIds[i] <= 16) {
					id = antennaIds[i] - 1 - 8;
					bitmask[1] |= (1 << id);
				} else break;
			}

			return bitmask;
		}
	}
	
	/**
	 * Encodes a count byte followed by each id as 4 big-endian bytes: {1,2} gives {2, 0,0,0,1,
	 * 0,0,0,2}. A count above 255 keeps only its low 8 bits.
	 */
	public class AntennaList {
		int[] antennas;

		public AntennaList(int[] ants) {
			antennas = ants;
		}

		public byte[] toBytes() {
			int j;
			byte[] bytes = new byte[antennas.length * 4 + 1];
			bytes[0] = (byte) antennas.length;
			for (int i = 0; i < antennas.length; i++) {
				j = i * 4;
				bytes[j + 1] = (byte) ((antennas[i] & 0xff000000) >> 24);
				bytes[j + 2] = (byte) ((antennas[i] & 0x00ff0000) >> 16);
				bytes[j + 3] = (byte) ((antennas[i] & 0x0000ff00) >> 8);
				bytes[j + 4] = (byte) ((antennas[i] & 0x000000ff));
			}
			return bytes;
		}
	}
	
	/**
	 * Builds a lock request: the low 16 bits of lockBits big-endian, the filter bank code, two
	 * zero bytes, then the filter bytes when a filter is set.
	 */
	public class LockCommand {
		int filterCode;
		int lockBits;

		TagFilter filter;
		MetadataMask mask;

		public LockCommand(int lock, TagFilter filter) {
			lockBits = lock;

			this.filter = filter;
			// A null filter sends the NoFilterBank code, 0.
			filterCode = filter == null ? FilterBank.NoFilterBank.code
					: filter.getBank().code;

			mask = null;
		}

		public byte[] toBytes() throws ReaderException2 {
			List<Byte> bytes = new ArrayList<Byte>();
			List<Byte> filterBytes = new ArrayList<Byte>();

			bytes.addAll(Arrays.asList(new Byte[] {
					(byte) ((lockBits & 0x0000ff00) >> 8),
					(byte) (lockBits & 0x000000ff) }));

			bytes.add((byte) filterCode);
			bytes.add(Byte.valueOf((byte) 0x00));
			bytes.add(Byte.valueOf((byte) 0x00));

			if (mask != null) {
				bytes.addAll(Arrays.asList(boxBytes(this.filter.toBytes())));
			}

			if (filter != null) {
				bytes.addAll(Arrays.asList(boxBytes(filter.toBytes())));
			}

			return toByteArray(bytes);
		}
	}
	
	/**
	 * Encodes the two flag bytes big-endian followed by one zero byte: flags 0x0006 gives {0x00,
	 * 0x06, 0x00}.
	 */
	public class MetadataRequest {
		MetadataMask mask;

		public MetadataRequest(int metadataFlags) {
			mask = new MetadataMask(metadataFlags);
		}

		public byte[] toBytes() {
			List<Byte> bytes = new ArrayList<Byte>();
			List<Byte> filterBytes = new ArrayList<Byte>();

			bytes.addAll(Arrays.asList(mask.toBoxedBytes()));
			bytes.add(Byte.valueOf((byte) 0x00));

			return toByteArray(bytes);
		}

	}
	
	/**
	 * Splits one tag's bytes: the first 2 go into epc, the next lenth - 4 into data, and the last
	 * 2 into crc. lenth must be at least 4; 16 gives data at offsets 2-13 and crc at 14-15.
	 */
	public class TagReport {
		byte[] data;
		int dataLength;
		byte[] epc;
		byte[] crc;
		int rssiValue;
		int timestamp;

		TagMetadata metadataHolder = new TagMetadata();

		public TagReport(byte[] payload, int lenth, byte[] metadata,
				MetadataMask metadataFlag) throws ReaderException2 {

			dataLength = lenth - 4; // PC Byte, EPC, CRC

			epc = new byte[2];
			System.arraycopy(payload, 0, epc, 0, 2);

			data = new byte[dataLength];
			System.arraycopy(payload, 2, data, 0, dataLength);

			crc = new byte[2];
			System.arraycopy(payload, 2 + dataLength, crc, 0, 2);

			// Walks the metadata with the same order and widths as ResponseFrame: 2, 1, 1, then 4
			// bytes, each present only when its flag is set.
			int index = 0;
			if (metadataFlag.hasReadCountFlag()) {
				metadataHolder.frequency = new byte[2];
				System.arraycopy(metadata, index, metadataHolder.frequency, 0, 2);
				rssiValue = reverseToShort(metadataHolder.frequency);
				index += 2;
			}

			if (metadataFlag.hasRssiFlag()) {
				metadataHolder.antennaId = metadata[index];
				index++;
			}

			if (metadataFlag.hasAntennaIdFlag()) {
				metadataHolder.readCount = metadata[index];
				index++;
			}

			if (metadataFlag.hasFrequencyFlag()) {
				metadataHolder.rssi = new byte[4];
				System.arraycopy(metadata, index, metadataHolder.rssi, 0, 4);
				timestamp = reverseToInt(metadataHolder.rssi);
			}
		}
		
		public int getAntennaId() {
			return metadataHolder.readCount;
		}
		
		public byte[] getEpc() {
			return data;
		}
		
		public int getTimestamp() {
			return timestamp;
		}

		public int getFrequency() {
			return metadataHolder.antennaId;
		}
		
		public int getRssi() {
			return rssiValue;
		}

	}
	
	/**
	 * Codes written into the filter-code byte of lock and tag commands.
	 */
	public enum FilterBank {
		NoFilterBank(0),
		TagIDFilterBank(1),
		TIDFilterBank(2),
		USERFilterBank(3),
		EPCFilterBank(4);

		int code;

		FilterBank(int code) 
		{
			this.code = code;
		}
		
	}
	
	/**
	 * Turns a MaskFilter into a bank, a bit pointer, a bit length and mask bytes; a null
	 * MaskFilter means no filter.
	 */
	public class TagFilter {
		FilterBank bank;
		int bitPointer;
		int bitLength;
		byte[] maskData;

		public TagFilter(MaskFilter filter) throws ReaderException2 {
			if (filter == null) {

				bank = FilterBank.NoFilterBank;

			} else {

				// A MaskFilter with enabled set is rejected with "invert unsupported".
				if (filter.enabled) {
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							"invert unsupported");
				}

				switch ((MemoryBank) filter.getBank()) {
				case EPC:
					bank = FilterBank.EPCFilterBank;
					break;
				case RESERVED:
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							"RESERVED unsupported");
				case TID:
					bank = FilterBank.TIDFilterBank;
					break;
				case USER:
					bank = FilterBank.USERFilterBank;
					break;
				}

				bitPointer = filter.getOffset();
				bitLength = filter.getLength();
				maskData = filter.getMask();
			}
		}

		public FilterBank getBank() {
			return bank;
		}

		/**
		 * Encodes the 4-byte big-endian bit pointer, one byte of bit length, then the mask bytes
		 * rounded up to whole bytes; no filter encodes as empty. bitLength 12 needs 2 mask bytes,
		 * 7 in all; bitLength 0 still sends one. A mask shorter than needed throws, and a bit
		 * length above 255 keeps only its low byte.
		 */
		public byte[] toBytes() throws ReaderException2 {
			if (bank == FilterBank.NoFilterBank) {
				return new byte[] {};
			} else {

				// Convert length which is in bits to bytes.

				int bytes2Length = bitLength % 8 == 0 ? bitLength / 8
						: (bitLength / 8) + 1;

				// If length is less than 8 bits.
				if (bytes2Length == 0)
					bytes2Length++;

				byte[] raw = new byte[bytes2Length + 5]; // Pointer(4) +
																		// Length(1)
				if (maskData.length < bytes2Length) {
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							"filter data lengh error");
				}

				raw[0] = (byte) ((bitPointer & 0xff000000) >> 24);
				raw[1] = (byte) ((bitPointer & 0x00ff0000) >> 16);
				raw[2] = (byte) ((bitPointer & 0x0000ff00) >> 8);
				raw[3] = (byte) ((bitPointer & 0x000000ff));
				raw[4] = (byte) bitLength;

				for (int i = 0; i < bytes2Length; i++) {
					raw[i + 5] = maskData[i];
				}

				return raw;
			}
		}

		/**
		 * Reverses the bank mapping. NoFilterBank returns null, and TagIDFilterBank keeps the EPC
		 * default.
		 */
		public MaskFilter toFilterConfig() 
		{
			MemoryBank t = MemoryBank.EPC;
			
			switch (bank) {
			case EPCFilterBank:
				t = MemoryBank.EPC;
				break;
			case TIDFilterBank:
				t = MemoryBank.TID;
				break;
			case USERFilterBank:
				t = MemoryBank.USER;
				break;
			case NoFilterBank:
				return null;
			case TagIDFilterBank:
				break;
			default:
				break;
			}
			return new MaskFilter(t, bitPointer, maskData, bitLength);
		}

	}
	
	/**
	 * ORed into the filter-code byte by the write constructor of TagCommand; BlockWrite sets bit
	 * 0x80.
	 */
	public enum WriteMode {
		WordWrite(0x00),
		BlockWrite(0x80);

		int code;

		WriteMode(int mode) {
			this.code = mode;
		}
	}
	
	/**
	 * Chooses which tail TagCommand.toBytes appends after the common prefix.
	 */
	public enum CommandType {
		WriteEPC,
		WrtieBank,
		ReadBank,
		LockBank,
		KillTag
	}

	/**
	 * Decodes a flag word into four presence flags and the total width of the metadata they
	 * describe, which the reply decoders use to step through metadata blocks.
	 */
	public class MetadataMask {
		int metadataLength;
		int flags;

		boolean hasFrequency;
		boolean hasAntennaId;
		boolean hasRssi;
		boolean hasReadCount;

		public MetadataMask(int flags) {
			this.flags = flags;
			parseFlags();
		}

		private void parseFlags() {
			metadataLength = 0;

			int flag;
			int flagToCheck;
			// Bit 0x08 sets hasFrequency (4 bytes), 0x04 hasAntennaId (1), 0x02 hasRssi (1) and
			// 0x01 hasReadCount (2); higher bits are ignored. 0x0F gives 8 bytes and 0x09 gives 6.
			for (int i = 0; i < 4; i++) {
				flagToCheck = 8 >> i;
				flag = flagToCheck & flags;

				switch (i) {
				case 3:
					if (flag > 0) {
						hasReadCount = true;
						metadataLength += 2;
					} else
						hasReadCount = false;
					break;
				case 2:
					if (flag > 0) {
						hasRssi = true;
						metadataLength += 1;
					} else
						hasRssi = false;
					break;
				case 1:
					if (flag > 0) {
						hasAntennaId = true;
						metadataLength += 1;
					} else
						hasAntennaId = false;
					break;

				case 0:
					if (flag > 0) {
						hasFrequency = true;
						metadataLength += 4;
					} else
						hasFrequency = false;
					break;
				}
			}

		}

		public boolean hasAntennaIdFlag() {
			return hasAntennaId;
		}

		public boolean hasFrequencyFlag() {
			return hasFrequency;
		}

		public int getMetadataLength() {
			return metadataLength;
		}

		public boolean hasRssiFlag() {
			return hasRssi;
		}

		public boolean hasReadCountFlag() {
			return hasReadCount;
		}

		/**
		 * Emits the low 16 bits of flags big-endian.
		 */
		public byte[] toBytes() {
			byte[] bytes = new byte[2];

			bytes[1] = (byte) (flags & 0x000000ff);
			bytes[0] = (byte) ((flags & 0x0000ff00) >> 8);

			return bytes;
		}

		public Byte[] toBoxedBytes() {
			byte[] raw = toBytes();
			Byte[] boxedBytes = new Byte[raw.length];

			for (int i = 0; i < raw.length; i++) {
				boxedBytes[i] = raw[i];
			}

			return boxedBytes;
		}

		/**
		 * Decodes the two bytes with the first byte high. A word of 0x8000 or more becomes
		 * negative, but parseFlags reads only the low four bits.
		 */
		public MetadataMask(byte[] metadataFlags) throws ReaderException2 {
			flags = reverseToShort(metadataFlags);
			parseFlags();
		}
	}
	
	/**
	 * The bit values match those parseFlags tests, for example MetadataFlag_Frequency is 0x08.
	 */
	public enum MetadataFlag {
		MetadataFlag_TagReadCount(0x01),
		MetadataFlag_RSSI(0x02),
		MetadataFlag_AntenaID(0x04),
		MetadataFlag_Frequency(0x08);

		int code;

		MetadataFlag(int flag) {
			code = flag;
		}
	}
	
	/**
	 * One class for kill, lock, read-bank and write-bank requests. Each constructor sets
	 * commandType and only the fields its layout uses, and toBytes writes a common 5-byte prefix
	 * followed by the tail for that type.
	 */
	public class TagCommand {
		CommandType commandType;
		TagFilter filter;
		byte[] data;

		int pointer;

		// ReadBank
		MemoryBank addressSpace;
		int filterCode;
		int address;
		int length;
		MetadataMask metadata;

		// Lock
		short lockData;
		short lockMask;

		// WrtieBank
		byte[] writeData;
		int writeLength;



		public TagCommand(int pointer, TagFilter filter, byte[] data) {
			super();
			commandType = CommandType.KillTag;
			this.pointer = pointer;
			filterCode = filter == null ? FilterBank.NoFilterBank.code
					: filter.getBank().code;
			this.filter = filter;
			this.data = data;
		}

		public TagCommand(int pointer, TagFilter filter, byte[] accessPwd,
				short lockData, short lockMask) {
			super();
			commandType = CommandType.LockBank;
			this.pointer = pointer;
			filterCode = filter == null ? FilterBank.NoFilterBank.code
					: filter.getBank().code;
			this.filter = filter;
			this.data = accessPwd;
			this.lockData = lockData;
			this.lockMask = lockMask;
		}

		/**
		 * readerAddress is stored in pointer and becomes the first two bytes of the request.
		 */
		public TagCommand(int readerAddress, MemoryBank bank,
				int startWord, int wordCount, TagFilter filter,
				MetadataMask mask, byte[] accessPwd) {

			super();
			commandType = CommandType.ReadBank;
			this.addressSpace = bank;
			this.pointer = readerAddress;
			this.address = startWord;
			this.length = wordCount;
			this.filterCode = filter == null ? FilterBank.NoFilterBank.code
					: filter.getBank().code;
			this.filter = filter;
			this.metadata = mask;
			this.data = accessPwd;

		}

		public TagCommand(int readerAddress, MemoryBank bank, int startWord,
				byte[] writeData, TagFilter filter, MetadataMask mask,
				byte[] accessPwd, WriteMode mode) {

			super();
			commandType = CommandType.WrtieBank;
			this.pointer = readerAddress;
			this.address = startWord;
			this.addressSpace = bank;

			filterCode = filter == null ? FilterBank.NoFilterBank.code
					: filter.getBank().code;
			// The write mode shares the filter-code byte, so BlockWrite with EPCFilterBank (4)
			// sends 0x84.
			filterCode |= (byte) mode.code;

			this.filter = filter;
			this.metadata = mask;
			this.data = accessPwd;
			this.writeData = writeData;
			// A null writeData throws NullPointerException here.
			this.writeLength = writeData.length;
		}

		/**
		 * Prefix: the low 16 bits of pointer big-endian, the filter code byte, then two zero
		 * bytes.
		 */
		public byte[] toBytes() throws ReaderException2 {
			List<Byte> bytes = new ArrayList<Byte>();
			List<Byte> filterBytes = new ArrayList<Byte>();

			bytes.addAll(Arrays.asList(new Byte[] {
					(byte) ((pointer & 0x0000ff00) >> 8),
					(byte) (pointer & 0x000000ff) }));

			bytes.add((byte) filterCode);
			bytes.add(Byte.valueOf((byte) 0x00));
			bytes.add(Byte.valueOf((byte) 0x00));

			switch (commandType) {
			case LockBank:
				// Lock tail: the access-password bytes, lockData and lockMask each as 2 big-endian
				// bytes, then the filter bytes. A null data array throws in boxBytes.
				bytes.addAll(Arrays.asList(boxBytes(data)));

				// Lock Data
				bytes.addAll(Arrays.asList(new Byte[] {
						(byte) ((lockData & 0x0000ff00) >> 8),
						(byte) (lockData & 0x000000ff) }));

				// Lock Mask
				bytes.addAll(Arrays.asList(new Byte[] {
						(byte) ((lockMask & 0x0000ff00) >> 8),
						(byte) (lockMask & 0x000000ff) }));

				if (filter != null) {
					bytes.addAll(Arrays.asList(boxBytes(filter.toBytes())));
				}
				break;

			case KillTag:
				bytes.addAll(Arrays.asList(boxBytes(data)));
				// Kill tail: the data bytes, one zero byte, then the filter bytes.
				bytes.add(Byte.valueOf((byte) 0x00));
				if (filter != null)
					bytes.addAll(Arrays.asList(boxBytes(filter.toBytes())));

				break;

			case ReadBank:

				if (metadata != null) {
					bytes.addAll(Arrays.asList(boxBytes(metadata.toBytes())));
				}

				// The bank is sent as its enum ordinal, so the order of the MemoryBank constants
				// sets the wire value.
				bytes.add(Byte.valueOf((byte) addressSpace.ordinal()));
				bytes.addAll(Arrays
						.asList(new Byte[] {
								(byte) ((address & 0xff000000) >> 24),
								(byte) ((address & 0x00ff0000) >> 16),
								(byte) ((address & 0x0000ff00) >> 8),
								(byte) (address & 0x000000ff) }));

				// The word count keeps only its low 8 bits, so 300 words sends 44.
				bytes.add(Byte.valueOf((byte) length));
				bytes.addAll(Arrays.asList(boxBytes(data)));

				if (filter != null)
					bytes.addAll(Arrays.asList(boxBytes(filter.toBytes())));

				break;

			case WriteEPC:

				if (metadata != null) {
					bytes.addAll(Arrays.asList(metadata.toBoxedBytes()));
				}

				// The count sent is the byte count halved: 4 data bytes send 2.
				bytes.add(Byte.valueOf((byte) (writeData.length / 2)));
				bytes.addAll(Arrays.asList(boxBytes(writeData)));

				bytes.addAll(Arrays.asList(boxBytes(data)));

				if (filter != null)
					bytes.addAll(Arrays.asList(boxBytes(filter.toBytes())));

				break;

			case WrtieBank:

				if (metadata != null) {
					bytes.addAll(Arrays.asList(metadata.toBoxedBytes()));
				}

				// Unlike the read layout, the word count and data come before the bank byte and
				// the 4-byte address here.
				bytes.add(Byte.valueOf((byte) (writeData.length / 2)));
				bytes.addAll(Arrays.asList(boxBytes(writeData)));
				bytes.add(Byte.valueOf((byte) addressSpace.ordinal()));
				bytes.addAll(Arrays
						.asList(new Byte[] {
								(byte) ((address & 0xff000000) >> 24),
								(byte) ((address & 0x00ff0000) >> 16),
								(byte) ((address & 0x0000ff00) >> 8),
								(byte) (address & 0x000000ff) }));

				bytes.addAll(Arrays.asList(boxBytes(data)));

				if (filter != null)
					bytes.addAll(Arrays.asList(boxBytes(filter.toBytes())));

				break;

			}

			return toByteArray(bytes);
		}

	}
	
	/**
	 * Holders filled while decoding metadata in ResponseFrame and TagReport.
	 */
	public class TagMetadata {
		public byte[] frequency; // byte[2]
		public byte readCount;
		public byte[] rssi; // byte[4]
		public byte antennaId;
	}

	/**
	 * Writes the packet and reads the reply for its opcode byte. If a ReaderException whose info
	 * is the literal "" is caught, as readFrame raises on a CRC mismatch, it waits 1.5 s, clears
	 * the transport, resends once and reads again. A second failure propagates; any other
	 * ReaderException is rethrown at once.
	 */
	private byte[] sendAndReceive(byte[] packet) throws TransportException, ReaderWarning, ReaderException2 {
		try
		{
			transport.write(packet, 0, packet.length);
			return readFrame(packet[2]);
		}
		catch(ReaderException e)
		{
			if(e.getInfo()=="")
			{
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e3) {
					e3.printStackTrace();
				}
				  
				try {
					transport.clear();
					transport.write(packet, 0, packet.length);
				} catch (ReaderException e2) {
					e2.printStackTrace();
				}
				
				return readFrame(packet[2]);
			}
			else
			{
				throw e;
			}
		}
		 
		 
	}
    /**
     * CRC-16 over the length byte, the opcode, and frame[3] through frame[length - 3]. Byte 0 and
     * the two CRC slots at the end are skipped. It starts from 0xFFFF, and the result is stored
     * high byte first. With a zero length byte only the two header bytes are fed in.
     */
    private byte[] computeCrcBytes(byte[] frame) 
	{
		short value = (short) 0xffff;
		byte[] crcBytes = new byte[2];

		value = crc16Update(value, frame[1]);
		value = crc16Update(value, frame[2]);

		if (frame[1] != 0) {
			for (int i = 0; i < frame.length - 5; i++) {
				value = crc16Update(value, frame[i + 3]);
			}
		}

		crcBytes[0] = (byte) ((value & 0xff00) >> 8);
		crcBytes[1] = (byte) (value & 0x00ff);

		return crcBytes;
	}
    
	/**
	 * Feeds one byte into the register MSB first. currectCrc < 0 tests the top bit because short
	 * is signed.
	 */
	private short crc16Update(short currectCrc, byte lenth) {
		final short polynomial = 0x1021;
		
		for (int i = 0; i < 8; i++) {
			// The top bit is taken before the shift; the data bits enter at the bottom, MSB first.
			boolean carry = currectCrc < 0;
			
			currectCrc = (short)((currectCrc << 1));			
			
			if((byte)(lenth & 0x80)!=0) {
	            // The shift has just cleared bit 0, so adding 1 sets that bit without a carry.
	            currectCrc+=0x01; 
			}
			if (carry) {
				currectCrc ^= polynomial;
			}

			// Moves the next data bit into position 0x80; the cast keeps the value within a byte.
			lenth <<= 1;
			lenth= (byte)(lenth&0xFF);
		}

		return currectCrc;
	}

    /**
     * Same CRC as computeCrcBytes but over every byte after byte 0. readFrame passes the reply
     * without its last two bytes, so both methods cover the same span.
     */
    private byte[] crcFrame(byte[] frame) 
	{
		short value = (short) 0xffff;
		byte[] crcBytes = new byte[2];

		value = crc16Update(value, frame[1]);
		value = crc16Update(value, frame[2]);

		for (int i = 0; i < frame.length - 3; i++) {
			value = crc16Update(value, frame[i + 3]);
		}

		crcBytes[0] = (byte) ((value & 0xff00) >> 8);
		crcBytes[1] = (byte) (value & 0x00ff);

		return crcBytes;
	}
    
	/**
	 * Reads the status from byte 3 and the command from byte 2. OK returns; every other status
	 * throws. ReadFlash and WriteFlash replies use their own tables, and all others use
	 * ResultCode. Only WFLASH_ERROR and HIGH_RETURN raise a ReaderWarning rather than a
	 * ReaderException2.
	 */
	private void checkResponse(byte[] response) throws ReaderWarning, ReaderException2 {

		byte statusByte = response[3];
		byte lenth = response[1];
		byte command = response[2];

		ResultCode resultCode = ResultCode.fromCode(statusByte);

		if (resultCode == ResultCode.OK) {
			return;
		} else {

			ReadErrorCode readError;
			WriteErrorCode writeError;
			// The command byte is passed signed, but every Opcode code is below 0x80, so the
			// lookups match.
			if (Opcode.fromCode(command) == Opcode.ReadFlash) {
				
				readError = ReadErrorCode.fromCode(statusByte);
				
				if (readError == null)
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							statusByte);
				// Every branch of this switch throws PARAMS_EORROR; only the null case above it
				// differs.
				switch (readError) {
				case ADDRESS_ERROR:
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							statusByte);
				case READLENGTH_ERROR:
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							statusByte);
				default:
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							statusByte);
				}
			}

			if (Opcode.fromCode(command) == Opcode.WriteFlash) {
				
				writeError = WriteErrorCode.fromCode(statusByte);
				if (writeError == null)
					throw new ReaderException2(ReaderException.ErrorType.UNDEFINE_EORROR,
							statusByte);
				switch (writeError) {
				case ADDRESS_ERROR:
					throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
							statusByte);
				case COMMAND_ERROR:
					throw new ReaderException2(
							ReaderException.ErrorType.COMMUNICATION_DATA_EORROR, statusByte);
				case WFLASH_ERROR:
					throw new ReaderWarning(ReaderException.ErrorType.OPFAILED_EORROR,
							statusByte);
				default:
					throw new ReaderException2(ReaderException.ErrorType.UNDEFINE_EORROR,
							statusByte);
				}
			}

			// This lookup masks the status to 0..255, so 0xFF reaches HIGH_RETURN here.
			resultCode = ResultCode.fromCode(statusByte & 0xff);
			if (resultCode == null)
				throw new ReaderException2(ReaderException.ErrorType.UNDEFINE_EORROR,
						statusByte);
			switch (resultCode) {

			case TAG_UNSPPORTED_OR_POWER_LOW:
				throw new ReaderException2(ReaderException.ErrorType.OPFAILED_EORROR,
						statusByte);

			case OVER_MEMORY_OR_PC_ERROR:
				throw new ReaderException2(ReaderException.ErrorType.OPFAILED_EORROR,
						statusByte);

			case HIGH_RETURN:
				throw new ReaderWarning(ReaderException.ErrorType.HARDWAREALERT_EORROR,
						statusByte);

			case NO_TAG_FOUND:
				throw new ReaderException2(ReaderException.ErrorType.OPFAILED_EORROR,
						statusByte);

			case OPFAILED:
				throw new ReaderException2(ReaderException.ErrorType.OPFAILED_EORROR,
						statusByte);

			case ONLY_WRITED_PC:
				throw new ReaderException2(ReaderException.ErrorType.OPFAILED_EORROR,
						statusByte);

			case OPTION_ERROR:
				throw new ReaderException2(ReaderException.ErrorType.PARAMS_EORROR,
						statusByte);

			case PASSWORD_ERROR_OR_TAG_NO_RESPONE:
				throw new ReaderException2(ReaderException.ErrorType.OPFAILED_EORROR,
						statusByte);

			case TAG_LOCKED:
				throw new ReaderException2(ReaderException.ErrorType.TAG_EORROR, statusByte);

			default:
				throw new ReaderException2(ReaderException.ErrorType.UNDEFINE_EORROR,
						statusByte);
			}
		}
	}
	
    /**
     * Reads a reply into recvBuffer and sizes it as the length byte plus 6: a length byte of 4
     * gives 10 bytes. The CRC over all but the last two bytes must equal those two bytes. Then
     * checkResponse runs, and the whole frame, header and CRC included, is returned.
     */
    private byte[] readFrame(byte commandByte) throws TransportException, ReaderWarning, ReaderException2 {
        transport.read(this.recvBuffer, 0, 0);
        int iLen=(recvBuffer[1]&0xFF)+6;
        byte[] returnData = new byte[iLen];
        System.arraycopy(this.recvBuffer, 0, returnData, 0, iLen);

        byte[] byte2 = new byte[iLen-2];
        System.arraycopy(returnData, 0, byte2, 0, iLen-2);

        byte[] byte3 = crcFrame(byte2);

        // Both sides are read with the same helper, so its byte order cancels out of the
        // comparison.
        boolean isValidCrc = ByteUtils.readShort(returnData, iLen - 2) == ByteUtils.readShort(byte3, 0);
        if (isValidCrc)
        {
            checkResponse(returnData);
            return returnData;
        }
        else
        {
        	
        	// On a mismatch it pauses 1.5 s, clears the transport, then throws with info "", which
        	// sendAndReceive matches to resend once.
        	try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
				
				  
				transport.clear();
				 
            throw new ReaderException2(ReaderException.ErrorType.COMMUNICATION_DATA_EORROR, "");
        }
    }
    /**
     * Sends a command with no payload, for example GetVersion as {0xAA, 0x00, 0x44, crcHi, crcLo}.
     * Every exception, checked or not, is rethrown through sneakyThrow, so callers cannot rely on
     * a throws clause.
     */
    public byte[] sendCommand(Opcode command)
    {
        try
        {
        // 1:head,2:len,3:opcode,4:crc1,5:crc2
        byte[] cmd = new byte[5];
            cmd[0] = frameHead;
            cmd[1] = 0x00;
            cmd[2] = (byte)command.code;
            byte[] crcBytes = computeCrcBytes(cmd);
            cmd[cmd.length - 2] = crcBytes[0];
            cmd[cmd.length - 1] = crcBytes[1];
            try
            {
                return sendAndReceive(cmd);
            }
            catch (TransportException e1)
            {
                // On "need_reset" it sets the transport timeout to 1500 and makes up to two probe
                // exchanges that read 7 bytes. A nonzero byte 4 raises "LAST_CMD_COMUNICATION";
                // otherwise the original exception is rethrown. A probe failing with another
                // TransportException restores the timeout and throws that exception.
                if(e1.getInfo()=="need_reset")
                {
                    int oldTimeoutTime = this.getTimeout();
                    this.setTimeout(1500);
                    for(int i = 0; i < 2; i++)
                    {
                        try
                        {
                        	byte[] bytes = new byte[] {};
                            transport.write(bytes, 0, 5);
                            byte[] b = new byte[7];
                            transport.read(b, 0, 7);
                            boolean isCmdBaudrateError = b[4]!=0;
                            this.setTimeout(oldTimeoutTime);
                            if (isCmdBaudrateError)
                            {
                                    this.setTimeout(oldTimeoutTime);
                                    throw new ReaderException2(
                                    		ReaderException.ErrorType.COMMUNICATION_DATA_EORROR,
                                        "LAST_CMD_COMUNICATION");
                            }
                            throw e1;
                        }
                        catch (TransportException e2)
                        {
                            clearBuffer();
                            if (e2.getInfo() != "need_reset")
                            {
                                this.setTimeout(oldTimeoutTime);
                                throw e2;
                            }
                        }
                    }
                }
                    throw e1;
            }
        }
        catch (Throwable ex)
        {
            throw sneakyThrow(ex);
        }
    }
    /**
     * Frames the payload behind its length byte; a payload above 255 bytes keeps only the low 8
     * bits of its length. For example, opcode 0x14 with {0x01, 0x02} gives {0xAA, 0x02, 0x14,
     * 0x01, 0x02, crcHi, crcLo}. Recovery matches sendCommand, but checked exceptions propagate
     * directly and the probe error carries info "".
     */
    public byte[] sendCommandWithData(Opcode command, byte[] data) throws TransportException, ReaderWarning, ReaderException2
    {
        // 1:head,2:len,3:opcode,...,<crc1,crc2
        byte[] cmd = new byte[5 + data.length];

            cmd[0] = frameHead;
            cmd[1] = (byte)data.length;
            cmd[2] = (byte)command.code;
            for(int i = 0; i < data.length; i++)
            {
                cmd[3+i] = data[i];
            }
            byte[] crcBytes = computeCrcBytes(cmd);
            cmd[cmd.length - 2] = crcBytes[0];
            cmd[cmd.length - 1] = crcBytes[1];

            try
            {
                return sendAndReceive(cmd);

            }
            catch (TransportException e1)
            {
            	if(e1.getInfo()=="need_reset")
            	{
            		int oldTimeoutTime = this.getTimeout();
            		this.setTimeout(1500);
            		for(int i = 0; i < 2; i++)
            		{
            			try
                        {
                        	byte[] bytes = new byte[] {};
                            transport.write(bytes, 0, 5);
                            byte[] b = new byte[7];
                            transport.read(b, 0, 7);
                            boolean isCmdBaudrateError = b[4]!=0;
                            this.setTimeout(oldTimeoutTime);
                            if (isCmdBaudrateError)
                            {
                                    this.setTimeout(oldTimeoutTime);
                                    throw new ReaderException2(
                                    		ReaderException.ErrorType.COMMUNICATION_DATA_EORROR,
                                        "");
                            }
                            throw e1;
                        }
                        catch (TransportException e2)
                        {
                            clearBuffer();
                            if (e2.getInfo() != "need_reset")
                            {
                                this.setTimeout(oldTimeoutTime);
                                throw e2;
                            }
                        }
            		}
            	}
            	   throw e1;
            }
    }
    public void clearBuffer()
    {
        this.transport.clear();
    }
    public void closePort()
    {
        transport.close();
    }
    /**
     * Returns the field, which setTimeout never changes, not the transport's current setting.
     */
    public int getTimeout() {
		return timeoutMillis;
	}
    public ReaderInfo readReaderInfo() throws TransportException, ReaderException2 {
		byte[] readInfoBuffer = new byte[] {};
		this.transport.write(readInfoBuffer,0,5);
		byte[] infoReply = new byte[25];
		this.transport.read(infoReply, 0, 25);
        if (infoReply[3] != 0)
        {
                throw new ReaderException2(ReaderException.ErrorType.COMMUNICATION_DATA_EORROR,"index 3 not 0");
        }
        String readerSerialNumber = "";
        for(int i = 0; i < 4; i++)
        {
        	readerSerialNumber += (int) infoReply[i + 4];
        	readerSerialNumber += ".";
        }
        readerSerialNumber = readerSerialNumber.substring(0, readerSerialNumber.length()-1);
        String softVer = "";
        for(int i = 0; i < 4; i++)
        {
        	softVer += (int) infoReply[i + 8];
        	softVer += ".";
        }
        softVer = softVer.substring(0, softVer.length()-1);
        String hareWareVer = "";
        for(int i = 0; i < 4; i++)
        {
        	hareWareVer += (int) infoReply[i + 12];
        	hareWareVer += ".";
        }
        hareWareVer = hareWareVer.substring(0, hareWareVer.length()-1);
        String moduleType = "";
        for (int i = 0; i < 6; i++)
        {
        	moduleType += (int) (infoReply[i + 16]);
        	moduleType += ".";
        }
        moduleType = moduleType.substring(0, moduleType.length()-1);
        int bootloaderVer = infoReply[21] * 256 + infoReply[22] * 16;
        
        return new ReaderInfo(readerSerialNumber,moduleType,softVer,hareWareVer,bootloaderVer);
	}
	/**
	 * Stores either a new SerialTransport opened on the given port name or the given transport
	 * itself, and records which in usingSerialPort. Any failure is rethrown unchecked.
	 */
	void openPort(PortConfig config, Transport transport) {
		try {
			if (!transport.getPortName().toLowerCase().contains(""))
			{
				
				try
				{
					this.transport = new SerialTransport(transport.getPortName());
				}
				catch (Exception ex)
				{
					throw new TransportException(ReaderException.ErrorType.PARAMS_EORROR, ex.getMessage());
				}
				usingSerialPort = true;
			}
			else
			{
				this.transport = transport;
				usingSerialPort = false;
			}

		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	/**
	 * Reports the flag openPort set.
	 */
	public boolean isOpen() {
		return usingSerialPort;
	}
	/**
	 * Applies the 4500 read and write timeouts and the 115200 baud rate before opening the
	 * transport. An open failure is rewrapped as PORT_OP_EORROR, and everything is rethrown
	 * unchecked.
	 */
	public void configurePort() {
		try {
			transport.setReadTimeout(4500);
			transport.setTimeout(4500);
			transport.setBaudRate(115200);
			try {
				transport.open();
			} catch (ReaderException ex) {
				throw new ReaderException(ReaderException.ErrorType.PORT_OP_EORROR, ex.getInfo());
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}


	/**
	 * Only the transport is updated; getTimeout keeps returning timeoutMillis.
	 */
	public void setTimeout(int timeoutMillis) {
		this.transport.setTimeout(timeoutMillis);
	}
	/**
	 * Builds a 25-byte frame with length byte 20 and opcode 23. The payload is serial (4 bytes at
	 * 3), release date (4 at 7), firmware (4 at 11), model (6 at 15) and build number (2 at 21),
	 * which totals 20, followed by the CRC at 23. Each dotted part must parse as a signed byte in
	 * -128..127. Too few parts or an out-of-range part throws. After writing it waits 4 s and
	 * reads no reply.
	 */
	public void setReaderInfo(ReaderInfo readerInfo) throws TransportException {
		 byte[] cmd = new byte[25];

         cmd[0] = frameHead;
         cmd[1] = 20;
         cmd[2] = 23;

         String[] arySerialNumber = readerInfo.getSerialNumber().split("\\.");
         
         byte[] serialNumber2 = new byte[] { Byte.parseByte(arySerialNumber[0]), Byte.parseByte(arySerialNumber[1]), 
        		 Byte.parseByte(arySerialNumber[2]), Byte.parseByte(arySerialNumber[3]) };

         System.arraycopy(serialNumber2, 0, cmd, 3, 4);

         String[] aryCreateDate = readerInfo.getReleaseDate().split("\\.");
         
         byte[] createDate2 = new byte[] { Byte.parseByte(aryCreateDate[0]), Byte.parseByte(aryCreateDate[1]), 
        		 Byte.parseByte(aryCreateDate[2]), Byte.parseByte(aryCreateDate[3]) };

         System.arraycopy(createDate2, 0, cmd, 7, 4);

         String[] aryFirmwareVersion = readerInfo.getFirmwareVersion().split("\\.");
         
         byte[] firmwareVersion2 = new byte[] { Byte.parseByte(aryFirmwareVersion[0]), Byte.parseByte(aryFirmwareVersion[1]), 
        		 Byte.parseByte(aryFirmwareVersion[2]), Byte.parseByte(aryFirmwareVersion[3]) };
         System.arraycopy(firmwareVersion2, 0, cmd, 11, 4);

         String[] aryModelName = readerInfo.getModelName().split("\\.");
         
         byte[] modelName2 = new byte[] { Byte.parseByte(aryModelName[0]), Byte.parseByte(aryModelName[1]), 
        		 Byte.parseByte(aryModelName[2]), Byte.parseByte(aryModelName[3]), 
        		 Byte.parseByte(aryModelName[4]), Byte.parseByte(aryModelName[5]) };
         System.arraycopy(modelName2, 0, cmd, 15, 6);
         
         byte[] buildNumber = ByteUtils.intToBytes(readerInfo.getBuildNumber());
                 
         System.arraycopy(buildNumber, 0, cmd, 21, 2);
         byte[] crcBytes = computeCrcBytes(cmd);
         System.arraycopy(crcBytes, 0, cmd, 23, 2);
         transport.write(cmd, 0, cmd.length);
         try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}

	// Rethrows any exception, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At a call site like throw sneakyThrow(ex), T is inferred as RuntimeException, so the
		// compiler needs no throws clause. The cast is erased at runtime, so the original
		// exception leaves unchanged.
		throw (T) thrown;
	}
}
