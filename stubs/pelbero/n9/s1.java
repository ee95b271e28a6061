// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: result of a synchronous inventory: a tags found.
package pelbero.n9;

public class s1 {
    public int a;
}
