package com.zebra.rfid.api3;

/** The reader's identity and what kind of id it is. */
public class ReaderID {
    /**
     * Both fields stay null until the protocol sets them.
     */
    public String m_sID;
    public READER_ID_TYPE m_eType;

    public String getID() { return m_sID; }
    public READER_ID_TYPE getReaderIDType() { return m_eType; }
}
