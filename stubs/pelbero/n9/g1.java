// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: inventory stream event: a tags added to the storage, b the stream has stopped.
package pelbero.n9;

public class g1 {
    public int a;
    public boolean b;

    public g1(int added, boolean stopped) {
        a = added;
        b = stopped;
    }
}
