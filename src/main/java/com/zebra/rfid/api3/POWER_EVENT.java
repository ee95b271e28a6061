package com.zebra.rfid.api3;

public class POWER_EVENT {
    private String _cause;
    private float _current;
    private float _power;
    private float _voltage;
    public String getCause() { return _cause; }
    public float getCurrent() { return _current; }
    public float getPower() { return _power; }
    public float getVoltage() { return _voltage; }
    public void setCause(String p0) { this._cause = p0; }
    public void setCurrent(float p0) { this._current = p0; }
    public void setPower(float p0) { this._power = p0; }
    public void setVoltage(float p0) { this._voltage = p0; }
}
