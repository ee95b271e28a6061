package com.zebra.rfid.api3;

public class OPERATION_END_SUMMARY {
    private int _totalRounds;
    private int _totalTags;
    private long _totalTimeuS;
    public int getTotalRounds() { return _totalRounds; }
    public int getTotalTags() { return _totalTags; }
    public long getTotalTimeuS() { return _totalTimeuS; }
    public void setTotalRounds(Integer p0) { this._totalRounds = (int) p0; }
    public void setTotalRounds(int p0) { this._totalRounds = p0; }
    public void setTotalTags(Integer p0) { this._totalTags = (int) p0; }
    public void setTotalTags(int p0) { this._totalTags = p0; }
    public void setTotalTimeuS(Long p0) { this._totalTimeuS = (long) p0; }
    public void setTotalTimeuS(long p0) { this._totalTimeuS = p0; }
}
