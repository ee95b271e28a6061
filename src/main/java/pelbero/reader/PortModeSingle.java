/*
 * Anticollision setting holding one public int, printed as StaticQ(value), for example StaticQ(4)
 * for 4.
 */
package pelbero.reader;

public class PortModeSingle extends AnticollisionAlgorithm {
    public int value;

    public PortModeSingle(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("StaticQ(%d)", this.value);
    }
}
