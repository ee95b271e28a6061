package com.zebra.rfid.api3;

/** A GPI port used as a trigger: port number, the signal level that fires it and its debounce time. */
public class GPITrigger {
    /** Level of a GPI signal. */
    public enum GPI_SIGNAL {
        GPI_SIGNAL_LOW,
        GPI_SIGNAL_HIGH
    }

    private int portNumber;
    private boolean signal;
    private GPI_SIGNAL gpiSignal = GPI_SIGNAL.GPI_SIGNAL_LOW;
    private int debounceTime;

    public int getPortNumber() { return portNumber; }
    public void setPortNumber(int portNumber) { this.portNumber = portNumber; }
    public boolean getSinal() { return signal; }
    public void setSignal(boolean high) { signal = high; }
    public GPI_SIGNAL getGpi_signal() { return gpiSignal; }
    public void setGpi_signal(GPI_SIGNAL gpiSignal) { this.gpiSignal = gpiSignal; }
    public int getDebounceTime() { return debounceTime; }
    public void setDebounceTime(int debounceTime) { this.debounceTime = debounceTime; }
}
