/*
 * Keeps listeners in a copy-on-write list, so a listener added or removed during a notification
 * does not disturb the loop in progress. notifyData does exactly what notifyRead does.
 */
package pelbero.reader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands reader events (received bytes, tags, errors) to the listeners added to it.
 */
public class EventHub {
    private final List<ReaderEventListener> listeners = new CopyOnWriteArrayList<ReaderEventListener>();

    public void addListener(ReaderEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ReaderEventListener listener) {
        listeners.remove(listener);
    }

    public void notifyRead(ReaderEvent event) {
        // Each listener is called in turn on the caller's thread; an exception thrown by one stops
        // the listeners after it.
        for (ReaderEventListener l : listeners) {
            l.onEvent(event);
        }
    }

    public void notifyData(ReaderEvent event) {
        notifyRead(event);
    }
}
