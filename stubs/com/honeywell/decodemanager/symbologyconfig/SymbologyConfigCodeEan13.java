// Stand-in for the Honeywell decode manager's Ean13 options, which can't be had here.
package com.honeywell.decodemanager.symbologyconfig;

public class SymbologyConfigCodeEan13 {
    public boolean symbology, checkTransmit, addenda, addenda2Digit, addenda5Digit;

    public void enableSymbology(boolean on) { symbology = on; }
    public void enableCheckTransmit(boolean on) { checkTransmit = on; }
    public void enableAddenda(boolean on) { addenda = on; }
    public void enableAddenda2Digit(boolean on) { addenda2Digit = on; }
    public void enableAddenda5Digit(boolean on) { addenda5Digit = on; }
}
