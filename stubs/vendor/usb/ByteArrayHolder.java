// Stand-in for the Honeywell USB RFID link library, which can't be had here: the listener of a USB
// firmware update.
package vendor.usb;

public interface ByteArrayHolder {
    enum UpdateError {
        NOT_USB_DEVICE,
        INVALID_FILE,
        UNSIGNED_FILE,
        DISCONNECTED,
        IO_ERR
    }

    void onError(UpdateError error);
}
