/*
 * Adapts a UHF RFID reader library to the RawReader interface for a module on a serial link. The
 * public read and syncRead calls turn the requested extra memory bank into an inventory plan with
 * makeReadPlan and hand it to setReadPlan. The tag write, read and lock calls parse hex strings
 * into bytes, set a Gen2 filter before the access and clear it in a finally block. Region and
 * frequency changes update the shared Common.regionId and save the hop table to the default
 * SharedPreferences. The carrier test calls build R2000 command frames, exchange them through
 * SendandRev and check the reply opcode in a MsgObj.
 */
package com.honeywell.rfidservice.rfid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.utils.Log;
import com.uhf.api.cls.Reader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import rfid.command.R2000Command;
import pelbero.reader.BankFilter;
import pelbero.reader.Gen2Mode;
import pelbero.reader.InventoryOptions;
import pelbero.reader.MemoryBank;
import pelbero.reader.ParamKeys;
import pelbero.reader.ReaderException;
import pelbero.reader.TagDataListener;
import pelbero.reader.TagId;

public class SilionSerialReader implements RawReader  {
	private static final String TAG = "SilionSerialReader";
	/**
	 * Background thread with an mRun flag that startFetchThread and stopFetchThread clear; run
	 * reads the flag once, after the base run has returned.
	 */
	private class FetchThread extends Thread {
		private boolean mRun = true;

		@Override
		public void run(){
			super.run();
			if (mRun) {
			}
		}
	}

	/**
	 * Holds one reply frame split into fields: a one-byte start mark, length and opcode, a
	 * two-byte status and CRC, and room for up to 250 data bytes. The carrier test code treats an
	 * opCode[0] of 0 as failure.
	 */
	public class MsgObj{
		public byte[] soh = new byte[1];
		public byte[] dataLen = new byte[1];
		public byte[] opCode = new byte[1];
		public byte[] status = new byte[2];
		public byte[] crc = new byte[2];
		public byte[] data = new byte[250];

		public MsgObj()
		{

		}
		/**
		 * Collects the bytes the CRC is computed over, leaving out soh and crc. For dataLen 3 it
		 * returns 7 bytes: len, opcode, status0, status1, data0, data1, data2.
		 */
		public byte[] getcheckcrcdata() {
			byte templen = dataLen[0];
			byte[] acrcdata = new byte[dataLen[0] + 4];

			acrcdata[0] = templen;
			acrcdata[1] = opCode[0];

			acrcdata[2] = status[0];
			acrcdata[3] = status[1];

			int j = 4;
			for (int i = 0; i < dataLen[0]; i++) {
				acrcdata[j] = data[i];
				j++;
			}

			return acrcdata;
		}
	}

	/**
	 * Eight hex digits that setPassword uses when it is given a null password.
	 */
	private static final String DEFAULT_ACCESS_PWD = "00000000";
	/**
	 * Looper thread named "RfidReader", created in the constructor and quit by release; mHandler
	 * posts to it.
	 */
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private OnTagReadListener mTagReadListener;
	private Reader mSilionSerialReader;
	/**
	 * Held weakly so this reader does not keep the Context alive; writeFreqsToFlash stops saving
	 * once the Context has been collected.
	 */
	private WeakReference<Context> mRefContext;
	private FetchThread mFetchThread;
	private TagDataListener mSilionListener;

	/**
	 * Builds the R2000 command frames used by setCw and the carrier test methods.
	 */
	R2000Command r2000pcmd = new R2000Command();
	private static final int CMD_TRY_MAX_COUNT = 4;
	private long mPrevWriteTime;

	private static int[] crcTable = { 0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50a5,
			0x60c6, 0x70e7, 0x8108, 0x9129, 0xa14a, 0xb16b, 0xc18c, 0xd1ad,
			0xe1ce, 0xf1ef };

	private int SendandRev(byte[] bytes, int timeout, MsgObj msgObj)
	{
		int length = bytes.length;
		throw null;
	}

	/**
	 * Adds the signed bytes from offset up to, but not including, index length, so length is an
	 * end index and not a count, and keeps the low 8 bits. Example: 0x01, 0xFF (-1), 0x03 add up
	 * to 3, giving 0x03. If length is not above offset, the result is 0.
	 */
	private byte calSubCrc(byte[] btarray, int offset, int length) {
		byte btCrc = 0x00;
		int intCrc = 0;
		for (int i = offset; i < length; i++) {
			intCrc += btarray[i];
		}
		btCrc = (byte) (intCrc & 0xff);
		return btCrc;
	}

	private int mDataValidCheckCount = 0;
	private long mDataValidCheckTime = 0;

	public SilionSerialReader(Reader reader, Context context){
		// The thread has to be started before getLooper, because the Handler needs its looper to
		// exist.
		mHandlerThread = new HandlerThread("RfidReader");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mRefContext = new WeakReference<Context>(context);
		mSilionSerialReader = reader;
	}

	@Override
	public boolean available() {
		return false;
	}

	// CRC-16 (polynomial 0x1021, initial value 0xFFFF), data bits shifted in MSB first
	private static short calcCrc(byte[] dataBuf, int start, int len) {
		// Each byte's bits are shifted in from bit 7 down to bit 0. When a shift sets bit 16, the
		// value is XORed with the polynomial. Bits above 16 are not tested and are cut off by the
		// mask after each byte.
		int crc = 0x0000ffff;
		int poly = 0x00001021;

		for (int pos = start; pos < start + len; pos++) {
			for (int i = 7; i >= 0; i--)
			{
				crc <<= 1;
				if ((dataBuf[pos] & (1 << i)) != 0)
					crc |= 1;
				if ((crc & 0x00010000) != 0)
					crc = (crc ^ poly);
			}
			crc &= 0x0000ffff;
		}
		return (short) crc;
	}

	/**
	 * Pairs the bytes big-endian, so {0x12, 0x34} becomes 0x1234. Input of odd length is rejected,
	 * and empty input gives an empty array.
	 */
	private static short[] bytesToShorts(byte[] bytes) throws RfidReaderException {
		if (bytes.length % 2 != 0) {
			throw new RfidReaderException("Hex string format error!");
		}
		short[] shorts = new short[bytes.length / 2];
		for (int i = 0; i < shorts.length; i++) {
			shorts[i] = (short) (bytes[i * 2] & 0x00ff);
			shorts[i] = (short) (shorts[i] << 8 | (bytes[i * 2 + 1] & 0x00ff));
		}
		return shorts;
	}

	/**
	 * Integer division drops a trailing odd character: "ABCDE" yields the bytes 0xAB and 0xCD,
	 * which become 0xABCD. "ABC" yields the single byte 0xAB, which bytesToShorts rejects.
	 */
	private static short[] hexStrToShorts(String hexStr) throws RfidReaderException {
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			try {
				bytes[i] = (byte) Integer.parseInt(
						hexStr.substring(i * 2, i * 2 + 2), 16);
			} catch (Exception ex) {
				throw new RfidReaderException("Hex string format error!");
			}
		}
		return bytesToShorts(bytes);
	}

	// An odd-length string is padded with a trailing '0'
	@SneakyThrows
	static private byte[] hexStrToBytes(String hexStr) {
		if(hexStr.length()%2!=0)
			hexStr+="0";
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			try {
				bytes[i] = (byte) Integer.parseInt(
						hexStr.substring(i * 2, i * 2 + 2), 16);
			} catch (Exception ex) {
				throw new RfidReaderException("Hex string format error!");
			}
		}
		return bytes;
	}

	private Object getParam(String key) {
		return null;
	}

	private void setParam(String key, Object value) {
	}

	/**
	 * Writes two lowercase hex digits per byte and pads values below 16 with a zero, so {0x0A,
	 * 0xFF} becomes "0aff".
	 */
	public static String toHexString(byte[] bArray) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < bArray.length; i++) {
			int x = (int) (bArray[i] & 0xff);

			if (x < 16)
				sb.append("0");

			sb.append(Integer.toHexString(x));
		}

		return sb.toString();
	}

	private void TagsBufferResh(String epc,final Reader.TAGINFO t) {
		// An EPC shorter than 24 characters is padded on the right with spaces to 24 characters.
		if(epc.length()<24)
			epc=String.format("%-24s",epc);

		if(t.f>0)
		{
			char[] extInfo=new char[2*t.f];
			throw null;
		}
	}

	@Override
	public boolean read() {
		TagReadOption option = new TagReadOption();
		option.setReadCount(true);
		option.setRssi(true);
		option.setAntennaId(true);
		option.setFrequency(true);
		option.setTimestamp(true);
		option.setProtocol(true);
		option.setData(true);
		return read(TagAdditionData.NONE, option);
	}

	@Override
	public boolean read(TagReadOption option) {
		return read(TagAdditionData.NONE, option);
	}

	@Override
	public TagReadData[] syncRead(int tagCount) {
		return syncRead(TagAdditionData.NONE, tagCount);
	}

	@Override
	public boolean read(TagAdditionData dataType, TagReadOption option) {
		InventoryOptions inventoryOptions = makeReadPlan(dataType);
		return read(inventoryOptions, option);
	}

	@Override
	public TagReadData[] syncRead(TagAdditionData dataType, int tagCount) {
		InventoryOptions inventoryOptions = makeReadPlan(dataType);
		return syncRead(inventoryOptions, tagCount);
	}

	private boolean read(InventoryOptions plan, TagReadOption option) {
		setReadPlan(plan);
		option.getSilionOption();
		throw null;
	}

	private TagReadData[] syncRead(InventoryOptions plan, int tagCount) {
		setReadPlan(plan);
		throw null;
	}

	@Override
	public void setTagReadListener(final ReadTagListener listener) {
	}

	/**
	 * Wraps each library tag record in a TagReadData, keeping the list order; an empty list gives
	 * an empty array.
	 */
	private TagReadData[] convertTagReadDatas(List<Reader.TAGINFO> tagInfoList) {
		int dataCount = tagInfoList.size();
		TagReadData[] tagReadDatas = new TagReadData[dataCount];
		for (int i = 0; i < dataCount; i++) {
			Reader.TAGINFO tagInfoData = tagInfoList.get(i);
			TagReadData trd = new TagReadData(tagInfoData);
			tagReadDatas[i] = trd;
		}
		return tagReadDatas;
	}

	@Override
	public void removeTagReadListener(final ReadTagListener listener) {
	}

	@Override
	public boolean stopRead() {
		stopFetchThread();
		throw null;
	}

	@Override
	public void writeTagData(String filter, boolean isLock,
							 Gen2.LockBank lockBank, Gen2.LockType lockType, int bank, int wordAddr,
							 String accessPWD, String newAccessPWD) {
		if (isLock) {
			lockTag(filter, lockBank, lockType, accessPWD);
		} else {
			writeTagData(filter, bank, wordAddr, accessPWD, newAccessPWD);
		}
	}

	@SneakyThrows
	@Override
	public void writeTagData(String filter, int bank, int wordAddr,
							 String accessPWD, String newData) {
		// A missing filter or missing data returns quietly without writing anything. Any failure
		// after the filter is set is rethrown as RfidReaderException with the original message,
		// and the filter is always cleared.
		if (filter == null || filter.isEmpty()) {
			return;
		}

		if (newData == null || newData.isEmpty()) {
			return;
		}

		setFilter(getFilter(filter));
		try {
			byte[] wData = hexStrToBytes(newData);
			if (accessPWD != null) {
				hexStrToBytes(accessPWD);
			}
			int dataLength = wData.length;
			throw null;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RfidReaderException(ex.getMessage());
		} finally {
			clearFiler();
		}
	}

	@SneakyThrows
	@Override
	public String readTagData(String filter, int bank, int wordAddr,
							  int wordCt, String accessPWD) {
		// Without a filter, nothing is read and null is returned. A filter that cannot be set is
		// logged and raised as an error before any access.
		if (filter != null && !filter.isEmpty()) {
			Reader.h f = getFilter(filter);
			if (!setFilter(f)) {
				Log.e(TAG, "Failed to set Filter before reading tag data!");
				throw new RfidReaderException("Failed to set Filter before reading tag data!");
			}
			try {
				// Gen2 memory words are 16 bits, so the buffer holds two bytes per requested word.
				byte[] fData = new byte[wordCt * 2];
				if (accessPWD != null) {
					hexStrToBytes(accessPWD);
				}

				Reader.f ecode = Reader.f.MT_OK_ERR;
				// random delay of up to 100 ms before the access
				long ms = (int) ((Math.random() * 100));
				try {
					Thread.sleep(ms);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				setFilter(f);
				throw null;
			} finally {
				clearFiler();
			}
		}
		return null;
	}

	/**
	 * Non-hex filter text makes hexStrToBytes throw RfidReaderException.
	 */
	private Reader.h getFilter(String filter) {
		hexStrToBytes(filter);
		throw null;
	}

	@SneakyThrows
	@Override
	public void lockTag(String filter, Gen2.LockBank lockBank, Gen2.LockType lockType,
						String accessPWD) {
		if (filter == null || filter.isEmpty()) {
			return;
		}
		// The lock maps the bank to a library lock object: access password, kill password, EPC as
		// bank 1, TID as bank 2 and USER as bank 3. The lock type becomes the matching unlock,
		// lock or permanent-lock action.
		Reader.h mf = getFilter(filter);
		setFilter(mf);
		try {
			Reader.c lockObject;
			Reader.d actionType;

			if (lockBank == Gen2.LockBank.ACCESS_PASSWORD) {
				lockObject = Reader.c.LOCK_OBJECT_ACCESS_PASSWD;
				if (lockType == Gen2.LockType.UNLOCK) {
					actionType = Reader.d.ACCESS_PASSWD_UNLOCK;
				} else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
					actionType = Reader.d.ACCESS_PASSWD_LOCK;
				} else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
					actionType = Reader.d.ACCESS_PASSWD_PERM_LOCK;
				} else {
					actionType = null;
				}
			} else if (lockBank == Gen2.LockBank.KILL_PASSWORD) {
				lockObject = Reader.c.LOCK_OBJECT_KILL_PASSWORD;
				if (lockType == Gen2.LockType.UNLOCK) {
					actionType = Reader.d.KILL_PASSWORD_UNLOCK;
				} else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
					actionType = Reader.d.KILL_PASSWORD_LOCK;
				} else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
					actionType = Reader.d.KILL_PASSWORD_PERM_LOCK;
				} else {
					actionType = null;
				}
			} else if (lockBank == Gen2.LockBank.EPC) {
				lockObject = Reader.c.LOCK_OBJECT_BANK1;
				if (lockType == Gen2.LockType.UNLOCK) {
					actionType = Reader.d.BANK1_UNLOCK;
				} else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
					actionType = Reader.d.BANK1_LOCK;
				} else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
					actionType = Reader.d.BANK1_PERM_LOCK;
				} else {
					actionType = null;
				}
			} else if (lockBank == Gen2.LockBank.TID) {
				lockObject = Reader.c.LOCK_OBJECT_BANK2;
				if (lockType == Gen2.LockType.UNLOCK) {
					actionType = Reader.d.BANK2_UNLOCK;
				} else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
					actionType = Reader.d.BANK2_LOCK;
				} else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
					actionType = Reader.d.BANK2_PERM_LOCK;
				} else {
					actionType = null;
				}
			} else if (lockBank == Gen2.LockBank.USER) {
				lockObject = Reader.c.LOCK_OBJECT_BANK3;
				if (lockType == Gen2.LockType.UNLOCK) {
					actionType = Reader.d.BANK3_UNLOCK;
				} else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
					actionType = Reader.d.BANK3_LOCK;
				} else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
					actionType = Reader.d.BANK3_PERM_LOCK;
				} else {
					actionType = null;
				}
			} else {
				// An unmapped bank throws ReaderException, which the catch below turns into
				// RfidReaderException.
				throw new ReaderException("Wrong Bank");
			}
			byte[] accessPwd = null;
			if (accessPWD != null) {
				accessPwd = hexStrToBytes(accessPWD);
			}

			// The payload is the bitwise OR of the object code and the action code. A lock type
			// outside the three handled ones leaves actionType null, so this line throws, and the
			// catch rethrows it as RfidReaderException.
			int pl = lockObject.a() | actionType.a();
			throw null;
		} catch (Exception ex) {
			throw new RfidReaderException(ex.getMessage());
		} finally {
			clearFiler();
		}
	}

	@Override
	public void killTag(String filter, String killPwd) {
	}

	private boolean setFilter(Reader.h f) {
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	private void clearFiler() {
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	@Override
	public void setFreqHopTable(List<Integer> freqs) {
		// The table is applied to the module first and then saved.
		doSetFreqHopTable(freqs);
		writeFreqsToFlash(freqs);
	}

	@Override
	public void setRegion(String region) {
		setRegion(Region.get(region));
	}

	@Override
	public void setRegion(Region region) {
		// Common.regionId is set before writeFreqsToFlash runs, because that method saves it
		// together with the frequencies. For NA, Europe and China the full hop table is only saved
		// and not sent to the module.
		Log.d(TAG, "setRegion(" + region + ")");
		doSetRegion(region);
		Common.regionId = Region.getIndex(region);
		int[] freqTable = getEntireFreqHopTable(region);
		List<Integer> freqs = new ArrayList<Integer>();
		for (int freq : freqTable) {
			freqs.add(freq);
		}
		if(region == Region.NA || region == Region.Europe || region == Region.China) {
		} else {
			doSetFreqHopTable(freqs);
		}
		writeFreqsToFlash(freqs);
	}

	private void doSetRegion(Region region) {
		Log.d(TAG, "doSetRegion(" + region + ")");
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		region.getSilionRegion_serialDevice();
		throw null;
	}

	private void doSetFreqHopTable(List<Integer> freqs) {
		Log.d(TAG, "doSetFreqHopTable()    list size = " + freqs.size());
		// Copies the list into an int array in the same order.
		int[] freqTabs = new int[freqs.size()];
		for(int i = 0; i < freqs.size();i ++) {
			freqTabs[i] = freqs.get(i);
		}
		throw null;
	}

	@Override
	public String getSoftwareVersion() {
		// Any failure is printed and gives an empty string instead of an exception.
		try {
			throw null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	@Override
	public String getHardwareVersion() {
		try {
			throw null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	@SneakyThrows
	@Override
	public void setSession(Gen2.Session session) {
		try {
			// The session is sent as its enum ordinal in decimal, so the declared order of
			// Gen2.Session sets the value.
			String value = Integer.toString(session.ordinal());
			Reader.e param = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
			throw null;
		} catch (Exception ex) {
			throw new RfidReaderException(ex.getMessage());
		}
	}

	@Override
	public void setProfile(int profile) {
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	@Override
	public boolean setQ(int q) {
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	@SneakyThrows
	@Override
	public Gen2.Session getSession() {
		try {
			Reader.e param = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
			throw null;
		} catch (Exception ex) {
			throw new RfidReaderException(ex.getMessage());
		}
	}

	@Override
	public boolean setTarget(int value) {
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	public boolean setDeviceBaudRate(int baudRate) throws RfidReaderException {
		// Only 115200 and 230400 are accepted; any other rate returns false without contacting the
		// device.
		if (baudRate == 115200 || baudRate == 230400) {
			throw null;
		}
		return false;
	}

	@SneakyThrows
	@Override
	public void setAntennaPower(AntennaPower[] memAntPower) {
		try {
			Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
			Reader.b readPower = toSilionAntPowerArray(memAntPower);
			throw null;
		} catch (Exception ex) {
			throw new RfidReaderException(ex.getMessage());
		}
	}

	@Override
	public int getProfile() {
		Reader.e p = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	@Override
	public int[] getEntireFreqHopTable(Region region) {
		// Comes from the static per-region table, not from the module.
		return FreqHopTable.get(region);
	}

	@Override
	public int[] getFreqHopTable() {
		throw null;
	}

	private void resetRfTransceiver() {
	}

	@Override
	public void removeOnTagReadListener(OnTagReadListener listener) {
		// Clears the current listener whatever argument is passed.
		mTagReadListener = null;
	}

	@Override
	public void setOnTagReadListener(OnTagReadListener listener) {
		mTagReadListener = listener;
	}

	private void setReadPlan(InventoryOptions inventoryOptions) {
		throw null;
	}

	/**
	 * Picks a memory bank, a start word and a length in words. The BankFilter gets the length in
	 * bytes, len * 2. USER reads 32 words (64 bytes) from word 0, and TID reads 6 words from word
	 * 0. EPC reads 6 words from word 2, past the Gen2 CRC and PC words. RESERVED reads words 2 and
	 * 3, which hold the Gen2 access password. The plan uses the single antenna 1.
	 */
	private InventoryOptions makeReadPlan(TagAdditionData dataType) {
		Log.d(TAG, "makeReadPlan()    dataType = " + dataType);
		int[] antennaCount = new int[] { 1 };
		BankFilter bankFilter = null;
		MemoryBank bank = null;
		int offset = 0;
		int len = 0;
		switch (dataType) {
			case USER_BANK:
				bank = MemoryBank.USER;
				offset = 0;
				len = 32;
				break;
			case TID_BANK:
				bank = MemoryBank.TID;
				offset = 0;
				len = 6;
				break;
			case EPC_BANK:
				bank = MemoryBank.EPC;
				offset = 2;
				len = 6;
				break;
			case RESERVED_BANK:
				bank = MemoryBank.RESERVED;
				offset = 2;
				len = 2;
				break;
			default:
				break;
		}
		if (bank != null) {
			bankFilter = new BankFilter(bank, offset,(byte) (len * 2));
			InventoryOptions plan = new InventoryOptions(antennaCount, Gen2Mode.Gen2,
					null, bankFilter, 10);
			return plan;
		} else {
			// Any type without a bank mapping, such as NONE, returns null.
			return null;
		}
	}

	/**
	 * Any earlier thread is only told to stop, not joined, so for a moment the old thread and the
	 * new one can both be alive.
	 */
	private void startFetchThread() {
		if (mFetchThread != null) {
			mFetchThread.mRun = false;
		}
		mFetchThread = new FetchThread();
		mFetchThread.start();
	}

	private void stopFetchThread() {
		if (mFetchThread != null) {
			mFetchThread.mRun = false;
		}
	}

	@Override
	public float getTemperature() {
		try {
			Reader.e param = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
			throw null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0.0F;
		}
	}

	@Override
	public void release() {
		// Stops the fetch thread and quits the looper thread; after this the reader is not reused.
		stopFetchThread();
		mHandlerThread.quit();
		mHandler.removeCallbacks(null);
		throw null;
	}

	private AntennaPower[] toHonAntPowerArray(Reader.b pArr) {
		// A null or empty input gives an empty array. Otherwise it builds one AntennaPower per
		// entry of pArr.b, in order, with the loop index as the first constructor argument.
		final int arrLen = pArr != null ? pArr.a : 0;
		if (arrLen == 0) {
			return new AntennaPower[0];
		}
		AntennaPower[] rpArr = new AntennaPower[arrLen];
		for (int i = 0; i < pArr.a; i++) {
			Reader.a p = pArr.b[i];
			rpArr[i] = new AntennaPower(i, p.a,p.b);
		}
		return rpArr;
	}

	@SneakyThrows
	@Override
	public AntennaPower[] getAntennaPower() {
		try {
			throw null;
		} catch (Exception ex) {
			throw new RfidReaderException(ex.getMessage());
		}
	}

	private Reader.b toSilionAntPowerArray(AntennaPower[] memAntPower) {
		throw null;
	}

	private void setOperatingAntenna(int int_1) {
		setParam(ParamKeys.OPERATING_ANTENNA, int_1);
	}

	private void setPassword(String password) throws RfidReaderException {
		try {
			// A null password falls back to the default. A ReaderException from parsing it is
			// rethrown with its error message.
			String pwd = password == null ? DEFAULT_ACCESS_PWD : password;
			TagId tagPassword = new TagId(pwd);
			setParam(ParamKeys.ACCESS_PASSWORD, tagPassword);
		} catch (ReaderException ex) {
			throw new RfidReaderException(ex.getErrorMessage());
		}
	}

	// Sets the test antenna power, waits for it to settle, then sets the test frequency
	private void setCw(int power, int freq) throws RfidReaderException {
		// Each frame is sent with a 1000 ms timeout, and an opCode of 0 in the reply counts as
		// failure. Every exception, including the ones raised here, is rethrown wrapped with
		// toString, so its message starts with the class name.
		try {
			R2000Command.AntennaPowerPacket packet = r2000pcmd.new AntennaPowerPacket(
					(byte) R2000Command.CommandCode.SetTestAntPow.code(), 1, power);
			byte[] cmd = r2000pcmd.build(R2000Command.CommandType.ENGTEST, packet.toBytes());
			MsgObj msgObj = new MsgObj();
			SendandRev(cmd, 1000, msgObj);
			if (msgObj.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}
		} catch (Exception ex) {
			throw new RfidReaderException(ex.toString());
		}
		try {
			// An interrupt during the settle delay is only printed, so the frequency step still
			// runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			List<Byte> params = new ArrayList<Byte>();
			// The frequency frame carries four zero bytes followed by the bytes that intToBytes
			// produces from freq.
			params.add((byte) 0);
			params.add((byte) 0);
			params.add((byte) 0);
			params.add((byte) 0);
			params.addAll(R2000Command.bytesToList(R2000Command.intToBytes(freq)));
			byte[] cmd = r2000pcmd.build(R2000Command.CommandType.SetTestFre, R2000Command.listToBytes(params));
			MsgObj msgObj = new MsgObj();
			SendandRev(cmd, 1000, msgObj);
			if (msgObj.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}
		} catch (Exception ex) {
			throw new RfidReaderException(ex.toString());
		}
	}

	/**
	 * Power and frequency must be set before the carrier command; the payload 1 turns the carrier
	 * on, and stopCarrierTest sends 0 to turn it off.
	 */
	void startCarrierTest(int power, int freq) throws RfidReaderException {
		try {
			setCw(power, freq);
			MsgObj msgObj = new MsgObj();
			SendandRev(r2000pcmd.build(R2000Command.CommandType.carrier, new byte[] { 1 }), 1000, msgObj);
			if (msgObj.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}
		} catch (Exception ex) {
			throw new RfidReaderException(ex.toString());
		}
	}

	void stopCarrierTest() throws RfidReaderException {
		try {
			MsgObj msgObj = new MsgObj();
			SendandRev(r2000pcmd.build(R2000Command.CommandType.carrier, new byte[] { 0 }), 1000, msgObj);
			if (msgObj.opCode[0] == 0) {
				throw new RfidReaderException("Error");
			}
		} catch (Exception ex) {
			throw new RfidReaderException(ex.toString());
		}
	}

	@Override
	public Region getRegion() {
		Reader.e param = Reader.e.MTR_PARAM_POTL_GEN2_SESSION;
		throw null;
	}

	@Override
	public String getLocateEPC() {
		return null;
	}

	@Override
	public void setLocateEPC(String epc) {

	}

	private void writeFreqsToFlash(List<Integer> freqTab) {
		// Joins the frequencies with commas, so [1, 2, 3] is saved as "1,2,3" under "__freqs",
		// along with Common.regionId under "__regionId". commit writes synchronously. Nothing is
		// saved if the Context has been collected.
		Context context = mRefContext.get();
		if (context != null) {
			StringBuilder freqStr = new StringBuilder();
			for (int i = 0; i < freqTab.size(); i++) {
				if (i != 0) {
					freqStr.append(",");
				}
				freqStr.append(freqTab.get(i));
			}
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("__freqs", freqStr.toString());
			edit.putInt("__regionId", Common.regionId);
			edit.commit();
		}
	}

	Reader.f FlushDummyData2Mod()
	{
		// Builds a 255-byte frame that starts with 0xFF, 0xFA, 0x00; every other byte is zero.
		byte cmd_palne[]=new byte[255];
		int 	Offset_=0;

		cmd_palne[Offset_++] = (byte)0xff;
		cmd_palne[Offset_++] = (byte)0xfA;

		cmd_palne[Offset_++] = (byte)0x00;

		for(int i=3;i<255;i++)
			cmd_palne[i]=(byte)0x00;

		throw null;
	}

	Reader.f TestModLive()
	{
		Reader.f ecode = Reader.f.MT_OK_ERR;
		throw null;
	}
}
