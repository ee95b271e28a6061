/*
 * Builds, sends and decodes command frames for an RFID reader over a Transport, and turns buffered
 * tag reports into TagEntry objects. A request is built in layers: a command payload, then
 * wrapCommand's envelope (ten-byte prefix, 16-bit code, additive checksum, 0xBB tail), then
 * buildFrame's outer frame (0xFF, length, code, CRC-16). sendAndReceive writes the frame and
 * receiveFrame reads one reply, checking CRC, code and status before Response and parseResponse
 * read values at fixed payload offsets. Register reads and writes stage one entry in paramValues
 * and send one request per 60-byte chunk. TagResponseParser walks buffered frames, using ParamMask
 * to size each tag's optional header fields.
 */
package pelbero.reader2;

import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelbero.transport.Transport;
import pelbero.transport.TransportException;
import pelbero.reader.ByteUtils;
import pelbero.reader.ReaderException.ErrorType;
import pelbero.reader.ReaderException2;
import pelbero.reader.Region2;
import pelbero.reader2.RegionTable.RegionKey;
import app.logging.DebugLog;
import lombok.SneakyThrows;

public class ReaderProtocol {

	/** Transport used for communicating with the reader */
	public Transport transport;

	/**
	 * Set only after startQuicklyRead has written its frame, and cleared in stopQuicklyRead's
	 * finally block even when the stop fails; while it is set, startQuicklyRead refuses to run.
	 */
	boolean quickReading;

	/**
	 * Start byte written as byte 0 of every frame buildFrame makes; receiveFrame and
	 * TagResponseParser resynchronise on the same 0xFF value.
	 */
	private byte frameTypeCode = (byte) 0xFF;
	private final byte tailByte = (byte) 0xBB;

	/**
	 * One-entry scratch map from ParamId to a string: readParam and writeParam clear it and put a
	 * single entry, which buildReadParams or buildWriteParams then read. For reads the string is a
	 * count of consecutive ids; for writes it is the value to encode.
	 */
	private Map paramValues = new HashMap();

	private final int retryCount = 10;

	int bufferSize = 64;

	int maxPower = 220;

	int defaultPower = 128;

	private final byte slrmoOpcode = (byte) 0xAA;
	private final short commandCode = (short) 0xAA40;
	private final byte readOp = 0;
	private final byte writeOp = 1;
	private final int appSignature = 0xA5A5A5A5;

	public ReaderProtocol(Transport t) {
		this.transport = t;
	}

	/**
	 * Calculates and returns the crc for the supplied byte array
	 */
	private byte[] computeCrc(byte[] msg) {
		// The register starts at 0xFFFF and takes the length byte and code byte first. Byte 0, the
		// 0xFF start, is left out, as are the two trailing slots the result is written into.
		short crc = (short) 0xFFFF;
		crc = crc16Step(crc, msg[1]);
		crc = crc16Step(crc, msg[2]);

		byte[] crcAry = new byte[2];
		if (msg[1] != 0x00) {
			// msg.length - 5 is the data length, because a frame is start, length, code, data and
			// two CRC bytes. Example: a 17-byte envelope makes a 22-byte frame whose 17 data bytes
			// start at index 3.
			for (int i = 0; i < msg.length - 5; ++i) {
				crc = crc16Step(crc, msg[i + 3]);
			}
		}

		// Stored high byte first, the order receiveFrame and verifyCrc compare against.
		crcAry[0] = (byte) ((crc & 0xff00) >> 8);
		crcAry[1] = (byte) ((crc & 0x00ff) >> 0);

		return crcAry;

	}

	/**
	 * Shifts the eight bits of b, most significant first, into the low end of the 16-bit register,
	 * and XORs in 0x1021 whenever the bit shifted out of the top was 1. crc16Bytes computes the
	 * same value a nibble at a time, so frames built with this pass receiveFrame's check.
	 */
	private short crc16Step(short crc, byte b) {

		byte pos7 = (byte) 0x80;
		byte feedbackBit = 0x00;
		int crcInt = crc;

		byte[] bTemp = new byte[2 * 8];
		boolean[] bCRC = new boolean[4 * 4];

		// One pass per bit of b; pos7 selects the current bit.
		for (int i = 0; i < 8; i++) {

			bTemp[0] = (byte) ((crcInt & 0xff00) >> 8);
			bTemp[1] = (byte) ((crcInt & 0x00ff) >> 0);

			for (int j = 0; j < 8; j++) {
				// check each bit of bTmp[0], and set it into bCRC[]
				if (((bTemp[0] >> j) & 0x01) == 0x01)
					bCRC[j] = true;
				else
					bCRC[j] = false;
			}
			for (int j = 8; j < 16; j++) {
				if (((bTemp[1] >> (j - 8)) & 0x01) == 0x01)
					bCRC[j] = true;
				else
					bCRC[j] = false;
			}

			// After the two reversals bCRC[0] is bit 15 of the register. It is the only element
			// read below, as the feedback bit about to leave the register.
			for (int j = 0; j < (4); j++) {
				boolean bNeutralTemp = bCRC[j];
				bCRC[j] = bCRC[8 - j - 1];
				bCRC[8 - j - 1] = bNeutralTemp;
			}

			for (int j = 8; j < (8 + 4); j++) {
				boolean bNeutralTemp = bCRC[j];
				bCRC[j] = bCRC[24 - j - 1];
				bCRC[24 - j - 1] = bNeutralTemp;
			}

			feedbackBit = (byte) ((bCRC[0] == true) ? 1 : 0);

			// Shift left, bring the data bit in at bit 0, then fold 0x1021 back in when the old
			// top bit was 1.
			crcInt = (short) (crcInt << 1);

			if ((byte) (b & pos7) != 0) {
				crcInt++;
				crcInt = (short) crcInt;
			}
			if (feedbackBit != 0) {
				crcInt = (short) (crcInt ^ 0x1021);
			}
			// The 0x7F mask stops the arithmetic shift of a signed byte from copying the sign bit,
			// so 0x80 becomes 0x40 and not 0xC0.
			pos7 = (byte) ((pos7 >> 1) & 0x7F);
		}

		return (short) crcInt;
	}

	/**
	 * Nibble table for polynomial 0x1021, indexed by the top four register bits.
	 */
	private static int[] crc16Table = { 0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50a5, 0x60c6, 0x70e7, 0x8108,
			0x9129, 0xa14a, 0xb16b, 0xc18c, 0xd1ad, 0xe1ce, 0xf1ef,

	};

	// Table driven CRC-16, processed one nibble at a time
	private static short crc16Bytes(byte[] bytes, int offset, int length) {
		int crc = 0xffff;
		// Two steps per byte, high nibble first. Each step shifts the nibble into the low end and
		// XORs the table entry for the four bits pushed out of the top. The & 0xf strips sign
		// extension from b, and & 0xffff keeps the register at 16 bits inside the int.
		for (int cur = offset; cur < offset + length; ++cur) {
			byte b = bytes[cur];
			crc = (crc16Table[crc >> 12] ^ (crc << 4 | b >> 4 & 0xf)) & 0xffff;
			crc = (crc16Table[crc >> 12] ^ (crc << 4 | b >> 0 & 0xf)) & 0xffff;
		}
		return (short) crc;
	}

	/**
	 * SLRMO_OP (0xAA) is the frame code buildFrame puts in byte 2 of the envelope requests.
	 * TagResponseParser also tests it when deciding how a non-zero status is reported.
	 */
	public enum FirmwareOp {
		SLRMO_OP(0xAA), BOOTLOADER(0x09), WRITEFLASH(0x01), READFLASH(0x02), CarrytoProgram(0x04), CHECKFIRMWARE(
				0x08), BOOLOADORAPP(0x0C),;

		FirmwareOp(int code) {
			this.code = code;
		}

		int code;

		public int getCode() {
			return code;
		}
	}

	/**
	 * First byte of the payload sent under 0xAA40. Set methods follow it with 1 and get methods
	 * with 0. parseResponse reads byte 12 of the reply payload back through fromCode.
	 */
	public enum Command {
		RUNTOAPP(0x04), BAUDRATE(0x06), ANTNPOWER(0x91), FRENQENCY(0x95), REGION(0x97), READERCONFIG(0x9A), PROTOCOL(
				0x9B), RESET(0xAA), READYUPDATE(0xAB);

		int code;

		Command(int code) {
			this.code = code;
		}

		/**
		 * Returns null for any value other than the nine codes.
		 */
		public static Command fromCode(int value) {
			switch (value) {
			case 0x04:
				return RUNTOAPP;
			case 0x06:
				return BAUDRATE;
			case 0x91:
				return ANTNPOWER;
			case 0x95:
				return FRENQENCY;
			case 0x97:
				return REGION;
			case 0x9A:
				return READERCONFIG;
			case 0x9B:
				return PROTOCOL;
			case 0xAA:
				return RESET;
			case 0xAB:
				return READYUPDATE;
			}
			return null;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Sub-parameter code sent as the fourth payload byte of READERCONFIG requests.
	 */
	public enum AntennaParam {

		Antenna_Identifier(0x00), Transmit_Mode(0x01), Maximum_EPC_Length(0x02), GPIO_Antenna_Switch(
				0x03), Check_Antenna_Connection(0x04), Record_highest_RSSI(0X06), TagData_Identifier(0x08),;

		AntennaParam(int code) {
			this.code = code;
		}

		int code;

		public int getCode() {
			return code;
		}
	}

	/**
	 * Sub-parameter code sent after the 5 marker in PROTOCOL requests. parseResponse maps reply
	 * byte 15 back through fromCode, which returns null for any other value.
	 */
	public enum Gen2Param {

		Gen2_Session(0x00), Gen2_Target(0x01), Gen2_M(0x02), Gen2_Q(0x12),;

		int code;

		public int getCode() {
			return code;
		}

		public static Gen2Param fromCode(int value) {
			switch (value) {
			case 0x00:
				return Gen2_Session;
			case 0x01:
				return Gen2_Target;
			case 0x02:
				return Gen2_M;
			case 0x12:
				return Gen2_Q;
			}

			return null;
		}

		Gen2Param(int code) {
			this.code = code;
		}
	}

	/**
	 * Register ids for OEM_READ and OEM_WRITE, sent as two big-endian bytes. Some settings span
	 * consecutive ids from their own code: FREQUENCY is read as 50 ids (0x0413 to 0x0444, just
	 * below HIGH_RSSI), SELECT_FILTER_DATA as 8 (0x0406 to 0x040D, just below RFU) and BLUE_NAME
	 * as 5 (0x0500 to 0x0504).
	 */
	public enum ParamId {
		APP_SIGN(0x0400),
		WORK_MODE(0x0401),
		TIMEOUT(0x0402),
		SELECT_OPTION(0x0403),
		SELECT_ADDRESS(0x0404),
		SELECT_LENGTH(0x0405),
		SELECT_FILTER_DATA(0x0406),
		RFU(0x040E),
		XBUPDA(0x040F),
		POWER(0x0410),
		REGION(0x0411),
		RFU2(0x0412),
		FREQUENCY(0x0413),
		HIGH_RSSI(0x0445),
		SESSION(0x0446),
		TARGET(0x0447),
		SENDTIME(0x0448),
		Q_VALUE(0x0449),
		READ_BANK(0x044A),
		READ_ADDRESS(0x044B),
		READ_LENGTH(0x044C),
		READ_PASSWORD(0x044D),
		READ_MODE(0x0450),
		BLUE_NAME(0x0500);
		int code;

		ParamId(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Maps only the declared ids, so an id inside a span, such as 0x0414, gives null.
		 */
		public static ParamId fromCode(int value) {
			switch (value) {
			case 0x0500:
				return BLUE_NAME;

			case 0x0400:
				return ParamId.APP_SIGN;
			case 0x0401:
				return ParamId.WORK_MODE;
			case 0x0402:
				return ParamId.TIMEOUT;
			case 0x0403:
				return ParamId.SELECT_OPTION;
			case 0x0404:
				return ParamId.SELECT_ADDRESS;
			case 0x0405:
				return ParamId.SELECT_LENGTH;
			case 0x0406:
				return ParamId.SELECT_FILTER_DATA;
			case 0x040E:
				return ParamId.RFU;
			case 0x040F:
				return ParamId.XBUPDA;
			case 0x0410:
				return ParamId.POWER;
			case 0x0411:
				return ParamId.REGION;
			case 0x0412:
				return ParamId.RFU2;
			case 0x0413:
				return ParamId.FREQUENCY;
			case 0x0445:
				return ParamId.HIGH_RSSI;
			case 0x0446:
				return ParamId.SESSION;
			case 0x0447:
				return ParamId.TARGET;
			case 0x0448:
				return ParamId.SENDTIME;
			case 0x0449:
				return ParamId.Q_VALUE;
			case 0x044A:
				return ParamId.READ_BANK;
			case 0x044B:
				return ParamId.READ_ADDRESS;
			case 0x044C:
				return ParamId.READ_LENGTH;
			case 0x044D:
				return ParamId.READ_PASSWORD;
			case 0x0450:
				return ParamId.READ_MODE;
			}
			return null;
		}
	}

	/**
	 * 16-bit codes that wrapCommand places right after the ten-byte prefix. TagResponseParser
	 * reads a reply's code from the same position to set isQuickRead or isQuickStop.
	 */
	public enum OemCommand {
		OEM_FORMAT(0xAA2A), OEM_WRITE(0xAA02), OEM_READ(0xAA03), QuicklyRead(0xAA48), QuicklyStop(0xAA49),

		KUNRUI_ChangeAreaPwd(0xAAE8), KUNRUI_ChangeAreaLock(0xAAE9), KUNRUI_ChangeAreaLockwithoutPwd(0xAAEA),

		;
		int code;

		OemCommand(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * One tag record: a fragment split into header, body and trailer, plus optional header fields
	 * taken from headdata as selected by ParamMask.
	 */
	public class TagEntry {

		int length;

		TagFields extra = new TagFields();

		public TagEntry(byte[] args, int argslength, byte[] headdata, ParamMask paramMask) throws Exception {
			// The fragment is 2 header bytes, length - 4 body bytes and 2 trailer bytes, so
			// argslength must be at least 4. Example: a 16-byte fragment gives a 12-byte body.
			this.length = argslength - 4;
			int offset = 0;
			header = new byte[2];
			System.arraycopy(args, offset, header, 0, header.length);
			offset += 2;

			body = new byte[this.length];
			System.arraycopy(args, offset, body, 0, body.length);
			offset += this.length;

			trailer = new byte[2];
			System.arraycopy(args, offset, trailer, 0, trailer.length);

			// headdata is walked from its own start, fields in mask-bit order 0 to 7. Its sizes
			// and order must stay in step with ParamMask.parseFlags, because callers sized
			// headdata from byteCount.
			offset = 0;

			if (paramMask.isIdPresent()) {
				extra.antennaId = new byte[1];
				System.arraycopy(headdata, offset, extra.antennaId, 0, extra.antennaId.length);
				offset += extra.antennaId.length;
			}

			if (paramMask.isTypePresent()) {
				// The mask bit 1 byte is what getFlagByte returns.
				extra.sequence = headdata[offset];
				offset += 1;
			}

			if (paramMask.isCrcPresent()) {
				// Mask bit 2 keeps only the low four bits of its byte; getSequence returns them.
				extra.nibble = (byte) (headdata[offset] & 0x0F);
				offset += 1;
			}

			if (paramMask.isTimePresent()) {
				// Mask bit 3 gives three bytes, held in crc and decoded by getCounter. Mask bit 4
				// below gives the four bytes that getTimestamp decodes.
				this.extra.crc = new byte[3];
				System.arraycopy(headdata, offset, this.extra.crc, 0, this.extra.crc.length);
				offset += this.extra.crc.length;
			}

			if (paramMask.isCountPresent()) {
				extra.timestamp = new byte[4];
				System.arraycopy(headdata, offset, extra.timestamp, 0, extra.timestamp.length);
				offset += extra.timestamp.length;
			}

			if (paramMask.isLengthPresent()) {
				extra.reserved = new byte[2];
				System.arraycopy(headdata, offset, extra.reserved, 0, extra.reserved.length);
				offset += extra.reserved.length;
			}

			if (paramMask.isFlagPresent()) {
				extra.flag = new byte[1];
				extra.flag[0] = headdata[offset];
				offset += 1;
			}

			// Mask bit 7 gives a two-byte big-endian bit count followed by that many bits of data,
			// rounded down to whole bytes. Example: 0x0060 is 96 bits, so 12 bytes are copied. A
			// count of 0 leaves extraData null, and getExtraData then returns an empty array.
			if (paramMask.isDataPresent()) {
				byte[] _temp = new byte[2];
				System.arraycopy(headdata, offset, _temp, 0, _temp.length);
				offset += 2;

				// length is given in bits
				int len = reverseToShort(_temp) / 8;

				if (len > 0) {
					extra.extraData = new byte[len];
					System.arraycopy(headdata, offset, extra.extraData, 0, extra.extraData.length);
				}
			}
		}

		public int getSequence() {
			return extra.nibble;
		}

		public byte[] getTrailer() {
			return trailer;
		}

		public byte[] getExtraData() {
			if (this.extra.extraData != null) {
				return this.extra.extraData;
			}

			return new byte[0];
		}

		public byte[] getBody() {
			return body;
		}

		/**
		 * Returns 0 when mask bit 3 was clear; otherwise the three bytes as an unsigned big-endian
		 * value of at most 0xFFFFFF.
		 */
		public int getCounter() {
			if (extra.crc != null) {
				return reverseToInt(extra.crc);
			}
			return 0;
		}

		public byte[] getHeader() {
			return header;
		}

		public int getFlagByte() {
			return extra.sequence;
		}

		/**
		 * antennaId[0] is a signed byte, so ids from 0x80 up come back negative.
		 */
		public int getAntennaByte() {
			if (extra.antennaId != null) {
				return extra.antennaId[0];
			}
			return 0;
		}

		/**
		 * Returns 0 when mask bit 4 was clear.
		 */
		public int getTimestamp() {
			if (extra.timestamp != null) {
				return reverseToInt(extra.timestamp);
			}
			return 0;
		}

		byte[] header;

		byte[] body;

		byte[] trailer;
	}

	/**
	 * Parses reader reports into TagEntry objects and flags. Both constructors record failures in
	 * hasError and e instead of throwing them to the caller.
	 */
	public class TagResponseParser {
		TagEntry[] tags;
		boolean hasError;
		boolean isHeaderFound;
		boolean hasTags;
		ParamMask paramMask;
		boolean isQuickStop;
		boolean isQuickRead;
		/**
		 * 16-bit code of the last envelope reply seen, read big-endian from just after the ten
		 * magic bytes.
		 */
		short ComnandCode;
		Exception e;

		/**
		 * Parses a single frame payload.
		 */
		public TagResponseParser(byte[] framedata) {
			try {
				hasError = false;
				isHeaderFound = false;
				hasTags = false;

				// A frame starting with the 'Modu' bytes carries only its code at bytes 10 and 11,
				// and no tags are parsed from it.
				if (framedata[0] == 'M' && framedata[1] == 'o' && framedata[2] == 'd' && framedata[3] == 'u') {
					ComnandCode = (short) ((framedata[10] & 0xFF) << 8 | framedata[11]);
					return;
				}

				if (framedata[0] == 'X' && framedata[1] == 'T' && framedata[2] == 'S' && framedata[3] == 'J') {
					isHeaderFound = true;
					return;
				}

				hasTags = true;

				// Any other frame holds one tag: a 2-byte mask, header data sized by the mask plus
				// the data-field bits, a length byte, then the tag fragment.
				byte[] paramMaskData = new byte[2];
				System.arraycopy(framedata, 0, paramMaskData, 0, paramMaskData.length);
				paramMask = new ParamMask(paramMaskData);
				int offset = 2;

				// Fixed at one tag per frame, so the loop body runs once.
				tags = new TagEntry[1];
				if (tags.length > 0) {
					for (int currentTag = 0; currentTag < tags.length; currentTag++) {
						short len = 0;
						if (paramMask.hasDataField) {
							byte[] _temp = new byte[2];
							// The data-length word is the last two bytes of the mask-sized header.
							// It is read before the header is copied, so the copy can include the
							// extra data bytes that follow it.
							System.arraycopy(framedata, (offset + paramMask.byteCount - 2), _temp, 0, _temp.length);
							len = reverseToShort(_temp);
						}

						byte[] _headdata = new byte[paramMask.getByteCount() + len / 8];
						System.arraycopy(framedata, offset, _headdata, 0, _headdata.length);
						offset += _headdata.length;

						byte tagLen = framedata[offset++];
						byte[] frag = new byte[tagLen];

						System.arraycopy(framedata, offset, frag, 0, tagLen);

						TagEntry tg = new TagEntry(frag, tagLen, _headdata, paramMask);
						tags[currentTag] = tg;
						offset += tagLen;
					}
				}
			} catch (Exception e) {
				hasError = true;
				this.e = e;
			}
		}

		/**
		 * offset is the index of the length byte, one past 0xFF. The CRC covers length, command,
		 * two status bytes and len data bytes (len + 4 bytes), and the two stored bytes follow,
		 * high first. Example: len 3 at offset 1 hashes bytes 1 to 7 and compares them with bytes
		 * 8 and 9.
		 */
		private void verifyCrc(ProtocolConstants.ReadBuffer rb, int offset, int len) throws ProtocolException {
			short dataCrc = crc16Bytes(rb.data, offset, len + 4);
			int pos = offset + len;
			if ((byte) (rb.data[pos + 4] & 0xFF) != (byte) ((dataCrc >> 8) & 0xFF)
					|| (byte) (rb.data[pos + 5] & 0xFF) != (byte) (dataCrc & 0xFF)) {
				DebugLog.log("crc failed pos :" + offset + " len:" + (len + 7) + " check data:"
						+ bytesToHexRange(rb.data, offset - 1, len + 7));
				throw new ProtocolException(String.format("failed crc check.  Message crc 0x%X%X data crc 0x%X%X",
						rb.data[pos + 4], rb.data[pos + 5], (dataCrc >> 8) & 0xFF, (dataCrc) & 0xFF));
			}
		}

		/**
		 * Walks whole frames from rb.readIndex up to rb.writeIndex and collects their tags. It
		 * leaves the buffer indices where the next call should resume, and an incomplete frame is
		 * moved to the front to wait for more bytes.
		 */
		public TagResponseParser(ProtocolConstants.ReadBuffer rb) {
			String m = " ";
			List tagList = new ArrayList();
			int pos = rb.readIndex;
			DebugLog.log("readindex:" + rb.readIndex + "  writeIndex:" + rb.writeIndex);
			int msgLength = 0;
			hasError = false;
			isHeaderFound = false;
			hasTags = false;

			while (true) {
				try {
					if (pos >= rb.writeIndex)
						break;
					String stPos = "st pos:" + pos;

					// look for the start of frame (0xFF)
					boolean sofFound = true;
					// When pos is not on 0xFF, scans forward to the next 0xFF and drops the bytes
					// before it by advancing readIndex.
					if ((byte) (rb.data[pos] & 0xFF) != (byte) 0xFF) {
						sofFound = false;
						for (int start = pos + 1; start < rb.writeIndex; start++) {
							if (rb.data[start] == (byte) 0xFF) {
								rb.readIndex = start;
								DebugLog.log("FF is not first,pos is " + start + " but at:" + start);
								pos = start;
								sofFound = true;
								break;
							}
						}
					}

					if (!sofFound) {
						// With skipErrors set and the error limit not reached, unsynchronised
						// bytes are discarded silently. Otherwise the failure is raised, with its
						// own message when every buffered byte is zero.
						if (rb.skipErrors) {
							if (!rb.hasTooManyErrors()) {
								rb.writeIndex = 0;
								rb.readIndex = 0;
								DebugLog.log("errdata pass no sof found");
								return;
							}
							DebugLog.log("errdata too many 1++++++++++++");
						}
						int sumtmp = 0;
						for (int i = 0; i < rb.writeIndex; i++) {
							sumtmp += (rb.data[i] & 0xFF);
						}

						String Error = stPos + "=" + ByteUtils.byteToHex(rb.data[pos]);
						DebugLog.log(Error + " sofFound not");

						if (sumtmp == 0)
							throw new ProtocolException(String.format("blue set happend error，reboot"));
						else
							throw new ProtocolException(String.format("No FF Found"));
					}

					// pos steps from 0xFF to the length byte, whose index becomes sofPos. Running
					// out of bytes at either step marks the frame as incomplete.
					boolean isTimeOut = false;
					if (pos < rb.writeIndex) {
						pos++;
					} else {
						isTimeOut = true;
					}

					int sofPos = 0;
					if (pos < rb.writeIndex) {
						sofPos = pos;
						msgLength = (int) (rb.data[pos++] & 0XFF);
					} else {
						isTimeOut = true;
					}

					// A full frame is msgLength + 7 bytes from its 0xFF, and writeIndex - pos + 2
					// is the number of bytes buffered from that 0xFF on. Example: msgLength 10
					// needs 17 bytes; with 0xFF at index 40 and writeIndex 50 only 10 are there,
					// so the parser waits.
					if ((msgLength + 7) > (rb.writeIndex - pos + 2) || isTimeOut) {
						// Waiting is bounded by rb.timeoutMs counted from rb.startTime. Past that,
						// the CommandException handler below clears the buffer.
						if (System.currentTimeMillis() - rb.startTime > rb.timeoutMs) {
							DebugLog.log("length not enough and time out");
							throw new CommandException("length not enough and time out");
						}
						if (hasTags) {
							tags = new TagEntry[tagList.size()];
							tagList.toArray(tags);
							DebugLog.log("get tag:" + tags.length);
						}
						// pos - 2 is the incomplete frame's 0xFF, and copying from there moves it
						// to index 0. When pos is 2 the frame already starts at index 0, so
						// nothing moves.
						if (pos > 2) {
							// keep the incomplete frame at the start of the buffer
							System.arraycopy(rb.data, pos - 2, rb.data, 0, rb.writeIndex - pos + 2);
							rb.readIndex = 0;
							rb.writeIndex = rb.writeIndex - pos + 2;
							DebugLog.log("move rest bytes first rdx:" + rb.readIndex + "  wdx:" + rb.writeIndex + " "
									+ bytesToHexRange(rb.data, 0, rb.writeIndex));
						}
						return;
					}

					int cmd = rb.data[pos++] & 0xFF;

					// In skip-errors mode the CRC is checked here, before the status, and a bad
					// frame is stepped over instead of ending the parse. The scan looks in the
					// frame's span for a 0xFF with 0xAA two bytes later, the shape of a frame with
					// code 0xAA starting in the middle, so parsing can resume there.
					if (rb.skipErrors) {
						boolean isFF = false, isAA = false;
						int itFF = sofPos + 1;
						while (itFF < msgLength + 7 + sofPos) {
							if ((rb.data[itFF] & 0XFF) == 0xFF && itFF + 2 < msgLength + 7 + sofPos
									&& (rb.data[itFF + 2] & 0XFF) == 0xAA) {
								isFF = true;
								isAA = true;
								break;
							}
							itFF++;
						}
						if (!isFF) {
							itFF = 0;
						}

						try {
							verifyCrc(rb, sofPos, msgLength);
						} catch (Exception ex) {
							// Past the error limit the CRC failure is rethrown to the handlers
							// below.
							if (rb.hasTooManyErrors()) {
								DebugLog.log("errdata too many 2++++++++++++++");
								throw ex;
							}
							if (isFF && isAA) {
								DebugLog.log("pass the errdata1:" + bytesToHexRange(rb.data, sofPos - 1, itFF - sofPos + 1)
										+ " and go on");
							} else {
								// When no embedded frame start was found, parsing resumes
								// msgLength + 5 bytes beyond pos, which already sits past the code
								// byte.
								msgLength += 5;
								itFF = pos + msgLength;
								DebugLog.log("pass the errdata2:" + bytesToHexRange(rb.data, sofPos - 1, itFF - sofPos + 1)
										+ " and go on");
							}
							pos = itFF;
							msgLength = 0;
							continue;
						}
					}

					// The status is the two bytes after the code, read big-endian.
					int status = rb.readShort(pos);
					pos += 2;

					// For frames with a code other than 0xAA, any non-zero status is a
					// TagErrorException. For 0xAA frames a 0x7Fxx status raises AssertException
					// and any other non-zero status raises TagErrorException.
					if (cmd != FirmwareOp.SLRMO_OP.getCode() && status != 0) {
						throw new TagErrorException(status);
					}
					if ((status & 0x7F00) == 0x7F00) {
						DebugLog.log("7FXX 7FXX pos:" + (pos - 2) + "=" + String.format("%x", status));
						throw new AssertException(String.format("Reader assert 0x%x", status));
					}
					if (status != 0) {
						DebugLog.log("!TM_SUCCESS pos:" + (pos - 2) + "=" + String.format("%x", status));
						throw new TagErrorException(status);
					}

					if ((rb.data[pos] == 'M') && (rb.data[pos + 1] == 'o') && (rb.data[pos + 2] == 'd')
							&& (rb.data[pos + 3] == 'u')) {
						// OEM command response, the command code follows the 10 magic bytes
						int codePos = pos + 10;
						ComnandCode = (short) (rb.data[codePos + 1] | (rb.data[codePos] & 0xFF) << 8);
						// Skips the ten magic bytes, the two code bytes and the two CRC bytes.
						pos = 2 + (codePos + 2);
						if (rb.skipErrors == false)
							verifyCrc(rb, sofPos, msgLength);
						// The 0xFFFF mask compares the short as unsigned, because codes such as
						// 0xAA48 are negative as a short.
						if ((ComnandCode & 0xFFFF) == OemCommand.QuicklyRead.getCode()) {
							isQuickRead = true;
						} else if ((ComnandCode & 0xFFFF) == OemCommand.QuicklyStop.getCode()) {
							isQuickStop = true;
						}
						msgLength = 0;
						continue;
					}

					if (rb.data[pos] == 'X' && rb.data[pos + 1] == 'T' && rb.data[pos + 2] == 'S'
							&& rb.data[pos + 3] == 'J') {
						// XTSJ: the reader is in bootloader mode
						isHeaderFound = true;
						pos += 4;
						pos += 2;
						int size = rb.data[pos - 2] & 0x000000FF;
						if ((size & 0x70) != 0) {
							pos += 0;
						}
						pos += 2;
						if (rb.skipErrors == false)
							verifyCrc(rb, sofPos, msgLength);
						msgLength = 0;
						continue;
					}

					// tag info
					byte[] paramMaskData = new byte[2];
					System.arraycopy(rb.data, pos, paramMaskData, 0, paramMaskData.length);
					pos += paramMaskData.length;

					paramMask = new ParamMask(paramMaskData);

					short len = 0;
					if (paramMask.hasDataField) {
						byte[] _temp = new byte[2];
						System.arraycopy(rb.data, pos + paramMask.byteCount - 2, _temp, 0, _temp.length);
						len = reverseToShort(_temp);
					}

					byte[] _headdata = new byte[paramMask.getByteCount() + len / 8];
					System.arraycopy(rb.data, pos, _headdata, 0, _headdata.length);
					pos += _headdata.length;

					// Running out of bytes inside a tag record ends the loop with pos at or past
					// writeIndex. The buffer is then reset below and the partial record is
					// dropped.
					if (pos >= rb.writeIndex) {
						break;
					}

					byte CountTag = rb.data[pos++];
					byte[] tagdata = new byte[CountTag];

					System.arraycopy(rb.data, pos, tagdata, 0, tagdata.length);
					TagEntry temp = new TagEntry(tagdata, CountTag, _headdata, paramMask);
					pos += CountTag;

					if (pos >= rb.writeIndex) {
						break;
					}
					pos += 2; // crc
					if (rb.skipErrors == false)
						verifyCrc(rb, sofPos, msgLength);

					tagList.add(temp);
					hasTags = true;
					msgLength = 0;
				} catch (CommandException e) {
					DebugLog.log("A1-- " + e.getMessage());
					if (e.getMessage().contains("failed crc check")) {
						rb.readIndex = pos;
					}

					if (e.getMessage().contains("length not enough")) {
						rb.writeIndex = 0;
						rb.readIndex = 0;
					}

					if (hasTags) {
						tags = new TagEntry[tagList.size()];
						tagList.toArray(tags);
					}

					DebugLog.dump("revd data:" + bytesToHexRange(rb.data, 0, rb.writeIndex));
					hasError = true;
					this.e = e;
					return;
				} catch (Exception ex) {
					StackTraceElement e[] = (StackTraceElement[]) ex.getStackTrace();

					for (int i = 0; i < e.length; i++) {
						m += e[i].toString() + "\r\n";
					}

					DebugLog.log("A2-- " + ex.getMessage() + m);

					DebugLog.dump("revd data:" + bytesToHexRange(rb.data, 0, rb.writeIndex));
					hasError = true;
					this.e = ex;
					return;
				}
			}

			// When every byte was consumed, the buffer is emptied for the next read.
			if (pos >= rb.writeIndex) {
				rb.writeIndex = 0;
				rb.readIndex = 0;
			} else {
				rb.readIndex = pos;
				rb.writeIndex = rb.writeIndex - pos;
			}

			tags = new TagEntry[tagList.size()];
			tagList.toArray(tags);
			DebugLog.log("ok tag:" + tags.length);
		}

		public int getTagCount() {
			if ((tags != null) && (tags.length != 0)) {
				return tags.length;
			}

			return 0;
		}

		/**
		 * Returns null when no array was built or when index is greater than the count.
		 */
		public TagEntry getTag(int index) {
			if (tags == null)
				return null;

			if (index > tags.length)
				return null;

			return tags[index];
		}
	}

	/**
	 * Decodes a reply that starts with a 2-byte ParamMask and a type byte. Type 0 lists tag
	 * records; any other type carries an address and one tag's read-back block.
	 */
	public class ResponseFrame {
		ParamMask paramMask;
		int type;
		private TagEntry[] tags;
		int address;
		int length;
		byte[] code;
		byte[] epc;
		byte[] data;

		public ResponseFrame(byte[] rawReply) throws Exception {
			byte[] paramMaskData = new byte[2];
			System.arraycopy(rawReply, 0, paramMaskData, 0, paramMaskData.length);

			paramMask = new ParamMask(paramMaskData);
			type = rawReply[2];
			if (type == 0x00) {
				// Byte 3 is the tag count. Each record is header data sized by the mask, a 2-byte
				// bit length, then the fragment.
				int numTag = rawReply[3];
				tags = new TagEntry[numTag];

				if (tags.length > 0) {
					int offset = 4;
					for (int currentTag = 0; currentTag < tags.length; currentTag++) {
						short len = 0;
						if (paramMask.hasDataField) {
							byte[] _temp = new byte[2];
							System.arraycopy(rawReply, (offset + paramMask.byteCount - 2), _temp, 0, _temp.length);
							len = reverseToShort(_temp);
						}

						byte[] _headdata = new byte[paramMask.getByteCount() + len / 8];
						System.arraycopy(rawReply, offset, _headdata, 0, _headdata.length);
						offset += _headdata.length;

						byte[] _lengthdata = new byte[2];
						System.arraycopy(rawReply, offset, _lengthdata, 0, _lengthdata.length);
						offset += 2;
						int _processLen = reverseToShort(_lengthdata);

						// the processed length is given in bits
						int fragLen = (_processLen - 32) / 8 + 4;
						byte[] frag = new byte[fragLen];

						System.arraycopy(rawReply, offset, frag, 0, fragLen);
						offset += frag.length;
						tags[currentTag] = new TagEntry(frag, fragLen, _headdata, paramMask);
					}
				}
			} else {
				// Other types: a big-endian 4-byte address at 3, a word count at 7, a tag count at
				// 8, mask-sized header data from 9, then a length byte covering a 2-byte code plus
				// the EPC, and finally the data.
				int offset = 3;
				address = readInt(rawReply, offset);
				offset += 4;

				length = rawReply[offset];
				offset += 1;
				tags = new TagEntry[rawReply[offset]];
				offset += 1;

				if (tags.length > 0) {
					int extraLen = paramMask.getByteCount();
					byte[] extra = new byte[extraLen];
					System.arraycopy(rawReply, 9, extra, 0, extra.length);
					offset += extra.length;

					byte epcLen = rawReply[offset];
					offset += 1;

					code = new byte[2];
					epc = new byte[epcLen - 2];
					System.arraycopy(rawReply, offset, code, 0, code.length);
					offset += 2;

					System.arraycopy(rawReply, offset, epc, 0, epc.length);
					offset += epc.length;

					// length counts 16-bit words, so 4 gives 8 data bytes.
					data = new byte[length * 2];

					System.arraycopy(rawReply, offset, data, 0, data.length);
				}
			}
		}

		public int getTagCount() {
			return tags.length;
		}

		public byte[] getData() {
			return data;
		}

		public byte[] getEpc() {
			return epc;
		}

		public int getType() {
			return type;
		}

		public TagEntry getTag(int index) {
			if (index > tags.length) {
				return null;
			}

			return tags[index];
		}

	}

	/**
	 * Big-endian int from the four bytes at start; throws when fewer than four remain. Example: 00
	 * 00 01 02 gives 258.
	 */
	private int readInt(byte[] args, int start) throws Exception {
		if (args.length < start + 4) {
			throw new Exception("BytesToInt");
		}

		return ((args[start + 0] & 0xff) << 24) | ((args[start + 1] & 0xff) << 16) | ((args[start + 2] & 0xff) << 8)
				| (args[start + 3] & 0xff);
	}

	/**
	 * Optional header fields filled by TagEntry. By mask bit: antennaId 0, sequence 1, nibble 2,
	 * crc 3, timestamp 4, reserved 5, flag 6, extraData 7. Arrays stay null and bytes stay 0 when
	 * their bit is clear.
	 */
	private class TagFields {
		public byte[] antennaId;
		public byte sequence;
		public byte nibble;

		public byte[] crc;
		public byte[] timestamp;
		public byte[] reserved;
		public byte[] flag;
		public byte[] extraData;
	}

	/**
	 * Decodes the 2-byte big-endian tag mask. Only bits 0 to 7 are examined, and callers size each
	 * tag's header data from byteCount.
	 */
	private class ParamMask {
		int mask;

		boolean hasIdField;
		boolean hasTypeField;
		boolean hasCrcField;
		boolean hasTimeField;
		boolean hasCountField;
		boolean hasLengthField;
		boolean hasFlagField;
		boolean hasDataField;

		int byteCount;

		public ParamMask(byte[] data) throws Exception {
			mask = reverseToShort(data);
			parseFlags();
		}

		// Each mask bit marks a field of the tag header, byteCount sums up their sizes
		private void parseFlags() {
			byteCount = 0;
			// Sizes by bit: bits 0, 1, 2 and 6 take one byte each, bit 3 three, bit 4 four, bits 5
			// and 7 two, so all eight set gives 15. Example: mask 0x0081 sets bits 0 and 7, so
			// byteCount is 3.
			for (int tagparam = 0; tagparam < 8; tagparam++) {
				int fd = 1;
				fd = fd << tagparam;
				int val = (fd & mask);

				switch (tagparam) {
				case 0:
					if (val > 0) {
						hasIdField = true;
						byteCount += 1;
					} else {
						hasIdField = false;
					}
					break;
				case 1:
					if (val > 0) {
						hasTypeField = true;
						byteCount += 1;
					} else {
						hasTypeField = false;
					}
					break;
				case 2:
					if (val > 0) {
						hasCrcField = true;
						byteCount += 1;
					} else {
						hasCrcField = false;
					}
					break;
				case 3:
					if (val > 0) {
						hasTimeField = true;
						byteCount += 3;
					} else {
						hasTimeField = false;
					}
					break;
				case 4:
					if (val > 0) {
						hasCountField = true;
						byteCount += 4;
					} else {
						hasCountField = false;
					}
					break;
				case 5:
					if (val > 0) {
						hasLengthField = true;
						byteCount += 2;
					} else {
						hasLengthField = false;
					}
					break;
				case 6:
					if (val > 0) {
						hasFlagField = true;
						byteCount += 1;
					} else {
						hasFlagField = false;
					}
					break;
				case 7:
					if (val > 0) {
						hasDataField = true;
						byteCount += 2;
					} else {
						hasDataField = false;
					}
					break;
				}
			}
		}

		public boolean isCrcPresent() {
			return hasCrcField;
		}

		public boolean isDataPresent() {
			return hasDataField;
		}

		public boolean isTimePresent() {
			return hasTimeField;
		}

		public int getByteCount() {
			return byteCount;
		}

		public boolean isFlagPresent() {
			return hasFlagField;
		}

		public boolean isLengthPresent() {
			return hasLengthField;
		}

		public boolean isTypePresent() {
			return hasTypeField;
		}

		public boolean isIdPresent() {
			return hasIdField;
		}

		public boolean isCountPresent() {
			return hasCountField;
		}
	}

	/**
	 * Turns the single paramValues entry into id bytes. The value is a count: FREQUENCY,
	 * SELECT_FILTER_DATA and BLUE_NAME emit that many consecutive ids from their own code, and
	 * every other id is emitted once.
	 */
	private List buildReadParams() {
		List paramList = new ArrayList();
		List rawList = new ArrayList();

		if (paramValues.size() > 0) {
			Iterator iterator = paramValues.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();

				ParamId key = (ParamId) entry.getKey();
				// The value must be a decimal string, as readParam supplies.
				int val = Integer.parseInt((String) paramValues.get(key));

				switch (key) {
				case SELECT_FILTER_DATA:
					for (int i = 0; i < val; i++) {
						rawList.add((byte) ((ParamId.SELECT_FILTER_DATA.getCode() + i & 0xff00) >> 8));
						rawList.add((byte) ((ParamId.SELECT_FILTER_DATA.getCode() + i & 0x00ff)));
					}
					break;

				case FREQUENCY:
					for (int i = 0; i < val; i++) {
						rawList.add((byte) ((ParamId.FREQUENCY.getCode() + i & 0xff00) >> 8));
						rawList.add((byte) ((ParamId.FREQUENCY.getCode() + i & 0x00ff)));
					}
					break;

				case APP_SIGN:
				case WORK_MODE:
				case TIMEOUT:
				case SELECT_OPTION:
				case SELECT_ADDRESS:
				case SELECT_LENGTH:
				case RFU:
				case XBUPDA:
				case POWER:
				case REGION:
				case HIGH_RSSI:
				case SESSION:
				case TARGET:
				case SENDTIME:
				case Q_VALUE:
				case READ_BANK:
				case READ_ADDRESS:
				case READ_LENGTH:
				case READ_PASSWORD:
				case READ_MODE:
					rawList.add((byte) ((key.getCode() & 0xff00) >> 8));
					rawList.add((byte) ((key.getCode() & 0x00ff)));
					break;
				case BLUE_NAME:
					for (int i = 0; i < val; i++) {
						rawList.add((byte) ((ParamId.BLUE_NAME.getCode() + i & 0xff00) >> 8));
						rawList.add((byte) ((ParamId.BLUE_NAME.getCode()) + i & 0x00ff));
					}
					break;
				}
			}
		}

		Byte[] command = new Byte[rawList.size()];
		rawList.toArray(command);

		// split into chunks of at most MTU bytes
		int total = command.length;
		// 60 is a multiple of the 2-byte id, so no id is split across requests. Example: 50
		// frequency ids are 100 bytes, sent as chunks of 60 and 40.
		int MTU = 60;
		Byte[] config;

		int fullChunks = total / MTU;
		for (int i = 0; i < fullChunks; ++i) {
			config = new Byte[MTU];
			System.arraycopy(command, i * MTU, config, 0, MTU);
			paramList.add(config);
		}
		int restLength = total % MTU;
		if (restLength != 0) {
			config = new Byte[restLength];
			System.arraycopy(command, total - restLength, config, 0, restLength);
			paramList.add(config);
		}

		return paramList;
	}

	/**
	 * Encodes the single paramValues entry as 6-byte entries (2 id bytes, 4 big-endian value
	 * bytes), then chunks them the same way as buildReadParams.
	 */
	private List buildWriteParams() throws Exception {
		List paramList = new ArrayList();
		List rawList = new ArrayList();
		if (paramValues.size() > 0) {
			Iterator iterator = paramValues.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				ParamId key = (ParamId) entry.getKey();
				String _value = (String) paramValues.get(key);
				int val = 0;
				// Every key's own id goes first. Multi-register values add further id/value pairs
				// after it.
				rawList.add(((byte) ((key.getCode() & 0xff00) >> 8)));
				rawList.add(((byte) ((key.getCode() & 0x00ff))));
				switch (key) {
				case APP_SIGN:
				case WORK_MODE:
				case TIMEOUT:
				case SELECT_OPTION:
				case SELECT_ADDRESS:
				case SELECT_LENGTH:
				case RFU:
				case XBUPDA:
				case POWER:
				case REGION:
				case HIGH_RSSI:
				case SESSION:
				case SENDTIME:
				case READ_BANK:
				case READ_ADDRESS:
				case READ_LENGTH:
				case READ_PASSWORD:
				case READ_MODE:
					// Plain values are decimal strings; anything else throws NumberFormatException
					// out of writeParam.
					val = Integer.parseInt(_value);
					byte[] by = intToBytes(val);
					for (int ik = 0; ik < by.length; ik++)
						rawList.add(by[ik]);
					break;

				case SELECT_FILTER_DATA:
					// The hex string is padded with '0' to a multiple of 8 digits, so it splits
					// into 4-byte blocks. Example: "ABCDEF" becomes "ABCDEF00", one block under
					// 0x0406.
					if (_value.length() % 8 != 0) {
						int word = _value.length() % 8;
						word = 8 - word;
						for (int j = 0; j < word; j++) {
							_value += "0";
						}
					}

					byte[] bt = hexToBytes((String) _value);

					for (int j = 0; j < bt.length / 4; j++) {

						// The first block follows the id added above. Block j is written under the
						// id code + j, the consecutive registers readParam reads back.
						if (j != 0) {
							rawList.add((byte) ((ParamId.SELECT_FILTER_DATA.getCode() + j & 0xff00) >> 8));
							rawList.add((byte) ((ParamId.SELECT_FILTER_DATA.getCode() + j & 0x00ff)));
						}
						rawList.add(bt[4 * j]);
						rawList.add(bt[4 * j + 1]);
						rawList.add(bt[4 * j + 2]);
						rawList.add(bt[4 * j + 3]);
					}

					break;

				case FREQUENCY:
					// Frequencies are decimal, separated by commas or, when no comma appears, by
					// spaces.
					String[] Frequencys = _value.split(",");
					if (!_value.contains(","))
						Frequencys = _value.split(" "); // Compatible with both spaces and commas
					// Each frequency is sent as 0xA5 followed by its low three bytes, the marker
					// getResult looks for. Example: 915250 is 0x000DF732 and goes out as A5 0D F7
					// 32, so values must fit in 24 bits.
					byte[] by1 = intToBytes(Integer.parseInt(Frequencys[0]));
					by1[0] = (byte) 0xA5;
					for (int ik = 0; ik < by1.length; ik++)
						rawList.add(by1[ik]);

					// up to 49 Frequency
					for (int i = 1; i < 50; i++) {
						rawList.add((byte) ((ParamId.FREQUENCY.getCode() + i & 0xff00) >> 8));
						rawList.add((byte) ((ParamId.FREQUENCY.getCode() + i & 0x00ff)));
						int _Frequency = 0;
						if (i < Frequencys.length)
							_Frequency = Integer.parseInt(Frequencys[i]);
						byte[] byn = intToBytes(_Frequency);
						if (_Frequency != 0)
							byn[0] = (byte) 0xA5;

						for (int ik = 0; ik < byn.length; ik++)
							rawList.add(byn[ik]);
					}

					break;
				case Q_VALUE:
					val = Integer.parseInt(_value);
					// -1 is stored as 0, and any other Q is ORed with 0x10000. Example: 4 becomes
					// 0x00010004, which getResult reads back as 4.
					byte[] byq = intToBytes(val == -1 ? 0 : val | 0x10000);
					for (int ik = 0; ik < byq.length; ik++)
						rawList.add(byq[ik]);
					break;
				case TARGET:
					val = Integer.parseInt(_value);
					// Targets map onto bit 16 and bit 0: 0 gives 0x10000, 1 gives 0x10001, 2 gives
					// 0 and 3 gives 1; getResult reverses this. Other values are sent unchanged.
					if (val == 0)
						val = 65536;
					else if (val == 1)
						val = 65537;
					else if (val == 2)
						val = 0;
					else if (val == 3)
						val = 1;
					byte[] byt = intToBytes(val);
					for (int ik = 0; ik < byt.length; ik++)
						rawList.add(byt[ik]);
					break;
				case BLUE_NAME:
				{
					val = _value.length();

					// The first value, under id 0x0500, is 0xA5A50000 ORed with the name's length
					// before truncation.
					byte[] bytb = intToBytes((0xa5a50000) | val);
					for (int ii = 0; ii < bytb.length; ii++)
						rawList.add(bytb[ii]);

					// Names are cut to 16 characters, the four blocks ids 0x0501 to 0x0504 hold,
					// which readParam's five-id read covers.
					if (_value.length() > 16) {
						_value = _value.substring(0, 16);
					}

					// pad the name to a multiple of 4 by repeating its start
					if (_value.length() % 4 != 0)
						_value = _value + _value.substring(0, 4 - _value.length() % 4);

					// Example: "Reader1" (7 characters) becomes "Reader1R", written as two blocks
					// under 0x0501 and 0x0502, while the length word holds 7.
					val = _value.length();

					for (int i = 0; i < val / 4; i++) {
						rawList.add((byte) (((ParamId.BLUE_NAME.getCode() + 1 + i) & 0xff00) >> 8));
						rawList.add((byte) (((ParamId.BLUE_NAME.getCode() + 1 + i) & 0x00ff)));
						byte[] _back = new byte[4];
						for (int a = 0; a < 4; a++) {
							// Each character is stored as its low eight bits; the hex string round
							// trip gives the same byte as (byte) (c & 0xFF).
							String s = Integer.toHexString(_value.charAt(i * 4 + a) & 0xFF);
							_back[a] = (byte) Integer.parseInt(s, 16);
						}

						for (int j = 0; j < 4; j++) {
							rawList.add(_back[j]);
						}
					}
				}
					break;
				}
			}
		}

		Byte[] command = new Byte[rawList.size()];
		rawList.toArray(command);

		// split into chunks of at most MTU bytes
		int total = command.length;
		// Every write entry is 6 bytes, so each 60-byte chunk carries exactly 10 whole entries.
		int MTU = 60;
		Byte[] config;

		int fullChunks = total / MTU;
		for (int i = 0; i < fullChunks; ++i) {
			config = new Byte[MTU];
			System.arraycopy(command, i * MTU, config, 0, MTU);
			paramList.add(config);
		}
		int restLength = total % MTU;
		if (restLength != 0) {
			config = new Byte[restLength];
			System.arraycopy(command, total - restLength, config, 0, restLength);
			paramList.add(config);
		}

		return paramList;
	}

	/**
	 * Adds the signed bytes and keeps the low eight bits, which equals the unsigned sum modulo
	 * 256. Example: AA 40 97 01 5A sums to 476, giving 0xDC.
	 */
	private Byte checksum(Byte[] data) {
		int val = 0;
		for (int i = 0; i < data.length; i++) {
			val += (int) data[i];
		}
		val &= 0xFF;
		return (byte) val;
	}

	private Byte[] magicBytes() {
		Byte[] prefix = new Byte[10];
		prefix[0] = (byte) 0x4D;
		prefix[1] = (byte) 0x6F;
		prefix[2] = (byte) 0x64;
		prefix[3] = (byte) 0x75;
		prefix[4] = (byte) 0x6C;
		prefix[5] = (byte) 0x65;
		prefix[6] = (byte) 0x74;
		prefix[7] = (byte) 0x65;
		prefix[8] = (byte) 0x63;
		prefix[9] = (byte) 0x68;
		return prefix;
	}

	/**
	 * Builds prefix, big-endian code, data, checksum and the 0xBB tail; the checksum covers only
	 * the code and data. The result is data.length + 14 bytes, for example 17 for setRegion's
	 * 3-byte payload.
	 */
	private Byte[] wrapCommand(int code, Byte[] data) {
		List body = new ArrayList();
		List result = new ArrayList();

		body.add((byte) ((code & 0xff00) >> 8));
		body.add((byte) (code & 0x00ff));

		List l = Arrays.asList(data);

		body.addAll(l);

		Byte check = checksum((Byte[]) body.toArray(new Byte[body.size()]));

		body.add(check);
		body.add(tailByte);

		result.addAll(Arrays.asList(magicBytes()));
		result.addAll(body);

		return (Byte[]) result.toArray(new Byte[result.size()]);
	}

	/**
	 * One decoded reply frame. For envelope replies the payload begins with the ten magic bytes
	 * and the 2-byte code, so entries start at byte 12.
	 */
	public class Response {

		private int status;
		private int length;
		private int command;
		private int errorCode = -1;
		private byte[] payload;
		private byte[] header;

		/**
		 * Joins chunked reply payloads in arrival order. The 12 byte OEM magic and code at the
		 * start of each later chunk are dropped, so its entries follow the first chunk's.
		 */
		void appendPayload(byte[] payload) {
			List result = new ArrayList();
			if (this.payload != null) {
				for (int i = 0; i < this.payload.length; ++i)
					result.add(Byte.valueOf(this.payload[i]));
			}
			if (payload != null) {
				for (int i = 12; i < payload.length; ++i)
					result.add(Byte.valueOf(payload[i]));
			}
			this.payload = new byte[result.size()];
			for (int i = 0; i < result.size(); ++i)
				this.payload[i] = (Byte) result.get(i);
		}

		public byte[] getPayload() {
			return payload;
		}

		/**
		 * Reads receiveFrame's layout: 0xFF, length, command, 2-byte status, then length payload
		 * bytes from index 5.
		 */
		public void parseFrame(byte[] data) {
			header = new byte[2];
			status = (int) data[0];
			length = (int) (data[1] & 0xFF);
			command = (int) data[2];
			errorCode = (int) (data[3] << 8 | data[4]);

			payload = new byte[length];

			System.arraycopy(data, 5, payload, 0, payload.length);
			header[0] = (byte) data[data.length - 2];
			header[1] = (byte) data[data.length - 1];

		}

		/**
		 * Decodes readParam replies. The id at payload bytes 12 and 13 picks the decoder, and
		 * entries are 6 bytes (2 id, 4 value) from byte 12, so entry n's value starts at 14 + 6n.
		 * Returns null when errorCode is non-zero.
		 */
		public Object getResult() {
			Object result = null;

			if (errorCode != 0)
				return result;

			ParamId pid = ParamId.fromCode((payload[12] << 8) | payload[13]);
			switch (pid) {
			case TARGET:
				int _target = payload[14] << 24 | payload[15] << 16 | payload[16] << 8 | payload[17];
				// Reverses buildWriteParams' TARGET encoding: with bit 16 set the result is 0 or 1
				// from bit 0; with it clear, bit 0 set gives 3 and clear gives 2.
				if ((_target & 0x10000) != 0)
					if ((_target & 1) == 0)
						result = 0;
					else
						result = 1;
				else if ((_target & 1) != 0)
					result = 3;
				else
					result = 2;
				break;
			case SELECT_FILTER_DATA:
				// Takes the four value bytes of each entry after the 12-byte head. With
				// readParam's 8 ids that is 32 bytes, returned as 64 upper-case hex digits.
				int len = (payload.length - 12) / 6;
				List datalist = new ArrayList();
				for (int i = 1; i <= len; i++) {
					datalist.add(payload[(i - 1) * 6 + 14]);
					datalist.add(payload[(i - 1) * 6 + 15]);
					datalist.add(payload[(i - 1) * 6 + 16]);
					datalist.add(payload[(i - 1) * 6 + 17]);
				}

				Byte[] data = new Byte[datalist.size()];
				byte[] bytedata = new byte[datalist.size()];
				datalist.toArray(data);
				for (int i = 0; i < bytedata.length; ++i) {
					bytedata[i] = data[i];
				}

				result = bytesToHex(bytedata);
				break;
			case FREQUENCY:
				List freqlist = new ArrayList();
				// Needs all 50 entries, as readParam requests for FREQUENCY. Only slots marked
				// 0xA5 count, and their low three bytes are the frequency.
				for (int j = 1; j <= 50; j++) {
					if (((payload[(j - 1) * 6 + 14]) & 0xFF) == 0xA5) {
						freqlist.add((payload[(j - 1) * 6 + 15] & 0xFF) << 16 | (payload[(j - 1) * 6 + 16] & 0xFF) << 8
								| (payload[(j - 1) * 6 + 17] & 0xFF));
					}
				}

				Integer[] freqdata = new Integer[freqlist.size()];
				freqlist.toArray(freqdata);
				result = freqdata;
				break;
			case Q_VALUE:
				int _result = payload[14] << 24 | payload[15] << 16 | payload[16] << 8 | payload[17];
				// 0 stands for the -1 stored by buildWriteParams; otherwise the low byte is the Q
				// value.
				if (_result == 0)
					result = -1;
				else
					result = _result & 0xFF;
				break;
			case BLUE_NAME:
				// The name length is the low 16 bits of the first entry's value; only characters 0
				// to 15 are collected, matching the 16-character cap on writes.
				int len2 = (payload[17] & 0xFF | (payload[16] & 0xFF) << 8);
				List BTlist = new ArrayList();
				// Block k's bytes start at 20 + 6k, the value of entry k + 1. Example: length 7
				// takes bytes 20 to 23 and 26 to 28.
				int wei = 20;
				// the name is stored in 4 byte blocks, each preceded by a 2 byte param id
				for (int i = 0; i < len2; i++) {
					if (i >= 0 && i < 4) {
						BTlist.add(payload[i + wei]);
					} else if (i >= 4 && i < 8) {
						BTlist.add(payload[i + 22]);
					} else if (i >= 8 && i < 12) {
						BTlist.add(payload[i + 24]);
					} else if (i >= 12 && i < 16) {
						BTlist.add(payload[i + 26]);
					}
				}

				Byte[] BTdata = new Byte[BTlist.size()];
				byte[] bytedatabt = new byte[BTlist.size()];
				BTlist.toArray(BTdata);
				for (int i = 0; i < bytedatabt.length; ++i) {
					bytedatabt[i] = BTdata[i];
				}
				result = bytedatabt;
				break;
			default:
				result = payload[14] << 24 | payload[15] << 16 | payload[16] << 8 | payload[17] & 0xFF;
				break;
			}

			return result;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

	/**
	 * Writes the frame, then waits up to 3000 ms for a reply whose code matches byte 2 of the
	 * frame sent. receiveFrame's exceptions reach the caller, and a Response is built only from a
	 * frame that passed its checks.
	 */
	private Response sendAndReceive(byte[] cmd) throws TransportException, TagErrorException, ProtocolException,
			AssertException {
		Response response = new Response();

		transport.write(cmd, 0, cmd.length);

		ReceiveBuffer rxbuff = new ReceiveBuffer();
		this.receiveFrame(3000, rxbuff, cmd[2] & 0xFF);

		response.parseFrame(rxbuff.data);

		return response;
	}

	/**
	 * Reads one frame of length + 7 bytes: 0xFF, length, code, 2-byte status, data, 2 CRC bytes.
	 * It first reads the 7 bytes a frame without data has, resynchronises on 0xFF, then reads the
	 * rest. Calls are serialised on this instance.
	 */
	private synchronized void receiveFrame(int timeoutMs, ReceiveBuffer rxbuff, int command)
			throws TagErrorException, ProtocolException, AssertException {
		boolean bFoundFF = false;
		long startTime = System.currentTimeMillis();
		// Retries every 20 ms until a 0xFF start is found or timeoutMs passes.
		while ((System.currentTimeMillis() - startTime) < timeoutMs) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				// Each attempt overwrites bytes 0 to 6, so an attempt without 0xFF throws away
				// what it read.
				transport.read(rxbuff.data, 0, 7);
			} catch (TransportException e) {
				throw new ProtocolException(e.getErrorMessage());
			}

			byte start = (byte) (rxbuff.data[0] & 0xFF);
			Log.d("honRfid", "FirmwareLoad_5300 bytes_Hexstr dataA:" + String.format("%02x", start));
			// Check that the first byte of the received data is FF.
			if ((byte) (rxbuff.data[0] & 0xFF) == (byte) 0xFF) {
				bFoundFF = true;
				break;
			}

			// FF found at position i: the bytes from i are moved to the front. Then the i missing
			// header bytes are read. The data and CRC bytes are read further down.
			for (int i = 1; i < 6; i++) {

				Log.e("honRfid", "FirmwareLoad_5300 bytes_Hexstr data:" + String.format("%02x", rxbuff.data[i]));
				// Only positions 1 to 5 are tried, so a 0xFF in the last byte is dropped with the
				// rest. Example: 0xFF at index 2 moves five bytes to 0 to 4 and reads two more
				// into 5 and 6.
				if (rxbuff.data[i] == (byte) 0xFF) {
					// move the frame start to the beginning and read the rest of the header
					System.arraycopy(rxbuff.data, i, rxbuff.data, 0, 7 - i);

					try {
						transport.read(rxbuff.data, 7 - i, i);
						bFoundFF = true;
						break;
					} catch (TransportException e) {
						throw new ProtocolException(e.getErrorMessage());
					}
				}
			}

			if (bFoundFF) {
				break;
			}
		}

		// On timeout the transport is flushed before the failure is raised.
		if (!bFoundFF) {
			transport.flush();
			throw new ProtocolException(String.format("No FF Found"));
		}

		// When length is non-zero, bytes 5 and 6 of the first read are the first data bytes, so
		// the remaining length bytes land from index 7 and the CRC ends at index length + 6.
		if ((rxbuff.data[1] & 0x000000FF) != 0) {
			try {
				transport.read(rxbuff.data, 7, rxbuff.data[1] & 0x000000FF);
			} catch (TransportException e) {
				throw new ProtocolException(e.getErrorMessage());
			}
		}

		// Same CRC rule as verifyCrc with the length byte at index 1: length + 4 bytes are hashed
		// and compared with bytes length + 5 and length + 6.
		int pos = 1, msgLength = rxbuff.data[1] & 0x000000FF;
		// crc
		short crc = crc16Bytes(rxbuff.data, pos, msgLength + 4);
		if ((byte) (rxbuff.data[pos + msgLength + 4] & 0xFF) != (byte) ((crc >> 8) & 0xFF)
				|| (byte) (rxbuff.data[pos + msgLength + 5] & 0xFF) != (byte) (crc & 0xFF)) {
			throw new ProtocolException(String.format("Reader failed crc check.  Message crc %x %x data crc %x %x",
					rxbuff.data[pos + msgLength + 4], rxbuff.data[pos + msgLength + 5], (crc >> 8) & 0xff,
					crc & 0xff));
		}

		// Verify that the header command is the same as the sent command.
		if ((rxbuff.data[2] & 0x000000FF) != command && (rxbuff.data[2] & 0x000000FF) != 0x2F) {
			throw new ProtocolException(String.format(
					"Device was reset externally.  Response opcode (%02x) did not match command (%02x)", command,
					rxbuff.data[2]));
		}

		// size counts header and data, not the CRC.
		rxbuff.size = (rxbuff.data[1] & 0x000000FF) + 5;
		int status = rxbuff.readShort(3);
		// A 0x7Fxx status raises AssertException with a line number from bytes 5 to 8 and text
		// from byte 9 to the end of the data. Any other non-zero status raises TagErrorException,
		// so a returned frame always has status 0.
		if ((status & 0x7F00) == 0x7F00) {
			int linenum = rxbuff.readInt(5);
			throw new AssertException(String.format("Reader assert 0x%x at %s:%d", status,
					new String(rxbuff.data, 9, rxbuff.size - 9), linenum));
		} else if (status != 0) {
			throw new TagErrorException(status);
		}

		rxbuff.size = (rxbuff.data[1] & 0x000000FF) + 5;
		// index points at the first data byte.
		rxbuff.index = 5;
	}

	@SneakyThrows
	private int reverseToInt(byte[] args) {
		if (args.length > 4 || args.length < 1) {
			throw new Exception("ReverseToInt");
		}
		int va = 0;

		for (int i = 0; i < args.length; i++) {
			va |= (args[i] & 0xFF) << ((args.length - 1 - i) * 8);
		}

		return va;
	}

	/**
	 * Big-endian 16-bit value; results of 0x8000 and above come back negative as a short. Example:
	 * 00 60 gives 96.
	 */
	private short reverseToShort(byte[] args) throws Exception {
		if (args.length != 2) {
			throw new Exception("ReverseToShort");
		}

		return (short) (((args[0] & 0xFF) << 8) | args[1] & 0xFF);
	}

	/**
	 * Big-endian: 0x00010004 gives 00 01 00 04.
	 */
	private byte[] intToBytes(int arg) {
		byte[] reverse_data = new byte[4];
		reverse_data[0] = (byte) ((arg >> 24) & 0xFF);
		reverse_data[1] = (byte) ((arg >> 16) & 0xFF);
		reverse_data[2] = (byte) ((arg >> 8) & 0xFF);
		reverse_data[3] = (byte) (arg & 0xFF);
		return reverse_data;
	}

	/**
	 * Two hex digits per byte, in either case. A trailing odd digit is ignored, and any bad pair
	 * throws "Data Format error".
	 */
	public final byte[] hexToBytes(String hex) throws Exception {
		int i = hex.length() / 2;
		byte[] values = new byte[i];
		for (int j = 0; j < i; j++) {
			int index = j * 2;
			try {
				values[j] = (byte) Integer.parseInt(hex.substring(index, index + 2), 16);
			} catch (Exception e) {
				throw new Exception("Data Format error");
			}
		}

		return values;
	}

	/**
	 * Upper case, two digits per byte, no separators: 0x0A, 0xFF gives "0AFF".
	 */
	public final String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer(bytes.length);
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i] & 0xFF;
			if (digital < 16) {
				md5str.append(0);
			}
			md5str.append(Integer.toHexString(digital).toUpperCase());
		}
		return md5str.toString();
	}

	/**
	 * Returns "" only when range exceeds the array length; otherwise Start + range must stay
	 * within the array.
	 */
	public final String bytesToHexRange(byte[] bytes, int Start, int range) {

		if (range > bytes.length)
			return "";

		StringBuffer md5str = new StringBuffer(range);
		int digital;
		for (int i = Start; i < Start + range; i++) {
			digital = bytes[i] & 0xFF;
			if (digital < 16) {
				md5str.append(0);
			}
			md5str.append(Integer.toHexString(digital).toUpperCase());
		}
		return md5str.toString();
	}

	/**
	 * Sends [REGION, 1, region code]. useDefault sends 0x5A in place of a code, and regions
	 * without a listed code fall back to NA's.
	 */
	public void setRegion(Region2 region, boolean useDefault) throws TransportException, ReaderException2,
			TagErrorException, ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.REGION.getCode());
		param.add((byte) 1);

		if (useDefault) {
			param.add((byte) 0x5A);
		} else if (region == Region2.NA) {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.NA)).intValue());
		} else if (region == Region2.China) {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.PRC)).intValue());
		} else if (region == Region2.Europe3) {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.EU3)).intValue());
		} else if (region == Region2.China2) {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.PRC2)).intValue());
		} else if (region == Region2.Korea) {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.KR)).intValue());
		} else if (region == Region2.IN) {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.IN)).intValue());
		} else {
			param.add((byte) ((Integer) ProtocolConstants.RegionParam.get(RegionKey.NA)).intValue());
		}

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		// Wrapped under 0xAA40 and framed with code 0xAA, the path every Command request here
		// takes.
		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1j");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * Sends [RESET, 1] with no further bytes and returns once a status-0 reply arrives.
	 */
	public void resetReader() throws TransportException, ReaderException2, TagErrorException, ProtocolException,
			AssertException {
		List param = new ArrayList();

		param.add((byte) Command.RESET.getCode());
		param.add((byte) 1);

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1a");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * The frame is start byte, data length, code, data and computeCrc's two bytes, so data.length
	 * + 5 bytes in all. The length is stored in one byte, so data must stay under 256 bytes;
	 * wrapped requests are their payload plus 14.
	 */
	private byte[] buildFrame(int code, Byte[] data) {
		byte[] command = new byte[5 + data.length];

		command[0] = frameTypeCode;
		command[1] = (byte) data.length;
		command[2] = (byte) code;

		for (int i = 0; i < data.length; i++) {
			command[3 + i] = data[i];
		}

		byte[] crc = computeCrc(command);

		command[command.length - 2] = crc[0];
		command[command.length - 1] = crc[1];

		return command;
	}

	/**
	 * Sends a fixed, prebuilt frame and reads payload byte 2: 0x10 to 0x15 give profile 0 to 5,
	 * and anything else gives -1.
	 */
	public int getProfileId() throws TransportException, ReaderException2, TagErrorException, ProtocolException,
			AssertException {
		int profileId = -1;

		byte[] command = { (byte) 0xFF, 0x02, 0x6B, 0x05, 0x02, 0x3A, 0x6D };

		Response response = sendAndReceive(command);

		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}

		profileId = response.getPayload()[2];

		if (profileId == 2) {
			profileId = -1;
		} else if ((profileId >= 0x10) && (profileId <= 0x15)) {
			profileId = profileId & 0x0F;
		} else {
			Log.e("honRfid", "Invalid profile id.");
			profileId = -1;
		}

		return profileId;
	}

	public void selectProfile(int id) throws TransportException, ReaderException2, TagErrorException,
			ProtocolException, AssertException {

		// The six frames differ only in their sixth byte, 0x10 + id, and their last byte, matching
		// the range getProfileId decodes.
		byte[][] profiles = { { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x10, (byte) 0xDE, (byte) 0xF8 },
				{ (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x11, (byte) 0xDE, (byte) 0xF9 },
				{ (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x12, (byte) 0xDE, (byte) 0xFA },
				{ (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x13, (byte) 0xDE, (byte) 0xFB },
				{ (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x14, (byte) 0xDE, (byte) 0xFC },
				{ (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x15, (byte) 0xDE, (byte) 0xFD }
		};

		// Ids 6 and above send nothing and return normally.
		if (id < 6) {
			Response response = sendAndReceive(profiles[id]);
			if (response.getErrorCode() != 0) {
				throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
			}
		}
	}

	/**
	 * Payload: u8loop and bleinterval big-endian with sign between them, then the elements of the
	 * three lists in order. The lists must hold Byte objects, because they are copied into a
	 * Byte[]; any other element type throws ArrayStoreException.
	 */
	public void startQuicklyRead(short u8loop, byte sign, short bleinterval, List enableBank, List checkTimeMs,
			List keepTimeS) throws CommandException {
		if (quickReading) {
			throw new CommandException("MT_OP_EXECING");
		}

		List command = new ArrayList();
		command.add((byte) ((u8loop & 0xff00) >> 8));
		command.add((byte) (u8loop & 0x00ff));
		command.add(sign);
		command.add((byte) ((bleinterval & 0xff00) >> 8));
		command.add((byte) (bleinterval & 0x00ff));
		command.addAll(enableBank);
		command.addAll(checkTimeMs);
		command.addAll(keepTimeS);

		Byte[] data = new Byte[command.size()];
		command.toArray(data);

		Byte[] fwCommand = wrapCommand(OemCommand.QuicklyRead.getCode(), data);

		byte[] cmdframe = buildFrame(FirmwareOp.SLRMO_OP.getCode(), fwCommand);

		try {
			transport.write(cmdframe, 0, cmdframe.length); // fire and forget
		} catch (TransportException e) {
			throw new CommandException(e.getErrorMessage());
		}
		// Set only after the write succeeded, so a failed write leaves another start possible.
		quickReading = true;
	}

	/**
	 * Writes the QuicklyStop frame. With stopfire false the same frame goes out again through
	 * sendAndReceive, which waits for the reply and checks it. quickReading is cleared either way.
	 */
	public void stopQuicklyRead(boolean stopfire) throws CommandException {
		Byte[] config = wrapCommand(OemCommand.QuicklyStop.getCode(), new Byte[0]);

		byte[] cmdframe = buildFrame(FirmwareOp.SLRMO_OP.getCode(), config);

		Response response = null;

		try {
			transport.write(cmdframe, 0, cmdframe.length);
			if (!stopfire) {
				response = new Response();
				response = sendAndReceive(cmdframe);
			}
		} catch (TransportException e) {
			throw new CommandException(e.getErrorMessage());
		} finally {
			quickReading = false;
		}

		if (!stopfire)
			if (response != null && response.getErrorCode() != 0) {
				throw new CommandException(
						String.format("ErrorCode:%x(16) %d(10)", response.getErrorCode(), response.getErrorCode()));
			}
	}

	/**
	 * Payload [FRENQENCY, 1, 0x05, 0x95, 0x01, then freq from ByteUtils.intToBytes]. useDefault
	 * replaces everything after the first two bytes with 0x5A.
	 */
	public void setFrequency(int freq, boolean useDefault)
			throws TransportException, ReaderException2, TagErrorException, ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.FRENQENCY.getCode());
		param.add((byte) 1);

		if (useDefault) {
			param.add((byte) 0x5A);
		} else {
			param.add((byte) 0x05);
			param.add((byte) 0x95);
			param.add((byte) 0x01);

			byte[] p = ByteUtils.intToBytes(freq);
			for (int i = 0; i < p.length; i++) {
				param.add(p[i]);
			}
		}

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1g");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * Payload [FRENQENCY, 1, byte count, 0x95, then each frequency from ByteUtils.intToBytes]. The
	 * count byte is freqs.length * 4, which fits in a byte up to 63 frequencies; an empty array
	 * sends a count of 0.
	 */
	public void setFrequencies(int[] freqs, boolean useDefault)
			throws TransportException, ReaderException2, TagErrorException, ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.FRENQENCY.getCode());
		param.add((byte) 1);

		if (useDefault) {
			param.add((byte) 0x5A);
		} else {
			param.add((byte) (freqs.length * 4));
			param.add((byte) 0x95);

			for (int i = 0; i < freqs.length; i++) {
				byte[] p = ByteUtils.intToBytes(freqs[i]);
				for (int ik = 0; ik < p.length; ik++) {
					param.add(p[ik]);
				}
			}
		}

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1i");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * You can read/write reader config
	 */
	public void setReaderConfig(AntennaParam p, int value, boolean useDefault)
			throws TransportException, ReaderException2, TagErrorException, ProtocolException, AssertException {
		// Payload [READERCONFIG, 1, 1, parameter code, value]; value is cut to its low eight bits.
		List param = new ArrayList();

		param.add((byte) Command.READERCONFIG.getCode());
		param.add((byte) 1);

		if (useDefault) {
			param.add((byte) 0x5A);
		} else {
			param.add((byte) 1);
			param.add((byte) (p.getCode()));
			param.add((byte) (value));
		}

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1e");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * Same layout with 0 in place of the first 1 and no value. parseResponse returns reply byte 16
	 * when byte 14 is 1, or 0x5A when defaults are in use.
	 */
	public int getReaderConfig(AntennaParam p) throws TransportException, ReaderException2, TagErrorException,
			ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.READERCONFIG.getCode());
		param.add((byte) 0);

		param.add((byte) 1);
		param.add((byte) (p.getCode()));

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1d");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}

		int result = (int) parseResponse(response.getPayload());
		if (result == 0x5A)
			result = 0x5A;
		return result;
	}

	/**
	 * Payload [PROTOCOL, 1, 5, Gen2 code, values]. Q: -1 sends 0, otherwise 1 then Q. Target: 0
	 * and 1 send 1 then the value, 2 sends 0 0 and 3 sends 0 1, the pairs parseResponse decodes
	 * back.
	 */
	public void setProtocol(Gen2Param p, int value, boolean useDefault)
			throws TransportException, ReaderException2, TagErrorException, ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.PROTOCOL.getCode());
		param.add((byte) 1);

		if (useDefault) {
			param.add((byte) 0x5A);
		} else {
			param.add((byte) 5);
			param.add((byte) (p.getCode()));

			switch (p) {
			case Gen2_M:
			case Gen2_Session:
				param.add((byte) (value));
				break;
			case Gen2_Q:
				if (value == -1) {
					param.add((byte) 0);
				} else {
					param.add((byte) 1);
					param.add((byte) (value));
				}
				break;
			case Gen2_Target:
				if ((value == 0) || (value == 1)) {
					param.add((byte) 1);
					param.add((byte) (value));
				} else {
					param.add((byte) 0);
					if (value == 2)
						param.add((byte) 0);
					else
						param.add((byte) 1);
				}
				break;
			}
		}

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1c");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * In the reply, parseResponse reads byte 15 as the Gen2 parameter and its values from byte 16.
	 */
	public Object getProtocol(Gen2Param p) throws TransportException, ReaderException2, TagErrorException,
			ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.PROTOCOL.getCode());
		param.add((byte) 0);

		param.add((byte) 5);
		param.add((byte) (p.getCode()));

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1b");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}

		int result = (int) parseResponse(response.getPayload());
		if (result == 0x5A)
			result = 0x5A;
		return result;
	}

	/**
	 * Returns a Region2 from reply byte 14. The default marker 0x5A maps to NA, and unlisted codes
	 * map to OPEN.
	 */
	public Object getRegion() throws TransportException, ReaderException2, TagErrorException, ProtocolException,
			AssertException {
		List param = new ArrayList();

		param.add((byte) Command.REGION.getCode());
		param.add((byte) 0);

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1k");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}

		Object result = parseResponse(response.getPayload());

		return result;
	}

	/**
	 * Queues the id with the number of consecutive ids to read, sends one OEM_READ per chunk and
	 * merges the replies into the first Response for getResult. Example: FREQUENCY's 50 ids go out
	 * as 30, then 20.
	 */
	public Response readParam(ParamId id) throws TransportException, TagErrorException, ProtocolException,
			AssertException {
		paramValues.clear();
		// number of consecutive param ids to read
		if (id == ParamId.FREQUENCY) {
			paramValues.put(id, "50");
		} else if (id == ParamId.SELECT_FILTER_DATA) {
			paramValues.put(id, "8");
		} else if (id == ParamId.BLUE_NAME) {
			paramValues.put(id, "5");
		} else {
			paramValues.put(id, "1");
		}

		Response response = new Response();
		new Response();
		List paramList = buildReadParams();
		for (int i = 0; i < paramList.size(); i++) {
			Byte[] data = wrapCommand(OemCommand.OEM_READ.getCode(), (Byte[]) paramList.get(i));
			Response part = sendAndReceive(buildFrame(FirmwareOp.SLRMO_OP.getCode(), data));
			if (i == 0) {
				response = part;
			} else {
				response.appendPayload(part.getPayload());
			}
			// A reply with a non-zero error code is returned alone, dropping the chunks merged so
			// far.
			if (part.getErrorCode() != 0) {
				return part;
			}
		}
		return response;
	}

	/**
	 * Sends one OEM_WRITE per 60-byte chunk and returns false at the first reply with a non-zero
	 * error code; chunks sent before it stay written.
	 */
	public boolean writeParam(ParamId id, String value) throws Exception {
		paramValues.clear();
		paramValues.put(id, value);
		List paramList = buildWriteParams();
		for (int i = 0; i < paramList.size(); i++) {
			Byte[] data = wrapCommand(OemCommand.OEM_WRITE.getCode(), (Byte[]) paramList.get(i));
			byte[] rawCommand = buildFrame(FirmwareOp.SLRMO_OP.getCode(), data);
			new Response();
			if (sendAndReceive(rawCommand).getErrorCode() != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Payload [ANTNPOWER, 1, byte count, 0x91, 4, then per antenna an id and three shorts: read,
	 * write and kill]. The three arrays must be at least as long as readPower.
	 */
	public void setAntennaPower(short[] readPower, short[] writePower, short[] kill, boolean useDefault)
			throws TransportException, ReaderException2, TagErrorException, ProtocolException, AssertException {
		List param = new ArrayList();

		param.add((byte) Command.ANTNPOWER.getCode());
		param.add((byte) 1);

		if (useDefault) {
			param.add((byte) 0x5A);
		} else {
			param.add((byte) 0x00);
			param.add((byte) 0x91);
			param.add((byte) 4);

			for (int i = 0; i < readPower.length; i++) {
				// With four antennas the ids go out as 1, 3, 2, 4. parseResponse undoes this by
				// swapping the powers of entries two and three.
				if ((i == 1) && readPower.length == 4) {
					param.add((byte) ((i) + 2));
				} else if ((i == 2) && readPower.length == 4) {
					param.add((byte) ((i)));
				} else {
					param.add((byte) ((i) + 1));
				}

				byte[] p = ByteUtils.shortToBytes(readPower[i]);
				for (int ik = 0; ik < p.length; ik++) {
					param.add(p[ik]);
				}

				p = ByteUtils.shortToBytes(writePower[i]);
				for (int ik = 0; ik < p.length; ik++) {
					param.add(p[ik]);
				}

				p = ByteUtils.shortToBytes(kill[i]);
				for (int ik = 0; ik < p.length; ik++) {
					param.add(p[ik]);
				}
			}

			// Byte 2 becomes the number of bytes from index 4 on. Example: two antennas make 5 +
			// 14 = 19 bytes and a count of 15.
			param.set(2, (byte) (param.size() - 4));
		}

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 5");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
	}

	/**
	 * Returns parseResponse's short array, whose shape depends on the reply length.
	 */
	public short[] getAntennaPower() throws TransportException, ReaderException2, TagErrorException, ProtocolException,
			AssertException {
		List param = new ArrayList();

		param.add((byte) Command.ANTNPOWER.getCode());
		param.add((byte) 0);

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 16");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}

		short[] result = (short[]) parseResponse(response.getPayload());

		return result;
	}

	/**
	 * Sends [FRENQENCY, 0, 1]. A reply byte 14 of 1 yields the 4-byte value after it, and the
	 * default marker 0x5A is returned as -1 (0xFFFFFFFF).
	 */
	public int getFrequencyMode() throws TransportException, ReaderException2, TagErrorException, ProtocolException,
			AssertException {
		List param = new ArrayList();

		param.add((byte) Command.FRENQENCY.getCode());
		param.add((byte) 0);

		param.add((byte) 1);

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1f");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}

		int result = (int) parseResponse(response.getPayload());
		if (result == 0x5A)
			result = 0xFFFFFFFF;
		return result;
	}

	/**
	 * An Integer from parseResponse, either the default marker or a single value, gives an empty
	 * array; otherwise the result is the reply's 4-byte values from byte 14 on.
	 */
	public int[] getFrequencies() throws TransportException, ReaderException2, TagErrorException, ProtocolException,
			AssertException {
		List param = new ArrayList();

		param.add((byte) Command.FRENQENCY.getCode());
		param.add((byte) 0);

		Byte[] data = new Byte[param.size()];
		param.toArray(data);

		Byte[] command = wrapCommand(0xAA40, data);

		byte[] rawCommand = buildFrame(0xAA, command);

		Response response = sendAndReceive(rawCommand);

		Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1h");
		if (response.getErrorCode() != 0) {
			throw new ReaderException2(ErrorType.OPFAILED_EORROR, response.getErrorCode());
		}
		Object result = parseResponse(response.getPayload());
		if (result instanceof Integer) {
			return new int[0];
		}

		return (int[]) result;
	}

	/**
	 * Decodes 0xAA40 replies: payload byte 12 is the Command code and values start at byte 14.
	 * 0x5A at byte 14 marks defaults for ANTNPOWER, FRENQENCY, PROTOCOL and READERCONFIG, and
	 * REGION maps it to NA.
	 */
	protected Object parseResponse(byte[] data) {
		Object result = null;

		switch (Command.fromCode(data[12] & 0xFF)) {
		case RUNTOAPP:
			int val = (int) (data[14] & 0xFF) << 24 | (int) (data[15] & 0xFF) << 16 | (int) (data[16] & 0xFF) << 8
					| data[17] & 0xFF;
			// true only when the four value bytes are A5 A5 A5 A5.
			if (val == 0xA5A5A5A5)
				result = true;
			else
				result = false;

			break;
		case BAUDRATE:
			result = (int) (data[14] & 0xFF) << 24 | (int) (data[15] & 0xFF) << 16 | (int) (data[16] & 0xFF) << 8
					| data[17] & 0xFF;
			break;
		case ANTNPOWER:
			if (data[14] == 0x5A) {
				// Defaults: 90 in the first slot and zero in the rest.
				short[] buffer = new short[4];
				buffer[0] = 90;
				buffer[1] = 0;
				buffer[2] = 0;
				buffer[3] = 0;
				return buffer;
			}

			// 24 to 59 value bytes: a lead byte, then 7 byte antenna entries. The low bytes are
			// masked, so they do not sign-extend over the high byte.
			if (data.length - 14 >= 24 && data.length - 14 < 60) {
				// 17 slots: the lead byte plus four entries of id, read, write and kill.
				short[] temparray = new short[17];
				temparray[0] = data[14];

				int temp = 1;
				int i = 15;

				do {

					temparray[temp++] = data[i++];
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));

					// after the third antenna entry, swap the values of entries two and three
					if (temp == 13) {
						// Slots 6 to 8 and 10 to 12 hold entry two's and entry three's powers; the
						// ids in slots 5 and 9 stay in place.
						short retemp = temparray[6];
						temparray[6] = temparray[10];
						temparray[10] = retemp;

						retemp = temparray[7];
						temparray[7] = temparray[11];
						temparray[11] = retemp;

						retemp = temparray[8];
						temparray[8] = temparray[12];
						temparray[12] = retemp;
					}
				} while (i < data.length);

				result = temparray;
			} else if ((data.length - 14) >= 60 && (data.length - 14) < 100) {

				// 36 slots: four lead bytes plus eight entries of four values each.
				short[] temparray = new short[36];
				temparray[0] = data[14];
				temparray[1] = data[15];
				temparray[2] = data[16];
				temparray[3] = data[17];
				int temp = 4;
				int i = 18;
				do {
					temparray[temp++] = data[i++];
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
				} while (i < data.length);
				result = temparray;
			} else if ((data.length - 14) >= 116) {

				// 68 slots: four lead bytes plus sixteen entries.
				short[] temparray = new short[68];
				temparray[0] = data[14];
				temparray[1] = data[15];
				temparray[2] = data[16];
				temparray[3] = data[17];
				int temp = 4;
				int i = 18;
				do {
					temparray[temp++] = data[i++];
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
					temparray[temp++] = (short) ((data[i++] << 8) | (data[i++] & 0xFF));
				} while (i < data.length);
				result = temparray;
			} else {

				// Used for fewer than 24 value bytes or 100 to 115: one entry, with the id at byte
				// 17 and three big-endian shorts from byte 18.
				short[] temparray = new short[4];
				temparray[0] = data[17];
				temparray[1] = (short) ((data[18] & 0XFF) << 8 | data[19] & 0XFF);
				temparray[2] = (short) ((data[20] & 0XFF) << 8 | data[21] & 0XFF);
				temparray[3] = (short) ((data[22] & 0XFF) << 8 | data[23] & 0XFF);
				result = temparray;

			}

			break;
		case FRENQENCY:

			if ((data[14] & 0xFF) == 0x5A) {
				result = 0x5A;
				break;
			}
			// A 0x01 lead byte carries a single 4-byte value; anything else is read as a list of
			// 4-byte values running to the end.
			if (data[14] == 0x01) {
				result = (int) (data[15] & 0xFF) << 24 | (int) (data[16] & 0xFF) << 16
						| (int) (data[17] & 0xFF) << 8 | data[18] & 0xFF;
				break;
			}

			List freqlist = new ArrayList();
			for (int j = 14; j < data.length; j += 4) {
				freqlist.add((int) (data[j + 0] & 0xFF) << 24 | (int) (data[j + 1] & 0xFF) << 16
						| (int) (data[j + 2] & 0xFF) << 8 | data[j + 3] & 0xFF);
			}

			int[] freqdata = new int[freqlist.size()];
			for (int j = 0; j < freqlist.size(); j++) {
				freqdata[j] = (Integer) freqlist.get(j);
			}
			result = freqdata;

			break;
		case PROTOCOL:
			if ((data[14] & 0xFF) == 0x5A) {
				result = 0x5A;
				break;
			}
			// Only replies with the 5 marker are decoded; the rest give null.
			if (data[14] == 0x05) {
				switch (Gen2Param.fromCode(data[15])) {
				case Gen2_M:
					result = (int) data[16] & 0xFF;
					break;
				case Gen2_Q:
					if (data[16] == 0)
						result = -1;
					else
						result = (int) data[17] & 0xFF;
					break;
				case Gen2_Session:
					result = (int) data[16];
					break;
				case Gen2_Target:
					// Reverses setProtocol's target pairs: 0 0 gives 2, 0 then non-zero gives 3,
					// non-zero then 0 gives 0, and otherwise 1.
					if (data[16] == 0) {
						if (data[17] == 0) {
							result = 2;
						} else {
							result = 3;
						}
					} else if (data[17] == 0) {
						result = 0;
					} else {
						result = 1;
					}
					break;
				}
			}
			break;
		case READERCONFIG:
			if ((data[14] & 0xFF) == 0x5A) {
				result = 0x5A;
				break;
			}
			if (data[14] == 0x01) {
				result = (int) data[16];
			}
			break;
		case REGION:
			result = Region2.NA;
			if (data[14] == 0x01) {
				result = Region2.NA;
			} else if (data[14] == 0x06) {
				result = Region2.China;
			} else if (data[14] == 0x08) {
				result = Region2.Europe3;
			} else if (data[14] == 0x0a) {
				result = Region2.China2;
			} else if (data[14] == 0x5A) {
				result = Region2.NA;
			} else if (data[14] == 0x3) {
				result = Region2.Korea;
			} else if (data[14] == 0x5) {
				result = Region2.Unknown;
			} else if (data[14] == 0x4) {
				result = Region2.IN;
			} else {
				result = Region2.OPEN;
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Fixed 256-byte frame buffer filled by receiveFrame. readShort and readInt are big-endian,
	 * and after a good frame size is length + 5 and index is 5.
	 */
	static class ReceiveBuffer {
		int index;
		byte[] data;
		int size;

		ReceiveBuffer() {
			this(256);
		}

		int readShort(int position) {
			return ((data[position + 0] & 0xFF) << 8) | ((data[position + 1] & 0xFF) << 0);
		}

		int readInt(int position) {
			return ((data[position + 0] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16)
					| ((data[position + 2] & 0xFF) << 8) | ((data[position + 3] & 0xFF) << 0);
		}

		ReceiveBuffer(int capacity) {
			this.data = new byte[capacity];
			this.size = 2;
		}
	}

}
