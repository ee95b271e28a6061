/*
 * Holds two fixed integer ids as compile-time int constants.
 */
package app.res;

public abstract class ResIdsCore {
    public static final int PRIMARY_ID = 2131951620;

    public static final int SECONDARY_ID = 2131952187;
}
