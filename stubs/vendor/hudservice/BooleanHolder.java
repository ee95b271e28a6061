// Stand-in for the Six15 HUD service's callback-type codes, which can't be had here.
package vendor.hudservice;

public enum BooleanHolder {
    HC_DEV_INFO(1),
    HC_DEV_SETTINGS(2),
    HC_DISP_ON(3),
    HC_IMU_DATA(4),
    HC_DISP_BRT(5),
    HC_IMAGE(6),
    HC_JPEG(7);

    private final byte value;

    BooleanHolder(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    /** Returns null for a code that names no type. */
    public static BooleanHolder forValue(byte value) {
        for (BooleanHolder type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
