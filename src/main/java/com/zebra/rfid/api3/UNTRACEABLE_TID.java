/*
 * Three TID visibility choices: show, hide some, or hide all.
 */
package com.zebra.rfid.api3;

public enum UNTRACEABLE_TID {
    SHOW_TID, HIDE_SOME_TID, HIDE_ALL_TID;
}
