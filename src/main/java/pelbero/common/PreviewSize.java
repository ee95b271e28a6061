/*
 * A width and height pair; toString prints width 640 and height 480 as 640x480.
 */
package pelbero.common;

public class PreviewSize {
    public final int width;
    public final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
