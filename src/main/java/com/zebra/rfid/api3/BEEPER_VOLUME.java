/*
 * Beeper volumes from quietest to loudest, sent to the reader as ordinals 0 to 3.
 */
package com.zebra.rfid.api3;

public enum BEEPER_VOLUME {
    QUIET_BEEP, LOW_BEEP, MEDIUM_BEEP, HIGH_BEEP;
}
