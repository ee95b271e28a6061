/*
 * Holds setting names and their allowed string values for the barcode scanner: charset, picklist
 * mode, scan mode, illumination, same-symbol timeout, inverse mode and beep. Every field is
 * public, static and not final, so any code can reassign it.
 */
package app.scanner;

public abstract class BarcodeSettingKeys
{
    /* Barcode charset options */
    public static String barcodeCharsetKey  = "BarcodeCharset";
    /**
     * Charset values are words, unlike the other options below, whose values are digit strings.
     */
    public static String charsetDefault     = "Default";
    public static String charsetUtf8        = "UTF8";
    public static String charsetAnsi        = "ANSI";
    public static String charsetRaw         = "RAW";

    /* Picklist mode options */
    public static String pickListModeKey    = "PickListMode";
    /**
     * Picklist values are the texts "0" to "3", kept as strings rather than numbers.
     */
    public static String pickListModeOff    = "0";
    public static String pickListModeOn     = "1";
    public static String pickListModeAuto   = "2";
    public static String pickListModeAlways = "3";

    /* Scan mode options */
    public static String scanModeKey        = "ScanMode";
    /**
     * Only scan mode values "2" and "3" are defined here.
     */
    public static String scanModeAlt        = "2";
    public static String scanModeAltTwo     = "3";

    /* Scanner illumination options */
    public static String illuminationModeKey= "IlluminationMode";
    public static String illuminationOff    = "0";
    public static String illuminationOn     = "1";

    /* Timeout for repeated reads of the same symbol */
    public static String sameSymbolTimeoutKey = "SameSymbolTimeout";

    /* Inverse mode options */
    public static String inverseModeKey     = "InverseMode";
    /**
     * Inverse mode has a third value, "2", beside off and on.
     */
    public static String inverseModeOff     = "0";
    public static String inverseModeOn      = "1";
    public static String inverseModeAuto    = "2";

    /* Beep options */
    public static String beepKey      = "Beep";
    public static String beepOff      = "0";
    public static String beepOn       = "1";
}
