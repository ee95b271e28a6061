package com.honeywell.rfidservice.rfid;

/**
 * Saved the read and write power value of the specified antenna.
 */
public class AntennaPower {
    /**
     * Antenna ID
     */
    int id;
    /**
     * The read power value of the specified antenna
     */
    int readPower;
    /**
     * The write power value of the specified antenna
     */
    int writePower;

    /**
     * @param id this value saves the specified antenna
     * @param readPower this value saves the read power of the specified antenna
     * */
    public AntennaPower(int id, int readPower) {
        // The two-argument form gives write power the same value as read power; use the
        // three-argument form to set them apart.
        this.id = id;
        this.readPower = readPower;
        this.writePower = readPower;
    }

    /**
     *
     * @return 返回天线ID
     */
    public int getAntennaId() {
        return id;
    }

    public int getReadPower() {
        return readPower;
    }

    public int getWritePower() {
        return writePower;
    }

    /**
     * Setters do no range check; any int is stored and passed on as given.
     */
    public void setAntennaId(int id) {
        this.id = id;
    }

    public void setReadPower(int readPower) {
        this.readPower = readPower;
    }

    public void setWritePower(int writePower) {
        this.writePower = writePower;
    }

    /**
     *
     * @param id 该值保存着指定的天线
     * @param readPower 该天线的读取功率
     * @param writePower 该天线的写入功率
     */
    public AntennaPower(int id, int readPower, int writePower) {
        this.id = id;
        this.readPower = readPower;
        this.writePower = writePower;
    }
}
