/*
 * Plain holder for one scan: its type, message, data and status code.
 */
package com.milerel.kclientlibv50;

public class ScanValue {
    int type = 0;
    String message = "";
    String data = "";
    int code = -1;
}
