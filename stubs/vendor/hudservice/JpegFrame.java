// Stand-in for the Six15 HUD service's JPEG frame parcel, which can't be had here.
package vendor.hudservice;

public class JpegFrame {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
