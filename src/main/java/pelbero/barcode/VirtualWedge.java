package pelbero.barcode;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * The service's keyboard wedge, which types each read into the focused field; a client that takes the reads itself
 * turns it off while it holds the scanner. Failures throw ScannerException2 (-10 remote, -11 JSON).
 */
public class VirtualWedge {
    /**
     * The wedge is a setting of the service's own device, which is named by this fixed handle.
     */
    private static final String HANDLE = "Internal";

    public boolean isEnabled() {
        try {
            // Group 112 with flag 66 addresses the wedge, and setEnabled must use the same pair.
            return DataCollectionUtil.readFlag(HANDLE, (byte) 112, (byte) 66);
        } catch (RemoteException e) {
            // Checked failures become unchecked ones, with -10 for remote errors and -11 for JSON
            // errors, so callers need not catch them.
            throw new ScannerException2(-10, "Failed on VirtualWedge.isEnabled: " + e.getMessage());
        } catch (JSONException e) {
            throw new ScannerException2(-11, "Failed on VirtualWedge.isEnabled: " + e.getMessage());
        }
    }

    public void setEnabled(boolean enabled) {
        try {
            DataCollectionUtil.writeFlag(HANDLE, (byte) 112, (byte) 66, enabled);
        } catch (RemoteException e) {
            throw new ScannerException2(-10, "Failed on VirtualWedge.setEnabled: " + e.getMessage());
        } catch (JSONException e) {
            throw new ScannerException2(-11, "Failed on VirtualWedge.setEnabled: " + e.getMessage());
        }
    }
}
