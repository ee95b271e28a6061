/*
 * Receives GattManager events for a BtRfidChannel. Byte payloads are appended to the owner's
 * receive buffer under the BtRfidChannel class monitor that readFromBuffer also holds. String
 * events update the connection state or the command-done flag, and every string event except the
 * command-done marker is also republished as a ReaderEvent on the owner's EventHub.
 */
package bluetooth.v2;

import com.honeywell.rfidservice.utils.Log;

import pelbero.reader.ReaderEvent;

class ChannelListener extends GattManager.GattListener{
    final BtRfidChannel owner;

    ChannelListener(BtRfidChannel owner, GattManager mgr){
        // GattListener is an inner class of GattManager, so construction is bound to the given
        // manager instance.
        mgr.super();
        this.owner = owner;
    }

    @Override
    public void onDataEvent(GattManager.GattEvent event){
        if(event.getSource().getClass() == byte[].class) {
            synchronized (BtRfidChannel.class) {
                byte[] saveBytes = (byte[]) event.getSource();
                for (byte sByte : saveBytes) {
                    owner.receiveBuffer.add(sByte);
                }
            }
        }
        else if(event.getSource().getClass() == String.class){
            if(((String)event.getSource()).endsWith(GattManager.connectedMarker)){
                owner.connState = 2;
            }
            else if(((String)event.getSource()).endsWith(GattManager.disconnectedMarker)){
                owner.connState = 0;//Connection is disconnected
            }
            else if(((String)event.getSource()).endsWith("status not right")){
                Log.e("honRfid", "status not right");
                owner.connected = false;
            }

            if(((String)event.getSource()).endsWith(GattManager.commandDoneMarker)){
                owner.commandDone = true;
            }
            else {
                owner.eventBus.notifyRead(new ReaderEvent(event.getSource()));

            }
        }
    }
}
