/*
 * Parameters of one tag access: the operation code, one parameter holder per kind (block erase,
 * block permalock, kill, lock, read, write, and Impinj QT read and write), and the
 * isPerformingAccessSequence flag.
 */
package com.zebra.rfid.api3;

public class AccessOperationParams {
    public boolean isPerformingAccessSequence;
    public com.zebra.rfid.api3.ACCESS_OPERATION_CODE m_AccessOperationCode;
    public TagAccess.BlockEraseAccessParams m_BlockEraseAccessParams;
    public TagAccess.BlockPermalockAccessParams m_BlockPermalockAccessParams;
    public TagAccess.KillAccessParams m_KillAccessParams;
    public TagAccess.LockAccessParams m_LockAccessParams;
    public Impinj.QTReadAccessParams m_QTReadParams;
    public Impinj.QTWriteAccessParams m_QTWriteParams;
    public TagAccess.ReadAccessParams m_ReadAccessParams;
    public TagAccess.WriteAccessParams m_WriteAccessParams;
}
