// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: antenna-changed event; b is the antenna now in use.
package pelbero.n9;

public class e1 {
    public int b;
}
