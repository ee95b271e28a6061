// Stand-in for the Honeywell USB RFID link library, which can't be had here: the error reported
// for a firmware too old for a command.
package vendor.usb;

public class UnsupportedFirmwareException extends Exception {
    public UnsupportedFirmwareException(String message) {
        super(message);
    }
}
