/*
 * Holds a single boolean result in a mutable wrapper.
 */
package com.milerel.kclientlibv50;

public class BoolResult {
    boolean flag;
    public BoolResult(boolean x) { flag=x; }
}
