package com.zebra.rfid.api3;

/** First and last time a tag was seen, in the reader's up-time (microseconds). */
public class UP_TIME {
    /**
     * Both stamps share the up-time base, so last minus first gives the microseconds a tag stayed
     * in view.
     */
    public long m_FirstSeenTimeStamp;
    public long m_LastSeenTimeStamp;

    public long getFirstSeenTimeStamp() { return m_FirstSeenTimeStamp; }
    public long getLastSeenTimeStamp() { return m_LastSeenTimeStamp; }
}
