package com.zebra.ASCII_SDK;

/**
 * A message parsed from a reader line (or JSON reply): a command echo with its settings, a response,
 * a response's metadata or a notification.
 */
public interface IMsg {
    /**
     * MetaData and Notification fix this for all their subclasses.
     */
    MSG_TYPE getMsgType();
}
