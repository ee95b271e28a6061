// Stand-in for the Point Mobile RFID SDK, which can't be had here: the callback an app registers with RFIDManager; the
// app overrides the notifications it wants.
package device.common.rfid;

import android.os.Handler;

public class RFIDCallback extends IRFIDCallback.Stub {
    public RFIDCallback(Handler handler) {
    }

    @Override
    public void onNotifyDataWriteFail() {
    }

    @Override
    public void onNotifyReceivedPacket(RecvPacket packet) {
    }

    @Override
    public void onNotifyChangedState(int state) {
    }
}
