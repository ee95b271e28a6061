/*
 * Carries a firmware update progress report: image download progress and overall update progress
 * as ints, plus a status text, each set and read through plain accessors.
 */
package com.zebra.rfid.api3;

public class FIRMWARE_UPDATE_EVENT_DATA {
    private int _imageDownloadProgress;
    private int _overallUpdateProgress;
    private String _status;
    public int getImageDownloadProgress() { return _imageDownloadProgress; }
    public int getOverallUpdateProgress() { return _overallUpdateProgress; }
    public String getStatus() { return _status; }
    public void setImageDownloadProgress(int p0) { this._imageDownloadProgress = p0; }
    public void setOverallUpdateProgress(int p0) { this._overallUpdateProgress = p0; }
    public void setStatus(String p0) { this._status = p0; }
}
