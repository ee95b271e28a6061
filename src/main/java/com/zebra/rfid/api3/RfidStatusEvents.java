package com.zebra.rfid.api3;

import java.util.EventObject;

/** A status event (trigger, GPI, inventory start/stop, disconnection ...). */
public class RfidStatusEvents extends EventObject {
    public IEvents.StatusEventData StatusEventData;

    /**
     * EventObject rejects a null source with IllegalArgumentException. The data may be null.
     */
    public RfidStatusEvents(Object source, IEvents.StatusEventData statusEventData) {
        super(source);
        this.StatusEventData = statusEventData;
    }
}
