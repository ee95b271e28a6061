/*
 * Keeps the barcode-reader settings for many symbologies in two places at once: an integer
 * preference under a CDSDK_SYM_ key, and a numbered option of BarcodeReader2. Each nested config
 * class works the same way. Its is and read methods fetch the stored value, its setters write the
 * preference and then send the same number to the reader, and pushState or pushEnabled replays
 * every stored value for that symbology. Flags are stored as 1 or 0, checksum choices as the enum
 * ordinal, and polarity choices as -1, 0 or 1. Apart from the constructors, the methods work on
 * the preferences rather than on the public fields, so the preferences are the state they share.
 */
package pelbero.symbology;

import android.content.Context;
import android.util.Log;

import pelbero.common.PrefsHelper;
import pelbero.decoder.BarcodeReader2;

// Per-symbology settings: each value is persisted in the preferences and pushed to the reader.
public abstract class SymbologyConfig2
{
    /**
     * Starting checksum for the Matrix, Straight, Hong Kong, NEC and IATA 2 of 5 configs, whose
     * constructors copy it into their checksum field. It is public and not final, so assigning
     * another ChecksumMode before one of those objects is built changes that object's field. It
     * does not change what readChecksum returns, because that comes from the preferences.
     */
    public static ChecksumMode defaultChecksum;
    
    static {
        // A nested constructor reads this field as SymbologyConfig2.defaultChecksum, and that read
        // starts initialisation of the outer class. This block has therefore already run, and the
        // value is Checksum_Disabled rather than null, by the time any constructor copies it.
        SymbologyConfig2.defaultChecksum = ChecksumMode.Checksum_Disabled;
    }
    
    /**
     * Code 11 keeps three settings, each under its own CDSDK_SYM_Code11_ key and reader option:
     * enable on 140, strip checksum on 249 and checksum mode on 239. The checksum mode is stored
     * and sent as the Code11Checksum ordinal, so 0 is disabled, 1 is one digit and 2 is two
     * digits.
     */
    public static class Code11Config
    {
        public Code11Checksum checksum;
        public boolean enabled;
        public boolean stripChecksum;
        
        public Code11Config() {
            this.checksum = Code11Checksum.Code11PropertiesChecksum_Disabled;
            this.enabled = false;
            this.stripChecksum = false;
        }
        
        /**
         * Turns the stored ordinal back into a constant, reading the key with a default of 0. A
         * value outside 0 to 2, such as 5 or -1, falls to the default branch and reads as
         * disabled. The method therefore always returns one of the three constants and does not
         * fail on odd stored numbers.
         */
        public Code11Checksum readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Code11_Checksum", 0)) {
                default: {
                    return Code11Checksum.Code11PropertiesChecksum_Disabled;
                }
                case 0: {
                    return Code11Checksum.Code11PropertiesChecksum_Disabled;
                }
                case 1: {
                    return Code11Checksum.Code11PropertiesChecksum_Enabled1Digit;
                }
                case 2: {
                    return Code11Checksum.Code11PropertiesChecksum_Enabled2Digit;
                }
            }
        }
        
        /**
         * Only a stored 1 counts as on. A stored 0, a missing key read with the default 0, or any
         * other number such as 2 all give false.
         */
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code11_Enable", 0) == 1;
        }
        
        /**
         * Same 1-means-true test as isEnabled, on the strip-checksum key. With nothing stored the
         * result is false, which matches the constructor field.
         */
        public boolean isStripChecksum(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code11_StripChecksum", 0) == 1;
        }
        
        /**
         * Sends the three stored Code 11 values to the reader and writes nothing back to the
         * preferences. The flags go out through setBoolOption here, while the setters send the
         * same options as 1 or 0 through setIntOption.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(140, this.isEnabled(context));
            BarcodeReader2.setBoolOption(249, this.isStripChecksum(context));
            BarcodeReader2.setIntOption(239, this.readChecksum(context).ordinal());
        }
        
        /**
         * Evaluates checksum.ordinal() before either call, so a null argument throws
         * NullPointerException before the preference or the reader is touched. Otherwise option
         * 239 and the preference receive the same number, for example 2 for Enabled2Digit.
         */
        public void setChecksum(final Context context, final Code11Checksum checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code11_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(239, checksum.ordinal());
        }
        
        /**
         * Resets Code 11 through the public setters, so each step is both stored and pushed.
         * Options 140 and 249 get 0, and option 239 gets the Disabled ordinal 0, in that order.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setStripChecksum(context, false);
            this.setChecksum(context, Code11Checksum.Code11PropertiesChecksum_Disabled);
        }
        
        /**
         * Stores and pushes 1 for true and 0 for false, the encoding that isEnabled tests for.
         */
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code11_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(140, b ? 1 : 0);
        }
        
        public void setStripChecksum(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code11_StripChecksum", b ? 1 : 0);
            BarcodeReader2.setIntOption(249, b ? 1 : 0);
        }
    }
    
    /**
     * The declaration order is the stored encoding, because setChecksum writes ordinal() and
     * readChecksum maps 0, 1 and 2 back in this order. Inserting or reordering constants would
     * change the meaning of numbers already saved in the preferences.
     */
    public enum Code11Checksum
    {
        Code11PropertiesChecksum_Disabled, 
        Code11PropertiesChecksum_Enabled1Digit, 
        Code11PropertiesChecksum_Enabled2Digit;
    }
    
    /**
     * Code 128 keeps an enable flag on option 110 and a minimum length on option 502, each with
     * its own CDSDK_SYM_Code128_ key. The length is an int passed through unchanged in both
     * directions. What setMinimumLength stores is exactly what readMinimumLength returns and
     * pushState sends.
     */
    public static class Code128Config
    {
        public int minimumLength;
        public boolean enabled;
        
        public Code128Config() {
            this.minimumLength = 1;
            this.enabled = false;
        }
        
        /**
         * Reads with a default of 1, matching the constructor's minimumLength, so a fresh install
         * pushes 1 to option 502.
         */
        public int readMinimumLength(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code128_MinimumLength", 1);
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code128_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored flag and length to options 110 and 502 without writing any
         * preference.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(110, this.isEnabled(context));
            BarcodeReader2.setIntOption(502, this.readMinimumLength(context));
        }
        
        /**
         * Puts the minimum length back to 1, the same value the read default gives, and sends it
         * to option 502.
         */
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setMinimumLength(context, 1);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code128_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(110, b ? 1 : 0);
        }
        
        /**
         * No range check is made, so the given number is stored and sent as it is. For example, 0
         * is written to the preference and pushed to option 502 as 0.
         */
        public void setMinimumLength(final Context context, final int n) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code128_MinimumLength", n);
            BarcodeReader2.setIntOption(502, n);
        }
    }
    
    /**
     * Code 93 works the same way as Code 128 on its own keys: the enable flag goes to option 112
     * and the minimum length to option 503. The constructor, the read default and disable all use
     * 1 for the length.
     */
    public static class Code93Config
    {
        public boolean enabled;
        public int minimumLength;
        
        public Code93Config() {
            this.enabled = false;
            this.minimumLength = 1;
        }
        
        /**
         * Default of 1 when nothing is stored, the same number disable writes, so reset and fresh
         * state send the same length.
         */
        public int readMinimumLength(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code93_MinimumLength", 1);
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code93_Enable", 0) == 1;
        }
        
        /**
         * Reads both Code 93 values fresh from the preferences on each call, then sends them to
         * options 112 and 503.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(112, this.isEnabled(context));
            BarcodeReader2.setIntOption(503, this.readMinimumLength(context));
        }
        
        /**
         * Stores and pushes a minimum length of 1 through setMinimumLength, which writes the key
         * before it calls the reader.
         */
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setMinimumLength(context, 1);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code93_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(112, b ? 1 : 0);
        }
        
        public void setMinimumLength(final Context context, final int n) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code93_MinimumLength", n);
            BarcodeReader2.setIntOption(503, n);
        }
    }
    
    /**
     * Code 39 has five settings: enable on 111, full ASCII on 203, start/stop stripping on 261,
     * minimum length on 500 and checksum mode on 200. The stripping key is the only Code 39 key
     * read with a default of 1. With nothing stored it reads as true, and pushState sends 0 to
     * option 261.
     */
    public static class Code39Config
    {
        public Code39Checksum checksum;
        public boolean enabled;
        public boolean fullAscii;
        public boolean stripStartStopChar;
        public int minimumLength;
        
        public Code39Config() {
            this.checksum = Code39Checksum.Code39PropertiesChecksum_Disabled;
            this.enabled = false;
            this.fullAscii = true;
            this.stripStartStopChar = false;
            this.minimumLength = 1;
        }
        
        /**
         * Maps the stored ordinal in declaration order: 0 is disabled, 1 is enabled and 2 is
         * enabled with the check character stripped. Any other number, including a negative one,
         * falls to the default and reads as disabled.
         */
        public Code39Checksum readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Code39_Checksum", 0)) {
                default: {
                    return Code39Checksum.Code39PropertiesChecksum_Disabled;
                }
                case 0: {
                    return Code39Checksum.Code39PropertiesChecksum_Disabled;
                }
                case 1: {
                    return Code39Checksum.Code39PropertiesChecksum_Enabled;
                }
                case 2: {
                    return Code39Checksum.Code39PropertiesChecksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        public int readMinimumLength(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code39_MinimumLength", 1);
        }
        
        /**
         * Reads with a default of 0, so with nothing stored full ASCII is off even though the
         * constructor's fullAscii field starts true. pushState follows this method, not the field.
         */
        public boolean isFullAscii(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code39_FullASCII", 0) == 1;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code39_Enable", 0) == 1;
        }
        
        /**
         * Default of 1, so an unset key means stripping is on. This is the value the inversion in
         * pushState and setStripStartStopChar turns into 0 for the reader.
         */
        public boolean isStripStartStopChar(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code39_StripStartStopChar", 1) == 1;
        }
        
        /**
         * Sends enable, full ASCII, the inverted strip flag, the minimum length and the checksum
         * ordinal, in that order. Each value is read from the preferences at the moment it is
         * sent.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(111, this.isEnabled(context));
            BarcodeReader2.setBoolOption(203, this.isFullAscii(context));
            // The reader option is inverted: it is set when start/stop characters are kept.
            BarcodeReader2.setIntOption(261, this.isStripStartStopChar(context) ^ true ? 1 : 0);
            BarcodeReader2.setIntOption(500, this.readMinimumLength(context));
            BarcodeReader2.setIntOption(200, this.readChecksum(context).ordinal());
        }
        
        /**
         * Stores 1 or 0 under the FullASCII key and sends the same number to option 203, the
         * option that pushState fills from isFullAscii.
         */
        public void setFullAscii(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code39_FullASCII", b ? 1 : 0);
            BarcodeReader2.setIntOption(203, b ? 1 : 0);
        }
        
        /**
         * The ordinal goes to both the preference and option 200. For example,
         * EnabledStripCheckCharacter is stored and sent as 2, which readChecksum maps back to the
         * same constant.
         */
        public void setChecksum(final Context context, final Code39Checksum checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code39_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(200, checksum.ordinal());
        }
        
        /**
         * Resets the minimum length to 1, full ASCII to off, stripping to on and the checksum to
         * disabled. Stripping on means option 261 receives 0 through the inversion in
         * setStripStartStopChar.
         */
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setMinimumLength(context, 1);
            this.setFullAscii(context, false);
            this.setStripStartStopChar(context, true);
            this.setChecksum(context, Code39Checksum.Code39PropertiesChecksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code39_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(111, b ? 1 : 0);
        }
        
        /**
         * Stores n and pushes it to option 500 unchanged. Negative or zero lengths are not
         * rejected here.
         */
        public void setMinimumLength(final Context context, final int n) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code39_MinimumLength", n);
            BarcodeReader2.setIntOption(500, n);
        }
        
        /**
         * b ^ true is the same as !b, and ^ binds tighter than ?:. So true stores 1 but sends 0,
         * and false stores 0 but sends 1. pushState applies the same inversion to the stored
         * value, so both paths leave option 261 in agreement.
         */
        public void setStripStartStopChar(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code39_StripStartStopChar", b ? 1 : 0);
            BarcodeReader2.setIntOption(261, b ^ true ? 1 : 0);
        }
    }
    
    /**
     * Ordinals 0, 1 and 2 are what Code39Config stores and sends. readChecksum depends on this
     * exact order.
     */
    public enum Code39Checksum
    {
        Code39PropertiesChecksum_Disabled, 
        Code39PropertiesChecksum_Enabled, 
        Code39PropertiesChecksum_EnabledStripCheckCharacter;
    }
    
    /**
     * Interleaved 2 of 5 keeps enable on 113, reject partial decode on 296, checksum mode on 201
     * and a length on 204. It also keeps a quiet-zone flag that has no option of its own; the flag
     * only adds one to the length sent. So the quiet-zone preference reaches the reader only when
     * setLengthPlusQuietZone runs, either directly or from pushState.
     */
    public static class Interleaved2of5Config
    {
        public Interleaved2of5Checksum checksum;
        public boolean enabled;
        public boolean quietZone;
        public boolean rejectPartialDecode;
        /**
         * Starts at 8. This is the same number readLengthPlusQuietZone returns when nothing is
         * stored and the value the length setter uses for odd input.
         */
        public int lengthPlusQuietZone;
        
        public Interleaved2of5Config() {
            this.checksum = Interleaved2of5Checksum.Interleaved2of5PropertiesChecksum_Disabled;
            this.enabled = false;
            this.quietZone = false;
            this.rejectPartialDecode = false;
            this.lengthPlusQuietZone = 8;
        }
        
        /**
         * Same 0 to 2 mapping as the other three-way checksums; an unknown stored number reads as
         * disabled.
         */
        public Interleaved2of5Checksum readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Interleaved2Of5_Checksum", 0)) {
                default: {
                    return Interleaved2of5Checksum.Interleaved2of5PropertiesChecksum_Disabled;
                }
                case 0: {
                    return Interleaved2of5Checksum.Interleaved2of5PropertiesChecksum_Disabled;
                }
                case 1: {
                    return Interleaved2of5Checksum.Interleaved2of5PropertiesChecksum_Enabled;
                }
                case 2: {
                    return Interleaved2of5Checksum.Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        /**
         * Returns the stored even length without the quiet-zone increment, which is added only
         * when a length is pushed.
         */
        public int readLengthPlusQuietZone(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", 8);
        }
        
        /**
         * Read by setLengthPlusQuietZone on every call, so changing this key changes the next
         * length sent to option 204.
         */
        public boolean isQuietZone(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Interleaved2Of5_QuietZone", 0) == 1;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Interleaved2Of5_Enable", 0) == 1;
        }
        
        public boolean isRejectPartialDecode(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode", 0) == 1;
        }
        
        /**
         * This pushState also writes a preference. It sends the length through
         * setLengthPlusQuietZone, which stores the read value again and adds the quiet-zone
         * increment. Example: a stored 10 with the quiet zone on writes 10 back and sends 11 to
         * option 204. A stored odd value such as 9 is rewritten to 8.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(113, this.isEnabled(context));
            this.setLengthPlusQuietZone(context, this.readLengthPlusQuietZone(context));
            BarcodeReader2.setBoolOption(296, this.isRejectPartialDecode(context));
            BarcodeReader2.setIntOption(201, this.readChecksum(context).ordinal());
        }
        
        /**
         * Only stores the flag; nothing is sent, so option 204 keeps its old value until the
         * length is set again. Example: the length is pushed as 10, then setQuietZone(true) is
         * called; the reader still has 10 until the next pushState or setLengthPlusQuietZone sends
         * 11.
         */
        public void setQuietZone(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_QuietZone", b ? 1 : 0);
        }
        
        /**
         * Stores and sends the Interleaved2of5Checksum ordinal on option 201; a null argument
         * fails at ordinal() before anything is written.
         */
        public void setChecksum(final Context context, final Interleaved2of5Checksum checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(201, checksum.ordinal());
        }
        
        /**
         * Clears reject partial decode, then the quiet zone, then sets the length. Clearing the
         * quiet zone first matters: setLengthPlusQuietZone(8) then reads it as off and sends 8. In
         * the opposite order, a stored quiet zone would make it send 9.
         */
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setRejectPartialDecode(context, false);
            this.setQuietZone(context, false);
            this.setLengthPlusQuietZone(context, 8);
            this.setChecksum(context, Interleaved2of5Checksum.Interleaved2of5PropertiesChecksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(113, b ? 1 : 0);
        }
        
        // Only even lengths are stored, odd ones fall back to 8; with a quiet zone the reader gets one more.
        public void setLengthPlusQuietZone(final Context context, int n) {
            // In Java, n % 2 is -1 for negative odd numbers, so -3 also takes the fallback branch,
            // while 0 and negative even numbers are stored as given. Example: 12 with the quiet
            // zone on stores 12 and sends 13. An input of 7 stores and sends 8 whatever the quiet
            // zone, because the increment is only on this even path.
            if (n % 2 == 0) {
                PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", n);
                if (this.isQuietZone(context)) {
                    // The increment comes after the store, so the preference keeps the even value
                    // and only the reader sees n + 1.
                    ++n;
                }
            }
            else {
                // The fallback ignores the quiet zone: the reader gets exactly 8, even when the
                // flag is set.
                n = 8;
                PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", 8);
            }
            // The single push point for both branches: option 204 gets the adjusted n, or 8 on the
            // fallback path.
            BarcodeReader2.setIntOption(204, n);
        }
        
        /**
         * Stores and sends 1 or 0 for option 296, the option pushState fills from
         * isRejectPartialDecode.
         */
        public void setRejectPartialDecode(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode", b ? 1 : 0);
            BarcodeReader2.setIntOption(296, b ? 1 : 0);
        }
    }
    
    /**
     * The declaration order is the stored and pushed encoding used by setChecksum and
     * readChecksum.
     */
    public enum Interleaved2of5Checksum
    {
        Interleaved2of5PropertiesChecksum_Disabled, 
        Interleaved2of5PropertiesChecksum_Enabled, 
        Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter;
    }
    
    /**
     * Codabar keeps enable on 114, start/stop stripping on 260, minimum length on 501 and checksum
     * mode on 202. Unlike Code 39 and Trioptic, the strip flag is sent as stored, without
     * inversion. The minimum length is 4 in the constructor, in the read default and in disable.
     */
    public static class CodabarConfig
    {
        public CodabarChecksum checksum;
        public boolean enabled;
        public boolean stripStartStopChar;
        public int minimumLength;
        
        public CodabarConfig() {
            this.checksum = CodabarChecksum.CodabarPropertiesChecksum_Disabled;
            this.enabled = false;
            this.stripStartStopChar = false;
            this.minimumLength = 4;
        }
        
        /**
         * Maps 0, 1 and 2 to the constants in declaration order; other stored values read as
         * disabled.
         */
        public CodabarChecksum readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Codabar_Checksum", 0)) {
                default: {
                    return CodabarChecksum.CodabarPropertiesChecksum_Disabled;
                }
                case 0: {
                    return CodabarChecksum.CodabarPropertiesChecksum_Disabled;
                }
                case 1: {
                    return CodabarChecksum.CodabarPropertiesChecksum_Enabled;
                }
                case 2: {
                    return CodabarChecksum.CodabarPropertiesChecksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        /**
         * The key string here must match the one in setMinimumLength character for character, or
         * stored lengths would not be read back. Both currently use
         * CDSDK_SYM_Codabar_MinimunLength as written.
         */
        public int readMinimumLength(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Codabar_MinimunLength", 4);
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Codabar_Enable", 0) == 1;
        }
        
        /**
         * Read with a default of 0, so stripping is off until 1 is stored, unlike the Code 39 and
         * Trioptic strip keys.
         */
        public boolean isStripStartStopChar(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Codabar_StripStartStopChar", 0) == 1;
        }
        
        /**
         * Sends enable, strip, minimum length and checksum ordinal to 114, 260, 501 and 202, all
         * read from the preferences.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(114, this.isEnabled(context));
            BarcodeReader2.setBoolOption(260, this.isStripStartStopChar(context));
            BarcodeReader2.setIntOption(501, this.readMinimumLength(context));
            BarcodeReader2.setIntOption(202, this.readChecksum(context).ordinal());
        }
        
        /**
         * The ordinal is written to the preference first and then to option 202, so the two hold
         * the same number.
         */
        public void setChecksum(final Context context, final CodabarChecksum checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(202, checksum.ordinal());
        }
        
        /**
         * Puts the length back to 4, stripping to off and the checksum to disabled, each through
         * its setter so it is stored and sent.
         */
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setMinimumLength(context, 4);
            this.setStripStartStopChar(context, false);
            this.setChecksum(context, CodabarChecksum.CodabarPropertiesChecksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(114, b ? 1 : 0);
        }
        
        /**
         * Stores and sends n without clamping; for example, a length of 2 reaches option 501 as 2.
         */
        public void setMinimumLength(final Context context, final int n) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_MinimunLength", n);
            BarcodeReader2.setIntOption(501, n);
        }
        
        /**
         * Sent as given: true gives 1 on option 260, the same direction pushState uses.
         */
        public void setStripStartStopChar(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_StripStartStopChar", b ? 1 : 0);
            BarcodeReader2.setIntOption(260, b ? 1 : 0);
        }
    }
    
    /**
     * The ordinal order is relied on by readChecksum and setChecksum in CodabarConfig.
     */
    public enum CodabarChecksum
    {
        CodabarPropertiesChecksum_Disabled, 
        CodabarPropertiesChecksum_Enabled, 
        CodabarPropertiesChecksum_EnabledStripCheckCharacter;
    }
    
    /**
     * The composite-code components A, B and C each have a CDSDK_SYM_CompositeCode_ key and reader
     * options 107, 108 and 109. In this class these options are sent only by the three setters,
     * which store the flag and then push it.
     */
    public static class CompositeCodeConfig
    {
        public boolean componentA;
        public boolean componentB;
        public boolean componentC;
        public boolean componentD;
        
        public CompositeCodeConfig() {
            this.componentA = false;
            this.componentB = false;
            this.componentC = false;
            this.componentD = false;
        }
        
        /**
         * The three component checks read with a default of 0 and treat only a stored 1 as on.
         */
        public boolean isComponentAEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_CompositeCode_ComponentAEnable", 0) == 1;
        }
        
        public boolean isComponentBEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_CompositeCode_ComponentBEnable", 0) == 1;
        }
        
        public boolean isComponentCEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_CompositeCode_ComponentCEnable", 0) == 1;
        }
        
        /**
         * Component A is stored and sent as 1 or 0 to option 107; B and C follow the same steps on
         * 108 and 109.
         */
        public void setComponentA(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_CompositeCode_ComponentAEnable", b ? 1 : 0);
            BarcodeReader2.setIntOption(107, b ? 1 : 0);
        }
        
        public void setComponentB(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_CompositeCode_ComponentBEnable", b ? 1 : 0);
            BarcodeReader2.setIntOption(108, b ? 1 : 0);
        }
        
        public void setComponentC(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_CompositeCode_ComponentCEnable", b ? 1 : 0);
            BarcodeReader2.setIntOption(109, b ? 1 : 0);
        }
    }
    
    /**
     * UPC-A has eight flags, each with its own key and option: enable on 115, convert to EAN-13 on
     * 250, strip system number digit on 254, strip check digit on 256, 2-digit supplement on 278,
     * 5-digit supplement on 282, supplement add space on 286 and supplement required on 290. Every
     * flag reads with a default of 0.
     */
    public static class UpcaConfig
    {
        public boolean supplementAddSpace;
        public boolean convertToEan13;
        public boolean enabled;
        public boolean supplementRequired;
        public boolean stripCheckDigit;
        public boolean stripSysNumberDigit;
        public boolean supplement2Digit;
        public boolean supplement5Digit;
        
        public UpcaConfig() {
            this.supplementAddSpace = false;
            this.convertToEan13 = false;
            this.enabled = false;
            this.supplementRequired = false;
            this.stripCheckDigit = false;
            this.stripSysNumberDigit = false;
            this.supplement2Digit = false;
            this.supplement5Digit = false;
        }
        
        /**
         * Each UPC-A check below reads its own key and treats only a stored 1 as true.
         */
        public boolean isSupplementAddSpace(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_SupplementAddSpace", 0) == 1;
        }
        
        public boolean isConvertToEan13(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_ConvertToEAN13", 0) == 1;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_Enable", 0) == 1;
        }
        
        public boolean isSupplementRequired(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_SupplementRequired", 0) == 1;
        }
        
        public boolean isStripCheckDigit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_StripCheckDigit", 0) == 1;
        }
        
        /**
         * The key repeats UPCA inside its last part. setStripSysNumberDigit writes the identical
         * string, and the two must stay matched.
         */
        public boolean isStripSysNumberDigit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit", 0) == 1;
        }
        
        public boolean isSupplement2Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_Supplement2Digit", 0) == 1;
        }
        
        public boolean isSupplement5Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCA_Supplement5Digit", 0) == 1;
        }
        
        /**
         * Performs eight preference reads and eight reader calls. Each flag is read at the moment
         * it is sent, so a setter running from another thread between the steps would mix old and
         * new values.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(115, this.isEnabled(context));
            BarcodeReader2.setBoolOption(250, this.isConvertToEan13(context));
            BarcodeReader2.setBoolOption(254, this.isStripSysNumberDigit(context));
            BarcodeReader2.setBoolOption(256, this.isStripCheckDigit(context));
            BarcodeReader2.setBoolOption(278, this.isSupplement2Digit(context));
            BarcodeReader2.setBoolOption(282, this.isSupplement5Digit(context));
            BarcodeReader2.setBoolOption(286, this.isSupplementAddSpace(context));
            BarcodeReader2.setBoolOption(290, this.isSupplementRequired(context));
        }
        
        /**
         * Stores and sends 1 or 0 on option 286, the option pushState fills from
         * isSupplementAddSpace.
         */
        public void setSupplementAddSpace(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_SupplementAddSpace", b ? 1 : 0);
            BarcodeReader2.setIntOption(286, b ? 1 : 0);
        }
        
        public void setConvertToEan13(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_ConvertToEAN13", b ? 1 : 0);
            BarcodeReader2.setIntOption(250, b ? 1 : 0);
        }
        
        /**
         * Sets the seven sub-flags to false, in the same order pushState sends them. Each one is
         * stored and pushed by its own setter, so option 250 and the others down to 290 end at 0.
         */
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setConvertToEan13(context, false);
            this.setStripSysNumberDigit(context, false);
            this.setStripCheckDigit(context, false);
            this.setSupplement2Digit(context, false);
            this.setSupplement5Digit(context, false);
            this.setSupplementAddSpace(context, false);
            this.setSupplementRequired(context, false);
        }
        
        /**
         * Stores and sends the UPC-A enable flag as 1 or 0 on option 115.
         */
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(115, b ? 1 : 0);
        }
        
        public void setSupplementRequired(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_SupplementRequired", b ? 1 : 0);
            BarcodeReader2.setIntOption(290, b ? 1 : 0);
        }
        
        public void setStripCheckDigit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_StripCheckDigit", b ? 1 : 0);
            BarcodeReader2.setIntOption(256, b ? 1 : 0);
        }
        
        public void setStripSysNumberDigit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit", b ? 1 : 0);
            BarcodeReader2.setIntOption(254, b ? 1 : 0);
        }
        
        public void setSupplement2Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_Supplement2Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(278, b ? 1 : 0);
        }
        
        public void setSupplement5Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_Supplement5Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(282, b ? 1 : 0);
        }
    }
    
    /**
     * UPC-E mirrors UPC-A with an expansion flag in place of the EAN-13 conversion: enable on 116,
     * expansion on 207, strip system number digit on 255, strip check digit on 257, supplements on
     * 279 and 283, add space on 287 and required on 291. Its keys use the CDSDK_SYM_UPCE_ prefix.
     */
    public static class UpceConfig
    {
        public boolean supplementAddSpace;
        public boolean enabled;
        public boolean expansion;
        public boolean supplementRequired;
        public boolean stripCheckDigit;
        public boolean stripSysNumberDigit;
        public boolean supplement2Digit;
        public boolean supplement5Digit;
        
        public UpceConfig() {
            this.supplementAddSpace = false;
            this.enabled = false;
            this.expansion = false;
            this.supplementRequired = false;
            this.stripCheckDigit = false;
            this.stripSysNumberDigit = false;
            this.supplement2Digit = false;
            this.supplement5Digit = false;
        }
        
        public boolean isSupplementAddSpace(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_SupplementAddSpace", 0) == 1;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_Enable", 0) == 1;
        }
        
        /**
         * Read with a default of 0, so expansion is off until 1 is stored by setExpansion.
         */
        public boolean isExpansion(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_Expansion", 0) == 1;
        }
        
        public boolean isSupplementRequired(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_SupplementRequired", 0) == 1;
        }
        
        public boolean isStripCheckDigit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_StripCheckDigit", 0) == 1;
        }
        
        public boolean isStripSysNumberDigit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit", 0) == 1;
        }
        
        public boolean isSupplement2Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_Supplement2Digit", 0) == 1;
        }
        
        public boolean isSupplement5Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPCE_Supplement5Digit", 0) == 1;
        }
        
        /**
         * Sends the eight stored UPC-E flags in the same order disable resets them.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(116, this.isEnabled(context));
            BarcodeReader2.setBoolOption(207, this.isExpansion(context));
            BarcodeReader2.setBoolOption(255, this.isStripSysNumberDigit(context));
            BarcodeReader2.setBoolOption(257, this.isStripCheckDigit(context));
            BarcodeReader2.setBoolOption(279, this.isSupplement2Digit(context));
            BarcodeReader2.setBoolOption(283, this.isSupplement5Digit(context));
            BarcodeReader2.setBoolOption(287, this.isSupplementAddSpace(context));
            BarcodeReader2.setBoolOption(291, this.isSupplementRequired(context));
        }
        
        public void setSupplementAddSpace(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_SupplementAddSpace", b ? 1 : 0);
            BarcodeReader2.setIntOption(287, b ? 1 : 0);
        }
        
        /**
         * Clears all eight flags, the enable flag included, through the setters, so every UPC-E
         * option listed for this class is sent as 0 and stored as 0.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setExpansion(context, false);
            this.setStripSysNumberDigit(context, false);
            this.setStripCheckDigit(context, false);
            this.setSupplement2Digit(context, false);
            this.setSupplement5Digit(context, false);
            this.setSupplementAddSpace(context, false);
            this.setSupplementRequired(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(116, b ? 1 : 0);
        }
        
        /**
         * Stores and sends the expansion flag on option 207 as 1 or 0.
         */
        public void setExpansion(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Expansion", b ? 1 : 0);
            BarcodeReader2.setIntOption(207, b ? 1 : 0);
        }
        
        public void setSupplementRequired(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_SupplementRequired", b ? 1 : 0);
            BarcodeReader2.setIntOption(291, b ? 1 : 0);
        }
        
        public void setStripCheckDigit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_StripCheckDigit", b ? 1 : 0);
            BarcodeReader2.setIntOption(257, b ? 1 : 0);
        }
        
        public void setStripSysNumberDigit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit", b ? 1 : 0);
            BarcodeReader2.setIntOption(255, b ? 1 : 0);
        }
        
        public void setSupplement2Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Supplement2Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(279, b ? 1 : 0);
        }
        
        public void setSupplement5Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Supplement5Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(283, b ? 1 : 0);
        }
    }
    
    /**
     * EAN-13 has six flags: enable on 117, strip check digit on 258, 2-digit and 5-digit
     * supplements on 280 and 284, supplement add space on 288 and supplement required on 292. Each
     * uses a CDSDK_SYM_EAN13_ key. There is no conversion flag in this class.
     */
    public static class Ean13Config
    {
        public boolean supplementAddSpace;
        public boolean enabled;
        public boolean supplementRequired;
        public boolean stripCheckDigit;
        public boolean supplement2Digit;
        public boolean supplement5Digit;
        
        public Ean13Config() {
            this.supplementAddSpace = false;
            this.enabled = false;
            this.supplementRequired = false;
            this.stripCheckDigit = false;
            this.supplement2Digit = false;
            this.supplement5Digit = false;
        }
        
        public boolean isSupplementAddSpace(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN13_SupplementAddSpace", 0) == 1;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN13_Enable", 0) == 1;
        }
        
        public boolean isSupplementRequired(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN13_SupplementRequired", 0) == 1;
        }
        
        /**
         * Only a stored 1 is true; the key is read with a default of 0.
         */
        public boolean isStripCheckDigit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN13_StripCheckDigit", 0) == 1;
        }
        
        public boolean isSupplement2Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN13_Supplement2Digit", 0) == 1;
        }
        
        public boolean isSupplement5Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN13_Supplement5Digit", 0) == 1;
        }
        
        /**
         * Replays the six EAN-13 flags from the preferences; nothing is written back.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(117, this.isEnabled(context));
            BarcodeReader2.setBoolOption(258, this.isStripCheckDigit(context));
            BarcodeReader2.setBoolOption(280, this.isSupplement2Digit(context));
            BarcodeReader2.setBoolOption(284, this.isSupplement5Digit(context));
            BarcodeReader2.setBoolOption(288, this.isSupplementAddSpace(context));
            BarcodeReader2.setBoolOption(292, this.isSupplementRequired(context));
        }
        
        public void setSupplementAddSpace(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_SupplementAddSpace", b ? 1 : 0);
            BarcodeReader2.setIntOption(288, b ? 1 : 0);
        }
        
        /**
         * Clears all six flags, enable first, each stored and sent as 0.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setStripCheckDigit(context, false);
            this.setSupplement2Digit(context, false);
            this.setSupplement5Digit(context, false);
            this.setSupplementAddSpace(context, false);
            this.setSupplementRequired(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(117, b ? 1 : 0);
        }
        
        public void setSupplementRequired(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_SupplementRequired", b ? 1 : 0);
            BarcodeReader2.setIntOption(292, b ? 1 : 0);
        }
        
        public void setStripCheckDigit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_StripCheckDigit", b ? 1 : 0);
            BarcodeReader2.setIntOption(258, b ? 1 : 0);
        }
        
        public void setSupplement2Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_Supplement2Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(280, b ? 1 : 0);
        }
        
        public void setSupplement5Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_Supplement5Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(284, b ? 1 : 0);
        }
    }
    
    /**
     * EAN-8 has seven flags: enable on 118, strip check digit on 259, convert to EAN-13 on 251,
     * supplements on 281 and 285, supplement add space on 289 and supplement required on 293, all
     * under CDSDK_SYM_EAN8_ keys.
     */
    public static class Ean8Config
    {
        public boolean supplementAddSpace;
        public boolean convertToEan13;
        public boolean enabled;
        public boolean supplementRequired;
        public boolean stripCheckDigit;
        public boolean supplement2Digit;
        public boolean supplement5Digit;
        
        public Ean8Config() {
            this.supplementAddSpace = false;
            this.convertToEan13 = false;
            this.enabled = false;
            this.supplementRequired = false;
            this.stripCheckDigit = false;
            this.supplement2Digit = false;
            this.supplement5Digit = false;
        }
        
        public boolean isSupplementAddSpace(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_SupplementAddSpace", 0) == 1;
        }
        
        /**
         * Read with a default of 0; setConvertToEan13 writes the same key.
         */
        public boolean isConvertToEan13(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_ConvertToEAN13", 0) == 1;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_Enable", 0) == 1;
        }
        
        public boolean isSupplementRequired(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_SupplementRequired", 0) == 1;
        }
        
        public boolean isStripCheckDigit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_StripCheckDigit", 0) == 1;
        }
        
        public boolean isSupplement2Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_Supplement2Digit", 0) == 1;
        }
        
        public boolean isSupplement5Digit(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_EAN8_Supplement5Digit", 0) == 1;
        }
        
        /**
         * Sends strip check digit before the conversion flag, unlike UPC-A, which sends conversion
         * first. Each value comes from its own key, so the order affects only the sequence of
         * reader calls.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(118, this.isEnabled(context));
            BarcodeReader2.setBoolOption(259, this.isStripCheckDigit(context));
            BarcodeReader2.setBoolOption(251, this.isConvertToEan13(context));
            BarcodeReader2.setBoolOption(281, this.isSupplement2Digit(context));
            BarcodeReader2.setBoolOption(285, this.isSupplement5Digit(context));
            BarcodeReader2.setBoolOption(289, this.isSupplementAddSpace(context));
            BarcodeReader2.setBoolOption(293, this.isSupplementRequired(context));
        }
        
        public void setSupplementAddSpace(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_SupplementAddSpace", b ? 1 : 0);
            BarcodeReader2.setIntOption(289, b ? 1 : 0);
        }
        
        /**
         * Stores and sends 1 or 0 on option 251, the EAN-8 conversion option.
         */
        public void setConvertToEan13(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_ConvertToEAN13", b ? 1 : 0);
            BarcodeReader2.setIntOption(251, b ? 1 : 0);
        }
        
        /**
         * Clears all seven EAN-8 flags through their setters, enable first, so each option is sent
         * as 0 and each key holds 0.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setStripCheckDigit(context, false);
            this.setConvertToEan13(context, false);
            this.setSupplement2Digit(context, false);
            this.setSupplement5Digit(context, false);
            this.setSupplementAddSpace(context, false);
            this.setSupplementRequired(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(118, b ? 1 : 0);
        }
        
        public void setSupplementRequired(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_SupplementRequired", b ? 1 : 0);
            BarcodeReader2.setIntOption(293, b ? 1 : 0);
        }
        
        public void setStripCheckDigit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_StripCheckDigit", b ? 1 : 0);
            BarcodeReader2.setIntOption(259, b ? 1 : 0);
        }
        
        public void setSupplement2Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_Supplement2Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(281, b ? 1 : 0);
        }
        
        public void setSupplement5Digit(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_Supplement5Digit", b ? 1 : 0);
            BarcodeReader2.setIntOption(285, b ? 1 : 0);
        }
    }
    
    /**
     * GS1 DataBar variants each have their own key and option: omni truncated on 119, stacked on
     * 120, limited on 121, expanded on 122 and expanded stack on 123. The options are sent from
     * the five setters, singly or through setAll. isAnyEnabled combines the five stored flags.
     */
    public static class GS1Databar14Config
    {
        public boolean anyEnabled;
        public boolean expandedEnabled;
        public boolean expandedStackEnabled;
        public boolean limitedEnabled;
        public boolean omniTruncatedEnabled;
        public boolean stackedEnabled;
        public boolean allEnabled;
        public boolean expandedStackedEnabled;
        public boolean stackedOnlyEnabled;
        
        public GS1Databar14Config() {
            this.anyEnabled = false;
            this.expandedEnabled = false;
            this.expandedStackEnabled = false;
            this.limitedEnabled = false;
            this.omniTruncatedEnabled = false;
            this.stackedEnabled = false;
            this.allEnabled = false;
            this.expandedStackedEnabled = false;
            this.stackedOnlyEnabled = false;
        }
        
        /**
         * True when at least one of the five variant keys holds 1. The || operator stops at the
         * first true, so with omni truncated on only one preference is read. With all five off, or
         * nothing stored, the result is false.
         */
        public boolean isAnyEnabled(final Context context) {
            return this.isOmniTruncatedEnabled(context) || this.isLimitedEnabled(context) || this.isStackedEnabled(context) || this.isExpandedEnabled(context) || this.isExpandedStackEnabled(context);
        }
        
        public boolean isExpandedEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding", 0) == 1;
        }
        
        public boolean isExpandedStackEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", 0) == 1;
        }
        
        public boolean isLimitedEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GS1DataBar14_LimitedDecoding", 0) == 1;
        }
        
        public boolean isOmniTruncatedEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding", 0) == 1;
        }
        
        public boolean isStackedEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GS1DataBar14_StackedDecoding", 0) == 1;
        }
        
        /**
         * Applies one value to all five variants in the order omni truncated, limited, stacked,
         * expanded, expanded stack. Each step stores and pushes, giving five writes and five
         * reader calls. After setAll(true), isAnyEnabled returns true; after setAll(false), it
         * returns false.
         */
        public void setAll(final Context context, final boolean b) {
            this.setOmniTruncated(context, b);
            this.setLimited(context, b);
            this.setStacked(context, b);
            this.setExpanded(context, b);
            this.setExpandedStack(context, b);
        }
        
        /**
         * Stores and sends the expanded flag as 1 or 0 on option 122. The other four setters
         * follow the same steps on their own keys and options.
         */
        public void setExpanded(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(122, b ? 1 : 0);
        }
        
        public void setExpandedStack(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(123, b ? 1 : 0);
        }
        
        public void setLimited(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_LimitedDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(121, b ? 1 : 0);
        }
        
        public void setOmniTruncated(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(119, b ? 1 : 0);
        }
        
        public void setStacked(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_StackedDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(120, b ? 1 : 0);
        }
    }
    
    /**
     * Code 49 is a single flag: the CDSDK_SYM_Code49_Enable key and reader option 149. pushEnabled
     * replays the stored flag, and disable stores and sends 0.
     */
    public static class Code49Config
    {
        public boolean enabled;
        
        public Code49Config() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code49_Enable", 0) == 1;
        }
        
        /**
         * Sends only the stored enable flag; there is no other Code 49 setting to replay.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(149, this.isEnabled(context));
        }
        
        /**
         * Equivalent to setEnabled(context, false), so it stores 0 and sends 0 to option 149.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code49_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(149, b ? 1 : 0);
        }
    }
    
    /**
     * Plessey is a single flag on key CDSDK_SYM_Plessey_Enable and option 142. It is separate from
     * the MSI Plessey settings, which have their own keys and options.
     */
    public static class PlesseyConfig
    {
        public boolean enabled;
        
        public PlesseyConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Plessey_Enable", 0) == 1;
        }
        
        /**
         * Reads the Plessey key with a default of 0 and sends the result to option 142.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(142, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Plessey_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(142, b ? 1 : 0);
        }
    }
    
    /**
     * Code 32 is a single flag on option 141 with its own key. disable stores and sends 0, the
     * same state as a fresh install where the key reads as 0.
     */
    public static class Code32Config
    {
        public boolean enabled;
        
        public Code32Config() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Code32_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Code 32 flag to option 141.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(141, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Code32_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(141, b ? 1 : 0);
        }
    }
    
    /**
     * MSI Plessey keeps enable on 143, strip checksum on 242, minimum length on 511 and a four-way
     * checksum mode on 241. The checksum is stored and sent as the MsiPlesseyChecksum ordinal, 0
     * to 3.
     */
    public static class MsiPlesseyConfig
    {
        public MsiPlesseyChecksum checksum;
        public boolean enabled;
        public boolean stripChecksum;
        public int minimumLength;
        
        public MsiPlesseyConfig() {
            this.checksum = MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_Disabled;
            this.enabled = false;
            this.stripChecksum = false;
            this.minimumLength = 1;
        }
        
        /**
         * Maps stored values 0 to 3 to the four constants in declaration order. Anything else,
         * such as 4 or -1, reads as disabled.
         */
        public MsiPlesseyChecksum readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_MSIPlessey_Checksum", 0)) {
                default: {
                    return MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_Disabled;
                }
                case 0: {
                    return MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_Disabled;
                }
                case 1: {
                    return MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_EnabledMod10;
                }
                case 2: {
                    return MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_EnabledMod10_10;
                }
                case 3: {
                    return MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_EnabledMod11_10;
                }
            }
        }
        
        /**
         * Read with a default of 1, the same value disable writes and the constructor uses.
         */
        public int readMinimumLength(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_MSIPlessey_MinimumLength", 1);
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_MSIPlessey_Enable", 0) == 1;
        }
        
        public boolean isStripChecksum(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_MSIPlessey_StripChecksum", 0) == 1;
        }
        
        /**
         * Sends enable, strip, minimum length and checksum ordinal to options 143, 242, 511 and
         * 241, reading each from the preferences.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(143, this.isEnabled(context));
            BarcodeReader2.setBoolOption(242, this.isStripChecksum(context));
            BarcodeReader2.setIntOption(511, this.readMinimumLength(context));
            BarcodeReader2.setIntOption(241, this.readChecksum(context).ordinal());
        }
        
        public void setChecksum(final Context context, final MsiPlesseyChecksum checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(241, checksum.ordinal());
        }
        
        /**
         * Resets all four MSI Plessey settings: enable and strip to 0, length to 1 and checksum to
         * the Disabled ordinal 0. Each is stored and sent through its setter.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setMinimumLength(context, 1);
            this.setStripChecksum(context, false);
            this.setChecksum(context, MsiPlesseyChecksum.MSIPlesseyPropertiesChecksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(143, b ? 1 : 0);
        }
        
        /**
         * Stores and sends n unchanged to option 511; no range is enforced here.
         */
        public void setMinimumLength(final Context context, final int n) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_MinimumLength", n);
            BarcodeReader2.setIntOption(511, n);
        }
        
        public void setStripChecksum(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_StripChecksum", b ? 1 : 0);
            BarcodeReader2.setIntOption(242, b ? 1 : 0);
        }
    }
    
    /**
     * Four constants; their ordinals 0 to 3 are the stored encoding, so reordering them would
     * change what saved numbers mean.
     */
    public enum MsiPlesseyChecksum
    {
        MSIPlesseyPropertiesChecksum_Disabled, 
        MSIPlesseyPropertiesChecksum_EnabledMod10, 
        MSIPlesseyPropertiesChecksum_EnabledMod10_10, 
        MSIPlesseyPropertiesChecksum_EnabledMod11_10;
    }
    
    /**
     * Telepen is a single flag on option 144 with key CDSDK_SYM_Telepen_Enable, read with a
     * default of 0.
     */
    public static class TelepenConfig
    {
        public boolean enabled;
        
        public TelepenConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Telepen_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Telepen flag; with nothing stored, false is sent.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(144, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Telepen_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(144, b ? 1 : 0);
        }
    }
    
    /**
     * Trioptic keeps an enable flag on option 145 and start/stop stripping on option 262, inverted
     * as for Code 39. The constructor's enabled field starts true, but isEnabled reads the key
     * with a default of 0, and pushState follows the key.
     */
    public static class TriopticConfig
    {
        public boolean enabled;
        public boolean stripStartStopChar;
        
        public TriopticConfig() {
            this.enabled = true;
            this.stripStartStopChar = false;
        }
        
        /**
         * Only a stored 1 counts as enabled; a missing key reads as 0, so it is off.
         */
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Trioptic_Enable", 0) == 1;
        }
        
        /**
         * Default of 1, so stripping is on when nothing is stored, and the reader then gets 0
         * through the inversion.
         */
        public boolean isStripStartStopChar(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Trioptic_StripStartStopChar", 1) == 1;
        }
        
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(145, this.isEnabled(context));
            // Inverted on the way out: with nothing stored the read gives true and 0 is sent,
            // while a stored 0 sends 1.
            BarcodeReader2.setIntOption(262, this.isStripStartStopChar(context) ^ true ? 1 : 0);
        }
        
        /**
         * Stores 0 for enable and 1 for stripping. Because of the inversion, options 145 and 262
         * both receive 0.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setStripStartStopChar(context, true);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Trioptic_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(145, b ? 1 : 0);
        }
        
        /**
         * Stores b as 1 or 0 but sends the opposite to option 262, matching pushState.
         */
        public void setStripStartStopChar(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Trioptic_StripStartStopChar", b ? 1 : 0);
            BarcodeReader2.setIntOption(262, b ^ true ? 1 : 0);
        }
    }
    
    /**
     * Matrix 2 of 5 keeps an enable flag on option 147 and a ChecksumMode on option 516. The
     * checksum is stored and sent as its ordinal. The constructor copies defaultChecksum into the
     * field, which the methods do not read.
     */
    public static class Matrix2Of5Config
    {
        public ChecksumMode checksum;
        public boolean enabled;
        
        public Matrix2Of5Config() {
            // Copies the shared static value at construction time; later changes to
            // defaultChecksum do not affect an object already built.
            this.checksum = SymbologyConfig2.defaultChecksum;
            this.enabled = false;
        }
        
        /**
         * Maps 0, 1 and 2 to the ChecksumMode constants; unknown stored numbers read as disabled.
         */
        public ChecksumMode readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Matrix2Of5_Checksum", 0)) {
                default: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 0: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 1: {
                    return ChecksumMode.Checksum_Enabled;
                }
                case 2: {
                    return ChecksumMode.Checksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Matrix2Of5_Enable", 0) == 1;
        }
        
        /**
         * Sends the stored enable flag and checksum ordinal to options 147 and 516.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(147, this.isEnabled(context));
            BarcodeReader2.setIntOption(516, this.readChecksum(context).ordinal());
        }
        
        public void setChecksum(final Context context, final ChecksumMode checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Matrix2Of5_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(516, checksum.ordinal());
        }
        
        /**
         * Stores and sends 0 for enable, then the Disabled ordinal 0 for the checksum.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setChecksum(context, ChecksumMode.Checksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Matrix2Of5_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(147, b ? 1 : 0);
        }
    }
    
    /**
     * Straight 2 of 5 follows the Matrix 2 of 5 pattern on its own keys: enable on option 148 and
     * checksum on option 514.
     */
    public static class Straight2Of5Config
    {
        public ChecksumMode checksum;
        public boolean enabled;
        
        public Straight2Of5Config() {
            this.checksum = SymbologyConfig2.defaultChecksum;
            this.enabled = false;
        }
        
        /**
         * Same mapping: 0 is disabled, 1 is enabled and 2 strips the check character; other
         * numbers read as disabled.
         */
        public ChecksumMode readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Straight2Of5_Checksum", 0)) {
                default: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 0: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 1: {
                    return ChecksumMode.Checksum_Enabled;
                }
                case 2: {
                    return ChecksumMode.Checksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Straight2Of5_Enable", 0) == 1;
        }
        
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(148, this.isEnabled(context));
            BarcodeReader2.setIntOption(514, this.readChecksum(context).ordinal());
        }
        
        /**
         * Stores and sends the ChecksumMode ordinal on option 514; null fails at ordinal() before
         * any write.
         */
        public void setChecksum(final Context context, final ChecksumMode checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Straight2Of5_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(514, checksum.ordinal());
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setChecksum(context, ChecksumMode.Checksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Straight2Of5_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(148, b ? 1 : 0);
        }
    }
    
    /**
     * Hong Kong 2 of 5 keeps enable on option 152 and a ChecksumMode on option 518. The fields
     * here are declared in the other order, but the behaviour matches the other 2 of 5 configs.
     */
    public static class HongKong2Of5Config
    {
        public boolean enabled;
        public ChecksumMode checksum;
        
        public HongKong2Of5Config() {
            this.enabled = false;
            this.checksum = SymbologyConfig2.defaultChecksum;
        }
        
        /**
         * Unknown stored values read as disabled, as for Matrix, Straight and NEC 2 of 5.
         */
        public ChecksumMode readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_HongKong2Of5_Checksum", 0)) {
                default: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 0: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 1: {
                    return ChecksumMode.Checksum_Enabled;
                }
                case 2: {
                    return ChecksumMode.Checksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_HongKong2Of5_Enable", 0) == 1;
        }
        
        /**
         * Sends the stored enable flag to option 152 and the checksum ordinal to option 518.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(152, this.isEnabled(context));
            BarcodeReader2.setIntOption(518, this.readChecksum(context).ordinal());
        }
        
        public void setChecksum(final Context context, final ChecksumMode checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_HongKong2Of5_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(518, checksum.ordinal());
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setChecksum(context, ChecksumMode.Checksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_HongKong2Of5_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(152, b ? 1 : 0);
        }
    }
    
    /**
     * NEC 2 of 5 keeps enable on option 162 and a ChecksumMode on option 517, under
     * CDSDK_SYM_NEC2Of5_ keys.
     */
    public static class Nec2Of5Config
    {
        public ChecksumMode checksum;
        public boolean enabled;
        
        public Nec2Of5Config() {
            this.checksum = SymbologyConfig2.defaultChecksum;
            this.enabled = false;
        }
        
        /**
         * Same three-way mapping with disabled as the fallback for unknown values.
         */
        public ChecksumMode readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_NEC2Of5_Checksum", 0)) {
                default: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 0: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 1: {
                    return ChecksumMode.Checksum_Enabled;
                }
                case 2: {
                    return ChecksumMode.Checksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_NEC2Of5_Enable", 0) == 1;
        }
        
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(162, this.isEnabled(context));
            BarcodeReader2.setIntOption(517, this.readChecksum(context).ordinal());
        }
        
        /**
         * Stores the ordinal and sends it to option 517, so the preference and the reader hold the
         * same number.
         */
        public void setChecksum(final Context context, final ChecksumMode checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_NEC2Of5_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(517, checksum.ordinal());
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setChecksum(context, ChecksumMode.Checksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_NEC2Of5_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(162, b ? 1 : 0);
        }
    }
    
    /**
     * IATA 2 of 5 keeps enable on option 163, a minimum length on option 510 and a ChecksumMode on
     * option 515. The minimum length is 1 in the constructor, the read default and disable.
     */
    public static class Iata2Of5Config
    {
        public ChecksumMode checksum;
        public boolean enabled;
        public int minimumLength;
        
        public Iata2Of5Config() {
            this.checksum = SymbologyConfig2.defaultChecksum;
            this.enabled = false;
            this.minimumLength = 1;
        }
        
        /**
         * The fallback differs from the other 2 of 5 readers: a stored value outside 0 to 2, such
         * as 3 or -1, reads as Checksum_Enabled and is pushed as 1. A missing key still reads as 0
         * and so as disabled.
         */
        public ChecksumMode readChecksum(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Iata2Of5_Checksum", 0)) {
                default: {
                    return ChecksumMode.Checksum_Enabled;
                }
                case 0: {
                    return ChecksumMode.Checksum_Disabled;
                }
                case 1: {
                    return ChecksumMode.Checksum_Enabled;
                }
                case 2: {
                    return ChecksumMode.Checksum_EnabledStripCheckCharacter;
                }
            }
        }
        
        /**
         * The key string must match the one in setMinimumLength exactly; both use
         * CDSDK_SYM_Iata2Of5_MinimunLength as written.
         */
        public int readMinimumLength(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Iata2Of5_MinimunLength", 1);
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Iata2Of5_Enable", 0) == 1;
        }
        
        /**
         * Sends enable, minimum length and checksum ordinal to options 163, 510 and 515. The
         * checksum sent follows readChecksum, including its enabled fallback for unknown numbers.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(163, this.isEnabled(context));
            BarcodeReader2.setIntOption(510, this.readMinimumLength(context));
            BarcodeReader2.setIntOption(515, this.readChecksum(context).ordinal());
        }
        
        public void setChecksum(final Context context, final ChecksumMode checksum) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Iata2Of5_Checksum", checksum.ordinal());
            BarcodeReader2.setIntOption(515, checksum.ordinal());
        }
        
        /**
         * Stores and sends 0 for enable, 1 for the minimum length and the Disabled ordinal 0 for
         * the checksum. After this, a stored checksum of 0 reads back as disabled.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setMinimumLength(context, 1);
            this.setChecksum(context, ChecksumMode.Checksum_Disabled);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Iata2Of5_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(163, b ? 1 : 0);
        }
        
        /**
         * Stores and sends n unchanged to option 510.
         */
        public void setMinimumLength(final Context context, final int n) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Iata2Of5_MinimunLength", n);
            BarcodeReader2.setIntOption(510, n);
        }
    }
    
    /**
     * MicroPDF417 is a single flag on option 106 under key CDSDK_SYM_MicroPDF417_Enable.
     */
    public static class MicroPdf417Config
    {
        public boolean enabled;
        
        public MicroPdf417Config() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_MicroPDF417_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored MicroPDF417 flag, false when nothing is stored.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(106, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MicroPDF417_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(106, b ? 1 : 0);
        }
    }
    
    /**
     * PDF417 is a single flag on option 105, stored as 1 or 0 under CDSDK_SYM_PDF417_Enable.
     */
    public static class Pdf417Config
    {
        public boolean enabled;
        
        public Pdf417Config() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_PDF417_Enable", 0) == 1;
        }
        
        /**
         * Reads the PDF417 key with a default of 0 and sends the result to option 105.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(105, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, true);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_PDF417_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(105, b ? 1 : 0);
        }
    }
    
    /**
     * Han Xin is a single flag on option 127 under CDSDK_SYM_HanXin_Enable; disable stores and
     * sends 0.
     */
    public static class HanXinConfig
    {
        public boolean enabled;
        
        public HanXinConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_HanXin_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Han Xin flag to option 127.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(127, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_HanXin_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(127, b ? 1 : 0);
        }
    }
    
    /**
     * MaxiCode is a single flag on option 104 under CDSDK_SYM_MaxiCode_Enable.
     */
    public static class MaxiCodeConfig
    {
        public boolean enabled;
        
        public MaxiCodeConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_MaxiCode_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored MaxiCode flag; a missing key sends false.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(104, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MaxiCode_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(104, b ? 1 : 0);
        }
    }
    
    /**
     * BC412 keeps an enable flag on option 165 and reverse decoding on option 271. Reverse
     * decoding is stored and sent as given, while the enable setter always writes 0.
     */
    public static class BC412Config
    {
        public boolean enabled;
        public boolean reverseDecoding;
        
        public BC412Config() {
            this.enabled = false;
            this.reverseDecoding = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_BC412_Enable", 0) == 1;
        }
        
        public boolean isReverseDecoding(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_BC412_ReverseDecoding", 0) == 1;
        }
        
        /**
         * Sends whatever the two keys hold. After disable, or after any setEnabled call from this
         * class, the enable key is 0 and false is sent to option 165.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(165, this.isEnabled(context));
            BarcodeReader2.setBoolOption(271, this.isReverseDecoding(context));
        }
        
        /**
         * Both steps store and send 0: setEnabled does so for any argument, and setReverseDecoding
         * does so because it is passed false.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setReverseDecoding(context, false);
        }
        
        // BC412 always stays switched off, whatever value is passed.
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_BC412_Enable", 0);
            BarcodeReader2.setIntOption(165, 0);
        }
        
        /**
         * Unlike setEnabled, this setter uses its argument: true stores and sends 1 on option 271.
         */
        public void setReverseDecoding(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_BC412_ReverseDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(271, b ? 1 : 0);
        }
    }
    
    /**
     * Codablock is a single flag on option 151 under CDSDK_SYM_CodaBlock_Enable.
     */
    public static class CodablockConfig
    {
        public boolean enabled;
        
        public CodablockConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_CodaBlock_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Codablock flag to option 151.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(151, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_CodaBlock_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(151, b ? 1 : 0);
        }
    }
    
    /**
     * Pharmacode keeps four numeric limits plus enable and reverse flags. Minimum bars go to
     * option 243, maximum bars to 244, minimum value to 245, maximum value to 246, enable to 146
     * and reverse decoding to 247. The setters clamp bars to 4 to 16 and values to 15 to 131070.
     * The read defaults, the constructor fields and disable all use the ends of those ranges.
     */
    public static class PharmaCodeConfig
    {
        /**
         * These four fields hold the same numbers as the read defaults, but only the constructor
         * sets them. The read methods use literal defaults, so changing a field does not change
         * what is read or pushed.
         */
        public int minimumBarsDefault;
        public int maximumBarsDefault;
        public int minimumValueDefault;
        public int maximumValueDefault;
        public boolean enabled;
        public boolean reverseDecoding;
        
        public PharmaCodeConfig() {
            this.minimumBarsDefault = 4;
            this.maximumBarsDefault = 16;
            this.minimumValueDefault = 15;
            this.maximumValueDefault = 131070;
            this.enabled = false;
            this.reverseDecoding = false;
        }
        
        /**
         * No clamping happens on read: the stored number is returned as it is and pushed by
         * pushState. Only the setters enforce 4 to 16.
         */
        public int readMaximumBars(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_PharmaCode_MaximumBars", 16);
        }
        
        public int readMaximumValue(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_PharmaCode_MaximumValue", 131070);
        }
        
        public int readMinimumBars(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_PharmaCode_MinimumBars", 4);
        }
        
        public int readMinimumValue(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_PharmaCode_MinimumValue", 15);
        }
        
        // Pharmacode is always pushed as disabled and without reverse decoding.
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(146, false);
            // The four limits are sent as stored, in the order minimum bars, minimum value,
            // maximum bars, maximum value. The enable and reverse options around them are fixed at
            // false.
            BarcodeReader2.setIntOption(243, this.readMinimumBars(context));
            BarcodeReader2.setIntOption(245, this.readMinimumValue(context));
            BarcodeReader2.setIntOption(244, this.readMaximumBars(context));
            BarcodeReader2.setIntOption(246, this.readMaximumValue(context));
            BarcodeReader2.setBoolOption(247, false);
        }
        
        /**
         * Resets every limit to its range end. These values are already inside the clamping
         * ranges, so none of the setters writes a log line.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setMinimumBars(context, 4);
            this.setMaximumBars(context, 16);
            this.setMinimumValue(context, 15);
            this.setMaximumValue(context, 131070);
            this.setReverseDecoding(context, false);
        }
        
        /**
         * Stores and sends 0 whatever b is, which keeps the key and option 146 in line with the
         * false that pushState sends.
         */
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_Enable", 0);
            BarcodeReader2.setIntOption(146, 0);
        }
        
        /**
         * Clamps into 4 to 16 in two steps and logs an error at each end it corrects. Example: 2
         * becomes 4 with one log line, 20 becomes 16 with one log line, and 10 passes through
         * unchanged. The clamped n is what is stored and sent to option 244.
         */
        public void setMaximumBars(final Context context, int maximumBarsDefault) {
            if (maximumBarsDefault < 4) {
                maximumBarsDefault = 4;
                Log.e("Symbologies", "Maximum bars for Pharmacode is not valid. This value must be greater then or equal to 4. The setting has been changed to 4.");
            }
            int n = maximumBarsDefault;
            if (maximumBarsDefault > 16) {
                n = 16;
                Log.e("Symbologies", "Maximum bars for Pharmacode is not valid. This value must be less then or equal to 16. The setting has been changed to 16.");
            }
            PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MaximumBars", n);
            BarcodeReader2.setIntOption(244, n);
        }
        
        /**
         * Same two-step clamp for values, over 15 to 131070. Example: 10 becomes 15, 200000
         * becomes 131070, and 500 is stored and sent to option 246 unchanged.
         */
        public void setMaximumValue(final Context context, int maximumValueDefault) {
            if (maximumValueDefault < 15) {
                maximumValueDefault = 15;
                Log.e("Symbologies", "Maximum value for Pharmacode is not valid. This value must be greater then or equal to 15. The setting has been changed to 15.");
            }
            int n = maximumValueDefault;
            if (maximumValueDefault > 131070) {
                n = 131070;
                Log.e("Symbologies", "Maximum value for Pharmacode is not valid. This value must be less then or equal to 131070. The setting has been changed to 131070.");
            }
            PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MaximumValue", n);
            BarcodeReader2.setIntOption(246, n);
        }
        
        /**
         * Uses the same 4 to 16 range as the maximum-bars setter but targets option 243 and the
         * MinimumBars key. Example: 0 becomes 4 and 17 becomes 16, each with one log line.
         */
        public void setMinimumBars(final Context context, int minimumBarsDefault) {
            if (minimumBarsDefault < 4) {
                minimumBarsDefault = 4;
                Log.e("Symbologies", "Minimum bars for Pharmacode is not valid. This value must be greater then or equal to 4. The setting has been changed to 4.");
            }
            int n = minimumBarsDefault;
            if (minimumBarsDefault > 16) {
                n = 16;
                Log.e("Symbologies", "Minimum bars for Pharmacode is not valid. This value must be less then or equal to 16. The setting has been changed to 16.");
            }
            PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MinimumBars", n);
            BarcodeReader2.setIntOption(243, n);
        }
        
        /**
         * Clamps to 15 to 131070 and targets option 245. Example: -5 becomes 15 and 131071 becomes
         * 131070; Integer.MIN_VALUE is handled by the first branch like any other low value.
         */
        public void setMinimumValue(final Context context, int minimumValueDefault) {
            if (minimumValueDefault < 15) {
                minimumValueDefault = 15;
                Log.e("Symbologies", "Minimum value for Pharmacode is not valid. This value must be greater then or equal to 15. The setting has been changed to 15.");
            }
            int n = minimumValueDefault;
            if (minimumValueDefault > 131070) {
                n = 131070;
                Log.e("Symbologies", "Minimum value for Pharmacode is not valid. This value must be less then or equal to 131070. The setting has been changed to 131070.");
            }
            PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MinimumValue", n);
            BarcodeReader2.setIntOption(245, n);
        }
        
        /**
         * Stores b as 1 or 0, but the reader always gets 0 on option 247, matching the false that
         * pushState sends.
         */
        public void setReverseDecoding(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_ReverseDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(247, 0);
        }
    }
    
    /**
     * QR keeps enable on option 102, Model 1 on 129, a polarity flag on 218 and a three-way mirror
     * setting on 210. The mirror setting uses QrPolarity but is stored and sent as -1, 0 or 1
     * through toRawValue, not as an ordinal.
     */
    public static class QrConfig
    {
        public boolean enabled;
        public QrPolarity polarity;
        public boolean polarityEnabled;
        public boolean model1Enabled;
        
        public QrConfig() {
            this.enabled = true;
            this.polarity = QrPolarity.QRPropertiesPolarity_Either;
            this.polarityEnabled = true;
            this.model1Enabled = false;
        }
        
        /**
         * The inverse of toRawValue: -1 gives LightOnDark, 0 gives Either and 1 gives DarkOnLight.
         * Any other stored number, such as 2, reads as Either.
         */
        public QrPolarity readMirror(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_QR_Mirror", 0)) {
                default: {
                    return QrPolarity.QRPropertiesPolarity_Either;
                }
                case -1: {
                    return QrPolarity.QRPropertiesPolarity_LightOnDark;
                }
                case 0: {
                    return QrPolarity.QRPropertiesPolarity_Either;
                }
                case 1: {
                    return QrPolarity.QRPropertiesPolarity_DarkOnLight;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_QR_ENABLE", 0) == 1;
        }
        
        /**
         * A plain on/off flag under CDSDK_SYM_QR_Polarity, separate from the three-way setting
         * that readMirror decodes.
         */
        public boolean isPolarityEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_QR_Polarity", 0) == 1;
        }
        
        public boolean isModel1(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_QR_Model1", 0) == 1;
        }
        
        /**
         * Converts the stored mirror number to the enum and back before sending, so a stored
         * number outside -1 to 1, such as 5, reaches option 210 as 0.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(102, this.isEnabled(context));
            BarcodeReader2.setBoolOption(129, this.isModel1(context));
            BarcodeReader2.setBoolOption(218, this.isPolarityEnabled(context));
            BarcodeReader2.setIntOption(210, this.toRawValue(this.readMirror(context)));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setModel1(context, true);
            this.setPolarityEnabled(context, true);
            this.setMirror(context, QrPolarity.QRPropertiesPolarity_Either);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_QR_ENABLE", b ? 1 : 0);
            BarcodeReader2.setIntOption(102, b ? 1 : 0);
        }
        
        public void setPolarityEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_QR_Polarity", b ? 1 : 0);
            BarcodeReader2.setIntOption(218, b ? 1 : 0);
        }
        
        public void setModel1(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_QR_Model1", b ? 1 : 0);
            BarcodeReader2.setIntOption(129, b ? 1 : 0);
        }
        
        /**
         * Converts once for the preference and once for the reader, and both get the same number;
         * for example, LightOnDark gives -1 in both places. A null argument makes the switch in
         * toRawValue throw NullPointerException before anything is stored.
         */
        public void setMirror(final Context context, final QrPolarity qrPolarity) {
            PrefsHelper.putInt(context, "CDSDK_SYM_QR_Mirror", this.toRawValue(qrPolarity));
            BarcodeReader2.setIntOption(210, this.toRawValue(qrPolarity));
        }
        
        /**
         * Maps the enum to the signed encoding used by the mirror key and option 210. The ordinal
         * would not work here: declaration order gives DarkOnLight 0 and Either 2, while the
         * stored numbers are 1 and 0. Every current constant has its own case.
         */
        private int toRawValue(final QrPolarity qrPolarity) {
            switch (qrPolarity) {
                default: {
                    return 0;
                }
                case QRPropertiesPolarity_DarkOnLight: {
                    return 1;
                }
                case QRPropertiesPolarity_Either: {
                    return 0;
                }
                case QRPropertiesPolarity_LightOnDark: {
                    return -1;
                }
            }
        }
    }
    
    /**
     * Micro QR is a single flag on option 128 under CDSDK_SYM_MicroQR_Enable.
     */
    public static class MicroQrConfig
    {
        public boolean enabled;
        
        public MicroQrConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_MicroQR_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Micro QR flag to option 128.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(128, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, true);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_MicroQR_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(128, b ? 1 : 0);
        }
    }
    
    /**
     * Data Matrix keeps enable on option 101, mirror on 217, rectangular decoding on 225 and a
     * signed polarity value on 209. Polarity is stored as -1, 0 or 1 through toRawValue, the same
     * encoding QR uses for its mirror setting.
     */
    public static class DataMatrixConfig
    {
        public DataMatrixPolarity polarity;
        public boolean enabled;
        public boolean mirrorEnabled;
        public boolean rectDecodingEnabled;
        
        public DataMatrixConfig() {
            this.polarity = DataMatrixPolarity.DataMatrixPropertiesPolarity_Either;
            this.enabled = true;
            this.mirrorEnabled = false;
            this.rectDecodingEnabled = false;
        }
        
        /**
         * Maps -1 to LightOnDark, 0 to Either and 1 to DarkOnLight; other stored numbers read as
         * Either.
         */
        public DataMatrixPolarity readPolarity(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_DataMatrix_Polarity", 0)) {
                default: {
                    return DataMatrixPolarity.DataMatrixPropertiesPolarity_Either;
                }
                case -1: {
                    return DataMatrixPolarity.DataMatrixPropertiesPolarity_LightOnDark;
                }
                case 0: {
                    return DataMatrixPolarity.DataMatrixPropertiesPolarity_Either;
                }
                case 1: {
                    return DataMatrixPolarity.DataMatrixPropertiesPolarity_DarkOnLight;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_DataMatrix_Enable", 0) == 1;
        }
        
        public boolean isRectDecoding(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_DataMatrix_RectDecoding", 0) == 1;
        }
        
        /**
         * Read with a default of 0, so mirroring is off until 1 is stored.
         */
        public boolean isMirror(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_DataMatrix_Mirror", 0) == 1;
        }
        
        /**
         * Sends the three flags and then the polarity. The polarity is re-encoded through
         * readPolarity and toRawValue, so out-of-range stored numbers go out as 0.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(101, this.isEnabled(context));
            BarcodeReader2.setBoolOption(217, this.isMirror(context));
            BarcodeReader2.setBoolOption(225, this.isRectDecoding(context));
            BarcodeReader2.setIntOption(209, this.toRawValue(this.readPolarity(context)));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setMirror(context, true);
            this.setRectDecoding(context, true);
            this.setPolarity(context, DataMatrixPolarity.DataMatrixPropertiesPolarity_Either);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(101, b ? 1 : 0);
        }
        
        public void setRectDecoding(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_RectDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(225, b ? 1 : 0);
        }
        
        public void setMirror(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_Mirror", b ? 1 : 0);
            BarcodeReader2.setIntOption(217, b ? 1 : 0);
        }
        
        /**
         * Stores and sends the same signed number for the given polarity, for example 1 for
         * DarkOnLight. A null argument throws from the switch before either write.
         */
        public void setPolarity(final Context context, final DataMatrixPolarity polarity) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_Polarity", this.toRawValue(polarity));
            BarcodeReader2.setIntOption(209, this.toRawValue(polarity));
        }
        
        /**
         * There is no case for Either: it falls to the default and yields 0, the number
         * readPolarity maps back to Either. The round trip therefore holds for all three
         * constants.
         */
        private int toRawValue(final DataMatrixPolarity dataMatrixPolarity) {
            switch (dataMatrixPolarity) {
                default: {
                    return 0;
                }
                case DataMatrixPropertiesPolarity_DarkOnLight: {
                    return 1;
                }
                case DataMatrixPropertiesPolarity_LightOnDark: {
                    return -1;
                }
            }
        }
    }
    
    /**
     * Aztec keeps enable on option 103, mirror decoding on 219 and a signed polarity value on 211.
     * The constructor's mirrorEnabled field starts true, but isMirrorDecoding reads its key with a
     * default of 0.
     */
    public static class AztecConfig
    {
        public AztecPolarity polarity;
        public boolean mirrorEnabled;
        public boolean enabled;
        
        public AztecConfig() {
            this.polarity = AztecPolarity.AztecPropertiesPolarity_Either;
            this.mirrorEnabled = true;
            this.enabled = false;
        }
        
        /**
         * Same signed decoding as the other polarity readers, with Either for any number outside
         * -1 to 1.
         */
        public AztecPolarity readPolarity(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_Aztec_Polarity", 0)) {
                default: {
                    return AztecPolarity.AztecPropertiesPolarity_Either;
                }
                case -1: {
                    return AztecPolarity.AztecPropertiesPolarity_LightOnDark;
                }
                case 0: {
                    return AztecPolarity.AztecPropertiesPolarity_Either;
                }
                case 1: {
                    return AztecPolarity.AztecPropertiesPolarity_DarkOnLight;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Aztec_Enable", 0) == 1;
        }
        
        public boolean isMirrorDecoding(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_Aztec_MirrorDecoding", 0) == 1;
        }
        
        /**
         * Sends the stored enable and mirror flags, then the polarity re-encoded to -1, 0 or 1, on
         * options 103, 219 and 211.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(103, this.isEnabled(context));
            BarcodeReader2.setBoolOption(219, this.isMirrorDecoding(context));
            BarcodeReader2.setIntOption(211, this.toRawValue(this.readPolarity(context)));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, true);
            this.setMirrorDecoding(context, true);
            this.setPolarity(context, AztecPolarity.AztecPropertiesPolarity_Either);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Aztec_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(103, b ? 1 : 0);
        }
        
        public void setMirrorDecoding(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Aztec_MirrorDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(219, b ? 1 : 0);
        }
        
        /**
         * Stores and pushes the signed polarity on option 211. Either is written as 0, the value
         * the read default also gives.
         */
        public void setPolarity(final Context context, final AztecPolarity aztecPolarity) {
            PrefsHelper.putInt(context, "CDSDK_SYM_Aztec_Polarity", this.toRawValue(aztecPolarity));
            BarcodeReader2.setIntOption(211, this.toRawValue(aztecPolarity));
        }
        
        /**
         * Uses named cases rather than ordinals, so the enum's declaration order has no effect on
         * the stored numbers.
         */
        private int toRawValue(final AztecPolarity aztecPolarity) {
            switch (aztecPolarity) {
                default: {
                    return 0;
                }
                case AztecPropertiesPolarity_DarkOnLight: {
                    return 1;
                }
                case AztecPropertiesPolarity_Either: {
                    return 0;
                }
                case AztecPropertiesPolarity_LightOnDark: {
                    return -1;
                }
            }
        }
    }
    
    /**
     * Grid Matrix keeps enable on option 130, mirror decoding on 222 and a signed polarity value
     * on 214, under CDSDK_SYM_GridMatrix_ keys.
     */
    public static class GridMatrixConfig
    {
        public GridMatrixPolarity polarity;
        public boolean mirrorEnabled;
        public boolean enabled;
        
        public GridMatrixConfig() {
            this.polarity = GridMatrixPolarity.GridMatrixPropertiesPolarity_Either;
            this.mirrorEnabled = true;
            this.enabled = false;
        }
        
        public GridMatrixPolarity readPolarity(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_GridMatrix_Polarity", 0)) {
                default: {
                    return GridMatrixPolarity.GridMatrixPropertiesPolarity_Either;
                }
                case -1: {
                    return GridMatrixPolarity.GridMatrixPropertiesPolarity_LightOnDark;
                }
                case 0: {
                    return GridMatrixPolarity.GridMatrixPropertiesPolarity_Either;
                }
                case 1: {
                    return GridMatrixPolarity.GridMatrixPropertiesPolarity_DarkOnLight;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GridMatrix_Enable", 0) == 1;
        }
        
        public boolean isMirrorDecoding(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GridMatrix_MirrorDecoding", 0) == 1;
        }
        
        /**
         * Sends the two flags and the polarity re-encoded from the stored number, out-of-range
         * values becoming 0.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(130, this.isEnabled(context));
            BarcodeReader2.setBoolOption(222, this.isMirrorDecoding(context));
            BarcodeReader2.setIntOption(214, this.toRawValue(this.readPolarity(context)));
        }
        
        /**
         * Turns Grid Matrix off but stores and sends mirror decoding as 1 and polarity as 0. A
         * later setEnabled(true) therefore starts from those values rather than from the read
         * defaults.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setMirrorDecoding(context, true);
            this.setPolarity(context, GridMatrixPolarity.GridMatrixPropertiesPolarity_Either);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GridMatrix_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(130, b ? 1 : 0);
        }
        
        public void setMirrorDecoding(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GridMatrix_MirrorDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(222, b ? 1 : 0);
        }
        
        /**
         * Stores and sends the signed polarity on option 214; for example, LightOnDark gives -1 in
         * both places.
         */
        public void setPolarity(final Context context, final GridMatrixPolarity gridMatrixPolarity) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GridMatrix_Polarity", this.toRawValue(gridMatrixPolarity));
            BarcodeReader2.setIntOption(214, this.toRawValue(gridMatrixPolarity));
        }
        
        private int toRawValue(final GridMatrixPolarity gridMatrixPolarity) {
            switch (gridMatrixPolarity) {
                default: {
                    return 0;
                }
                case GridMatrixPropertiesPolarity_DarkOnLight: {
                    return 1;
                }
                case GridMatrixPropertiesPolarity_Either: {
                    return 0;
                }
                case GridMatrixPropertiesPolarity_LightOnDark: {
                    return -1;
                }
            }
        }
    }
    
    /**
     * DotCode holds no fields; all of its state lives in CDSDK_SYM_DotCode_ keys. Enable goes to
     * option 133, mirror decoding to 223 and a signed polarity value to 215.
     */
    public static class DotCodeConfig
    {
        /**
         * The constructor has nothing to set, so a new DotCodeConfig carries no state beyond what
         * the preferences hold.
         */
        public DotCodeConfig() {
        }
        
        public DotCodePolarity readPolarity(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_DotCode_Polarity", 0)) {
                default: {
                    return DotCodePolarity.DotCodePropertiesPolarity_Either;
                }
                case -1: {
                    return DotCodePolarity.DotCodePropertiesPolarity_LightOnDark;
                }
                case 0: {
                    return DotCodePolarity.DotCodePropertiesPolarity_Either;
                }
                case 1: {
                    return DotCodePolarity.DotCodePropertiesPolarity_DarkOnLight;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_DotCode_Enable", 0) == 1;
        }
        
        public boolean isMirrorDecoding(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_DotCode_MirrorDecoding", 0) == 1;
        }
        
        /**
         * Sends enable, mirror decoding and re-encoded polarity to options 133, 223 and 215.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(133, this.isEnabled(context));
            BarcodeReader2.setBoolOption(223, this.isMirrorDecoding(context));
            BarcodeReader2.setIntOption(215, this.toRawValue(this.readPolarity(context)));
        }
        
        /**
         * Same reset as Grid Matrix: enable off, mirror decoding stored and sent as 1, and
         * polarity Either stored and sent as 0.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setMirrorDecoding(context, true);
            this.setPolarity(context, DotCodePolarity.DotCodePropertiesPolarity_Either);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DotCode_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(133, b ? 1 : 0);
        }
        
        public void setMirrorDecoding(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DotCode_MirrorDecoding", b ? 1 : 0);
            BarcodeReader2.setIntOption(223, b ? 1 : 0);
        }
        
        public void setPolarity(final Context context, final DotCodePolarity dotCodePolarity) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DotCode_Polarity", this.toRawValue(dotCodePolarity));
            BarcodeReader2.setIntOption(215, this.toRawValue(dotCodePolarity));
        }
        
        /**
         * Maps the three constants to 1, 0 and -1; a null argument throws from the switch.
         */
        private int toRawValue(final DotCodePolarity dotCodePolarity) {
            switch (dotCodePolarity) {
                default: {
                    return 0;
                }
                case DotCodePropertiesPolarity_DarkOnLight: {
                    return 1;
                }
                case DotCodePropertiesPolarity_Either: {
                    return 0;
                }
                case DotCodePropertiesPolarity_LightOnDark: {
                    return -1;
                }
            }
        }
    }
    
    /**
     * GoCode keeps an enable flag on option 100 and a signed polarity value on option 212. It has
     * no mirror setting.
     */
    public static class GoCodeConfig
    {
        public GoCodePolarity polarity;
        public boolean enabled;
        
        public GoCodeConfig() {
            this.polarity = GoCodePolarity.GoCodePropertiesPolarity_Either;
            this.enabled = false;
        }
        
        /**
         * Decodes -1, 0 and 1 as for the other polarity enums, with Either for any other stored
         * number.
         */
        public GoCodePolarity readPolarity(final Context context) {
            switch (PrefsHelper.getInt(context, "CDSDK_SYM_GoCode_Polarity", 0)) {
                default: {
                    return GoCodePolarity.GoCodePropertiesPolarity_Either;
                }
                case -1: {
                    return GoCodePolarity.GoCodePropertiesPolarity_LightOnDark;
                }
                case 0: {
                    return GoCodePolarity.GoCodePropertiesPolarity_Either;
                }
                case 1: {
                    return GoCodePolarity.GoCodePropertiesPolarity_DarkOnLight;
                }
            }
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_GoCode_Enable", 0) == 1;
        }
        
        /**
         * Sends the stored enable flag and the re-encoded polarity to options 100 and 212.
         */
        public void pushState(final Context context) {
            BarcodeReader2.setBoolOption(100, this.isEnabled(context));
            BarcodeReader2.setIntOption(212, this.toRawValue(this.readPolarity(context)));
        }
        
        /**
         * Stores and sends 0 for enable, then 0 for polarity Either.
         */
        public void disable(final Context context) {
            this.setEnabled(context, false);
            this.setPolarity(context, GoCodePolarity.GoCodePropertiesPolarity_Either);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GoCode_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(100, b ? 1 : 0);
        }
        
        /**
         * The same toRawValue result goes to the preference and to option 212.
         */
        public void setPolarity(final Context context, final GoCodePolarity goCodePolarity) {
            PrefsHelper.putInt(context, "CDSDK_SYM_GoCode_Polarity", this.toRawValue(goCodePolarity));
            BarcodeReader2.setIntOption(212, this.toRawValue(goCodePolarity));
        }
        
        private int toRawValue(final GoCodePolarity goCodePolarity) {
            switch (goCodePolarity) {
                default: {
                    return 0;
                }
                case GoCodePropertiesPolarity_DarkOnLight: {
                    return 1;
                }
                case GoCodePropertiesPolarity_Either: {
                    return 0;
                }
                case GoCodePropertiesPolarity_LightOnDark: {
                    return -1;
                }
            }
        }
    }
    
    /**
     * Japan Post is a single flag on option 159 under CDSDK_SYM_JapanPost_Enable; disable stores
     * and sends 0.
     */
    public static class JapanPostConfig
    {
        public boolean enabled;
        
        public JapanPostConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_JapanPost_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Japan Post flag to option 159.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(159, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_JapanPost_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(159, b ? 1 : 0);
        }
    }
    
    /**
     * Dutch Post is a single flag on option 158 under CDSDK_SYM_DutchPost_Enable.
     */
    public static class DutchPostConfig
    {
        public boolean enabled;
        
        public DutchPostConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_DutchPost_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Dutch Post flag to option 158.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(158, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_DutchPost_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(158, b ? 1 : 0);
        }
    }
    
    /**
     * USPS Intelligent Mail is a single flag on option 155 under
     * CDSDK_SYM_USPSIntelligentMail_Enable.
     */
    public static class UspsIntelligentMailConfig
    {
        public boolean enabled;
        
        public UspsIntelligentMailConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_USPSIntelligentMail_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Intelligent Mail flag to option 155.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(155, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_USPSIntelligentMail_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(155, b ? 1 : 0);
        }
    }
    
    /**
     * Australia Post is a single flag on option 157 under CDSDK_SYM_AustraliaPost_Enable.
     */
    public static class AustraliaPostConfig
    {
        public boolean enabled;
        
        public AustraliaPostConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_AustraliaPost_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Australia Post flag to option 157.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(157, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_AustraliaPost_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(157, b ? 1 : 0);
        }
    }
    
    /**
     * USPS Planet is a single flag on option 154 under CDSDK_SYM_USPSPlanet_Enable.
     */
    public static class UspsPlanetConfig
    {
        public boolean enabled;
        
        public UspsPlanetConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_USPSPlanet_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Planet flag to option 154.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(154, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_USPSPlanet_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(154, b ? 1 : 0);
        }
    }
    
    /**
     * Canada Post is a single flag on option 164 under CDSDK_SYM_CanadaPost_Enable.
     */
    public static class CanadaPostConfig
    {
        public boolean enabled;
        
        public CanadaPostConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_CanadaPost_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Canada Post flag to option 164.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(164, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_CanadaPost_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(164, b ? 1 : 0);
        }
    }
    
    /**
     * USPS Postnet is a single flag on option 153 under CDSDK_SYM_USPSPostnet_Enable.
     */
    public static class UspsPostnetConfig
    {
        public boolean enabled;
        
        public UspsPostnetConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_USPSPostnet_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Postnet flag to option 153.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(153, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_USPSPostnet_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(153, b ? 1 : 0);
        }
    }
    
    /**
     * Royal Mail is a single flag on option 160 under CDSDK_SYM_RoyalMail_Enable.
     */
    public static class RoyalMailConfig
    {
        public boolean enabled;
        
        public RoyalMailConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_RoyalMail_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Royal Mail flag to option 160.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(160, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_RoyalMail_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(160, b ? 1 : 0);
        }
    }
    
    /**
     * Korea Post is a single flag on option 161 under CDSDK_SYM_KoreaPost_Enable.
     */
    public static class KoreaPostConfig
    {
        public boolean enabled;
        
        public KoreaPostConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_KoreaPost_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored Korea Post flag to option 161.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(161, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_KoreaPost_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(161, b ? 1 : 0);
        }
    }
    
    /**
     * UPU is a single flag on option 156 under CDSDK_SYM_UPU_Enable; disable stores and sends 0.
     */
    public static class UpuConfig
    {
        public boolean enabled;
        
        public UpuConfig() {
            this.enabled = false;
        }
        
        public boolean isEnabled(final Context context) {
            return PrefsHelper.getInt(context, "CDSDK_SYM_UPU_Enable", 0) == 1;
        }
        
        /**
         * Replays the stored UPU flag to option 156.
         */
        public void pushEnabled(final Context context) {
            BarcodeReader2.setBoolOption(156, this.isEnabled(context));
        }
        
        public void disable(final Context context) {
            this.setEnabled(context, false);
        }
        
        public void setEnabled(final Context context, final boolean b) {
            PrefsHelper.putInt(context, "CDSDK_SYM_UPU_Enable", b ? 1 : 0);
            BarcodeReader2.setIntOption(156, b ? 1 : 0);
        }
    }
    
    /**
     * Declaration order does not affect stored values, because AztecConfig encodes by named cases.
     * A constant added without a case there would be stored and sent as 0 through the default
     * branch.
     */
    public enum AztecPolarity
    {
        AztecPropertiesPolarity_DarkOnLight, 
        AztecPropertiesPolarity_LightOnDark, 
        AztecPropertiesPolarity_Either;
    }
    
    /**
     * Encoded by GridMatrixConfig.toRawValue as 1, -1 and 0, not by ordinal.
     */
    public enum GridMatrixPolarity
    {
        GridMatrixPropertiesPolarity_DarkOnLight, 
        GridMatrixPropertiesPolarity_LightOnDark, 
        GridMatrixPropertiesPolarity_Either;
    }
    
    /**
     * Encoded by DotCodeConfig.toRawValue as 1, -1 and 0; readPolarity decodes the same three
     * numbers.
     */
    public enum DotCodePolarity
    {
        DotCodePropertiesPolarity_DarkOnLight, 
        DotCodePropertiesPolarity_LightOnDark, 
        DotCodePropertiesPolarity_Either;
    }
    
    /**
     * DataMatrixConfig.toRawValue gives 1 and -1 for the first two constants and reaches Either
     * through its default branch as 0.
     */
    public enum DataMatrixPolarity
    {
        DataMatrixPropertiesPolarity_DarkOnLight, 
        DataMatrixPropertiesPolarity_LightOnDark, 
        DataMatrixPropertiesPolarity_Either;
    }
    
    /**
     * Used for both QR mirror methods. The stored and sent numbers come from QrConfig.toRawValue,
     * not from this order.
     */
    public enum QrPolarity
    {
        QRPropertiesPolarity_DarkOnLight, 
        QRPropertiesPolarity_LightOnDark, 
        QRPropertiesPolarity_Either;
    }
    
    /**
     * Encoded by GoCodeConfig.toRawValue; the ordinal plays no part in what is stored.
     */
    public enum GoCodePolarity
    {
        GoCodePropertiesPolarity_DarkOnLight, 
        GoCodePropertiesPolarity_LightOnDark, 
        GoCodePropertiesPolarity_Either;
    }
    
    /**
     * Shared by the five 2 of 5 configs that use defaultChecksum. Its ordinal is the stored and
     * pushed value, so 0, 1 and 2 follow this declaration order.
     */
    public enum ChecksumMode
    {
        Checksum_Disabled, 
        Checksum_Enabled, 
        Checksum_EnabledStripCheckCharacter;
    }
}
