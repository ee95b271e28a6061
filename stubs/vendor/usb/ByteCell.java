// Stand-in for the Honeywell USB RFID link library, which can't be had here: the handle of the
// attached USB sled.
package vendor.usb;

public class ByteCell {
    private final String name;

    ByteCell(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
