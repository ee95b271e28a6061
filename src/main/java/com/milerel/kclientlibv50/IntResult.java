/*
 * Holds a single int result in a mutable wrapper.
 */
package com.milerel.kclientlibv50;

public class IntResult {
    int value;
    public IntResult(int x) { value=x; }
}
