/*
 * Two range choices for untraceable tags: toggle or reduce.
 */
package com.zebra.rfid.api3;

public enum UNTRACEABLE_RANGE {
    TOGGLE_RANGE, REDUCE_RANGE;
}
