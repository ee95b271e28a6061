package com.honeywell.rfidservice.rfid;

/**
 * This static class contains several Gen2 standard attributes.
 */
public class Gen2 {
    /**
     * Gen2 standard session enumeration value.
     */
    public enum Session {
        /**
         * Gen2 session0.
         */
        Session0,
        /**
         * Gen2 session1.
         */
        Session1,
        /**
         * Gen2 session2.
         */
        Session2,
        /**
         * Gen2 session3
         */
        Session3;

        /**
         * Maps the reader library's session to this enum; any value outside the four named ones
         * falls back to Session0.
         */
        static Session getHonSession(pelbero.reader.Session silionSession) {
            switch (silionSession) {
                case Session0:
                    return Session0;
                case Session1:
                    return Session1;
                case Session2:
                    return Session2;
                case Session3:
                    return Session3;
                default:
                    return Session0;
            }
        }

        /**
         * Inverse of getHonSession; both directions fall back to Session0 so neither returns null.
         */
        static pelbero.reader.Session getSilionSession(Session session) {
            switch (session) {
                case Session0:
                    return pelbero.reader.Session.Session0;
                case Session1:
                    return pelbero.reader.Session.Session1;
                case Session2:
                    return pelbero.reader.Session.Session2;
                case Session3:
                    return pelbero.reader.Session.Session3;
                default:
                    return pelbero.reader.Session.Session0;
            }
        }
    }

    /**
     * The lock types used by the locking methods for the Gen2 tag memory areas.
     *
     */
    public enum LockType {
        /**
         * Unlock.
         */
        UNLOCK("Unlock"),
        /**
         * Temporary lock.
         */
        TEMPORARY_LOCK("Temporary Lock"),
        /**
         * Permanent lock.
         */
        PERMANENT_LOCK("Permanent Lock");

        LockType(String name) {
            mName = name;
        }

        /**
         * Find the display of the corresponding enumeration value.
         *
         * @param name Enumeration value to be queried.
         * @return Enum value.
         */
        public static LockType get(String name) {
            // Matching is a case-insensitive substring test, so "Temporary Lock" and "lock:
            // temporary lock" both give TEMPORARY_LOCK; a null name throws, and no match gives
            // UNLOCK.
            for (LockType pro : LockType.values()) {
                // Order matters: the first constant whose name is contained in the input wins.
                if (name.toUpperCase().contains(pro.mName.toUpperCase())) {
                    return pro;
                }
            }
            return UNLOCK;
        }

        /**
         * Gets the display of enumeration values.
         *
         * @return Enumeration value.
         */
        public String getName() {
            return mName;
        }

        private String mName;
    }

    /**
     * The Gen2 tag memory areas that the locking methods can lock.
     *
     */
    public enum LockBank {
        /**
         * Access password.
         */
        ACCESS_PASSWORD("Access Password"),
        /**
         * Kill password.
         */
        KILL_PASSWORD("Kill Password"),
        /**
         * EPC label.
         */
        EPC("Epc"),
        /**
         * TID label.
         */
        TID("Tid"),
        /**
         * User label.
         */
        USER("User");

        LockBank(String bank) {
            mName = bank;
        }

        /**
         * Find a display of the corresponding enumeration value.
         *
         * @param bank Enumeration value to be queried.
         * @return Enum value.
         */
        public static LockBank get(String bank) {
            // Same substring rule as LockType.get; a null bank throws, and an unmatched string
            // returns ACCESS_PASSWORD rather than null.
            for (LockBank pro : LockBank.values()) {
                // Because "Epc", "Tid" and "User" are short, any input containing them matches,
                // e.g. "EPC bank" gives EPC.
                if (bank.toUpperCase().contains(pro.mName.toUpperCase())) {
                    return pro;
                }
            }
            return ACCESS_PASSWORD;
        }

        /**
         * Gets the display of enumeration values.
         *
         * @return Enumeration value.
         */
        public String getName() {
            return mName;
        }

        private String mName;
    }

}
