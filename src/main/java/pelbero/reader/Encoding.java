/*
 * Four encodings, each carrying a package-visible int code, from FM0 as 0 up to M8 as 3.
 */
package pelbero.reader;

public enum Encoding {
    FM0(0), M2(1), M4(2), M8(3);

    int code;

    Encoding(int code) {
        this.code = code;
    }
}
