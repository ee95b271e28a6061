// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: a link to the reader; a(address) connects.
package pelbero.n9;

public interface l {
    void a(String address) throws Exception;

    void dispose();
}
