package pelbero.reader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pelbero.transport.Transport;

/**
 * A UHF reader over a module: a registry of named parameters, each with an optional converter
 * that talks to the module, plus tag inventory and tag memory access. openWithAntennas detects
 * the module on the link and builds the reader for it.
 */
public abstract class RfidReader2 {

    /** Turns a value between the form the caller sees and the form that is stored. */
    public interface ParamConverter {
        /**
         * Turns a stored value into the one getParam returns.
         */
        Object fromStored(Object value);

        /**
         * Turns a caller's value into the one setParam keeps.
         */
        Object toStored(Object value);
    }

    /** A converter that only changes how a value reads; it is stored as given. */
    public class ConverterBase implements ParamConverter {
        @Override
        public Object fromStored(Object value) {
            return value;
        }

        @Override
        public Object toStored(Object value) {
            return value;
        }
    }

    /**
     * One registered parameter: the type setParam checks against, the default resetParams
     * restores, and the value held now.
     */
    private static class Param {
        final Class<?> type;
        final Object defaultValue;
        final ParamConverter converter;
        Object value;

        Param(Class<?> type, Object defaultValue, ParamConverter converter) {
            this.type = type;
            this.defaultValue = defaultValue;
            this.converter = converter;
            this.value = defaultValue;
        }
    }

    /**
     * Keyed by name; registering the same name again replaces the earlier entry and its value.
     */
    private final Map<String, Param> params = new HashMap<String, Param>();

    /**
     * The read thread copies this list before each dispatch, so listeners may be added or removed
     * while it runs.
     */
    protected List<TagDataListener> readListeners = new Vector<TagDataListener>();

    /**
     * Volatile because stopReading clears it from another thread and the read loop checks it on
     * every pass.
     */
    private volatile Thread readThread;

    /**
     * Detects the module on the link and returns the reader for it, opened on the given antennas.
     * The AA-protocol module (R902) gets UhfReader; M5E/M6E/SLR modules get RfidReader3.
     */
    public static RfidReader2 openWithAntennas(AntennaSet antennas, Transport transport) {
        ReaderConfig.ConfigEntry entry = ReaderConfig.detectModule(transport);
        int count = antennas.getAntennas().length;
        RfidReader2 reader;
        PortConfig config;
        // The module picks the reader class and the antenna count picks the port layout; e.g. 3
        // antennas on an M5E give M5E_NA7_THREEANTS.
        switch (entry.module) {
        case MODOULE_NONE:
            throw new ReaderException(ReaderException.ErrorType.PORT_OP_EORROR, "no module found");
        case MODOULE_R902_M1S:
        case MODOULE_R902_M2S:
            reader = new UhfReader();
            // This module has one- and two-antenna layouts only, so any count above one gets the
            // two-antenna layout.
            config = count > 1 ? PortConfig.MT200_TWOANTS : PortConfig.MT100_ONEANTS;
            break;
        default:
            reader = new RfidReader3();
            // Five or more antennas still get the four-antenna layout, and zero gets the
            // one-antenna layout.
            config = count >= 4 ? PortConfig.M5E_NA7_FOURANTS
                    : count == 3 ? PortConfig.M5E_NA7_THREEANTS
                    : count == 2 ? PortConfig.M5E_NA7_TWOANTS : PortConfig.M5E_NA7_ONEANTS;
            break;
        }
        entry.config = config;
        reader.init(config, transport);
        reader.start();
        return reader;
    }

    /** confirmed marks a value the module holds (the converter talks to it). */
    protected void addParam(String key, Class<?> type, Object defaultValue, boolean confirmed,
            ParamConverter converter) {
        // The value starts at the default without going through the converter.
        params.put(key, new Param(type, defaultValue, converter));
    }

    protected void clearParams() {
        params.clear();
    }

    /** Puts every parameter back to its default. */
    protected void resetParams() {
        // Defaults go straight into the stored values and bypass the converters, so nothing is
        // sent to the module.
        for (Param p : params.values()) {
            p.value = p.defaultValue;
        }
    }

    private Param lookup(String key) {
        Param p = params.get(key);
        if (p == null) {
            // An unknown name fails rather than returning null, so a key that only the other
            // reader has ends up here; hasParam checks first.
            throw new ReaderException(ReaderException.ErrorType.PARAMS_EORROR, "unknown parameter " + key);
        }
        return p;
    }

    /** Whether this reader has the parameter; the two readers register different sets. */
    public boolean hasParam(String key) {
        return params.containsKey(key);
    }

    public Object getParam(String key) {
        Param p = lookup(key);
        // With no converter, the stored value is returned as it is.
        return p.converter == null ? p.value : p.converter.fromStored(p.value);
    }

    public void setParam(String key, Object value) {
        Param p = lookup(key);
        // Null always passes. A type registered as a primitive class, such as int.class, accepts
        // any value, because isInstance never matches a boxed one.
        if (value != null && !p.type.isInstance(value) && !p.type.isPrimitive()) {
            throw new ReaderException(ReaderException.ErrorType.PARAMS_EORROR, "wrong type for " + key);
        }
        // What toStored returns is what is kept, and getParam reads it back through fromStored.
        p.value = p.converter == null ? value : p.converter.toStored(value);
    }

    /** The value as stored, through the converter's read side; for the readers' own use. */
    protected Object getParamValue(String key) {
        return getParam(key);
    }

    /** One inventory of timeout ms on the plan's antennas. */
    public Tag2[] readTags(long timeout) {
        return doReadTags(timeout);
    }

    /** Inventories again and again in the background, handing each result to the read listeners. */
    public void startReading(final long timeout) {
        // Only one read thread at a time; a second call while reading does nothing, even with a
        // different timeout.
        if (readThread != null) {
            return;
        }
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until stopReading clears the field or a later startReading replaces it; an
                // old loop ends at its next check.
                while (readThread == Thread.currentThread()) {
                    Tag2[] tags = readTags(timeout);
                    // Empty inventories reach no listener.
                    if (tags.length > 0) {
                        // A copy, so a listener may remove itself or others during the callback.
                        for (TagDataListener l : new ArrayList<TagDataListener>(readListeners)) {
                            l.ReadData(tags);
                        }
                    }
                }
            }
        }, "RfidReader2.read");
        readThread.start();
    }

    public void stopReading() {
        // Clearing the field is what stops the loop; the thread still finishes its current
        // inventory.
        Thread t = readThread;
        readThread = null;
        // A listener that calls stop from the read thread must not join itself, which would block
        // for the full wait.
        if (t != null && t != Thread.currentThread()) {
            try {
                // Waits at most 5 s; the thread may still be running when this returns.
                t.join(5000);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    public short[] readWords(FilterSpec filter, MemoryBank bank, int wordOffset, int wordCount) {
        return doReadWords(filter, bank, wordOffset, wordCount);
    }

    public void writeWords(FilterSpec filter, MemoryBank bank, int wordOffset, short[] words) {
        doWriteWords(filter, bank, wordOffset, words);
    }

    public void killTag(FilterSpec filter, int killPassword) {
        applySelectFilter(filter, killPassword);
    }

    public void lockTag(FilterSpec filter, LockParam lock) {
        applyReadParams(filter, lock);
    }

    public void removeReadListener(TagDataListener listener) {
        readListeners.remove(listener);
    }

    protected abstract void init(PortConfig config, Transport transport);

    protected abstract void start();

    public abstract void close();

    protected abstract Tag2[] doReadTags(long timeout);

    protected abstract void selectAntenna(int antenna);

    protected abstract void applySelectFilter(FilterSpec filter, int password);

    protected abstract void applyReadParams(FilterSpec filter, LockParam lock);

    protected abstract short[] doReadWords(FilterSpec filter, MemoryBank bank, int wordOffset, int wordCount);

    protected abstract void doWriteWords(FilterSpec filter, MemoryBank bank, int wordOffset, short[] words);

    public void addReadListener(TagDataListener listener) {
        readListeners.add(listener);
    }

    public abstract EventHub getDispatcher();
}
