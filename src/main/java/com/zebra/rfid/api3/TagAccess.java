/*
 * Every public operation takes one path: it checks the tag id where a single tag is named, fills
 * an AccessOperationParams with an operation code and the matching parameter object, and passes it
 * through access to API3Wrapper.C1G2AccessOperation with the connected reader's handle. The result
 * then goes to OperationFailureException.check. The nested parameter classes are inner, not
 * static, so each is created from a TagAccess instance. Sequence reaches the reader through the
 * enclosing object's readerHandle. The only shared state is the reader, fixed at construction.
 */
package com.zebra.rfid.api3;

/**
 * Gen2 access (read, write, lock, kill, block operations) on tags of a connected reader. The *Wait
 * calls act on one tag id and return when the reader has answered; the *Event calls start the
 * operation on every tag in view and report results as read events.
 */
public class TagAccess {
    /**
     * Timeout handed to every C1G2AccessOperation call made through access, the same for reads,
     * writes, locks, kills and sequences.
     */
    private static final int ACCESS_TIMEOUT = 5000;
    /**
     * Null when the object comes from the public constructor; readerHandle then refuses every
     * access, stop and sequence call.
     */
    private final RFIDReader reader;
    /**
     * Created in the constructor; its add, deleteAll, performSequence and stopSequence all act on
     * this object's reader.
     */
    public Sequence OperationSequence;

    /**
     * Leaves reader null for good, since the field is final: such an object can build parameter
     * objects but any call that needs readerHandle throws InvalidUsageException.
     */
    public TagAccess() {
        this(null);
    }

    /**
     * Package-private; this is the only way to bind a reader, so code outside the package gets
     * only the reader-less form.
     */
    TagAccess(RFIDReader reader) {
        this.reader = reader;
        this.OperationSequence = new Sequence(this);
    }

    /** Called by API3Wrapper.AssignMethods for network (FX) readers; nothing extra is wired here. */
    static void AssignMethods(String protocol) {
    }

    /**
     * Checks the connection again on each call rather than once, so a reader that disconnected
     * after construction is refused before any native call is made.
     */
    private int readerHandle() throws InvalidUsageException {
        if (reader == null || !reader.isConnected()) throw new InvalidUsageException("Reader not connected", "TagAccess");
        return reader.getHandle();
    }

    /**
     * Shared by all access calls. readerHandle() is the first argument, so the connection is
     * checked before the fresh TAG_DATA is built and the wrapper is called. The method returns the
     * same tagData object it was given, so readWait's result is whatever the wrapper put into that
     * object.
     */
    private TagData access(String tagID, AccessOperationParams params, AccessFilter filter, AntennaInfo antennaInfo, TagData tagData, String what)
            throws InvalidUsageException, OperationFailureException {
        RFIDResults result = API3Wrapper.C1G2AccessOperation(readerHandle(), tagID, params, filter, antennaInfo, null, tagData,
                new TAG_DATA(), ACCESS_TIMEOUT, false, false, false);
        OperationFailureException.check(result, what);
        return tagData;
    }

    /**
     * An empty or null id fails with ERROR_PARAMETER_EMPTY; an odd length fails with
     * ERROR_PARAMETER_LENGTH_INVALID. For example, "3000A" (5 chars) is refused and "3000" passes.
     * The characters themselves are not checked.
     */
    private static void checkTagID(String tagID, String what) throws InvalidUsageException {
        if (tagID == null || tagID.length() == 0) throw new InvalidUsageException(what + " - tagID is empty", "ERROR_PARAMETER_EMPTY");
        if (tagID.length() % 2 != 0) throw new InvalidUsageException(what + " - tagID is Invalid", "ERROR_PARAMETER_LENGTH_INVALID");
    }

    /**
     * Reads the one tag named by tagID with a null filter. The returned TagData is the new object
     * passed down to the wrapper.
     */
    public TagData readWait(String tagID, ReadAccessParams params, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
        checkTagID(tagID, "readWait");
        AccessOperationParams p = new AccessOperationParams();
        p.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
        p.m_ReadAccessParams = params;
        return access(tagID, p, null, antennaInfo, new TagData(), "readWait");
    }

    /**
     * Skips checkTagID and passes "" as the id, which checkTagID would refuse; the filter is
     * forwarded instead. The TagData handed to access is not kept, so nothing is returned.
     */
    public void readEvent(ReadAccessParams params, AccessFilter filter, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
        AccessOperationParams p = new AccessOperationParams();
        p.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
        p.m_ReadAccessParams = params;
        access("", p, filter, antennaInfo, new TagData(), "readEvent");
    }

    /**
     * Delegates as a plain write, with blockWrite false.
     */
    public void writeWait(String tagID, WriteAccessParams params, AntennaInfo antennaInfo, TagData tagData) throws InvalidUsageException, OperationFailureException {
        writeWait(tagID, params, antennaInfo, tagData, false, false);
    }

    /** blockWrite sends the data as a block write; the EPC flag is kept for the caller's bookkeeping. */
    public void writeWait(String tagID, WriteAccessParams params, AntennaInfo antennaInfo, TagData tagData, boolean blockWrite, boolean epcWrite)
            throws InvalidUsageException, OperationFailureException {
        checkTagID(tagID, "writeWait");
        AccessOperationParams p = new AccessOperationParams();
        // blockWrite chooses ACCESS_OPERATION_BLOCK_WRITE over ACCESS_OPERATION_WRITE; the same
        // WriteAccessParams is passed either way.
        p.m_AccessOperationCode = blockWrite ? ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE : ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;
        p.m_WriteAccessParams = params;
        // A null tagData is replaced by a new one, so callers may pass null. When the caller gives
        // one, that same object goes to the wrapper.
        access(tagID, p, null, antennaInfo, tagData != null ? tagData : new TagData(), "writeWait");
    }

    /**
     * Lock and kill use parameter classes that do not extend AccessParams, so no bank, offset or
     * count goes with them.
     */
    public void lockWait(String tagID, LockAccessParams params, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
        checkTagID(tagID, "lockWait");
        AccessOperationParams p = new AccessOperationParams();
        p.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK;
        p.m_LockAccessParams = params;
        access(tagID, p, null, antennaInfo, new TagData(), "lockWait");
    }

    /**
     * Same path as lockWait, with ACCESS_OPERATION_KILL and only the kill password in params.
     */
    public void killWait(String tagID, KillAccessParams params, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
        checkTagID(tagID, "killWait");
        AccessOperationParams p = new AccessOperationParams();
        p.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL;
        p.m_KillAccessParams = params;
        access(tagID, p, null, antennaInfo, new TagData(), "killWait");
    }

    /**
     * A disconnected or reader-less object throws in readerHandle before StopAccess is called.
     */
    public void stopAccess() throws InvalidUsageException, OperationFailureException {
        OperationFailureException.check(API3Wrapper.StopAccess(readerHandle()), "stopAccess");
    }

    /** Parameters shared by the access operations: bank, word offset, word count and password. */
    public class AccessParams {
        /**
         * Defaults to the EPC bank; offset, count and password default to 0.
         */
        private MEMORY_BANK memoryBank = MEMORY_BANK.MEMORY_BANK_EPC;
        private int offset;
        private int count;
        /**
         * Kept as long so an unsigned 32-bit value such as 0xFFFFFFFFL (4294967295) keeps its
         * value; an int would read it as -1.
         */
        private long accessPassword;

        public MEMORY_BANK getMemoryBank() { return memoryBank; }
        public void setMemoryBank(MEMORY_BANK bank) { memoryBank = bank; }
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public long getAccessPassword() { return accessPassword; }
        public void setAccessPassword(long password) { accessPassword = password; }
    }

    /**
     * Adds no members: a read uses the bank, offset, count and password of AccessParams.
     */
    public class ReadAccessParams extends AccessParams {
    }

    /** Data to write, as hex text (4 digits a word). */
    public class WriteAccessParams extends AccessParams {
        /**
         * Stored as text. getWriteData converts it through PreFilters.hexToBytes on every call,
         * and nothing is cached here.
         */
        private String writeData = "";
        /**
         * Not derived from writeData. For "11112222" (8 hex digits, 2 words) the caller sets 2
         * itself.
         */
        private int writeDataLength;
        /**
         * Starts at 1 unless the caller changes it.
         */
        private int writeRetries = 1;

        public String getStringWriteData() { return writeData; }
        public byte[] getWriteData() { return PreFilters.hexToBytes(writeData); }
        public void setWriteData(String hexData) { writeData = hexData; }
        public int getWriteDataLength() { return writeDataLength; }
        public void setWriteDataLength(int words) { writeDataLength = words; }
        public int getWriteRetries() { return writeRetries; }
        public void setWriteRetries(int retries) { writeRetries = retries; }
    }

    /**
     * Same fields as WriteAccessParams; only its type differs.
     */
    public class BlockWriteAccessParams extends WriteAccessParams {
    }

    public class BlockEraseAccessParams extends AccessParams {
    }

    public class BlockPermalockAccessParams extends AccessParams {
        private boolean readLock;
        /**
         * Starts as an empty array rather than null.
         */
        private byte[] mask = new byte[0];

        public boolean getReadLock() { return readLock; }
        public void setReadLock(boolean readLock) { this.readLock = readLock; }
        public byte[] getMask() { return mask; }
        public void setMask(byte[] mask) { this.mask = mask; }
    }

    /** Lock privilege per field: kill password, access password, EPC, TID, user (LOCK_DATA_FIELD order). */
    public class LockAccessParams {
        /**
         * Five slots, all null until set. setLockPrivilege indexes by the field's ordinal, so an
         * ordinal of 5 or more would throw ArrayIndexOutOfBoundsException.
         */
        private final LOCK_PRIVILEGE[] lockPrivilege = new LOCK_PRIVILEGE[5];
        private long accessPassword;

        /**
         * Returns the array itself, so the caller's changes to it reach this object.
         */
        public LOCK_PRIVILEGE[] getLockPrivilege() { return lockPrivilege; }
        public void setLockPrivilege(LOCK_DATA_FIELD field, LOCK_PRIVILEGE privilege) { lockPrivilege[field.ordinal()] = privilege; }
        public long getAccessPassword() { return accessPassword; }
        public void setAccessPassword(long password) { accessPassword = password; }
    }

    /**
     * Holds only a kill password, kept as long for the same unsigned 32-bit range as the access
     * password.
     */
    public class KillAccessParams {
        private long killPassword;

        public long getKillPassword() { return killPassword; }
        public void setKillPassword(long password) { killPassword = password; }
    }

    /** Write of one special field (FX readers). */
    public class WriteSpecificFieldAccessParams {
        /**
         * Defaults to empty text rather than null.
         */
        private String writeData = "";
        private long accessPassword;

        public String getWriteData() { return writeData; }
        public void setWriteData(String data) { writeData = data; }
        public long getAccessPassword() { return accessPassword; }
        public void setAccessPassword(long password) { accessPassword = password; }
    }

    /** An access sequence: operations added here run together on each tag by performSequence. */
    public class Sequence {
        /**
         * Its methods reach the reader through the enclosing TagAccess, not through the argument.
         */
        public Sequence(TagAccess tagAccess) {
        }

        /**
         * Each add goes straight to AddOperationToAccessSequence. This class keeps no list of its
         * own, so add must come before performSequence.
         */
        public void add(Operation op) throws InvalidUsageException, OperationFailureException {
            OperationFailureException.check(API3Wrapper.AddOperationToAccessSequence(readerHandle(), op), "add");
        }

        /**
         * Clears what add sent, through DeinitializeAccessSequence.
         */
        public void deleteAll() throws InvalidUsageException, OperationFailureException {
            OperationFailureException.check(API3Wrapper.DeinitializeAccessSequence(readerHandle()), "deleteAll");
        }

        /**
         * Runs what add has sent. The params carry isPerformingAccessSequence but no operation
         * code, and there is no filter, no antenna info and an empty tag id.
         */
        public void performSequence() throws InvalidUsageException, OperationFailureException {
            AccessOperationParams p = new AccessOperationParams();
            p.isPerformingAccessSequence = true;
            access("", p, null, null, new TagData(), "performSequence");
        }

        public void stopSequence() throws InvalidUsageException, OperationFailureException {
            OperationFailureException.check(API3Wrapper.StopAccessSequence(readerHandle()), "stopSequence");
        }

        /** One operation of a sequence; set its code and fill the matching parameters. */
        public class Operation {
            /**
             * Null until setAccessOperationCode is called.
             */
            private ACCESS_OPERATION_CODE accessOperationCode;
            /**
             * Every parameter object is created when the Operation is, each bound to the same
             * enclosing TagAccess.
             */
            public ReadAccessParams ReadAccessParams = new ReadAccessParams();
            public WriteAccessParams WriteAccessParams = new WriteAccessParams();
            public LockAccessParams LockAccessParams = new LockAccessParams();
            public KillAccessParams KillAccessParams = new KillAccessParams();
            public BlockWriteAccessParams BlockWriteAccessParams = new BlockWriteAccessParams();
            public BlockEraseAccessParams BlockEraseAccessParams = new BlockEraseAccessParams();
            public BlockPermalockAccessParams BlockPermaLockAccessParams = new BlockPermalockAccessParams();

            public ACCESS_OPERATION_CODE getAccessOperationCode() { return accessOperationCode; }
            public void setAccessOperationCode(ACCESS_OPERATION_CODE code) { accessOperationCode = code; }
        }
    }
}
