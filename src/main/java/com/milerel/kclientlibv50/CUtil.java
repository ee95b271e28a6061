package com.milerel.kclientlibv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import app.scanner.Callback;
import app.scanner.StringHolder;

/**
 * Static helpers shared by the whole client: strings and numbers in the formats the projects and
 * the server use, Windows-style paths, dates and masks, colours and fonts, files, hashing and
 * encryption of the sync protocol, and running work on a handler's thread.
 */
public class CUtil {

    /**
     * ISO-8859-1 maps each byte value 0 to 255 to the character with the same code and back, so
     * binary data survives a trip through a String; characters above 0xFF become '?'.
     */
    static final Charset RAW = StandardCharsets.ISO_8859_1;
    static final Charset ANSI = Charset.forName("windows-1252");
    static final char[] HEX = "0123456789ABCDEF".toCharArray();
    /**
     * Moving the start time up 12 bits leaves 4096 ids per millisecond: ids of two runs started 5
     * ms apart overlap only after the first has handed out more than 5 × 4096 = 20480 ids.
     */
    static final AtomicLong uniqueIds = new AtomicLong(System.currentTimeMillis() << 12);

    // ----------------------------------------------------------------------------------------
    // Strings

    /** The first count characters (all of s when it is shorter; "" for count <= 0). */
    public static String Left(String s, int count) {
        if (s == null || count <= 0) return "";
        return (count >= s.length()) ? s : s.substring(0, count);
    }

    /** The last count characters. */
    public static String right(String s, int count) {
        if (s == null || count <= 0) return "";
        return (count >= s.length()) ? s : s.substring(s.length() - count);
    }

    /** count characters from the 0-based index start; clipped to the string. */
    public static String Mid(String s, int start, int count) {
        if (s == null || count <= 0) return "";
        if (start < 0) start = 0;
        if (start >= s.length()) return "";
        return s.substring(start, Math.min(s.length(), start + count));
    }

    /** The text from the 0-based index start to the end. */
    public static String SubstringFrom(String s, int start) {
        if (s == null) return "";
        if (start <= 0) return s;
        return (start >= s.length()) ? "" : s.substring(start);
    }

    /** The text before the first separator, or all of s when there is none. */
    public static String TextBefore(String s, String separator) {
        int p = s.indexOf(separator);
        return (p < 0) ? s : s.substring(0, p);
    }

    /** The text after the first separator, or all of s when there is none. */
    public static String TextAfter(String s, String separator) {
        int p = s.indexOf(separator);
        return (p < 0) ? s : s.substring(p + separator.length());
    }

    /** The text between prefix and the following suffix in s, e.g. ("CTRL(", "CTRL(12)", ")") gives "12". */
    public static String extractBetween(String prefix, String s, String suffix) {
        int p = s.indexOf(prefix);
        if (p < 0) return "";
        p += prefix.length();
        int q = s.indexOf(suffix, p);
        // Without the suffix, the rest of s after prefix is returned.
        return (q < 0) ? s.substring(p) : s.substring(p, q);
    }

    /** Field index (0-based) of s split at separator; "" past the last field. */
    public static String GetField(String s, int index, char separator) {
        return getField(s, index, String.valueOf(separator));
    }

    /** Field index (0-based) of s split at the separator text; "" past the last field. */
    public static String getField(String s, int index, String separator) {
        if (s == null || index < 0) return "";
        int start = 0;
        for (int i = 0; i < index; i++) {
            int p = s.indexOf(separator, start);
            // Asking for a field past the last separator gives "", the same as an empty field such
            // as index 2 of "a;b;".
            if (p < 0) return "";
            // Multi-character separators are stepped over whole: "a::b" split at "::" has field 1
            // "b".
            start = p + separator.length();
        }
        int end = s.indexOf(separator, start);
        return (end < 0) ? s.substring(start) : s.substring(start, end);
    }

    public static int CountChar(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) == c) n++;
        return n;
    }

    /** Number of (non-overlapping) occurrences of text in s. */
    public static int countOccurrences(String s, String text) {
        // An empty text is answered with 0, because indexOf("") matches at the same position again
        // and the loop would never move forward.
        if (text.length() == 0) return 0;
        int n = 0;
        // Matches don't overlap: "aaa" holds "aa" once.
        for (int p = s.indexOf(text); p >= 0; p = s.indexOf(text, p + text.length()))
            n++;
        return n;
    }

    public static boolean containsText(String s, String text) {
        // Locale.ROOT keeps case folding independent of the device language; a Turkish locale, for
        // example, lower-cases 'I' to a dotless i.
        return s.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    public static String trimValue(String s) {
        return (s == null) ? "" : s.trim();
    }

    /** True when the first length characters of s are all digits. */
    public static boolean IsNumeric(String s, int length) {
        if (s == null || length <= 0 || length > s.length()) return false;
        for (int i = 0; i < length; i++)
            if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    /**
     * Quotes a connection-string value that holds any of quoteChars: with quote set it is enclosed
     * in double quotes and inner double quotes are doubled.
     */
    public static String EscapeString(String s, String quoteChars, boolean quote) {
        boolean needs = false;
        for (int i = 0; i < s.length() && !needs; i++)
            needs = quoteChars.indexOf(s.charAt(i)) >= 0;
        // Without quote, s comes back unchanged even when it holds one of quoteChars.
        if (!needs || !quote) return s;
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    /** Project text as shown: \\uXXXX escapes (how texts in other scripts are kept) become their characters. */
    public static String resolveText(String text, String encoding) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u'
                    && CleanHexString(text.substring(i + 2, i + 6)).length() == 4) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Wildcard pattern (* and ?, case-insensitive as on Windows) to a regular expression. */
    public static String toRegex(String wildcard) {
        StringBuilder sb = new StringBuilder("(?i)");
        for (char c : wildcard.toCharArray()) {
            if (c == '*') sb.append(".*");
            else if (c == '?') sb.append('.');
            else if ("\\.[]{}()<>+-=!^$|".indexOf(c) >= 0) sb.append('\\').append(c);
            else sb.append(c);
        }
        return sb.toString();
    }

    // ----------------------------------------------------------------------------------------
    // Numbers

    /** Leading integer of s ("12abc" gives 12, "" or text gives 0). */
    public static int StringToInt(String s) {
        return (int) StringToLong(s);
    }

    public static long StringToLong(String s) {
        if (s == null) return 0;
        s = s.trim();
        int i = 0;
        boolean negative = false;
        // The sign counts only in first place: "-12" gives -12, while "--1" and "-" give 0.
        if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) negative = s.charAt(i++) == '-';
        long v = 0;
        for (; i < s.length() && Character.isDigit(s.charAt(i)); i++)
            v = v * 10 + (s.charAt(i) - '0');
        return negative ? -v : v;
    }

    /** Leading number of s; '.' or ',' is taken as the decimal separator; 0 when none. */
    public static double StringToDouble(String s) {
        if (s == null) return 0;
        // Commas become points before scanning, so "1,5" gives 1.5, but in "1,234.5" the second
        // point ends the number and the result is 1.234.
        s = s.trim().replace(',', '.');
        int end = 0;
        boolean point = false, digits = false;
        if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) end++;
        for (; end < s.length(); end++) {
            char c = s.charAt(end);
            if (Character.isDigit(c)) digits = true;
            else if (c == '.' && !point) point = true;
            else break;
        }
        // Text with a sign or point but no digits, such as "-" or ".", returns 0 without parsing.
        if (!digits) return 0;
        // An exponent is taken only when at least one digit follows: "2e3" gives 2000, while "2e"
        // and "2e+" give 2.
        if (end < s.length() && (s.charAt(end) == 'e' || s.charAt(end) == 'E')) {
            int e = end + 1;
            if (e < s.length() && (s.charAt(e) == '-' || s.charAt(e) == '+')) e++;
            int d = e;
            while (d < s.length() && Character.isDigit(s.charAt(d))) d++;
            if (d > e) end = d;
        }
        try {
            return Double.parseDouble(s.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String IntToString(int v) {
        return Integer.toString(v);
    }

    public static String LongToString(long v) {
        return Long.toString(v);
    }

    public static String BoolToString(boolean v) {
        return v ? "1" : "0";
    }

    /** v in at least width digits, padded with leading zeros. */
    public static String IntToPaddedString(int v, int width) {
        // The value is widened to long first because Math.abs of Integer.MIN_VALUE stays negative
        // in int. Width counts digits only, so -5 with width 3 gives "-005".
        String digits = Long.toString(Math.abs((long) v));
        StringBuilder sb = new StringBuilder();
        for (int i = digits.length(); i < width; i++) sb.append('0');
        return (v < 0 ? "-" : "") + sb + digits;
    }

    public static String intToHex(int v) {
        return Integer.toHexString(v).toUpperCase(Locale.ROOT);
    }

    /** v rounded to at most decimals decimals, '.' as separator, no trailing zeros. */
    public static String DoubleToString(double v, int maxDigits, int decimals) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return "0";
        // BigDecimal.valueOf goes through the shortest decimal text of the double, so 2.345 rounds
        // to 2.35 at two decimals instead of being treated as its binary value just below.
        BigDecimal d = BigDecimal.valueOf(v).setScale(Math.max(0, decimals), RoundingMode.HALF_UP).stripTrailingZeros();
        // A value that rounds to zero, such as -0.001 at two decimals, returns "0" whatever scale
        // the BigDecimal keeps.
        if (d.signum() == 0) return "0";
        // toPlainString avoids the exponent form stripTrailingZeros can leave: 1200, held as
        // 1.2E+3, prints as "1200".
        return d.toPlainString();
    }

    /** v with exactly decimals decimals, rounded (round) or cut, '.' as separator. */
    public static String FormatDouble(double v, int maxDigits, int decimals, boolean round) {
        if (Double.isNaN(v) || Double.isInfinite(v)) v = 0;
        // Trailing zeros stay here: 2.5 at two decimals gives "2.50". Without round, digits are
        // cut toward zero, so -2.567 gives "-2.56".
        BigDecimal d = BigDecimal.valueOf(v).setScale(Math.max(0, decimals), round ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        return d.toPlainString();
    }

    // ----------------------------------------------------------------------------------------
    // Bytes, text encodings and hex

    /** String to bytes, one byte a character (ISO-8859-1). */
    public static byte[] stringToBytes(String s) {
        return s.getBytes(RAW);
    }

    public static byte[] getUtf8Bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** s as it travels in the protocol: its UTF-8 bytes, one character a byte. */
    public static String encodeString(String s) {
        // Each UTF-8 byte becomes one character, so 'é' becomes the two characters 0xC3 and 0xA9.
        return new String(getUtf8Bytes(s), RAW);
    }

    /** Bytes to text, one character a byte (ISO-8859-1). */
    public static String bytesToString(byte[] b) {
        return (b == null) ? "" : new String(b, RAW);
    }

    /** The first length bytes as text, one character a byte. */
    public static String BytesToString(byte[] b, int length) {
        if (b == null) return "";
        return new String(b, 0, Math.max(0, Math.min(length, b.length)), RAW);
    }

    /** The first length bytes decoded as UTF-8. */
    public static String DecodeString(byte[] b, int length) {
        if (b == null) return "";
        return new String(b, 0, Math.max(0, Math.min(length, b.length)), StandardCharsets.UTF_8);
    }

    public static String decodeUtf8(byte[] b) {
        return (b == null) ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Bytes decoded with the Windows ANSI code page (1252). */
    public static String decodeAnsi(byte[] b) {
        return (b == null) ? "" : new String(b, ANSI);
    }

    public static char ByteToChar(byte b) {
        return (char) (b & 0xFF);
    }

    /** Copies length characters of s (one byte each) into buffer at offset. */
    public static void CopyStringToBytes(String s, int length, byte[] buffer, int offset) {
        for (int i = 0; i < length; i++)
            buffer[offset + i] = (byte) ((i < s.length()) ? s.charAt(i) : 0);
    }

    /** Bytes as upper-case hex, separator between bytes. */
    public static String bytesToHex(byte[] b, String separator) {
        if (b == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) sb.append(separator);
            // Masking after the shift drops the sign bits Java extends negative bytes with, so
            // byte -1 gives "FF".
            sb.append(HEX[(b[i] >> 4) & 0xF]).append(HEX[b[i] & 0xF]);
        }
        return sb.toString();
    }

    /** Each character (one byte) as two upper-case hex digits. */
    public static String stringToHex(String s) {
        return bytesToHex(stringToBytes(s), "");
    }

    /** Hex text (separators ignored) to bytes. */
    public static byte[] hexToBytes(String hex) {
        // Two digits per character keep every value below 0x100, so the ISO-8859-1 conversion
        // gives back exactly the decoded bytes.
        return stringToBytes(decodeString(hex, false));
    }

    /**
     * Hex text to text: two hex digits a character, or four (UTF-16) when unicode is set.
     * Characters that are not hex digits are skipped.
     */
    public static String decodeString(String hex, boolean unicode) {
        String h = CleanHexString(hex);
        int step = unicode ? 4 : 2;
        StringBuilder sb = new StringBuilder();
        // A trailing incomplete group is dropped: "ABC" gives one character, 0xAB.
        for (int i = 0; i + step <= h.length(); i += step)
            sb.append((char) Integer.parseInt(h.substring(i, i + step), 16));
        return sb.toString();
    }

    /** Upper-case hex digits of s, anything else dropped. */
    public static String CleanHexString(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toUpperCase(Locale.ROOT).toCharArray())
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F')) sb.append(c);
        return sb.toString();
    }

    /** A Bluetooth address in the form AA:BB:CC:DD:EE:FF, whatever separators it was given with. */
    public static String t2(String mac) {
        String h = CleanHexString(mac);
        // Input without exactly 12 hex digits is returned only trimmed and upper-cased.
        if (h.length() != 12) return mac.trim().toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) sb.append(':');
            sb.append(h, i, i + 2);
        }
        return sb.toString();
    }

    // ----------------------------------------------------------------------------------------
    // Exceptions, time, threads

    /** The message of an exception or error, its class name when it has none. */
    public static String exceptionToString(Throwable e) {
        if (e == null) return "";
        String m = e.getMessage();
        return (m == null || m.length() == 0) ? e.getClass().getName() : m;
    }

    public static void sleep(int milliseconds) {
        try {
            Thread.sleep(Math.max(0, milliseconds));
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it; the sleep ends early.
            Thread.currentThread().interrupt();
        }
    }

    /** Wakes the threads waiting for an event of the voice dialogs. */
    public static void SignalEvent() {
        // Only threads already waiting on CUtil.class are woken; the signal isn't stored, so a
        // wait that starts afterwards sleeps until the next one.
        synchronized (CUtil.class) {
            CUtil.class.notifyAll();
        }
    }

    /** Milliseconds since boot, for measuring intervals. */
    public static long getTickCount() {
        // elapsedRealtime keeps counting in deep sleep and ignores changes to the wall clock.
        return SystemClock.elapsedRealtime();
    }

    /** A number not handed out before in this run. */
    public static long newUniqueId() {
        return uniqueIds.incrementAndGet();
    }

    /**
     * Runs callback on the handler's thread. Runs it at once when already on that thread (or no
     * handler is given); otherwise posts it, and with wait blocks until it has run.
     */
    public static void runOnHandler(boolean wait, Handler handler, final Callback callback) {
        // Running directly on the handler's own thread is required: posting there and then waiting
        // on the latch would block the only thread that could run the callback, so it would never
        // run.
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            callback.run();
            return;
        }
        if (!wait) {
            handler.post(callback);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs callback on the main thread of context (an activity, a service). */
    public static void runOnHandler(boolean wait, Context context, Callback callback) {
        // A null context runs callback at once on the calling thread.
        runOnHandler(wait, (context == null) ? null : new Handler(context.getMainLooper()), callback);
    }

    // ----------------------------------------------------------------------------------------
    // Paths and files

    /**
     * A path written Windows-style ("C:\..\x" style separators, "file://" URLs) as a local path:
     * backslashes become '/', repeated separators are merged.
     */
    public static String convertPath(String path) {
        if (path == null) return "";
        String p = path.trim();
        if (p.regionMatches(true, 0, "file://", 0, 7)) p = p.substring(7);
        p = p.replace('\\', '/');
        while (p.contains("//")) p = p.replace("//", "/");
        return p;
    }

    /** path with a separator at the end ('\' with windowsStyle, else '/'). */
    public static String addPathSeparator(String path, boolean windowsStyle) {
        char sep = windowsStyle ? '\\' : '/';
        if (path == null || path.length() == 0) return String.valueOf(sep);
        char last = path.charAt(path.length() - 1);
        return (last == '/' || last == '\\') ? path : path + sep;
    }

    /** convertPath, with a trailing separator when addSeparator is set. */
    public static String fixPath(String path, boolean addSeparator) {
        String p = convertPath(path);
        return addSeparator ? addPathSeparator(p, false) : p;
    }

    /**
     * A local copy of the file a URL names: downloaded into the cache folder (reused when cached
     * is set and it was fetched before). Local paths are only converted. "" when it fails.
     */
    public static String resolvePath(String url, boolean cached) {
        if (url.indexOf("://") < 0 || url.regionMatches(true, 0, "file://", 0, 7))
            return convertPath(url);
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        File dir = new File(System.getProperty("java.io.tmpdir"), "KURLCACHE");
        dir.mkdirs();
        // Hashing the whole URL into the name keeps apart different URLs that end in the same file
        // name, unless their hash codes coincide.
        File target = new File(dir, Integer.toHexString(url.hashCode()) + "_" + name);
        // An empty leftover file is not taken as a cached copy.
        if (cached && target.exists() && target.length() > 0)
            return target.getAbsolutePath();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            // A partial download is removed so a later cached call does not reuse it.
            target.delete();
            return "";
        }
    }

    public static boolean fileExists(String path) {
        return new File(convertPath(path)).exists();
    }

    /** Size of the file in bytes, -1 when it does not exist. */
    public static long GetFileSize(String path) {
        File f = new File(convertPath(path));
        return f.exists() ? f.length() : -1;
    }

    /** Creates the folder; with clear, deletes the files it already holds. */
    public static boolean PrepareFolder(String path, boolean clear) {
        File dir = new File(convertPath(path));
        if (!dir.exists() && !dir.mkdirs()) return false;
        if (clear) {
            File[] files = dir.listFiles();
            if (files != null)
                for (File f : files)
                    if (f.isFile()) f.delete();
        }
        // Also false when path names an existing file rather than a folder.
        return dir.isDirectory();
    }

    /**
     * Copies source to target. An existing target is replaced unless failIfExists. On failure
     * error (when given) gets the reason. The last argument is a progress holder no caller uses.
     */
    public static boolean CopyFile(String source, String target, boolean failIfExists, StringHolder error, Object progress) {
        File src = new File(convertPath(source));
        File dst = new File(convertPath(target));
        if (failIfExists && dst.exists()) {
            if (error != null) error.value = "File " + target + " already exists!";
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
            return true;
        } catch (Exception e) {
            if (error != null) error.value = exceptionToString(e);
            return false;
        }
    }

    /** Moves (renames, or copies and deletes) source to target; see CopyFile. */
    public static boolean moveFile(String source, String target, boolean failIfExists, StringHolder error, Object progress) {
        File src = new File(convertPath(source));
        File dst = new File(convertPath(target));
        if (failIfExists && dst.exists()) {
            if (error != null) error.value = "File " + target + " already exists!";
            return false;
        }
        // The existing target is removed first because File.renameTo can fail onto an existing
        // file on some platforms.
        if (dst.exists()) dst.delete();
        if (src.renameTo(dst)) return true;
        // Copy-and-delete covers moves renameTo can't do, such as between file systems; the target
        // is already gone, so failIfExists can't stop it. When the source can't be deleted
        // afterwards, the result is false although the copy exists.
        if (!CopyFile(source, target, failIfExists, error, progress)) return false;
        return src.delete();
    }

    /** The whole file; size gets its length (0 when it can't be read). */
    public static byte[] readFileBytes(String path, IntResult size) {
        File f = new File(convertPath(path));
        byte[] data = new byte[0];
        try (InputStream in = new FileInputStream(f)) {
            // The size is taken once at open. The loop covers reads that return fewer bytes than
            // asked, and bytes not read before end of file stay 0.
            data = new byte[(int) f.length()];
            int n = 0, r;
            while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) n += r;
        } catch (Exception e) {
            data = new byte[0];
        }
        // size is 0 on any read failure, never -1.
        if (size != null) size.value = data.length;
        return data;
    }

    public static boolean writeFileBytes(String path, byte[] data) {
        try (OutputStream out = new FileOutputStream(convertPath(path))) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** SHA-256 of the file's contents in hex, "" when it can't be read. */
    public static String fileHash(String path) {
        try (InputStream in = new FileInputStream(convertPath(path))) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[65536];
            int r;
            while ((r = in.read(buf)) > 0) md.update(buf, 0, r);
            return bytesToHex(md.digest(), "");
        } catch (Exception e) {
            return "";
        }
    }

    /** LZMA-compresses source into target at the given level; "" or the error text. */
    public static String Compress(int level, String source, String target) {
        try {
            LzmaFileCodec.compressFile(convertPath(source), convertPath(target), level);
            return "";
        } catch (Exception e) {
            return exceptionToString(e);
        }
    }

    /** Expands an LZMA file made by Compress; "" or the error text. */
    public static String Decompress(int level, String source, String target) {
        try {
            LzmaFileCodec.decompressFile(convertPath(source), convertPath(target));
            return "";
        } catch (Exception e) {
            return exceptionToString(e);
        }
    }

    static void copyStream(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[65536];
        int r;
        while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
    }

    /**
     * Encrypted licence file. Its format and key belong to the vendor and are hidden in the code,
     * so no decoder is written here: the file's data can't be read and "" (no licence lines) is
     * returned, with result[0] = -1.
     */
    public static String readEncryptedFile(String key, int[] result, String path, boolean unused) {
        if (result != null && result.length > 0) result[0] = -1;
        return "";
    }

    // ----------------------------------------------------------------------------------------
    // Terminal parameters (table MFTER: TERPAR name, TERVAL value, TERSYN sync flag)

    /** The value of parameter name ("" when absent); value, when given, gets it too. */
    public static String readParameter(DbQuery query, String name, StringHolder value) {
        String result = "";
        if (query.executeSql("Select TERVAL From MFTER Where TERPAR=?", true, name)) {
            query.moveFirst();
            if (!query.isEof()) result = query.getString(0);
        }
        // Only the first row's TERVAL is read; a null column value counts as "".
        if (result == null) result = "";
        if (value != null) value.value = result;
        return result;
    }

    /** Sets parameter name to value, creating it when absent; sync sets its TERSYN flag. */
    public static boolean writeParameter(DbQuery query, String name, String value, boolean sync) {
        // The sync flag is stored as "S" or "N".
        String flag = sync ? "S" : "N";
        if (!query.executeSql("Update MFTER Set TERVAL=?, TERSYN=? Where TERPAR=?", false, value, flag, name))
            return false;
        // The Update changes nothing when the parameter is absent, so this Select decides whether
        // to insert it.
        if (!query.executeSql("Select TERPAR From MFTER Where TERPAR=?", true, name)) return false;
        query.moveFirst();
        if (!query.isEof()) return true;
        return query.executeSql("Insert Into MFTER(TERPAR, TERVAL, TERSYN) Values(?, ?, ?)", false, name, value, flag);
    }

    // ----------------------------------------------------------------------------------------
    // Device

    /**
     * This device's code: version "3.0.0" gives the Android id as it is, later versions the first
     * 16 hex digits of its SHA-256.
     */
    public static String getDeviceCode(String version) {
        String id = null;
        Context ctx = CDadosCarregados.m_projectContext;
        if (ctx != null)
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no context or an empty Android id, Build.FINGERPRINT stands in, so the code then
        // follows the build rather than the single device.
        if (id == null || id.length() == 0)
            id = android.os.Build.FINGERPRINT;
        if (id == null) return "";
        // Any version beginning with "3." gives the raw id, not only "3.0.0".
        if (version.startsWith("3.")) return id.toUpperCase(Locale.ROOT);
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
            // 16 hex digits are the first 8 bytes of the digest.
            return bytesToHex(h, "").substring(0, 16);
        } catch (Exception e) {
            return "";
        }
    }

    /** Tells an activity that the user is active again (after a long sync). */
    public static void UpdateActivity(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onUserInteraction();
                }
            });
        }
    }

    /** Connects an RFCOMM socket to device; null with error set when it fails. */
    public static BluetoothSocket ConnectBluetooth(BluetoothAdapter adapter, BluetoothDevice device, UUID uuid, boolean secure, StringHolder error) {
        BluetoothSocket socket = null;
        try {
            // Discovery is cancelled first because a running scan slows RFCOMM connects.
            if (adapter != null) adapter.cancelDiscovery();
            socket = secure ? device.createRfcommSocketToServiceRecord(uuid) : device.createInsecureRfcommSocketToServiceRecord(uuid);
            socket.connect();
            return socket;
        } catch (Exception e) {
            if (error != null) error.value = "Error connecting Bluetooth device!\r\n" + exceptionToString(e);
            try {
                // The half-open socket is closed so a failed connect does not leave it open;
                // errors while closing are ignored.
                if (socket != null) socket.close();
            } catch (Exception e2) {
            }
            return null;
        }
    }

    /**
     * A TLS socket connected to address. keyStoreFile (PKCS12) gives the client certificate, and
     * trustStoreFile the trusted certificates (the system's when empty); protocol (e.g. "TLSv1.2")
     * picks the version; checkHostname verifies the server's name. The last flag is passed false
     * by every caller.
     */
    public static SSLSocket CreateTlsSocket(InetSocketAddress address, int timeoutSeconds, String keyStoreFile, String keyStorePassword,
                                            String trustStoreFile, String trustStorePassword, String protocol, boolean checkHostname,
                                            boolean unused) throws Exception {
        KeyManagerFactory kmf = null;
        if (keyStoreFile != null && keyStoreFile.length() > 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(convertPath(keyStoreFile))) {
                // A null password loads the store without a password.
                ks.load(in, keyStorePassword == null ? null : keyStorePassword.toCharArray());
            }
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, keyStorePassword == null ? null : keyStorePassword.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (trustStoreFile != null && trustStoreFile.length() > 0) {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(convertPath(trustStoreFile))) {
                ts.load(in, trustStorePassword == null ? null : trustStorePassword.toCharArray());
            }
            tmf.init(ts);
        } else {
            // A null keystore selects the platform's default trusted certificates.
            tmf.init((KeyStore) null);
        }
        SSLContext ctx = SSLContext.getInstance((protocol == null || protocol.length() == 0) ? "TLS" : protocol);
        ctx.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
        SSLSocket socket = (SSLSocket) ctx.getSocketFactory().createSocket();
        // The socket is created unconnected so that this connect timeout applies; the same number
        // of seconds then bounds every read, and 0 means no limit.
        socket.connect(address, timeoutSeconds * 1000);
        socket.setSoTimeout(timeoutSeconds * 1000);
        if (checkHostname) {
            javax.net.ssl.SSLParameters params = socket.getSSLParameters();
            // With "HTTPS" endpoint identification, the handshake checks the server's certificate
            // against the host name; without it, only the certificate chain is checked.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(params);
        }
        // Handshaking here makes certificate and protocol errors throw from this method instead of
        // on the first read or write.
        socket.startHandshake();
        return socket;
    }

    // ----------------------------------------------------------------------------------------
    // Hashing and encryption

    /** count random hex digits. */
    public static String RandomString(SecureRandom random, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(HEX[random.nextInt(16)]);
        return sb.toString();
    }

    /** A random 16-character password of letters and digits. */
    public static String generateRandomPassword() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // 16 draws from 62 characters give about 16 × 5.95 ≈ 95 bits of randomness.
        for (int i = 0; i < 16; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** HMAC-SHA256 of data (one byte a character) with the first keyLength bytes of key, in hex. */
    public static String KeyedHash(byte[] key, int keyLength, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is cut or zero-padded to keyLength bytes, and to at least one byte because
            // SecretKeySpec rejects an empty key.
            byte[] k = new byte[Math.max(1, keyLength)];
            System.arraycopy(key, 0, k, 0, Math.min(keyLength, key.length));
            mac.init(new SecretKeySpec(k, "HmacSHA256"));
            return bytesToHex(mac.doFinal(stringToBytes(data)), "");
        } catch (Exception e) {
            return "";
        }
    }

    static byte[] aesKey(String key) throws Exception {
        byte[] k = stringToBytes(key);
        // A key of exactly 32 one-byte characters is used as it is; any other length is replaced
        // by the SHA-256 of its UTF-8 bytes, which is always 32 bytes, so AES-256 is used either
        // way.
        return (k.length == 32) ? k : MessageDigest.getInstance("SHA-256").digest(getUtf8Bytes(key));
    }

    /**
     * AES-256-CBC encryption of the first length bytes of data into out/outLength: a 16-byte IV
     * from random, then the PKCS#5-padded cipher text. key is the 32-byte session key (one byte a
     * character; other lengths are hashed to 32 bytes).
     */
    public static boolean Encrypt(String key, byte[] data, int length, ByteArrayHolder out, IntResult outLength,
                                  boolean unused1, boolean unused2, boolean unused3, SecureRandom random) {
        try {
            byte[] iv = new byte[16];
            (random == null ? new SecureRandom() : random).nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(data, 0, length);
            // PKCS#5 always adds 1 to 16 bytes, so 20 bytes of data give 32 of cipher text and 48
            // in all, and 32 bytes give 48 + 16 = 64.
            byte[] result = new byte[16 + enc.length];
            System.arraycopy(iv, 0, result, 0, 16);
            System.arraycopy(enc, 0, result, 16, enc.length);
            out.data = result;
            outLength.value = result.length;
            return true;
        } catch (Exception e) {
            out.data = new byte[0];
            outLength.value = 0;
            return false;
        }
    }

    /** Reverses Encrypt. */
    public static boolean Decrypt(String key, byte[] data, int length, ByteArrayHolder out, IntResult outLength,
                                  boolean unused1, boolean unused2, boolean unused3) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // length counts the IV: the first 16 bytes are the IV and the rest the cipher text.
            // Data shorter than 16 bytes, or padding that does not check out, ends in false with
            // empty output.
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"), new IvParameterSpec(data, 0, 16));
            byte[] dec = c.doFinal(data, 16, length - 16);
            out.data = dec;
            outLength.value = dec.length;
            return true;
        } catch (Exception e) {
            out.data = new byte[0];
            outLength.value = 0;
            return false;
        }
    }

    /**
     * Encrypts text with key (AES-CBC, key hashed with SHA-256) to Base64 of IV and cipher text;
     * randomIv picks a fresh IV, else a zero IV makes the result repeatable.
     */
    public static String encrypt(String text, String key, boolean randomIv) {
        try {
            byte[] iv = new byte[16];
            if (randomIv) new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(getUtf8Bytes(key)), "AES"),
                    new IvParameterSpec(iv));
            byte[] enc = c.doFinal(getUtf8Bytes(text));
            byte[] result = new byte[16 + enc.length];
            System.arraycopy(iv, 0, result, 0, 16);
            System.arraycopy(enc, 0, result, 16, enc.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Reverses encrypt; "" when text was not made by it with this key. */
    public static String decrypt(String text, String key) {
        try {
            // Text that isn't valid Base64, is shorter than the IV, or whose padding doesn't check
            // out gives "".
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(getUtf8Bytes(key)), "AES"),
                    new IvParameterSpec(data, 0, 16));
            return new String(c.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encrypts a project database password for storing in its parameters (read back with
     * decrypt). The device keystore is not used here: withKeystore gives the same key-based result.
     */
    public static String encryptPassword(Context context, String password, boolean withKeystore, String key) {
        // The IV is random, so the same password gives a different text on each call; decrypt
        // reads any of them back with the same key.
        return encrypt(password, key, true);
    }

    // ----------------------------------------------------------------------------------------
    // Dates, times and masks. Values are stored as yyyyMMdd (dates), HHmmss (times) and
    // yyyyMMddHHmmss (date-times); masks are date patterns such as dd/MM/yyyy or HH:mm (D and Y
    // may be written in upper case; in time masks M or N stand for minutes).

    /** The current date (yyyyMMdd) and time (HHmmss); either holder may be null. */
    public static void getCurrentDateTime(StringHolder date, StringHolder time) {
        Date now = new Date();
        // A new SimpleDateFormat is made on each call because instances aren't thread-safe.
        // Locale.ROOT keeps ASCII digits, and the time is in the device's time zone.
        if (date != null) date.value = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now);
        if (time != null) time.value = new SimpleDateFormat("HHmmss", Locale.ROOT).format(now);
    }

    /** The current date and time as yyyyMMddHHmmss. */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }

    /** cal as yyyy-MM-dd HH:mm:ss (withTime) or yyyy-MM-dd. */
    public static String formatTimestamp(Calendar cal, boolean withTime) {
        SimpleDateFormat f = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.ROOT);
        // The calendar's own time zone is used, so the text shows its wall-clock time, not the
        // device's.
        f.setTimeZone(cal.getTimeZone());
        return f.format(cal.getTime());
    }

    /** A duration in milliseconds as m:ss, or h:mm:ss from one hour. */
    public static String formatTime(int milliseconds) {
        int s = Math.max(0, milliseconds) / 1000;
        // 3725000 ms gives "1:02:05", and 65000 ms gives "1:05".
        if (s >= 3600) return (s / 3600) + ":" + IntToPaddedString((s / 60) % 60, 2) + ":" + IntToPaddedString(s % 60, 2);
        return (s / 60) + ":" + IntToPaddedString(s % 60, 2);
    }

    static String maskPattern(String mask, int kind) {
        // kind: 1 date, 2 time, 3 date-time
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            // In SimpleDateFormat 'Y' is the week year, 'D' the day of year and 'S' milliseconds,
            // hence the mapping; "DD/MM/YYYY" becomes "dd/MM/yyyy".
            if (c == 'D' || c == 'Y') c = Character.toLowerCase(c);
            else if (c == 'h') c = 'H';
            else if (c == 'N' || c == 'n') c = 'm';
            else if (c == 'S') c = 's';
            else if (kind == 2 && c == 'M') c = 'm';
            // Letters outside yMdHms are quoted so SimpleDateFormat prints them literally instead
            // of reading them as fields or rejecting them; a 'T', 'a' or 'E' in a mask stays as
            // written.
            if (Character.isLetter(c) && "yMdHms".indexOf(c) < 0) sb.append('\'').append(c).append('\'');
            else sb.append(c);
        }
        return sb.toString();
    }

    static String reformat(String value, String from, String to) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.ROOT);
            // Strict parsing rejects values such as day 31 in February instead of rolling them
            // into March.
            in.setLenient(false);
            // parse(String) may stop before the end, so trailing text after a full match is
            // ignored here; fits is stricter.
            Date d = in.parse(value.trim());
            return new SimpleDateFormat(to, Locale.ROOT).format(d);
        } catch (Exception e) {
            return "";
        }
    }

    static boolean fits(String value, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            // All of value must be consumed, so "12:30x" does not fit "HH:mm".
            return f.parse(value, pos) != null && pos.getIndex() == value.length();
        } catch (Exception e) {
            return false;
        }
    }

    /** A stored date (yyyyMMdd) written with mask; "" when it is not a date. */
    public static String maskDate(String value, String mask) {
        return reformat(value, "yyyyMMdd", maskPattern(mask, 1));
    }

    public static String maskTime(String value, String mask) {
        // Short values are padded with zeros and long ones cut: "1230" is read as 12:30:00.
        return reformat(Left(value + "000000", 6), "HHmmss", maskPattern(mask, 2));
    }

    public static String maskDateTime(String value, String mask) {
        // A date without a time is read as 00:00:00.
        return reformat(Left(value + "000000", 14), "yyyyMMddHHmmss", maskPattern(mask, 3));
    }

    /** A date written with mask back to yyyyMMdd; "" when it doesn't fit the mask. */
    public static String stripDateMask(String text, String mask) {
        return reformat(text, maskPattern(mask, 1), "yyyyMMdd");
    }

    public static String stripTimeMask(String text, String mask) {
        return reformat(text, maskPattern(mask, 2), "HHmmss");
    }

    public static String stripMask(String text, String mask) {
        return reformat(text, maskPattern(mask, 3), "yyyyMMddHHmmss");
    }

    public static boolean matchesDateMask(String text, String mask) {
        return fits(text, maskPattern(mask, 1));
    }

    public static boolean matchesTimeMask(String text, String mask) {
        return fits(text, maskPattern(mask, 2));
    }

    public static boolean matchesMask(String text, String mask) {
        return fits(text, maskPattern(mask, 3));
    }

    // ----------------------------------------------------------------------------------------
    // Colours, fonts, bitmaps. Colour specs: "RRRGGGBBB" (nine decimal digits), "#RRGGBB" or
    // "#AARRGGBB", "R,G,B", a colour name, or another number taken as a Windows COLORREF
    // (0x00BBGGRR). The project prefix the callers pass along has no part in the value.

    static int colorFromSpec(String spec, int defaultColor) {
        if (spec == null) return defaultColor;
        String s = spec.trim();
        if (s.length() == 0) return defaultColor;
        try {
            // Color.parseColor takes #RRGGBB or #AARRGGBB; other lengths throw and give
            // defaultColor.
            if (s.startsWith("#")) return Color.parseColor(s);
            if (s.indexOf(',') > 0) {
                String[] p = s.split(",");
                // Fewer than three parts throws and falls back to defaultColor.
                return Color.rgb(StringToInt(p[0]), StringToInt(p[1]), StringToInt(p[2]));
            }
            // Nine digits are always read as RRRGGGBBB, ahead of the COLORREF rule: "255000128"
            // gives red 255, green 0, blue 128.
            if (s.length() == 9 && IsNumeric(s, 9))
                return Color.rgb(StringToInt(s.substring(0, 3)), StringToInt(s.substring(3, 6)), StringToInt(s.substring(6, 9)));
            if (IsNumeric(s, s.length())) {
                long v = StringToLong(s);
                // COLORREF keeps red in the low byte: 255 is red, and 16711680 (0xFF0000) is blue.
                return Color.rgb((int) (v & 0xFF), (int) ((v >> 8) & 0xFF), (int) ((v >> 16) & 0xFF));
            }
            // Negative numbers give defaultColor rather than being looked up as a colour name.
            if (s.startsWith("-")) return defaultColor;
            // Unknown names make parseColor throw, which returns defaultColor.
            return Color.parseColor(s);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /** A text or drawing colour; black when the spec is empty or unknown. */
    public static int parseColor(String spec, String projectPrefix) {
        return colorFromSpec(spec, Color.BLACK);
    }

    /** A background colour; transparent when the spec is empty or unknown. */
    public static int backColorFromString(String spec, String projectPrefix) {
        return colorFromSpec(spec, Color.TRANSPARENT);
    }

    /** A colour to tint a button with (multiplied); white, which leaves it as it is, by default. */
    public static int ButtonColorFromSpec(String spec, String projectPrefix) {
        return colorFromSpec(spec, Color.WHITE);
    }

    static final int[] SERIES_COLORS = {0xFF1F77B4, 0xFFFF7F0E, 0xFF2CA02C, 0xFFD62728, 0xFF9467BD, 0xFF8C564B,
            0xFFE377C2, 0xFF7F7F7F, 0xFFBCBD22, 0xFF17BECF, 0xFF393B79, 0xFFAD494A};

    /** Colour number index of the chart palette, skipping the one equal to the background. */
    public static int nextIndex(int index, int background) {
        int n = SERIES_COLORS.length;
        int c = SERIES_COLORS[Math.abs(index) % n];
        // The index wraps around the 12 colours, so 12 gives the same colour as 0; a colour equal
        // to background is replaced by the next one.
        return (c == background) ? SERIES_COLORS[(Math.abs(index) + 1) % n] : c;
    }

    /** Typeface for a font name (Windows names mapped to the Android families) and style bits (1 bold, 2 italic). */
    public static Typeface getTypeface(String fontName, int style, String projectPrefix) {
        Typeface family;
        String n = (fontName == null) ? "" : fontName.toLowerCase(Locale.ROOT);
        // && binds tighter than ||, so the middle test reads as times, or serif without sans, or
        // georgia; "Sans Serif" stays out of SERIF.
        if (n.contains("courier") || n.contains("mono") || n.contains("console")) family = Typeface.MONOSPACE;
        else if (n.contains("times") || n.contains("serif") && !n.contains("sans") || n.contains("georgia")) family = Typeface.SERIF;
        else if (n.length() == 0) family = Typeface.DEFAULT;
        else family = Typeface.create(fontName, Typeface.NORMAL);
        // Bits 1 and 2 match Typeface.BOLD and ITALIC; higher bits such as underline (4) are
        // dropped here and handled in applyFont.
        return Typeface.create(family, style & 3);
    }

    /** Sets font, size (pixels) and style of view. */
    public static void applyFont(Context form, TextView view, String fontName, int size, int style, String projectPrefix) {
        view.setTypeface(getTypeface(fontName, style, projectPrefix));
        // Pixel units keep the size from being scaled by screen density; a size of 0 or less
        // leaves the current size.
        if (size > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setPaintFlags((style & 4) != 0 ? view.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                : view.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
    }

    /** The bitmap turned upright as the file's EXIF orientation says. */
    public static Bitmap prepareBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        int degrees = 0;
        try {
            int o = new ExifInterface(convertPath(path)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are applied; mirrored orientations leave the bitmap
            // as it is.
            if (o == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (o == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (o == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        } catch (Exception e) {
            // An unreadable file leaves the bitmap unrotated.
            return bitmap;
        }
        if (degrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // A new bitmap is returned; the one passed in is left to the caller.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Saves as PNG, or JPEG when the name ends in .jpg/.jpeg. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        String p = convertPath(path);
        String lower = p.toLowerCase(Locale.ROOT);
        // ".bmp" names are written as a 24-bit, bottom-up BMP.
        if (lower.endsWith(".bmp")) return saveAsBmp(bitmap, path, false, false);
        boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        try (OutputStream out = new FileOutputStream(p)) {
            // Quality 90 matters only for JPEG; PNG is lossless.
            return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves as a Windows BMP: 24 bits a pixel, or 1 bit (dark pixels black) with blackAndWhite;
     * topDown stores the first row first.
     */
    public static boolean saveAsBmp(Bitmap bitmap, String path, boolean blackAndWhite, boolean topDown) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int bits = blackAndWhite ? 1 : 24;
        // Rows are padded to a multiple of 4 bytes: width 10 takes 30 bytes at 24 bits and is
        // stored in 32; at 1 bit it takes 2 bytes and is stored in 4.
        int rowSize = ((w * bits + 31) / 32) * 4;
        int paletteSize = blackAndWhite ? 8 : 0;
        // The 54 header bytes are the 14-byte file header and the 40-byte info header written
        // below; the palette, 2 entries of 4 bytes, follows them.
        int offset = 54 + paletteSize;
        byte[] file = new byte[offset + rowSize * h];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(file).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(file.length).putInt(0).putInt(offset);
        // A negative height marks rows stored top row first.
        b.putInt(40).putInt(w).putInt(topDown ? -h : h).putShort((short) 1).putShort((short) bits).putInt(0)
                .putInt(rowSize * h).putInt(2835).putInt(2835).putInt(blackAndWhite ? 2 : 0).putInt(0);
        // Palette entry 0 is black and 1 is white. The array starts zeroed, so clear bits stay
        // black and only light pixels set their bit.
        if (blackAndWhite) b.putInt(0).putInt(0x00FFFFFF);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            int pos = offset + rowSize * (topDown ? y : h - 1 - y);
            for (int x = 0; x < w; x++) {
                int c = row[x];
                if (blackAndWhite) {
                    // Luminance is weighted 299/587/114 thousandths; values from 128 up count as
                    // light.
                    int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                    // The leftmost pixel of each group of eight is the byte's high bit.
                    if (lum >= 128) file[pos + x / 8] |= (byte) (0x80 >> (x % 8));
                } else {
                    // BMP stores each pixel as blue, green, red.
                    file[pos + x * 3] = (byte) Color.blue(c);
                    file[pos + x * 3 + 1] = (byte) Color.green(c);
                    file[pos + x * 3 + 2] = (byte) Color.red(c);
                }
            }
        }
        return writeFileBytes(path, file);
    }

    // ----------------------------------------------------------------------------------------
    // Messages

    /** Shows msg without waiting: a dialog on an activity, else a toast. */
    public static void showMessage(final String msg, final Context context) {
        if (context == null) return;
        runOnHandler(false, context, new Callback() {
            @Override
            public void run() {
                // A dialog can't be attached to an activity that is finishing, so a toast is used
                // there instead.
                if (context instanceof Activity && !((Activity) context).isFinishing())
                    new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("OK", null).show();
                else
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Shows a message box on context's main thread and waits until it is closed. */
    public static void showMessage(String title, String msg, Context context) {
        // Called on the main thread, this returns while the box is still open.
        showMessage(title, msg, context, new Handler(context.getMainLooper()));
    }

    /** Shows a message box on the handler's thread and, called from another thread, waits until it is closed. */
    public static void showMessage(String title, String msg, Context context, Handler handler) {
        askUser(title, msg, context, handler, false, null);
    }

    public static void showMessage(String title, String msg, Context context, Context owner) {
        showMessage(title, msg, context, new Handler(owner.getMainLooper()));
    }

    /** Asks a Yes/No question like showMessage; answer gets 1 for Yes, 0 for No. */
    public static void askYesNo(String title, String msg, Context context, Handler handler, IntResult answer) {
        askUser(title, msg, context, handler, true, answer);
    }

    static void askUser(final String title, final String msg, final Context context, Handler handler, final boolean yesNo, final IntResult answer) {
        // Whether to wait is decided before posting, and waiting only happens from another thread;
        // on the handler's thread the dialog can only appear after this method returns. A null
        // handler shows the dialog on the calling thread without waiting.
        final boolean wait = handler != null && Looper.myLooper() != handler.getLooper();
        final CountDownLatch closed = new CountDownLatch(1);
        runOnHandler(false, handler, new Callback() {
            @Override
            public void run() {
                try {
                    // Not cancelable, so with yesNo the dialog closes only through Yes or No.
                    AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false);
                    if (title != null && title.length() > 0) b.setTitle(title);
                    if (yesNo) {
                        b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // answer must not be null whenever yesNo is set.
                                answer.value = 1;
                            }
                        });
                        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                answer.value = 0;
                            }
                        });
                    } else {
                        b.setPositiveButton("OK", null);
                    }
                    b.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            // Buttons dismiss the dialog after their click handler has run, so
                            // answer is already set when the waiting thread resumes.
                            closed.countDown();
                        }
                    });
                    b.show();
                } catch (Exception e) {
                    // When the dialog can't be built or shown, the latch is released here so a
                    // waiting caller isn't blocked forever.
                    closed.countDown();
                }
            }
        });
        if (wait) {
            try {
                closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
