// Stand-in for the Six15 HUD service's device information (JSON of HC_DEV_INFO), which can't be had here.
package vendor.hudservice;

public class DeviceInfo {
    private String manufacturer;
    private String modelName;
    private String modelId;
    private String serialNumber;
    private String hardwareVersion;
    private String firmwareVersion;
    private String bootloaderVersion;

    public String manufacturer() { return manufacturer; }
    public String modelName() { return modelName; }
    public String modelId() { return modelId; }
    public String serialNumber() { return serialNumber; }
    public String hardwareVersion() { return hardwareVersion; }
    public String firmwareVersion() { return firmwareVersion; }
    public String bootloaderVersion() { return bootloaderVersion; }
}
