// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: extended inventory mask: d bit address, e bank, f bit length, g mask.
package pelbero.n9;

public class n1 {
    public int d;
    public int e;
    public int f;
    public byte[] g;
}
