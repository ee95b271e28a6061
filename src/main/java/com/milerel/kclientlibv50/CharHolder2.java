package com.milerel.kclientlibv50;

// Mutable holder for a single char value...
public class CharHolder2 {
    char ch;
    public CharHolder2(char value) {
        this.ch = value;
    }
}
