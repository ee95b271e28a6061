package pelbero.transport;

/**
 * How the module reports tags: Passivity answers each command, Active pushes tags on its own.
 */
public enum WorkMode {
    /**
     * getValue gives the numeric code: 0 for Passivity, 1 for Active.
     */
    Passivity(0),
    Active(1);

    private final int value;

    WorkMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
