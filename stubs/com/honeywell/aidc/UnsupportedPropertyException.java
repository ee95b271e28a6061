// Stand-in for the Honeywell AIDC SDK exception UnsupportedPropertyException, which can't be had here.
package com.honeywell.aidc;

public class UnsupportedPropertyException extends Exception {
    public UnsupportedPropertyException(String message) {
        super(message);
    }
}
