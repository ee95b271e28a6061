// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: IO change event: source b (100 = trigger), state c (1 pressed, 0 released).
package pelbero.n9;

public class f1 {
    public int b;
    public int c;

    public f1(int source, int state) {
        b = source;
        c = state;
    }
}
