/*
 * Runs QT read and write access operations on tags. Each method checks its arguments, builds an
 * AccessOperationParams with the QT read or write operation code and passes it to
 * API3Wrapper.C1G2AccessOperation with the reader handle and the tag-data handle from the
 * NativeLibParams given to init, so init must run before any operation. The Event variants pass an
 * empty tag ID plus the caller's access filter, while the Wait variants target one tag ID and pass
 * no filter. Any result other than RFID_API_SUCCESS is handed to ProcessErrorCode.ThrowException
 * with the method name.
 */
package com.zebra.rfid.api3;

class Impinj
{
    /**
     * Selects whether QTReadWait allocates UTC or uptime seen-time structures, and is passed to
     * every wrapper call.
     */
    boolean m_IsUTCClockSupported = false;
    NativeLibParams m_nativeLibParams;
    int m_hReaderHandle;

    public Impinj(TagAccess tagAccess)
    {
        m_TagAccess = tagAccess;
    }
    /**
     * Each operation reads getTagDataHandle from these params, so they must be set here before the
     * first call.
     */
    public void init(NativeLibParams nativeLibParams)
    {
        m_nativeLibParams = nativeLibParams;
    }


    TagAccess m_TagAccess;
    public class QTReadAccessParams
    {
        public long getAccessPassword() {
            return m_nAccessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.m_nAccessPassword = accessPassword;
        }

        private long m_nAccessPassword;

        /**
         * Initializes a new instance with a zero access password
         */
        public QTReadAccessParams()
        {
            m_nAccessPassword = 0;
        }
    }

    /**
     * Provides parameters that define the Impinj QT write access data block
     */
    public class QTWriteAccessParams
    {
        private long m_nAccessPassword;
        boolean m_bQTPersist;
        public long getAccessPassword() {
            return m_nAccessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.m_nAccessPassword = accessPassword;
        }
        public short getQTControlData() {
            return m_QTControlData;
        }

        public void setQTControlData(short qtControlData) {
            this.m_QTControlData = qtControlData;
        }
        public boolean isQTPersist() {
            return m_bQTPersist;
        }

        public void setQTPersist(boolean qTPersist) {
            this.m_bQTPersist = qTPersist;
        }
        public short m_QTControlData;




        /**
         * Initializes a new instance with default values
         */
        public QTWriteAccessParams()
        {
            m_nAccessPassword = 0;
            m_bQTPersist = false;
            m_QTControlData = 0;
        }

    }

    public void QTReadEvent(QTReadAccessParams QTReadParams, AccessFilter accessFilter, AntennaInfo antennaInfo)
            throws InvalidUsageException
    {
        if (QTReadParams == null)
        {
            // A null params object is rejected before anything is sent to the reader.
            throw new InvalidUsageException("QTReadEvent - QTReadAccessParams","ERROR_PARAMETER_NULL");
        }
        AccessOperationParams accessOperationParams = new AccessOperationParams();

        accessOperationParams.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ;
        accessOperationParams.m_QTReadParams = QTReadParams;
        // Empty tag ID with the caller's filter and null result slots, so no tag data comes back
        // from this call.
        RFIDResults rfidResults =  API3Wrapper.C1G2AccessOperation(m_hReaderHandle, "", accessOperationParams, accessFilter, antennaInfo, null, null, null,m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported,false, false);

        if (RFIDResults.RFID_API_SUCCESS != rfidResults)
        {
            ProcessErrorCode.ThrowException(m_hReaderHandle, "QTReadEvent", rfidResults, true);
        }
    }

    public TagData QTReadWait(String tagID,QTReadAccessParams QTReadParams, AntennaInfo antennaInfo)
            throws InvalidUsageException {
        // Checks run in order: null tag ID, empty tag ID, odd length, then null params; for
        // example "ABC" (length 3) fails the odd-length check while "ABCD" passes it.
        if (tagID == null) {
            throw new InvalidUsageException("QTReadWait - tagID","ERROR_PARAMETER_NULL");
        }
        if (tagID.length() == 0) {
            throw new InvalidUsageException("QTReadWait - tagID is empty","ERROR_PARAMETER_EMPTY");
        }

        if (tagID.length() %2 != 0) {
            throw new InvalidUsageException("QTReadWait - tagID is Invalid","ERROR_PARAMETER_LENGTH_INVALID");
        }
        if (QTReadParams == null) {
            throw new InvalidUsageException("QTReadWait - qtReadAccessParams","ERROR_PARAMETER_NULL");
        }
        TagData tagData = new TagData();
        AccessOperationParams accessOperationParams = new AccessOperationParams();

        accessOperationParams.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ;
        accessOperationParams.m_QTReadParams = QTReadParams;

        // Native-side result structure; every nested part the wrapper may write into is allocated
        // first.
        TAG_DATA tagData_DLL = new TAG_DATA();
        tagData_DLL.structInfo = new STRUCT_INFO();
        tagData_DLL.seenTime = new SEEN_TIME();
        // Only one timestamp form is allocated: first and last seen SYSTEMTIME values when the UTC
        // clock is supported, otherwise an UP_TIME.
        if (m_IsUTCClockSupported)
        {
            tagData_DLL.seenTime.utcTime = new UTC_TIME();
            tagData_DLL.seenTime.utcTime.firstSeenTimeStamp = new SYSTEMTIME();
            tagData_DLL.seenTime.utcTime.lastSeenTimeStamp = new SYSTEMTIME();
        }
        else
        {
            tagData_DLL.seenTime.upTime = new UP_TIME();
        }
        tagData_DLL.tagEventTimeStamp = new SYSTEMTIME();
        tagData_DLL.location = new LOCATION_INFO();
        tagData_DLL.AccessOperationResult = new ACCESS_OPERATION_RESULT();
        tagData_DLL.AccessOperationResult.value = new ACCESS_OPERATION_RESULT_VALUE ();
        // Allocated so the wrapper has a place to put the QT result of the read.
        tagData_DLL.AccessOperationResult.value.qtData = new IMPINJ_QT_DATA();

        // Passes both the Java TagData and the native TAG_DATA, unlike the other three operations,
        // which pass null for both.
        RFIDResults rfidResults = API3Wrapper.C1G2AccessOperation(m_hReaderHandle, tagID, accessOperationParams, null, antennaInfo, null, tagData, tagData_DLL, m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported,  false, false);

        if (RFIDResults.RFID_API_SUCCESS != rfidResults)
        {
            ProcessErrorCode.ThrowException(m_hReaderHandle, "QTReadWait", rfidResults, true);
            // If ThrowException returns instead of throwing, the caller gets null rather than a
            // partly filled TagData.
            tagData = null;
        }

        return tagData;

    }

    public void QTWriteEvent(QTWriteAccessParams QTWriteParams, AccessFilter accessFilter, AntennaInfo antennaInfo)
            throws InvalidUsageException
    {
        if (QTWriteParams == null)
        {
            throw new InvalidUsageException("QTWriteEvent - qtWriteAccessParams","ERROR_PARAMETER_NULL");
        }
        AccessOperationParams accessOperationParams = new AccessOperationParams();

        accessOperationParams.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE;
        accessOperationParams.m_QTWriteParams = QTWriteParams;
        // Same call shape as QTReadEvent, only with the write operation code and write parameters.
        RFIDResults rfidResults =  API3Wrapper.C1G2AccessOperation(m_hReaderHandle, "", accessOperationParams, accessFilter, antennaInfo, null, null, null,m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported,false, false);

        if (RFIDResults.RFID_API_SUCCESS != rfidResults)
        {
            ProcessErrorCode.ThrowException(m_hReaderHandle, "QTWriteEvent", rfidResults, true);
        }
    }

    public void QTWriteWait(String tagID, Impinj.QTWriteAccessParams QTWriteParams, AntennaInfo antennaInfo)
            throws InvalidUsageException
    {
        if (tagID == null) {
            throw new InvalidUsageException("QTWriteWait - tagID is null","ERROR_PARAMETER_NULL");
        }

        if (tagID.length() == 0) {
            throw new InvalidUsageException("QTWriteWait - tagID is empty","ERROR_PARAMETER_EMPTY");
        }

        // Same odd-length rule as QTReadWait: a tag ID of length 5 is rejected, length 6 passes.
        if (tagID.length() %2 != 0) {
            throw new InvalidUsageException("QTWriteWait - tagID is Invalid","ERROR_PARAMETER_LENGTH_INVALID");
        }
        if (QTWriteParams == null)
        {
            throw new InvalidUsageException("QTWriteWait - qtWriteAccessParams","ERROR_PARAMETER_NULL");
        }
        AccessOperationParams accessOperationParams = new AccessOperationParams();

        accessOperationParams.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE;
        accessOperationParams.m_QTWriteParams = QTWriteParams;

        // No result structures are passed, so a successful write returns nothing to the caller.
        RFIDResults rfidResults = API3Wrapper.C1G2AccessOperation(m_hReaderHandle,tagID, accessOperationParams, null, antennaInfo, null, null,  null, m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported,false, false);

        if (RFIDResults.RFID_API_SUCCESS != rfidResults)
        {
            ProcessErrorCode.ThrowException(m_hReaderHandle, "QTWriteWait", rfidResults, true);
        }



    }
}
