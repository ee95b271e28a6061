package com.zebra.ASCII_SDK;

/** The header line of a multi-line response: tells which response type the data lines that follow are. */
public abstract class MetaData implements IMsg {

    /**
     * Subclasses return a fixed constant, not one read from the line.
     */
    public abstract RESPONSE_TYPE getResponseType();

    @Override
    public MSG_TYPE getMsgType() {
        return MSG_TYPE.METADATA;
    }
}
