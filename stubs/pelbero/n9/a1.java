// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: readout statistics: a antennas, f the last Q per antenna.
package pelbero.n9;

public class a1 {
    public int a;
    public int[] f;
}
