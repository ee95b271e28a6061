package com.zebra.rfid.api3;

/** Operations of a connected reader: inventory, reading the tag buffer, locating, filters and tag access. */
public class Actions {
    private final RFIDReader reader;
    /**
     * Inventory and TagLocationing are inner classes, so they act through this Actions' reader
     * handle.
     */
    public Inventory Inventory = new Inventory();
    public TagLocationing TagLocationing = new TagLocationing();
    public PreFilters PreFilters;
    public TagAccess TagAccess;

    Actions(RFIDReader reader) {
        this.reader = reader;
        this.PreFilters = new PreFilters(reader);
        this.TagAccess = new TagAccess(reader);
    }

    /** Up to count tags taken from the reader's buffer, or null when it is empty. */
    public TagData[] getReadTags(int count) {
        // count bounds how many tags are taken from the buffer.
        TagData[] tags = API3Wrapper.GetReadTags(reader.getHandle(), null, count, false);
        // An empty array becomes null, so callers need only a null test.
        return tags == null || tags.length == 0 ? null : tags;
    }

    public void purgeTags() throws InvalidUsageException, OperationFailureException {
        // The method name is passed to check as the operation label for the failure.
        OperationFailureException.check(API3Wrapper.PurgeTags(reader.getHandle()), "purgeTags");
    }

    /** Starting and stopping inventory; tags arrive as read events. */
    public class Inventory {
        public void perform() throws InvalidUsageException, OperationFailureException {
            // No post filter, trigger or antenna info: the wrapper gets null for all three.
            perform(null, null, null);
        }

        public void perform(PostFilter postFilter, TriggerInfo triggerInfo, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
            // The wrapper takes antennaInfo before triggerInfo, the reverse of this method's
            // parameter order.
            OperationFailureException.check(API3Wrapper.PerformInventory(reader.getHandle(), postFilter, antennaInfo, triggerInfo), "perform");
        }

        public void stop() throws InvalidUsageException, OperationFailureException {
            OperationFailureException.check(API3Wrapper.StopInventory(reader.getHandle()), "stop");
        }
    }

    /** Locating one tag by its id; the nearness comes in the read events' LocationInfo. */
    public class TagLocationing {
        public void Perform(String tagPattern, String tagMask, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
            // A null or empty pattern is rejected before any call reaches the reader; tagMask is
            // passed on unchecked and may be null.
            if (tagPattern == null || tagPattern.length() == 0) throw new InvalidUsageException("Perform - tag pattern is empty", "ERROR_PARAMETER_EMPTY");
            OperationFailureException.check(API3Wrapper.PerformTagLocationing(reader.getHandle(), tagPattern, tagMask, antennaInfo), "Perform");
        }

        public void Stop() throws InvalidUsageException, OperationFailureException {
            OperationFailureException.check(API3Wrapper.StopTagLocationing(reader.getHandle()), "Stop");
        }
    }
}
