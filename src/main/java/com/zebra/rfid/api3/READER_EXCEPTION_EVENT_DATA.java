package com.zebra.rfid.api3;

public class READER_EXCEPTION_EVENT_DATA {
    public String exceptionInfo;
    public com.zebra.rfid.api3.READER_EXCEPTION_EVENT_TYPE exceptionType;
}
