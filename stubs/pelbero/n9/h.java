// Stand-in for the Nordic ID NUR API (obfuscated names as the app calls them), which can't be had here: the barcode accessory of the reader. A test
// presents a barcode (present); a started read (i(true)) reports it through the listener.
package pelbero.n9;

public class h {
    private static String presented;
    private c listener;
    private Thread read;

    public h(com.nordicid.nurapi.c api) {
    }

    /** Puts a barcode in front of the imager (null takes it away). */
    public static void present(String barcode) {
        presented = barcode;
    }

    public boolean k() {
        return true;
    }

    public g g() throws Exception {
        return new g();
    }

    public void m(c l) {
        listener = l;
    }

    /** Starts (true) or ends (false) a read; a barcode in view is reported, followed by CR LF. */
    public synchronized void i(boolean on) throws Exception {
        if (!on) {
            e();
            return;
        }
        final c l = listener;
        final String code = presented;
        if (l == null || code == null) {
            return;
        }
        read = new Thread(new Runnable() {
            @Override
            public void run() {
                l.a(new b(0, code + "\r\n"));
            }
        }, "nur.barcode");
        read.start();
    }

    /** Cancels a read in progress. */
    public synchronized void e() throws Exception {
        if (read != null) {
            read.interrupt();
            read = null;
        }
    }

    /** Sets how long a read may last, in ms. */
    public void l(int timeoutMs) throws Exception {
    }

    /** Beeps for ms. */
    public void d(int ms) throws Exception {
    }

    /** Vibrates for ms. */
    public void n(int ms) throws Exception {
    }
}
