package com.zebra.ASCII_SDK;

/** Header of a tag-data reply ("Command:inventory,Status:OK,Fields:..."): the lines after it are tag reports. */
public class METADATA_TagData extends MetaData {
    public String command;

    public static METADATA_TagData FromString(String msg) {
        METADATA_TagData obj = new METADATA_TagData();
        // Reuses the status-line parser and keeps only the command it found.
        obj.command = Response_Status.FromString(msg).command;
        return obj;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.TAGDATA;
    }
}
