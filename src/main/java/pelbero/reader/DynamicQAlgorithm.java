/*
 * Anticollision choice with no settings; toString names it DynamicQ.
 */
package pelbero.reader;

public class DynamicQAlgorithm extends AnticollisionAlgorithm {
    @Override
    public String toString() {
        return "DynamicQ";
    }
}
