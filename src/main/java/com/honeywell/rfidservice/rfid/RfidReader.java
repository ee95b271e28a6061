/*
 * Forwards each RawReader operation to one held reader, mRawReader, so callers use a single object
 * whatever reader backs it. Every public method first calls check(). With no reader held, object
 * getters return null, getProfile and getTemperature return 0, boolean operations return false and
 * void operations return without effect, so a missing reader never causes an exception here.
 * Exceptions from the held reader pass straight through, except in setDeviceBaudRate. After
 * release() the object stays empty until setRawReader supplies a reader again.
 */
package com.honeywell.rfidservice.rfid;

import java.util.List;

public class RfidReader implements RawReader {
    private static final String TAG = "RfidReader";

    /**
     * The delegate; null means no reader, which both check() and available() test.
     */
    private RawReader mRawReader;

    private boolean check() {
        return mRawReader != null;
    }

    /**
     * Only a SilionSerialReader can change baud rate; another reader type, no reader, or an
     * RfidReaderException all yield false, the exception being printed rather than rethrown.
     */
    private boolean setDeviceBaudRate(int baudRate) {
        if (check() && mRawReader instanceof SilionSerialReader) {
            try {
                return ((SilionSerialReader) mRawReader).setDeviceBaudRate(baudRate);
            } catch (RfidReaderException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Releases the old reader before replacing it, but not when the same instance is passed again,
     * since releasing it would break the reader that stays in use. Passing null releases the old
     * reader and leaves this object empty.
     */
    private void setRawReader(RawReader rawReader) {
        if (mRawReader != null && mRawReader != rawReader) {
            mRawReader.release();
        }
        mRawReader = rawReader;
    }

    /**
     * Dispatches to whichever of the two reader types offers carrier tests; any other reader type,
     * or no reader, makes this a no-op.
     */
    private void startCarrierTest(int frequency, int antenna) throws RfidReaderException {
        if (check()) {
            if (mRawReader instanceof SilionBleReader) {
                ((SilionBleReader) mRawReader).startCarrierTest(frequency, antenna);
            } else if (mRawReader instanceof SilionSerialReader) {
                ((SilionSerialReader) mRawReader).startCarrierTest(frequency, antenna);
            }
        }
    }

    /**
     * Same dispatch as startCarrierTest, so other reader types and no reader also leave this a
     * no-op.
     */
    private void stopCarrierTest() throws RfidReaderException {
        if (check()) {
            if (mRawReader instanceof SilionBleReader) {
                ((SilionBleReader) mRawReader).stopCarrierTest();
            } else if (mRawReader instanceof SilionSerialReader) {
                ((SilionSerialReader) mRawReader).stopCarrierTest();
            }
        }
    }

    @Override
    public boolean available() {
        return mRawReader != null;
    }

    @Override
    public AntennaPower[] getAntennaPower() throws RfidReaderException {
        // Null here means no reader is held.
        return !check() ? null : mRawReader.getAntennaPower();
    }

    @Override
    public int[] getEntireFreqHopTable(Region cfgRegion) {
        return !check() ? null : mRawReader.getEntireFreqHopTable(cfgRegion);
    }

    @Override
    public int[] getFreqHopTable() throws RfidReaderException {
        return !check() ? null : mRawReader.getFreqHopTable();
    }

    @Override
    public String getHardwareVersion() throws RfidReaderException {
        return !check() ? null : mRawReader.getHardwareVersion();
    }

    @Override
    public String getLocateEPC() {
        return !check() ? null : mRawReader.getLocateEPC();
    }

    @Override
    public int getProfile() throws RfidReaderException {
        // Returns 0 without a reader, the same value a reader reporting profile 0 would give.
        return !check() ? 0 : mRawReader.getProfile();
    }

    @Override
    public Region getRegion() throws RfidReaderException {
        return !check() ? null : mRawReader.getRegion();
    }

    @Override
    public Gen2.Session getSession() throws RfidReaderException {
        return !check() ? null : mRawReader.getSession();
    }

    @Override
    public String getSoftwareVersion() throws RfidReaderException {
        return !check() ? null : mRawReader.getSoftwareVersion();
    }

    @Override
    public float getTemperature() throws RfidReaderException {
        // 0 without a reader, as with getProfile.
        return !check() ? 0 : mRawReader.getTemperature();
    }

    @Override
    public void killTag(String epc, String password) throws RfidReaderException {
        if (check()) {
            mRawReader.killTag(epc, password);
        }
    }

    @Override
    public void lockTag(String epc, Gen2.LockBank mb, Gen2.LockType LockTag, String pwd) throws RfidReaderException {
        if (check()) {
            mRawReader.lockTag(epc, mb, LockTag, pwd);
        }
    }

    /**
     * Short-circuit: the delegate's read() runs only when a reader is held, so false means either
     * no reader or the delegate's own false.
     */
    @Override
    public boolean read() {
        return check() && mRawReader.read();
    }

    @Override
    public String readTagData(String epc, int startblock, int blocklen, int mb, String readpwd) throws RfidReaderException {
        return !check() ? null : mRawReader.readTagData(epc, startblock, blocklen, mb, readpwd);
    }

    @Override
    public void release() {
        // Nulling after release sends later calls down the no-reader path instead of to a released
        // reader; a second release() does nothing.
        if (check()) {
            mRawReader.release();
            mRawReader = null;
        }
    }

    @Override
    public void removeOnTagReadListener(OnTagReadListener onTagReadListener) {
        if (check()) {
            mRawReader.removeOnTagReadListener(onTagReadListener);
        }
    }

    @Override
    public void removeTagReadListener(ReadTagListener listener) {
        if (check()) {
            mRawReader.removeTagReadListener(listener);
        }
    }

    @Override
    public void setAntennaPower(AntennaPower[] antennaPowers) throws RfidReaderException {
        if (check()) {
            mRawReader.setAntennaPower(antennaPowers);
        }
    }

    @Override
    public void setFreqHopTable(List<Integer> freqHopTbl) throws RfidReaderException {
        if (check()) {
            mRawReader.setFreqHopTable(freqHopTbl);
        }
    }

    @Override
    public void setLocateEPC(String locateEPC) {
        if (check()) {
            mRawReader.setLocateEPC(locateEPC);
        }
    }

    @Override
    public void setOnTagReadListener(OnTagReadListener onTagReadListener) {
        if (check()) {
            mRawReader.setOnTagReadListener(onTagReadListener);
        }
    }

    @Override
    public void setProfile(int profile) throws RfidReaderException {
        if (check()) {
            mRawReader.setProfile(profile);
        }
    }

    @Override
    public boolean setQ(int qValue) {
        return check() && mRawReader.setQ(qValue);
    }

    @Override
    public void setRegion(Region cfgRegion) throws RfidReaderException {
        if (check()) {
            mRawReader.setRegion(cfgRegion);
        }
    }

    @Override
    public void setSession(Gen2.Session s) throws RfidReaderException {
        if (check()) {
            mRawReader.setSession(s);
        }
    }

    @Override
    public void setTagReadListener(ReadTagListener listener) {
        if (check()) {
            mRawReader.setTagReadListener(listener);
        }
    }

    @Override
    public boolean setTarget(int target) {
        return check() && mRawReader.setTarget(target);
    }

    @Override
    public boolean stopRead() {
        return check() && mRawReader.stopRead();
    }

    @Override
    public TagReadData[] syncRead(int maxblock) {
        return !check() ? null : mRawReader.syncRead(maxblock);
    }

    @Override
    public void writeTagData(String pepc, boolean blEAS, Gen2.LockBank mb, Gen2.LockType LockTag, int startaddr, int blockcount, String Data, String writepwd) throws RfidReaderException {
        // Like the other methods this does nothing when no reader is set.
        if (!check()) {
            return;
        }
        // blEAS selects the delegate call: false writes through the five-argument writeTagData
        // overload, true issues a lockTag with mb and LockTag instead of writing.
        if (!blEAS) {
            mRawReader.writeTagData(pepc, startaddr, blockcount, Data, writepwd);
        } else {
            mRawReader.lockTag(pepc, mb, LockTag, Data);
        }
    }

    @Override
    public boolean read(TagReadOption tagReadOption) {
        // False also when no reader is held.
        return check() && mRawReader.read(tagReadOption);
    }

    @Override
    public TagReadData[] syncRead(TagAdditionData tagAdditionData, int maxCount) {
        return !check() ? null : mRawReader.syncRead(tagAdditionData,maxCount);
    }

    @Override
    public boolean read(TagAdditionData tagAdditionData, TagReadOption tagReadOption) {
        return check() && mRawReader.read(tagAdditionData,tagReadOption);
    }

    @Override
    public void setRegion(String region) throws RfidReaderException {
        if (check()) {
            mRawReader.setRegion(region);
        }
    }

    @Override
    public void writeTagData(String pepc, int mb, int startaddr, String writedata, String writepwd) throws RfidReaderException {
        // Silent no-op without a reader; the delegate's exceptions propagate to the caller.
        if (check()) {
            mRawReader.writeTagData(pepc,mb,startaddr,writedata,writepwd);
        }
    }


}
