// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: a reader event the app ignores.
package pelbero.n9;

public class i1 {
}
