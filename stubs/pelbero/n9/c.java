// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the barcode listener.
package pelbero.n9;

public interface c {
    void a(b barcode);
}
