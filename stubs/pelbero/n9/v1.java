// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: module setup: f/b region range, d Q, e Tari, c session, m link frequency, n options.
package pelbero.n9;

public class v1 {
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int m;
    public int n;
}
