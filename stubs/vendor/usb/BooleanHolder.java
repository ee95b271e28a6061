// Stand-in for the Honeywell USB RFID link library, which can't be had here: the error it throws
// when the sled's USB firmware does not know a command.
package vendor.usb;

public class BooleanHolder extends Exception {
    public BooleanHolder(String message) {
        super(message);
    }
}
