/*
 * Carries one batch mode event: the mode and whether the trigger repeats.
 */
package com.zebra.rfid.api3;

public class BATCH_MODE_EVENT {
    private Object _bATCH_MODE;
    private Boolean _repeatTrigger;
    public Object getBATCH_MODE() { return _bATCH_MODE; }
    public Boolean getRepeatTrigger() { return _repeatTrigger; }
    /**
     * The int is autoboxed, so getBATCH_MODE hands back an Integer typed as Object.
     */
    public void setBATCH_MODE(int p0) { this._bATCH_MODE = (Object) p0; }
    public void setRepeatTrigger(boolean p0) { this._repeatTrigger = (Boolean) p0; }
}
