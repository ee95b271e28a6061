/*
 * Plain data holder for a count, an array of names and an array of flags.
 */
package com.milerel.kclientlibv50;

public class ListItems {
    int count;
    String[] names;
    boolean[] flags;
}
