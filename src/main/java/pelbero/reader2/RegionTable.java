package pelbero.reader2;

import java.util.HashMap;
import java.util.Map;

import pelbero.reader.EventHub;
import pelbero.reader.PortConfig;
import pelbero.transport.Transport;

/**
 * A module seen as a table of named settings, each read and written through an Accessor that
 * talks to the module (or kept here when it has none), plus inventory and tag access.
 */
public abstract class RegionTable {

    /** Regulatory regions; the wire codes are in ProtocolConstants.RegionParam. */
    public enum RegionKey {
        NA, EU, KR, IN, PRC, EU2, EU3, PRC2, OPEN
    }

    public static class AntennaSetting {
        public final int port;
        public final boolean enabled;

        public AntennaSetting(int port, boolean enabled) {
            this.port = port;
            this.enabled = enabled;
        }
    }

    /** Reads or writes one setting; set returns the value to keep. */
    public interface Accessor {
        /**
         * Receives the stored value, so an accessor can return it, build on it, or ignore it and
         * ask the module.
         */
        Object get(Object value) throws CommandException;

        /**
         * Whatever this returns becomes the stored value, which may differ from what the caller
         * passed.
         */
        Object set(Object value) throws CommandException;
    }

    /** A setting computed from the module that cannot be written. */
    public abstract class ComputedAccessor implements Accessor {
        @Override
        public Object set(Object value) throws CommandException {
            // Always throws, so set() on a computed setting leaves its stored value unchanged.
            throw new CommandException("read only");
        }
    }

    private static class Setting {
        Object value;
        final Accessor accessor;

        Setting(Object value, Accessor accessor) {
            this.value = value;
            this.accessor = accessor;
        }
    }

    /**
     * Keyed by the name given to addSetting. Lookups go through lookup, so a name that was never
     * registered is an error, not a null.
     */
    private final Map<String, Setting> settings = new HashMap<String, Setting>();
    private final EventHub events = new EventHub();

    public static RegionTable create(Transport transport, PortConfig config) {
        // Always builds a Reader2 over the given transport and config.
        return new Reader2(transport, config);
    }

    /** Registers a setting with its first value; accessor null keeps the value here. */
    protected void addSetting(String key, Object value, Accessor accessor) {
        // Registering the same key again replaces the earlier setting, both its value and its
        // accessor.
        settings.put(key, new Setting(value, accessor));
    }

    private Setting lookup(String key) throws CommandException {
        Setting s = settings.get(key);
        if (s == null) {
            throw new CommandException("no such setting " + key);
        }
        return s;
    }

    public Object get(String key) throws CommandException {
        Setting s = lookup(key);
        // Without an accessor the stored value is the answer. With one, the stored value is only
        // passed along and the accessor's result is returned.
        return s.accessor == null ? s.value : s.accessor.get(s.value);
    }

    public void set(String key, Object value) throws CommandException {
        Setting s = lookup(key);
        // The assignment happens only after accessor.set returns, so if it throws, the stored
        // value stays as it was.
        s.value = s.accessor == null ? value : s.accessor.set(value);
    }

    /** Where frames, tags and status strings from the module are published. */
    public EventHub events() {
        return events;
    }

    public abstract void connect() throws CommandException;

    public abstract void close();

    public abstract void start() throws CommandException;

    public abstract void reset() throws CommandException;

    public abstract void selectAntenna(int antenna) throws CommandException;

    public abstract ReaderTag[] readTags(long timeout) throws CommandException;

    public abstract void setAntennas(AntennaSetting[] antennas) throws CommandException;

    public abstract void selectFilter(TagFilterCode filter, IntValue target) throws CommandException;

    public abstract void applyParams(TagFilterCode filter, WriteParamCode lock) throws CommandException;

    public abstract short[] readWords(TagFilterCode filter, int bank, int wordOffset, int wordCount)
            throws CommandException;

    public abstract void writeWords(TagFilterCode filter, int bank, int wordOffset, short[] words)
            throws CommandException;
}
