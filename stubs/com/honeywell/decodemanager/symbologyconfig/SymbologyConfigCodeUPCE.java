// Stand-in for the Honeywell decode manager's UPCE options, which can't be had here.
package com.honeywell.decodemanager.symbologyconfig;

public class SymbologyConfigCodeUPCE {
    public boolean symbology, checkTransmit, addenda, addenda2Digit, addenda5Digit;

    public void enableSymbology(boolean on) { symbology = on; }
    public void enableCheckTransmit(boolean on) { checkTransmit = on; }
    public void enableAddenda(boolean on) { addenda = on; }
    public void enableAddenda2Digit(boolean on) { addenda2Digit = on; }
    public void enableAddenda5Digit(boolean on) { addenda5Digit = on; }
}
