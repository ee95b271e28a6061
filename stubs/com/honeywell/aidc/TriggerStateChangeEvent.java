// Stand-in for the Honeywell AIDC SDK's trigger event, which can't be had here.
package com.honeywell.aidc;

public class TriggerStateChangeEvent {
    private final boolean state;

    public TriggerStateChangeEvent(boolean state) {
        this.state = state;
    }

    public boolean getState() { return state; }
}
