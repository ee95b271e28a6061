// Stand-in for the Point Mobile RFID SDK, which can't be had here: a report from the reader: a tag ("PC EPC CRC" hex,
// then ",S=rssi,A=antenna") or the data of a tag access, as hex text.
package device.common.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public class RecvPacket implements Parcelable {
    public String RecvString;

    public RecvPacket(String recvString) {
        RecvString = recvString;
    }

    public static final Creator<RecvPacket> CREATOR = new Creator<RecvPacket>() {
        @Override
        public RecvPacket createFromParcel(Parcel in) {
            return new RecvPacket(in.readString());
        }

        @Override
        public RecvPacket[] newArray(int size) {
            return new RecvPacket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RecvString);
    }
}
