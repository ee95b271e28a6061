package com.zebra.rfid.api3;

import java.util.EventObject;

/** A tag-read event; the tags are fetched with Actions.getReadTags, or come attached when asked for. */
public class RfidReadEvents extends EventObject {
    private final IEvents.ReadEventData readEventData;

    /**
     * EventObject rejects a null source with IllegalArgumentException. The data may be null.
     */
    public RfidReadEvents(Object source, IEvents.ReadEventData readEventData) {
        super(source);
        this.readEventData = readEventData;
    }

    public IEvents.ReadEventData getReadEventData() {
        return readEventData;
    }
}
