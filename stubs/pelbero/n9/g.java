// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: what the barcode accessory has: e() an imager, f() a vibrator.
package pelbero.n9;

public class g {
    public boolean e() {
        return true;
    }

    public boolean f() {
        return true;
    }
}
