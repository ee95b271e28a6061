// Stand-in for the Six15 HUD service's device settings (JSON of HC_DEV_SETTINGS), which can't be had here.
package vendor.hudservice;

public class CommandArgs {
    private int width;
    private int height;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
