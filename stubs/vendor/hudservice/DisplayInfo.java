// Stand-in for the Six15 HUD service's display information (JSON of HC_DISP_BRT), which can't be had here.
package vendor.hudservice;

public class DisplayInfo {
    private int brightness;

    public int getBrightness() {
        return brightness;
    }
}
