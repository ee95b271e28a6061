/*
 * Holds one snapshot of battery statistics, filled in field by field through setters. The battery
 * id, model number and manufacture date are text. Charge status, charging, current, cycle count,
 * capacities, health, percentage, status, temperature, time to full charge and voltage are plain
 * ints. No units or scaling are applied here, so each value is stored exactly as the caller passes
 * it.
 */
package com.zebra.rfid.api3;

public class BatteryStatistics {
    private String _batteryId;
    private int _chargeStatus;
    /**
     * Charging is an int here, unlike the boolean charging flag in BATTERY_EVENT.
     */
    private int _charging;
    private int _current;
    private int _cycleCount;
    private int _designCapacity;
    private int _fullChargeCapacity;
    private int _health;
    /**
     * The manufacture date stays as text and is not parsed into a date type.
     */
    private String _manufactureDate;
    private String _modelNumber;
    private int _percentage;
    private int _remainingCapacity;
    /**
     * The serial number is an int, while the battery id is a String.
     */
    private int _serialNumber;
    private int _status;
    private int _temperature;
    private int _timeToFullCharge;
    private int _voltage;
    public void setBatteryId(String p0) { this._batteryId = p0; }
    public void setChargeStatus(int p0) { this._chargeStatus = p0; }
    public void setCharging(int p0) { this._charging = p0; }
    public void setCurrent(int p0) { this._current = p0; }
    public void setCycleCount(int p0) { this._cycleCount = p0; }
    public void setDesignCapacity(int p0) { this._designCapacity = p0; }
    public void setFullChargeCapacity(int p0) { this._fullChargeCapacity = p0; }
    public void setHealth(int p0) { this._health = p0; }
    public void setManufactureDate(String p0) { this._manufactureDate = p0; }
    public void setModelNumber(String p0) { this._modelNumber = p0; }
    public void setPercentage(int p0) { this._percentage = p0; }
    public void setRemainingCapacity(int p0) { this._remainingCapacity = p0; }
    public void setSerialNumber(int p0) { this._serialNumber = p0; }
    public void setStatus(int p0) { this._status = p0; }
    public void setTemperature(int p0) { this._temperature = p0; }
    public void setTimeToFullCharge(int p0) { this._timeToFullCharge = p0; }
    public void setVoltage(int p0) { this._voltage = p0; }
}
