// Stand-in for the Honeywell AIDC SDK's failed-read event, which can't be had here (type only).
package com.honeywell.aidc;

public class BarcodeFailureEvent {
}
