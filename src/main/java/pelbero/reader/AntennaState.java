/*
 * Immutable antenna count plus an enabled flag, both set once in the constructor and only read
 * through the getters.
 */
package pelbero.reader;

public class AntennaState {
    private final int antennaCount;
    private final boolean enabled;

    public AntennaState(int antennaCount, boolean enabled) {
        this.antennaCount = antennaCount;
        this.enabled = enabled;
    }

    public int getAntennaCount() {
        return antennaCount;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
