package com.zebra.ASCII_SDK;

/** A response line (status, tag data, capabilities ...) of the reader. */
public abstract class ResponseMsg implements IMsg {

    public abstract RESPONSE_TYPE getResponseType();

    /**
     * Every subclass reports RESPONSE_MSG; getResponseType tells them apart.
     */
    @Override
    public MSG_TYPE getMsgType() {
        return MSG_TYPE.RESPONSE_MSG;
    }
}
