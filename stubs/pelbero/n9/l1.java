// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: inventory-read config: b read type, c session select, d forced Q, e RSSI limit.
package pelbero.n9;

public class l1 {
    public int b;
    public int c;
    public int d;
    public int e;
}
