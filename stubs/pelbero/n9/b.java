// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: a barcode read by the accessory: status a (0 = decoded) and text b.
package pelbero.n9;

public class b {
    public int a;
    public String b;

    public b(int status, String text) {
        a = status;
        b = text;
    }
}
