/*
 * Two choices for the unique tag report setting: enable or disable.
 */
package com.zebra.rfid.api3;

public enum UNIQUE_TAG_REPORT_SETTING {
    ENABLE, DISABLE;
}
