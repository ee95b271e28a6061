package pelbero.reader;

/**
 * Module model and antenna count that a reader is built for.
 */
public enum PortConfig {
    M45_FOURANTS(4),
    M5E_A7_FOURANTS(4),
    M5E_NA7_FOURANTS(4),
    M5E_NA7_ONEANTS(1),
    M5E_NA7_TWOANTS(2),
    M5E_NA7_THREEANTS(3),
    MT100_ONEANTS(1),
    MT200_TWOANTS(2);

    public final int antennaCount;
    public final boolean multiAntenna;

    PortConfig(int antennaCount) {
        this.antennaCount = antennaCount;
        // Derived from antennaCount, for example M5E_NA7_TWOANTS has 2 and so is true.
        this.multiAntenna = antennaCount > 1;
    }
}
