/*
 * Keeps one switch per event type, which the dispatch thread reads. An event whose type is
 * switched off is still taken from the queue, but it is then dropped. Read events go to
 * eventReadNotify. Handheld trigger, inventory start, inventory stop and disconnection events
 * become status events for eventStatusNotify. Listeners are copied under a lock before each
 * delivery, so a listener can add or remove listeners while it is being called. Nothing is
 * delivered until start runs, and stop ends the loop by interrupting its thread.
 */
package com.zebra.rfid.api3;

import java.util.ArrayList;

/**
 * Event switches and listeners of one reader. A daemon thread waits on the protocol's event queue
 * (WaitForEventNotification), fetches each event's data and hands it to the listeners.
 */
public class Events {
    private final RFIDReader reader;
    /**
     * Guarded by its own monitor; dispatch reads it only through snapshot().
     */
    private final ArrayList<RfidEventsListener> listeners = new ArrayList<RfidEventsListener>();
    /**
     * The outer instance needed to create the inner ReadEventData and StatusEventData objects.
     */
    private final IEvents events = new IEvents();
    /**
     * The switches are volatile because the dispatch thread reads them while other threads set
     * them.
     */
    private volatile boolean tagReadEvent;
    private volatile boolean handheldEvent;
    private volatile boolean gpiEvent;
    private volatile boolean inventoryStartEvent;
    private volatile boolean inventoryStopEvent;
    /**
     * On by default; dispatch uses it to choose between one bare event and one event per buffered
     * tag.
     */
    private volatile boolean attachTagDataWithReadEvent = true;
    private Thread thread;

    Events(RFIDReader reader) {
        this.reader = reader;
    }

    public void addEventsListener(RfidEventsListener listener) {
        synchronized (listeners) {
            // A listener that is already present is not added again, so adding it twice still
            // means one call per event.
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeEventsListener(RfidEventsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setTagReadEvent(boolean enable) {
        tagReadEvent = enable;
    }

    public void setHandheldEvent(boolean enable) {
        handheldEvent = enable;
        API3Wrapper.RegisterEventNotification(reader.getHandle(), RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT, 0);
    }

    public void setGPIEvent(boolean enable) {
        gpiEvent = enable;
    }

    public void setInventoryStartEvent(boolean enable) {
        inventoryStartEvent = enable;
    }

    public void setInventoryStopEvent(boolean enable) {
        inventoryStopEvent = enable;
    }

    /** With true, each read event carries one tag taken from the reader's buffer. */
    public void setAttachTagDataWithReadEvent(boolean enable) {
        attachTagDataWithReadEvent = enable;
    }

    void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        }, "RFID events");
        // A daemon thread, so a running loop does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        // Interrupting ends the loop at its next check of the flag, or at once if the wait throws
        // InterruptedException.
        if (thread != null) thread.interrupt();
        thread = null;
    }

    private void dispatch() {
        while (!Thread.currentThread().isInterrupted()) {
            RFID_EVENT_TYPE type;
            try {
                // Blocks until the next notification, then maps the raw value to an event type.
                type = RFID_EVENT_TYPE.GetEventType(API3Wrapper.WaitForEventNotification());
            } catch (InterruptedException e) {
                return;
            }
            if (type == RFID_EVENT_TYPE.TAG_READ_EVENT) {
                // When read events are off, the notification is consumed and no tags are fetched.
                if (!tagReadEvent) continue;
                if (!attachTagDataWithReadEvent) {
                    // Without attached data, a single event goes out with a ReadEventData that has
                    // no tag set here.
                    RfidReadEvents e = new RfidReadEvents(reader, events.new ReadEventData());
                    for (RfidEventsListener l : snapshot()) l.eventReadNotify(e);
                    continue;
                }
                // One event per buffered tag: several tags can arrive under one notification.
                TagData[] tags;
                // Fetches one tag per call until the result is null or empty; for example, three
                // buffered tags give three events, and the fourth call ends the loop.
                while ((tags = API3Wrapper.GetReadTags(reader.getHandle(), null, 1, false)) != null && tags.length > 0) {
                    IEvents.ReadEventData data = events.new ReadEventData();
                    data.tagData = tags[0];
                    RfidReadEvents e = new RfidReadEvents(reader, data);
                    for (RfidEventsListener l : snapshot()) l.eventReadNotify(e);
                }
                continue;
            }
            // Built before the type is checked, and dropped when the type is switched off or not
            // handled.
            IEvents.StatusEventData status = events.new StatusEventData();
            if (type == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                if (!handheldEvent) continue;
                // The wrapper fills the handheld trigger data straight into this status object.
                API3Wrapper.GetEventData(reader.getHandle(), type, status.HandheldTriggerEventData);
                status.setStatusEventType(STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
            } else if (type == RFID_EVENT_TYPE.INVENTORY_START_EVENT) {
                if (!inventoryStartEvent) continue;
                status.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_START_EVENT);
            } else if (type == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) {
                if (!inventoryStopEvent) continue;
                status.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT);
            } else if (type == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                // Disconnection events have no switch, so they always reach listeners.
                API3Wrapper.GetEventData(reader.getHandle(), type, status.DisconnectionEventData);
                status.setStatusEventType(STATUS_EVENT_TYPE.DISCONNECTION_EVENT);
            } else {
                // Any other event type is ignored.
                continue;
            }
            RfidStatusEvents e = new RfidStatusEvents(reader, status);
            for (RfidEventsListener l : snapshot()) l.eventStatusNotify(e);
        }
    }

    private ArrayList<RfidEventsListener> snapshot() {
        synchronized (listeners) {
            // The copy lets delivery run outside the lock, so a slow listener does not block
            // adding or removing listeners.
            return new ArrayList<RfidEventsListener>(listeners);
        }
    }
}
