// Stand-in for the Zebra EMDK scanner configuration, which can't be had here: the called members only.
package com.symbol.emdk.barcode;

/**
 * Nests the decoder, reader and scan settings that a scanner takes through setConfig, each kept as
 * a public field that starts at a fixed default value.
 */
public class ScannerConfig {
    public enum AimType { TRIGGER, CONTINUOUS_READ, PRESENTATION }
    public enum IlluminationMode { OFF, ON }
    public enum Inverse1DMode { DISABLED, ENABLED, AUTO }
    public enum PicklistEx { DISABLED, HARDWARE, SOFTWARE }

    public static class Symbology {
        /**
         * Every decoder in this stub starts enabled, the postal codes included, whereas the EMDK
         * on a device leaves several decoders, the postal ones among them, disabled by default.
         */
        public boolean enabled = true;
    }

    public static class Code128 extends Symbology { public boolean enableEan128 = true, enableIsbt128 = true; }
    public static class Code39 extends Symbology { public boolean fullAscii; }
    public static class I2of5 extends Symbology { public int length1 = 14, length2 = 10; }
    public static class UpcE extends Symbology { public boolean reportCheckDigit; }
    public static class UpcEanParams { public boolean booklandCode, couponCode, supplemental2, supplemental5; }

    public static class DecoderParams {
        public final UpcEanParams upcEanParams = new UpcEanParams();
        public final Code128 code128 = new Code128();
        public final Code39 code39 = new Code39();
        public final I2of5 i2of5 = new I2of5();
        public final UpcE upce0 = new UpcE();
        public final UpcE upce1 = new UpcE();
        public final Symbology australianPostal = new Symbology();
        public final Symbology aztec = new Symbology();
        public final Symbology canadianPostal = new Symbology();
        public final Symbology chinese2of5 = new Symbology();
        public final Symbology codaBar = new Symbology();
        public final Symbology code11 = new Symbology();
        public final Symbology code93 = new Symbology();
        public final Symbology d2of5 = new Symbology();
        public final Symbology dataMatrix = new Symbology();
        public final Symbology dotCode = new Symbology();
        public final Symbology dutchPostal = new Symbology();
        public final Symbology ean13 = new Symbology();
        public final Symbology ean8 = new Symbology();
        public final Symbology gs1Databar = new Symbology();
        public final Symbology gs1DatabarExp = new Symbology();
        public final Symbology gs1DatabarLim = new Symbology();
        public final Symbology gs1Datamatrix = new Symbology();
        public final Symbology gs1QrCode = new Symbology();
        public final Symbology japanesePostal = new Symbology();
        public final Symbology korean3of5 = new Symbology();
        public final Symbology matrix2of5 = new Symbology();
        public final Symbology maxiCode = new Symbology();
        public final Symbology microPDF = new Symbology();
        public final Symbology microQR = new Symbology();
        public final Symbology msi = new Symbology();
        public final Symbology pdf417 = new Symbology();
        public final Symbology qrCode = new Symbology();
        public final Symbology tlc39 = new Symbology();
        public final Symbology triOptic39 = new Symbology();
        public final Symbology upca = new Symbology();
        public final Symbology usPlanet = new Symbology();
        public final Symbology usPostNet = new Symbology();
    }

    public static class DeviceSpecific {
        public AimType aimType = AimType.TRIGGER;
        public IlluminationMode illuminationMode = IlluminationMode.ON;
        public Inverse1DMode inverse1DMode = Inverse1DMode.DISABLED;
        public PicklistEx picklistEx = PicklistEx.DISABLED;
        public int sameSymbolTimeout = 500;
    }

    public static class ReaderSpecific {
        public final DeviceSpecific cameraSpecific = new DeviceSpecific();
        public final DeviceSpecific imagerSpecific = new DeviceSpecific();
        public final DeviceSpecific laserSpecific = new DeviceSpecific();
    }

    public static class ReaderParams { public final ReaderSpecific readerSpecific = new ReaderSpecific(); }
    public static class ScanParams { public String decodeAudioFeedbackUri = "system/media/audio/notifications/decode.wav"; }

    public final DecoderParams decoderParams = new DecoderParams();
    public final ReaderParams readerParams = new ReaderParams();
    public final ScanParams scanParams = new ScanParams();
}
