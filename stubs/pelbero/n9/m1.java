// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: extended inventory data read: bank, word offset, word count.
package pelbero.n9;

public class m1 {
    public final int bank;
    public final int offset;
    public final int count;

    public m1(int bank, int offset, int count) {
        this.bank = bank;
        this.offset = offset;
        this.count = count;
    }
}
