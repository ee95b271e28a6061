package pelbero.reader;

/**
 * Identity block of an AA-protocol module: dotted byte strings for serial number, model, firmware
 * and release date, plus the bootloader build number.
 */
public class ReaderInfo {
    /**
     * Every field is final, so a ReaderInfo never changes after construction.
     */
    private final String serialNumber;
    private final String modelName;
    private final String firmwareVersion;
    private final String releaseDate;
    private final int buildNumber;

    /**
     * Arguments are stored as given, with no parsing or null checks on the dotted strings.
     */
    public ReaderInfo(String serialNumber, String modelName, String firmwareVersion, String releaseDate,
            int buildNumber) {
        this.serialNumber = serialNumber;
        this.modelName = modelName;
        this.firmwareVersion = firmwareVersion;
        this.releaseDate = releaseDate;
        this.buildNumber = buildNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getBuildNumber() {
        return buildNumber;
    }
}
