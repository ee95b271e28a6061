package com.zebra.ASCII_SDK;

/** An unsolicited reader event line ("Notification:<type>,..."). */
public abstract class Notification implements IMsg {

    /**
     * Tells which event this is; the message kind is always NOTIFICATION.
     */
    public abstract NOTIFICATION_TYPE getNotificationType();

    @Override
    public MSG_TYPE getMsgType() {
        return MSG_TYPE.NOTIFICATION;
    }
}
