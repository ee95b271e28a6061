// Stand-in for the Denso BHT barcode SDK's symbology switches, which can't be had here: the called members only.
package com.densowave.bhtsdk.barcode;

public class Symbologies {
    public static class Symbology {
        public boolean enabled = true;
    }

    public Symbology aztecCode = new Symbology();
    public Symbology codabar = new Symbology();
    public Symbology code128 = new Symbology();
    public Symbology code39 = new Symbology();
    public Symbology code93 = new Symbology();
    public Symbology dataMatrix = new Symbology();
    public Symbology ean13UpcA = new Symbology();
    public Symbology ean8 = new Symbology();
    public Symbology gs1Composite = new Symbology();
    public Symbology gs1DataBar = new Symbology();
    public Symbology gs1DataBarExpanded = new Symbology();
    public Symbology gs1DataBarLimited = new Symbology();
    public Symbology iqrCode = new Symbology();
    public Symbology itf = new Symbology();
    public Symbology maxiCode = new Symbology();
    public Symbology microPdf417 = new Symbology();
    public Symbology microQr = new Symbology();
    public Symbology msi = new Symbology();
    public Symbology pdf417 = new Symbology();
    public Symbology qrCode = new Symbology();
    public Symbology sqrc = new Symbology();
    public Symbology stf = new Symbology();
    public Symbology upcE = new Symbology();

    Symbologies copy() {
        Symbologies c = new Symbologies();
        c.aztecCode.enabled = aztecCode.enabled;
        c.codabar.enabled = codabar.enabled;
        c.code128.enabled = code128.enabled;
        c.code39.enabled = code39.enabled;
        c.code93.enabled = code93.enabled;
        c.dataMatrix.enabled = dataMatrix.enabled;
        c.ean13UpcA.enabled = ean13UpcA.enabled;
        c.ean8.enabled = ean8.enabled;
        c.gs1Composite.enabled = gs1Composite.enabled;
        c.gs1DataBar.enabled = gs1DataBar.enabled;
        c.gs1DataBarExpanded.enabled = gs1DataBarExpanded.enabled;
        c.gs1DataBarLimited.enabled = gs1DataBarLimited.enabled;
        c.iqrCode.enabled = iqrCode.enabled;
        c.itf.enabled = itf.enabled;
        c.maxiCode.enabled = maxiCode.enabled;
        c.microPdf417.enabled = microPdf417.enabled;
        c.microQr.enabled = microQr.enabled;
        c.msi.enabled = msi.enabled;
        c.pdf417.enabled = pdf417.enabled;
        c.qrCode.enabled = qrCode.enabled;
        c.sqrc.enabled = sqrc.enabled;
        c.stf.enabled = stf.enabled;
        c.upcE.enabled = upcE.enabled;
        return c;
    }
}
