package com.zebra.ASCII_SDK;

/** How a received line is parsed: status, data, metadata, notification or a settings echo. */
public enum REPLY_TYPE {
    STATUS,
    DATA,
    METADATA,
    NOTIFY,
    GET_SETTINGS,
    /**
     * Kind for a line that fits none of the others.
     */
    UNKNOWN
}
