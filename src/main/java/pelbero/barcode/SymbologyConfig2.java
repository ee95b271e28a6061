/*
 * Exposes per-symbology on/off flags for a configuration string passed to the package-private
 * constructor. The constructor hands that same string to one nested settings object per symbology,
 * and each object's getters and setters pass it, with a fixed pair of bytes, to
 * DataCollectionUtil.readFlag or DataCollectionUtil.writeFlag. Each setter writes the byte pair
 * that the getter of the same property reads, so a value set through one is the value the other
 * queries. Nothing is cached: the stored string is the only state, and every call reaches
 * DataCollectionUtil again. Any RemoteException or JSONException from those calls is rethrown as
 * ScannerException2 with code -10 or -11 and a message naming the property.
 */
package pelbero.barcode;

import android.os.RemoteException;

import org.json.JSONException;

public class SymbologyConfig2 {

    /**
     * Keeps the string given to the constructor, the same value each nested settings object stores
     * in its own handle field.
     */
    private String handle;

    /**
     * public settings
     */
    public final CodabarSettings codabar;
    /**
     * Like every settings field here, final and assigned once in the constructor, so a caller can
     * keep a reference such as config.codablockA and use it for the life of this object.
     */
    public final CodablockASettings codablockA;
    public final CodablockFSettings codablockF;
    public final Code11Settings code11;
    public final Code128Settings code128;
    public final Standard2Of5Settings standard2Of5;
    public final Code39Settings code39;
    public final Code93Settings code93;
    /**
     * Each of these fields points at an object that holds no data of its own beyond the shared
     * string, so reading a field is cheap; the real work happens only when one of its methods is
     * called.
     */
    public final DatamatrixSettings datamatrix;
    public final Interleaved2Of5Settings interleaved2Of5;
    public final Matrix2Of5Settings matrix2Of5;
    public final MaxicodeSettings maxicode;
    public final MicroPdf417Settings microPdf417;
    public final MsiSettings msi;
    public final Pdf417Settings pdf417;
    public final PlesseySettings plessey;
    public final QrCodeSettings qrCode;
    public final Gs1DataBarOmniDirectionalSettings gs1DataBarOmniDirectional;
    public final Gs1DataBarExpandedSettings gs1DataBarExpanded;
    public final Gs1DataBarLimitedSettings gs1DataBarLimited;
    public final TelepenSettings telepen;
    public final Gs1CompositeSettings gs1Composite;
    /**
     * Unlike most fields, eanUpc groups many flags under one first byte; see EanUpcSettings below
     * for the full set of byte pairs.
     */
    public final EanUpcSettings eanUpc;
    public final AustralianPostSettings australianPost;
    public final AztecSettings aztec;
    public final BpoSettings bpo;
    public final CanadaPostSettings canadaPost;
    public final DutchPostSettings dutchPost;
    public final InfomailSettings infomail;
    public final IntelligentMailSettings intelligentMail;
    public final JapanPostSettings japanPost;
    public final PlanetSettings planet;
    public final PostnetSettings postnet;
    public final SwedenPostSettings swedenPost;
    public final Tlc39Settings tlc39;
    public final HanXinSettings hanXin;

    /**
     * Package-private, so instances are only created inside pelbero.barcode. Every nested object
     * gets the same json argument and no check runs here. A null or malformed value is only
     * noticed when a getter or setter first calls DataCollectionUtil.
     */
    SymbologyConfig2(String json) {
        // Order of these assignments has no effect on behaviour: every nested constructor below
        // only stores its argument, so none of them can throw and none depends on another being
        // built first.
        this.handle = json;
        // Because each settings class is a non-static inner class, this call binds the new object
        // to this SymbologyConfig2; code elsewhere would need config.new CodabarSettings(json),
        // which the package-private constructors permit only inside pelbero.barcode.
        this.codabar = new CodabarSettings(json);
        this.codablockA = new CodablockASettings(json);
        this.codablockF = new CodablockFSettings(json);
        this.code11 = new Code11Settings(json);
        this.code128 = new Code128Settings(json);
        this.standard2Of5 = new Standard2Of5Settings(json);
        this.code39 = new Code39Settings(json);
        this.code93 = new Code93Settings(json);
        this.datamatrix = new DatamatrixSettings(json);
        this.interleaved2Of5 = new Interleaved2Of5Settings(json);
        this.matrix2Of5 = new Matrix2Of5Settings(json);
        this.maxicode = new MaxicodeSettings(json);
        this.microPdf417 = new MicroPdf417Settings(json);
        this.msi = new MsiSettings(json);
        this.pdf417 = new Pdf417Settings(json);
        this.plessey = new PlesseySettings(json);
        this.qrCode = new QrCodeSettings(json);
        this.gs1DataBarOmniDirectional = new Gs1DataBarOmniDirectionalSettings(json);
        this.gs1DataBarExpanded = new Gs1DataBarExpandedSettings(json);
        this.gs1DataBarLimited = new Gs1DataBarLimitedSettings(json);
        this.telepen = new TelepenSettings(json);
        this.gs1Composite = new Gs1CompositeSettings(json);
        // EanUpcSettings receives the same string as the single-flag classes; it differs only in
        // how many byte pairs its methods use.
        this.eanUpc = new EanUpcSettings(json);
        this.australianPost = new AustralianPostSettings(json);
        this.aztec = new AztecSettings(json);
        this.bpo = new BpoSettings(json);
        this.canadaPost = new CanadaPostSettings(json);
        this.dutchPost = new DutchPostSettings(json);
        this.infomail = new InfomailSettings(json);
        this.intelligentMail = new IntelligentMailSettings(json);
        this.japanPost = new JapanPostSettings(json);
        this.planet = new PlanetSettings(json);
        this.postnet = new PostnetSettings(json);
        this.swedenPost = new SwedenPostSettings(json);
        this.tlc39 = new Tlc39Settings(json);
        this.hanXin = new HanXinSettings(json);
    }

    /**
     * Single-flag wrapper for the byte pair (0x40, 0x40); isEnabled and setEnabled pass identical
     * bytes, which is what lets a value written by one be the value read back by the other.
     */
    public class CodabarSettings {
        /**
         * The only state of the object; two settings objects built from the same string pass the
         * same first argument to DataCollectionUtil.
         */
        private String handle;

        CodabarSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            // Both checked exceptions are caught and rethrown as ScannerException2; since
            // isEnabled declares no throws clause, ScannerException2 must be an unchecked
            // exception, so callers are not forced to catch it.
            try {
                // The two bytes go to readFlag unchanged and its boolean is returned as is;
                // nothing is cached, so each call reaches readFlag again.
                return DataCollectionUtil.readFlag(handle, (byte) 0x40, (byte) 0x40);
            } catch (RemoteException e) {
                // Example: a RemoteException with message "busy" becomes ScannerException2(-10,
                // "Failed on Codabar.isEnabled: busy"); a null message turns into the text null
                // through string concatenation.
                throw new ScannerException2(-10, "Failed on Codabar.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Codabar.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // The boolean is passed as given, and false is not skipped, so setEnabled(false)
                // also goes through writeFlag and can fail in the same two ways.
                DataCollectionUtil.writeFlag(handle, (byte) 0x40, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                // Only e.getMessage() is forwarded, so the original exception object and its stack
                // trace are not handed to ScannerException2 in this call.
                throw new ScannerException2(-10, "Failed on setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on setEnable: " + e.getMessage());
            }
        }
    }


    /**
     * Shares first byte 0x4D with CodablockFSettings and differs only in the second byte (0x40
     * here, 0x41 there); each class passes only its own pair.
     */
    public class CodablockASettings{
        private String handle;

        CodablockASettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Changing the second byte to 0x41 would make this object query the same pair as
                // CodablockFSettings, so the two properties would no longer be distinct.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4D, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on CodablockA.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on CodablockA.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Only (0x4D, 0x40) is written; this method makes no call with 0x41, so enabling
                // Codablock A here does not by itself touch the CodablockF pair.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4D, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                // The -10 code marks a RemoteException and -11 below marks a JSONException; the
                // same split is used by every method in this file, so callers can branch on the
                // code alone.
                throw new ScannerException2(-10, "Failed on CodablockA.setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on CodablockA.setEnable: " + e.getMessage());
            }
        }
    }


    /**
     * Counterpart of CodablockASettings under the same first byte 0x4D, using second byte 0x41.
     */
    public class CodablockFSettings {
        private String handle;

        CodablockFSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x4D, 0x41); the result is independent of any call made through
                // codablockA, as far as this method goes, since it passes only its own pair.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4D, (byte) 0x41);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on CodablockF.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on CodablockF.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Writes the same pair isEnabled reads, so setEnabled(true) followed by
                // isEnabled() queries exactly the flag just written.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4D, (byte) 0x41, isEnabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on CodablockF.setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on CodablockF.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x4A, 0x40); no other class in this file uses first byte 0x4A.
     */
    public class Code11Settings {

        private String handle;

        Code11Settings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            // The try covers only the single DataCollectionUtil call, so both catch blocks can
            // only be reached from readFlag.
            try {
                return DataCollectionUtil.readFlag(handle, (byte) 0x4A, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code11.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                // Example: a JSONException with message "bad" becomes ScannerException2(-11,
                // "Failed on Code11.isEnabled: bad").
                throw new ScannerException2(-11, "Failed on Code11.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Writes (0x4A, 0x40), the pair isEnabled reads.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4A, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code11.setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code11.setEnable: " + e.getMessage());
            }
        }

    }


    /**
     * Holds two flags under first byte 0x43: the plain enable at second byte 0x40 and the GS1-128
     * flag at 0x42, each with its own getter and setter.
     */
    public class Code128Settings{

        /**
         * Protected rather than private, so besides this class it is reachable from other code in
         * pelbero.barcode and from subclasses; every other settings class keeps its string
         * private.
         */
        protected String handle;

        Code128Settings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x43, 0x40); this says nothing about the GS1-128 flag, which has its own
                // pair.
                return DataCollectionUtil.readFlag(handle, (byte) 0x43, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code128.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code128.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Writes only (0x43, 0x40); setGs1_128 is a separate call and is not made here.
                DataCollectionUtil.writeFlag(handle, (byte) 0x43, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code128.setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code128.setEnable: " + e.getMessage());
            }
        }

        /**
         * is GS1_128 enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isGs1_128(){
            try {
                // Reads (0x43, 0x42); this method does not consult isEnabled, so it reports the
                // GS1-128 pair on its own.
                return DataCollectionUtil.readFlag(handle, (byte) 0x43, (byte) 0x42);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code128.isGS1_128: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code128.isGS1_128: " + e.getMessage());
            }
        }

        /**
         * set GS1_128 enable
         * @param enabled true to enable, false otherwise
         */
        public void setGs1_128(boolean enabled){
            try {
                // Only second byte 0x42 is passed; this method does not call setEnabled, so a
                // caller that wants both Code 128 flags set must make both calls.
                DataCollectionUtil.writeFlag(handle, (byte) 0x43, (byte) 0x42, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code128.setGS1_128: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code128.setGS1_128: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x48, 0x40), with the same read/write pairing as the other single-flag
     * classes.
     */
    public class Standard2Of5Settings {
        private String handle;

        Standard2Of5Settings(String handle){
            // Stores the string only; nothing is checked until a getter or setter runs.
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x48, 0x40); every call goes to readFlag again.
                return DataCollectionUtil.readFlag(handle, (byte) 0x48, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Standard2Of5.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Standard2Of5.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Standard2Of5 enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x48, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x48, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Standard2Of5.setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Standard2Of5.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x42, 0x40); 0x42 is a first byte here but a second byte in Code128,
     * MicroPdf417, GS1 DataBar Expanded and EAN-8, so the argument position decides which flag is
     * meant.
     */
    public class Code39Settings {

        private String handle;

        Code39Settings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Swapping the two byte arguments would pass (0x40, 0x42), a different pair from
                // the one setEnabled writes.
                return DataCollectionUtil.readFlag(handle, (byte) 0x42, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code39.isEnabled: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code39.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Writes (0x42, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x42, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code39.setEnable: " + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code39.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x41, 0x40).
     */
    public class Code93Settings {

        private String handle;

        Code93Settings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x41, 0x40); the result is whatever readFlag returns, with no default
                // substituted on failure, since failures are thrown instead.
                return DataCollectionUtil.readFlag(handle, (byte) 0x41, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code93.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code93.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Writes (0x41, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x41, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Code93.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Code93.setEnable: " + e.getMessage());
            }
        }

    }

    /**
     * Single flag at (0x54, 0x40).
     */
    public class DatamatrixSettings {

        private String handle;

        DatamatrixSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x54, 0x40); a failure never yields false here, it always surfaces as
                // ScannerException2.
                return DataCollectionUtil.readFlag(handle, (byte) 0x54, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Datamatrix.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Datamatrix.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set enable
         *
         * @param isEnabled true if enabled, false otherwise
         */
        public void setEnabled(boolean isEnabled) {
            try {
                // Writes (0x54, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x54, (byte) 0x40, isEnabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Datamatrix.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Datamatrix.setEnable: " + e.getMessage());
            }
        }

    }

    /**
     * Single flag at (0x44, 0x40).
     */
    public class Interleaved2Of5Settings {
        private String handle;

        Interleaved2Of5Settings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x44, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x44, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Interleaved2Of5.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Interleaved2Of5.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Interleaved2Of5 enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x44, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x44, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Interleaved2Of5.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Interleaved2Of5.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x45, 0x40).
     */
    public class Matrix2Of5Settings {
        private String handle;

        Matrix2Of5Settings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x45, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x45, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Matrix2Of5.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Matrix2Of5.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Matrix2Of5 enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x45, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x45, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Matrix2Of5.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Matrix2Of5.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x52, 0x40).
     */
    public class MaxicodeSettings {
        private String handle;

        MaxicodeSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x52, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x52, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Maxicode.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Maxicode.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Maxicode enable
         *
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes (0x52, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x52, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Maxicode.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Maxicode.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Shares first byte 0x4C with Pdf417Settings: this class uses second byte 0x42, Pdf417Settings
     * uses 0x40.
     */
    public class MicroPdf417Settings {
        private String handle;

        MicroPdf417Settings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x4C, 0x42); it does not consult the Pdf417 pair at (0x4C, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4C, (byte) 0x42);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on MicroPdf417.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on MicroPdf417.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set MicroPdf417 enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes only (0x4C, 0x42); enabling MicroPDF417 here makes no call for the Pdf417
                // pair.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4C, (byte) 0x42, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on MicroPdf417.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on MicroPdf417.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x46, 0x40).
     */
    public class MsiSettings{
        private String handle;

        MsiSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x46, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x46, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Msi.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Msi.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Msi enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x46, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x46, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Msi.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Msi.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Uses (0x4C, 0x40), the first byte it shares with MicroPdf417Settings.
     */
    public class Pdf417Settings {
        private String handle;

        Pdf417Settings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x4C, 0x40); the MicroPDF417 pair at 0x42 is read separately.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4C, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Pdf417.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Pdf417.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Pdf417 enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes only (0x4C, 0x40).
                DataCollectionUtil.writeFlag(handle, (byte) 0x4C, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Pdf417.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Pdf417.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x47, 0x40).
     */
    public class PlesseySettings{
        private String handle;

        PlesseySettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x47, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x47, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Plessey.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Plessey.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * set Plessey enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x47, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x47, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Plessey.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Plessey.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x55, 0x40).
     */
    public class QrCodeSettings {
        private String handle;

        QrCodeSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x55, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x55, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on QrCode.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on QrCode.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set QrCode enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes (0x55, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x55, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on QrCode.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on QrCode.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * One of three GS1 DataBar classes under first byte 0x4F; this one uses second byte 0x40,
     * Limited uses 0x41 and Expanded 0x42, so the second bytes do not follow the order the fields
     * are declared in.
     */
    public class Gs1DataBarOmniDirectionalSettings {
        private String handle;

        Gs1DataBarOmniDirectionalSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x4F, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4F, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1DataBarOmniDirectional.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1DataBarOmniDirectional.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Gs1DataBar OmniDirectional enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes only (0x4F, 0x40); the Limited and Expanded pairs are written by their
                // own classes.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4F, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1DataBarOmniDirectional.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1DataBarOmniDirectional.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Uses (0x4F, 0x42), the highest second byte of the three GS1 DataBar classes.
     */
    public class Gs1DataBarExpandedSettings {
        private String handle;

        Gs1DataBarExpandedSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x4F, 0x42).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4F, (byte) 0x42);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1DataBarExpanded.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1DataBarExpanded.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Gs1DataBar Expanded enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes (0x4F, 0x42), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4F, (byte) 0x42, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1DataBarExpanded.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1DataBarExpanded.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Uses (0x4F, 0x41), between the omnidirectional (0x40) and expanded (0x42) pairs.
     */
    public class Gs1DataBarLimitedSettings {
        private String handle;

        Gs1DataBarLimitedSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x4F, 0x41).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4F, (byte) 0x41);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1DataBarLimited.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1DataBarLimited.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Gs1DataBar Limited enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes (0x4F, 0x41), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4F, (byte) 0x41, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1DataBarLimited.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1DataBarLimited.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x49, 0x40).
     */
    public class TelepenSettings {
        private String handle;

        TelepenSettings(String handle) { this.handle = handle; }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x49, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x49, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Telepen.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Telepen.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Set Telepen enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes (0x49, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x49, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Telepen.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Telepen.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Two flags under first byte 0x56: the general enable at second byte 0x40 and the Composite C
     * flag at 0x41, each with its own getter and setter.
     */
    public class Gs1CompositeSettings {
        private String handle;

        Gs1CompositeSettings(String handle) { this.handle = handle; }

        /**
         * Indicates whether GS1 Composite is enabled
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled() {
            try {
                // Reads (0x56, 0x40); the Composite C pair is not consulted.
                return DataCollectionUtil.readFlag(handle, (byte) 0x56, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1Composite.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1Composite.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Indicates whether GS1 Composite C is enabled
         * @return true if enabled, false otherwise
         */
        public boolean isEnableGs1CompositeC() {
            try {
                // Reads (0x56, 0x41), the pair setEnableGs1CompositeC writes; this method does not
                // call isEnabled.
                return DataCollectionUtil.readFlag(handle, (byte) 0x56, (byte) 0x41);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1Composite.isEnableGS1CompositeC:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1Composite.isEnableGS1CompositeC: " + e.getMessage());
            }
        }

        /**
         * Set Gs1Composite enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled) {
            try {
                // Writes only (0x56, 0x40); setEnableGs1CompositeC is not called here.
                DataCollectionUtil.writeFlag(handle, (byte) 0x56, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1Composite.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1Composite.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set Gs1CompositeC enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnableGs1CompositeC(boolean enabled) {
            try {
                // Writes only (0x56, 0x41); enabling Composite C here does not also call
                // setEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x56, (byte) 0x41, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Gs1Composite.setEnableGS1CompositeC:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Gs1Composite.setEnableGS1CompositeC: " + e.getMessage());
            }
        }
    }

    /**
     * Every method here uses first byte 0x4B; the getters read second bytes 0x40, 0x41, 0x42,
     * 0x43, 0x45, 0x46, 0x4C and 0x60, and the setters write all of those except 0x60, so
     * isGtinCompliant has no setter in this class.
     */
    public class EanUpcSettings {
        private String handle;

        EanUpcSettings(String handle) { this.handle = handle; }

        /**
         * Indicates whether the 2-digit add-on is active
         */
        public boolean isAddOn2DigitsActive() {
            try {
                // Reads (0x4B, 0x45), the pair setAddOn2DigitsActive writes.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x45);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isAddOn2DigitsActive:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isAddOn2DigitsActive: " + e.getMessage());
            }
        }

        /**
         * Reads the 5-digit add-on flag at (0x4B, 0x46), which setAddOn5DigitsActive writes.
         */
        public boolean isAddOn5DigitsActive() {
            try {
                // Same first byte as the 2-digit flag; only the second byte (0x46 against 0x45)
                // tells them apart.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x46);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isAddOn5DigitsActive:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isAddOn5DigitsActive: " + e.getMessage());
            }
        }

        /**
         * Indicates whether EAN-13 is enabled
         */
        public boolean isEnableEan13() {
            try {
                // Reads (0x4B, 0x43), the pair setEnableEan13 writes.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x43);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isEnableEan13:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isEnableEan13: " + e.getMessage());
            }
        }

        /**
         * Indicates whether EAN-8 is enabled
         */
        public boolean isEnableEan8() {
            try {
                // Reads (0x4B, 0x42), the pair setEnableEan8 writes.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x42);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isEnableEan8:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isEnableEan8: " + e.getMessage());
            }
        }

        /**
         * Is GTIN compliant
         */
        public boolean isGtinCompliant() {
            try {
                // Read-only in this class: no method here writes (0x4B, 0x60). The cast keeps the
                // value, since 0x60 is 96 and fits a signed byte; a literal of 0x80 or more, such
                // as 0xC0, would turn negative (-64).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x60);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isGtinCompliant:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isGtinCompliant: " + e.getMessage());
            }
        }

        /**
         * Indicates whether UPC-A is enabled
         */
        public boolean isEnableUpcA() {
            try {
                // Reads (0x4B, 0x40), the pair setEnableUpcA writes.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isEnableUPCA:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isEnableUPCA: " + e.getMessage());
            }
        }

        /**
         * Indicates whether UPC-E1 is enabled
         */
        public boolean isEnableUpcE1() {
            try {
                // Reads (0x4B, 0x4C), the pair setEnableUpcE1 writes; 0x4C is also the first byte
                // of the PDF417 classes, but here it sits in the second position.
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x4C);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isEnableUPCE1:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isEnableUPCE1: " + e.getMessage());
            }
        }

        /**
         * Indicates whether UPC-E is enabled
         */
        public boolean isEnableUpcE() {
            try {
                // Reads (0x4B, 0x41), the pair setEnableUpcE writes; UPC-E and UPC-E1 are separate
                // pairs (0x41 and 0x4C).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4B, (byte) 0x41);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.isEnableUPCE:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.isEnableUPCE: " + e.getMessage());
            }
        }

        /**
         * Writes the 2-digit add-on pair (0x4B, 0x45) that isAddOn2DigitsActive reads; the 5-digit
         * pair at 0x46 needs its own call.
         */
        public void setAddOn2DigitsActive(boolean enabled) {
            try {
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x45, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setAddOn2DigitsActive:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setAddOn2DigitsActive: " + e.getMessage());
            }
        }

        /**
         * Writes only the 5-digit add-on flag at (0x4B, 0x46).
         */
        public void setAddOn5DigitsActive(boolean enabled) {
            try {
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x46, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setAddOn5DigitsActive:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setAddOn5DigitsActive: " + e.getMessage());
            }
        }

        /**
         * Enables / disables EAN-13
         */
        public void setEnableEan13(boolean enabled) {
            try {
                // Writes (0x4B, 0x43), matching isEnableEan13.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x43, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setEnableEan13:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setEnableEan13: " + e.getMessage());
            }
        }

        /**
         * Enables / disables EAN-8
         */
        public void setEnableEan8(boolean enabled) {
            try {
                // Writes (0x4B, 0x42), matching isEnableEan8.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x42, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setEnableEan8:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setEnableEan8: " + e.getMessage());
            }
        }

        /**
         * Sets UPC-A enable
         */
        public void setEnableUpcA(boolean enabled) {
            try {
                // Writes (0x4B, 0x40), matching isEnableUpcA.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setEnableUPCA:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setEnableUPCA: " + e.getMessage());
            }
        }

        /**
         * Set UPC-E1 enable
         */
        public void setEnableUpcE1(boolean enabled) {
            try {
                // Writes (0x4B, 0x4C), matching isEnableUpcE1; this method makes no call for the
                // UPC-E pair.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x4C, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setEnableUPCE1:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setEnableUPCE1: " + e.getMessage());
            }
        }

        /**
         * Set UPC-E enable
         */
        public void setEnableUpcE(boolean enabled) {
            try {
                // Writes (0x4B, 0x41), matching isEnableUpcE.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4B, (byte) 0x41, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on EanUpc.setEnableUPCE:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on EanUpc.setEnableUPCE: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x34, 0x40); the postal classes below all use first bytes from 0x30 to 0x3A
     * with second byte 0x40.
     */
    public class AustralianPostSettings{
        private String handle;

        AustralianPostSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x34, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x34, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on AustralianPost.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on AustralianPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set AustralianPost enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x34, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x34, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on AustralianPost.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on AustralianPost.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x53, 0x40).
     */
    public class AztecSettings {
        private String handle;

        AztecSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x53, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x53, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Aztec.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Aztec.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Aztec enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x53, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x53, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Aztec.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Aztec.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x32, 0x40).
     */
    public class BpoSettings {
        private String handle;

        BpoSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x32, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x32, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Bpo.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Bpo.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Bpo enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x32, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x32, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Bpo.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Bpo.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x33, 0x40).
     */
    public class CanadaPostSettings {
        private String handle;

        CanadaPostSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x33, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x33, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on CanadaPost.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on CanadaPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set CanadaPost enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x33, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x33, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on CanadaPost.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on CanadaPost.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x36, 0x40).
     */
    public class DutchPostSettings{
        private String handle;

        DutchPostSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x36, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x36, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on DutchPost.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on DutchPost.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * set DutchPost enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x36, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x36, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on DutchPost.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on DutchPost.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x39, 0x40).
     */
    public class InfomailSettings {
        private String handle;

        InfomailSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x39, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x39, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Infomail.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Infomail.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Infomail enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x39, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x39, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Infomail.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Infomail.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x3A, 0x40), the highest first byte among the postal classes here.
     */
    public class IntelligentMailSettings {
        private String handle;

        IntelligentMailSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x3A, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x3A, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on IntelligentMail.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on IntelligentMail.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set IntelligentMail enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x3A, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x3A, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on IntelligentMail.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on IntelligentMail.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x35, 0x40).
     */
    public class JapanPostSettings{
        private String handle;

        JapanPostSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x35, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x35, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on JapanPost.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on JapanPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set JapanPost enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x35, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x35, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on JapanPost.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on JapanPost.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x31, 0x40).
     */
    public class PlanetSettings {
        private String handle;

        PlanetSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x31, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x31, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Planet.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Planet.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Planet enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x31, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x31, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Planet.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Planet.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x30, 0x40), the lowest first byte used in this file.
     */
    public class PostnetSettings {
        private String handle;

        PostnetSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x30, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x30, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Postnet.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Postnet.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Postnet enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x30, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x30, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Postnet.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Postnet.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x37, 0x40).
     */
    public class SwedenPostSettings{
        private String handle;

        SwedenPostSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x37, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x37, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on SwedenPost.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on SwedenPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set SwedenPost enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x37, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x37, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on SwedenPost.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on SwedenPost.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x4E, 0x40).
     */
    public class Tlc39Settings{
        private String handle;

        Tlc39Settings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x4E, 0x40).
                return DataCollectionUtil.readFlag(handle, (byte) 0x4E, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Tlc39.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Tlc39.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set Tlc39 enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x4E, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x4E, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on Tlc39.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on Tlc39.setEnable: " + e.getMessage());
            }
        }
    }

    /**
     * Single flag at (0x5A, 0x40), the highest first byte used in this file.
     */
    public class HanXinSettings{
        private String handle;

        HanXinSettings(String handle){
            this.handle = handle;
        }

        /**
         * is enabled
         *
         * @return true if enabled, false otherwise
         */
        public boolean isEnabled(){
            try {
                // Reads (0x5A, 0x40); as everywhere here, no pair is shared with another class, so
                // this flag can only be reached through hanXin.
                return DataCollectionUtil.readFlag(handle, (byte) 0x5A, (byte) 0x40);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on HanXin.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new ScannerException2(-11, "Failed on HanXin.isEnabled: " + e.getMessage());
            }
        }

        /**
         * set HanXin enable
         * @param enabled true to enable, false otherwise
         */
        public void setEnabled(boolean enabled){
            try {
                // Writes (0x5A, 0x40), matching isEnabled.
                DataCollectionUtil.writeFlag(handle, (byte) 0x5A, (byte) 0x40, enabled);
            } catch (RemoteException e) {
                throw new ScannerException2(-10, "Failed on HanXin.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                // Example: a JSONException with message "bad" becomes ScannerException2(-11,
                // "Failed on HanXin.setEnable: bad").
                throw new ScannerException2(-11, "Failed on HanXin.setEnable: " + e.getMessage());
            }
        }
    }


}
