/*
 * Plain mutable holder for a result code, size, offset, two status flags and a payload.
 */
package com.milerel.kclientlibv50;

public class ResultHolder2 {
    int code;
    int size;
    int offset;
    boolean done;
    boolean active;
    Object payload;
}
