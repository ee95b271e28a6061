package com.honeywell.rfidservice.rfid;

import java.util.List;

/**
 * @exclude
 * The interface of RFID reader.
 */
interface RawReader {

    /**
     * Configure the session value of RFID reader.
     *
     * @param session Enumertion value.
     * @throws RfidReaderException Configuration information failure throws an exception.
     */
    void setSession(Gen2.Session session) throws RfidReaderException;

    /**
     * Obtain the session value configured in the current reader.
     *
     * @return Enumeration value.
     * @throws RfidReaderException Get information failure throws an exception.
     */
    Gen2.Session getSession() throws RfidReaderException;

    /**
     * Configure the region for the reader.
     *
     * @param region An enumerated value represents a region.
     * @throws RfidReaderException Configuration information failure throws an exception.
     */
    void setRegion(Region region) throws RfidReaderException;

    /**
     * Takes the region as its display name, matched against the names used by Region.get.
     */
    void setRegion(String region) throws RfidReaderException;

    /**
     * Obtain the configuration info for the region.
     *
     * @return Region info.
     * @throws RfidReaderException Get information failure throws an exception.
     */
    Region getRegion() throws RfidReaderException;

    /**
     * Configure the working antenna of reader.
     *
     * @param antennaPowers Antenna power settings.
     * @throws RfidReaderException Configuration information failure throws an exception.
     */
    void setAntennaPower(AntennaPower[] antennaPowers) throws RfidReaderException;

    /**
     * Obtain the power values of all antennas configured in the current reader.
     *
     * @return An array of antenna power values.
     * @throws RfidReaderException Get information failure throws an exception.
     */
    AntennaPower[] getAntennaPower() throws RfidReaderException;

    /**
     * Configure frequency-hop table for the reader.
     *
     * @param freqHopTbl Frequency of the hop station table, the smaller the index, the higher the priority.
     * @throws RfidReaderException Configuration information failure throws an exception.
     */
    void setFreqHopTable(List<Integer> freqHopTbl) throws RfidReaderException;

    /**
     * Obtain frequency-hop table configured in the current reader.
     *
     * @return Jump station table by FH.
     * @throws RfidReaderException Get information failure throws an exception.
     */
    int[] getFreqHopTable() throws RfidReaderException;

    /**
     * Obtain the entire frequency-hop table configured in the current reader.
     *
     * @return hop station table by FH.
     */
    int[] getEntireFreqHopTable(Region region);

    /**
     * Configures the parameters for the profile.
     *
     * @param profile Profile.
     * @throws RfidReaderException Configuration information failure throws an exception.
     */
    void setProfile(int profile) throws RfidReaderException;

    /**
     * Obtain parameters for the profile.
     *
     * @return Profile.
     * @throws RfidReaderException Get information failure throws an exception.
     */
    int getProfile() throws RfidReaderException;

    /**
     * Obtain the temperature of RF module.
     *
     * @return Current temperature.
     * @throws RfidReaderException Acquired failure throws an exception.
     */
    float getTemperature() throws RfidReaderException;

    /**
     * Obtain the current RF module hardware version.
     *
     * @return Hardware version.
     * @throws RfidReaderException Acquired failure to throw an exception.
     */
    String getHardwareVersion() throws RfidReaderException;

    /**
     * Obtain the current RF module software version.
     *
     * @return Software version.
     * @throws RfidReaderException Acquired failure to throw an exception.
     */
    String getSoftwareVersion() throws RfidReaderException;

    /**
     * Read the data in the specified tag.
     *
     * @param epc      The EPC number of the tag to read the data.
     * @param bank     Area where data are read.
     * @param startBlock     Start address of read data.
     * @param blockCount     Block number of read data.
     * @param password The password of label.
     * @return String representing the data to be read.
     * @throws RfidReaderException Acquired failure to throw an exception.
     */
    String readTagData(String epc, int bank, int startBlock, int blockCount, String password) throws RfidReaderException;

    /**
     * Finds one piece of UHF tags in area and saves the results to the buffer and you can get the results through ReadTagListener callback listeners.
     * To get a better performance, choose tags to obtain additional data before reading the data. Thus it avoids a second read tag operation
     * which consumes more time of reading additional information of the label.
     *
     * @param option Tag read options.
     * @return true：Return when the search begins.false：Buffer was read in.
     */
    boolean read(TagReadOption option);

    /**
     * Search a piece of UHF tag in the area, and get additional data of the label synchronously.
     *
     * @param additionData addition data of tag.
     * @param option Tag read options.
     * @return Whether reading started.
     */
    boolean read(TagAdditionData additionData, TagReadOption option);

    /**
     * Finds a piece of UHF tags in the area.
     *
     * @return true：Return when the search begins. false：Buffer was read in.
     */
    boolean read();

    /**
     * Stop reading tags.
     *
     * @return true：Stop reading tags succeed. false：Stop reading tags failure.
     */
    boolean stopRead();

    /**
     * Locate to a specified tag.
     * setLocateEPC(secondEPC)：进行高速读标签时，只会输出secondEPC一个标签
     * 需要停止读取，setLocateEPC("")即可，清空secondEPC然后再启动读取就可以恢复到读取所有的标签了
     * @exclude
     */
    void setLocateEPC(String epc);

    /**
     * Gets the locator.
     * @exclude
     */
    String getLocateEPC();

    /**
     * Set the start Q value.”Q” is a 4-bit value that the Interrogator uses to control the number of slots in an inventory round.
     *
     * @param qValue Set the q value.
     * @return true：Set up a successful q value. false：Set the q value to failure.
     */
    boolean setQ(int qValue);

    /**
     * Sets the filtering behavior for tag inventory operations based on the results of a previous commands, including setting the inventoried flag to A or B, possibly only if the match (or mis-match) is obtained.
     *
     * @param target TARGET value. 0: Read out the flag A tag, write A to B.
     * 1: Read A to flag B tag, write B to A.
     * 2: Read out the flag A tag, but do not write.
     * 3: Read out the flag B tag, but do not write.
     * 4: Read out the flag A tag, write B to A.
     * 5: Read out the flag B tag, write A to B.
     * @return true：Set up target succeeded. false：Set up the target failed.
     */
    boolean setTarget(int target);

    /**
     * Set the tag read-in callback interface.
     *
     * @param listener Listeners.
     */
    void setTagReadListener(ReadTagListener listener);

    /**
     * Set the tag read-in callback interface.
     *
     * @param onTagReadListener Listeners.
     * @exclude
     */
    void setOnTagReadListener(OnTagReadListener onTagReadListener);

    /**
     * Remove read tag listeners.
     *
     * @param listener Listeners.
     */
    void removeTagReadListener(ReadTagListener listener);

    /**
     * Remove read tag listeners.
     *
     * @param onTagReadListener Listeners.
     * @exclude
     */
    void removeOnTagReadListener(OnTagReadListener onTagReadListener);

    /**
     * Lock label data, labels through special commands to lock and unlock.
     *
     * @param tag         label EPC.
     * @param mb          Zone to lock and unlock as defined in the enumeration LockBank.
     * @param locktype    Lock status defined in LockType.
     * @param accesspword Label access password.
     * @throws RfidReaderException Acquired failure to throw an exception.
     */
    void lockTag(String tag, Gen2.LockBank mb, Gen2.LockType locktype, String accesspword) throws RfidReaderException;

    /**
     * Tag destruction, identification with unique random passwords to destroy a label, label type, can not do anything.
     *
     * @param tag     EPC information for the label.
     * @param Destroy Label destruction of the password.
     * @throws RfidReaderException Acquired failure to throw an exception.
     */
    void killTag(String tag, String Destroy) throws RfidReaderException;

    /**
     * Writing to a tag, the label data is written to a specified location to implement the EAS function.
     *
     * @param pepc          label EPC info.
     * @param blEAS         Status to be written.
     * @param LockTag       Lock status defined in LockType.
     * @param mb            Zone to lock and unlock as defined in the enumeration LockBank.
     * @param startaddr     Start address of writing label data block.
     * @param blockcount    Block number of write label data.
     * @param writepwd      Label access password.
     * @throws RfidReaderException Acquired failure to throw an exception.
     */
     void writeTagData(String pepc, boolean blEAS, Gen2.LockBank mb, Gen2.LockType LockTag, int startaddr, int blockcount,String Data, String writepwd) throws RfidReaderException;

    /**
     * Write the data to a tag, and write the data to a specified location.
     *
     * @param pepc      label EPC info.
     * @param mb        Write data write zone.
     * @param startaddr Start address of writing label data block data.
     * @param writedata Data to be written.
     * @param writepwd  Label access password.
     */
    void writeTagData(String pepc, int mb, int startaddr, String writedata, String writepwd) throws RfidReaderException;

    /**
     * Whether a reader is available.
     *
     * @return true：A reader is available. false：No reader is available.
     */
    boolean available();

    /**
     * Release the reader interface.
     */
    void release();

    /**
     * Read tags synchronously.
     *
     * @param maxCount Max count of block.
     * @return Nearest tag results.
     */
    TagReadData[] syncRead(int maxCount);

    /**
     * Get additional data in the current label, which is valid when the label is in the field, and targeted.
     *
     * @param tagAdditionData Additional data during label search.
     * @param maxCount Max count of block.
     * @return Nearest tag results.
     */
    TagReadData[] syncRead(TagAdditionData tagAdditionData, int maxCount);

}
