// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: authentication parameters (key bank, flags, key bytes m).
package pelbero.n9;

public class k {
    public int a;
    public int b;
    public int c_3;
    public boolean d;
    public boolean e;
    public boolean f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public boolean l;
    public byte[] m = new byte[128];
}
