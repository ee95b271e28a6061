package pelbero.reader;

/**
 * The antenna ports a reader is opened with.
 */
public class AntennaSet {
    private final int[] antennas;

    private AntennaSet(int[] antennas) {
        this.antennas = antennas;
    }

    /**
     * Copies the array both on the way in and on the way out, so no caller can change a set.
     */
    public static AntennaSet of(int... antennas) {
        return new AntennaSet(antennas.clone());
    }

    public int[] getAntennas() {
        return antennas.clone();
    }
}
