package com.zebra.ASCII_SDK;

/** Kind of a parsed reader message. */
public enum MSG_TYPE {
    /**
     * MetaData returns METADATA and Notification returns NOTIFICATION for every subclass.
     */
    COMMAND,
    RESPONSE_MSG,
    METADATA,
    NOTIFICATION
}
