/*
 * Holds two tag filter descriptions and converts them between a dotted option string and command
 * text that starts with the lowercase command name. Each filter has a memory bank, a start
 * position, data and mask byte arrays, a match length and two match flags. A map of presence marks
 * links the paths: FromString and each setter mark an option, and ToString writes only marked
 * options, all filter1 options before filter2. Byte arrays travel as text through ZIOTCUtil's
 * byteArray/Hex conversions in both directions.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Suppresses IDE spell checking for run-together lowercase member names such as
 * filter1maskstartpos.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Param_Accesscriteria {

    /**
     * Filter 1 settings. Each field matters to ToString only while its entry in _paramPresentDict
     * is true, and otherwise keeps its Java default (null, 0 or false).
     */
    private ENUM_MEMORY_BANK filter1maskbank;

    private short filter1maskstartpos;

    /**
     * Data and mask are kept as raw bytes and turned into or out of text only at the string
     * boundary.
     */
    private byte[] filter1data;

    private byte[] filter1mask;

    private short filter1matchlength;

    private boolean filter1domatch;

    private boolean filter1nomatch;

    /**
     * Filter 2 settings, laid out and handled the same way as the filter 1 fields above.
     */
    private ENUM_MEMORY_BANK filter2maskbank;

    private short filter2maskstartpos;

    private byte[] filter2data;

    private byte[] filter2mask;

    private short filter2matchlength;

    private boolean filter2domatch;

    private boolean filter2nomatch;


  
    /**
     * Prefix of every ToString result, written in lowercase.
     */
    public static final String commandName = "Accesscriteria";

    /**
     * Presence marks keyed by the exact option names. All fourteen are seeded false in the
     * constructor so ToString can unbox get() without null checks, and any new option needs a seed
     * there.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    public Param_Accesscriteria() {
        this._paramPresentDict.put("filter1maskbank", false);
        this._paramPresentDict.put("filter1maskstartpos", false);
        this._paramPresentDict.put("filter1data", false);
        this._paramPresentDict.put("filter1mask", false);
        this._paramPresentDict.put("filter1matchlength", false);
        this._paramPresentDict.put("filter1domatch", false);
        this._paramPresentDict.put("filter1nomatch", false);
        this._paramPresentDict.put("filter2maskbank", false);
        this._paramPresentDict.put("filter2maskstartpos", false);
        this._paramPresentDict.put("filter2data", false);
        this._paramPresentDict.put("filter2mask", false);
        this._paramPresentDict.put("filter2matchlength", false);
        this._paramPresentDict.put("filter2domatch", false);
        this._paramPresentDict.put("filter2nomatch", false);
    }

    public void FromString(String sMsg) {
        // Reads only the text before the first comma, cut at literal dots, which are escaped
        // because split takes a regex. Anything after a comma is ignored.
        String[] data = sMsg.split(",");
        data = data[0].split("\\.");
        String sTemp = ZIOTCUtil.GetNodeValue(data, "filter1maskbank");
        // Valued options are applied only when a non-blank value is found. Otherwise the field and
        // its mark keep what they held, so FromString layers onto values set earlier.
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {

            this.filter1maskbank = ENUM_MEMORY_BANK.getEnum(sTemp);
            _paramPresentDict.put("filter1maskbank", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter1maskstartpos");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {

            // The cast from Object to short needs ParseValueTypeFromString to return a Short for
            // the "short" type name, or it throws ClassCastException.
            this.filter1maskstartpos = (short) ZIOTCUtil.ParseValueTypeFromString(sTemp, "short", "");
            _paramPresentDict.put("filter1maskstartpos", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter1data");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {
            // The hex text becomes a byte array through ParseArrayFromString, and the Object
            // result is cast to byte[].
            this.filter1data = (byte[]) ZIOTCUtil.ParseArrayFromString(sTemp, "byteArray", "Hex");
            _paramPresentDict.put("filter1data", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter1mask");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {
            this.filter1mask = (byte[]) ZIOTCUtil.ParseArrayFromString(sTemp, "byteArray", "Hex");
            _paramPresentDict.put("filter1mask", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter1matchlength");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {
            this.filter1matchlength = (short) ZIOTCUtil.ParseValueTypeFromString(sTemp, "short", "");
            _paramPresentDict.put("filter1matchlength", true);
        }

        // Match flags are presence-only. A found name sets the flag and its mark, while a missing
        // one clears the flag but leaves any earlier mark in place.
        if (ZIOTCUtil.IsNodePresent(data, "filter1domatch")) {
            this.filter1domatch = true;
            _paramPresentDict.put("filter1domatch", true);
        } else
            this.filter1domatch = false;

        if (ZIOTCUtil.IsNodePresent(data, "filter1nomatch")) {
            this.filter1nomatch = true;
            _paramPresentDict.put("filter1nomatch", true);
        } else
            this.filter1nomatch = false;

        // Filter 2 parsing repeats the filter 1 steps with the filter2 names, so a message may
        // carry either filter alone.
        sTemp = ZIOTCUtil.GetNodeValue(data, "filter2maskbank");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {

            this.filter2maskbank = ENUM_MEMORY_BANK.getEnum(sTemp);
            _paramPresentDict.put("filter2maskbank", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter2maskstartpos");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {

            this.filter2maskstartpos = (short) ZIOTCUtil.ParseValueTypeFromString(sTemp, "short", "");
            _paramPresentDict.put("filter2maskstartpos", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter2data");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {
            this.filter2data = (byte[]) ZIOTCUtil.ParseArrayFromString(sTemp, "byteArray", "Hex");
            _paramPresentDict.put("filter2data", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter2mask");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {
            this.filter2mask = (byte[]) ZIOTCUtil.ParseArrayFromString(sTemp, "byteArray", "Hex");
            _paramPresentDict.put("filter2mask", true);
        }

        sTemp = ZIOTCUtil.GetNodeValue(data, "filter2matchlength");
        if (!ZIOTCUtil.isNullOrBlank(sTemp)) {
            this.filter2matchlength = (short) ZIOTCUtil.ParseValueTypeFromString(sTemp, "short", "");
            _paramPresentDict.put("filter2matchlength", true);
        }

        if (ZIOTCUtil.IsNodePresent(data, "filter2domatch")) {
            this.filter2domatch = true;
            _paramPresentDict.put("filter2domatch", true);
        } else
            this.filter2domatch = false;

        if (ZIOTCUtil.IsNodePresent(data, "filter2nomatch")) {
            this.filter2nomatch = true;
            _paramPresentDict.put("filter2nomatch", true);
        } else
            this.filter2nomatch = false;

    }

    public String ToString() {
        StringBuilder sb = new StringBuilder();
        // Each option adds a leading space after the command name. With only filter1maskstartpos
        // set to 32 and filter1domatch set to true, the result is "accesscriteria
        // .filter1maskstartpos 32 .filter1domatch".
        sb.append(commandName.toLowerCase(Locale.ENGLISH));

        if (_paramPresentDict.get("filter1maskbank")) {
            sb.append(" " + ".filter1maskbank".toLowerCase(Locale.ENGLISH) + " ");
            // The bank is written through getEnumValue, so a marked bank must be non-null; after
            // setfilter1maskbank(null) this line throws.
            sb.append(filter1maskbank.getEnumValue());
        }
        if (_paramPresentDict.get("filter1maskstartpos")) {
            sb.append(" " + ".filter1maskstartpos".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(filter1maskstartpos);
        }
        if (_paramPresentDict.get("filter1data")) {
            sb.append(" " + ".filter1data".toLowerCase(Locale.ENGLISH) + " ");
            // Arrays are turned back into text with the same byteArray and Hex arguments that
            // FromString passes to ParseArrayFromString.
            sb.append(ZIOTCUtil.ConvertArrayToString(filter1data, "byteArray", "Hex"));
        }
        if (_paramPresentDict.get("filter1mask")) {
            sb.append(" " + ".filter1mask".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(ZIOTCUtil.ConvertArrayToString(filter1mask, "byteArray", "Hex"));
        }
        if (_paramPresentDict.get("filter1matchlength")) {
            sb.append(" " + ".filter1matchlength".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(filter1matchlength);
        }
        // Match flags appear as bare option names only when both marked and true. A flag set to
        // false through its setter is marked but still omitted.
        if (_paramPresentDict.get("filter1domatch") && filter1domatch) {
            sb.append(" " + ".filter1domatch".toLowerCase(Locale.ENGLISH));
        }
        if (_paramPresentDict.get("filter1nomatch") && filter1nomatch) {
            sb.append(" " + ".filter1nomatch".toLowerCase(Locale.ENGLISH));
        }
        // Filter 2 options follow in the same order and format as filter 1.
        if (_paramPresentDict.get("filter2maskbank")) {
            sb.append(" " + ".filter2maskbank".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(filter2maskbank.getEnumValue());
        }
        if (_paramPresentDict.get("filter2maskstartpos")) {
            sb.append(" " + ".filter2maskstartpos".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(filter2maskstartpos);
        }
        if (_paramPresentDict.get("filter2data")) {
            sb.append(" " + ".filter2data".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(ZIOTCUtil.ConvertArrayToString(filter2data, "byteArray", "Hex"));
        }
        if (_paramPresentDict.get("filter2mask")) {
            sb.append(" " + ".filter2mask".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(ZIOTCUtil.ConvertArrayToString(filter2mask, "byteArray", "Hex"));
        }
        if (_paramPresentDict.get("filter2matchlength")) {
            sb.append(" " + ".filter2matchlength".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(filter2matchlength);
        }
        if (_paramPresentDict.get("filter2domatch") && filter2domatch) {
            sb.append(" " + ".filter2domatch".toLowerCase(Locale.ENGLISH));
        }
        if (_paramPresentDict.get("filter2nomatch") && filter2nomatch) {
            sb.append(" " + ".filter2nomatch".toLowerCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    /**
     * Getters return the stored fields directly, including array references, so changing a
     * returned array changes what ToString writes.
     */
    public byte[] getfilter1data() {
        return filter1data;
    }

    public boolean getfilter1domatch() {
        return filter1domatch;
    }

    public byte[] getfilter1mask() {
        return filter1mask;
    }

    public ENUM_MEMORY_BANK getfilter1maskbank() {
        return filter1maskbank;
    }

    public short getfilter1maskstartpos() {
        return filter1maskstartpos;
    }

    public short getfilter1matchlength() {
        return filter1matchlength;
    }

    public boolean getfilter1nomatch() {
        return filter1nomatch;
    }

    public byte[] getfilter2data() {
        return filter2data;
    }

    public boolean getfilter2domatch() {
        return filter2domatch;
    }

    public byte[] getfilter2mask() {
        return filter2mask;
    }

    public ENUM_MEMORY_BANK getfilter2maskbank() {
        return filter2maskbank;
    }

    public short getfilter2maskstartpos() {
        return filter2maskstartpos;
    }

    public short getfilter2matchlength() {
        return filter2matchlength;
    }

    public boolean getfilter2nomatch() {
        return filter2nomatch;
    }

    /**
     * Each setter marks its option before storing the value, so even 0 or false becomes eligible
     * for ToString. Arrays are stored by reference, with no copy.
     */
    public void setfilter1data(byte[] val) {
        _paramPresentDict.put("filter1data", true);
        this.filter1data = val;
    }

    public void setfilter1domatch(boolean val) {
        _paramPresentDict.put("filter1domatch", true);
        this.filter1domatch = val;
    }

    public void setfilter1mask(byte[] val) {
        _paramPresentDict.put("filter1mask", true);
        this.filter1mask = val;
    }

    public void setfilter1maskbank(ENUM_MEMORY_BANK val) {
        _paramPresentDict.put("filter1maskbank", true);
        this.filter1maskbank = val;
    }

    public void setfilter1maskstartpos(short val) {
        _paramPresentDict.put("filter1maskstartpos", true);
        this.filter1maskstartpos = val;
    }

    public void setfilter1matchlength(short val) {
        _paramPresentDict.put("filter1matchlength", true);
        this.filter1matchlength = val;
    }

    public void setfilter1nomatch(boolean val) {
        _paramPresentDict.put("filter1nomatch", true);
        this.filter1nomatch = val;
    }

    public void setfilter2data(byte[] val) {
        _paramPresentDict.put("filter2data", true);
        this.filter2data = val;
    }

    public void setfilter2domatch(boolean val) {
        _paramPresentDict.put("filter2domatch", true);
        this.filter2domatch = val;
    }

    public void setfilter2mask(byte[] val) {
        _paramPresentDict.put("filter2mask", true);
        this.filter2mask = val;
    }

    public void setfilter2maskbank(ENUM_MEMORY_BANK val) {
        _paramPresentDict.put("filter2maskbank", true);
        this.filter2maskbank = val;
    }

    public void setfilter2maskstartpos(short val) {
        _paramPresentDict.put("filter2maskstartpos", true);
        this.filter2maskstartpos = val;
    }

    public void setfilter2matchlength(short val) {
        _paramPresentDict.put("filter2matchlength", true);
        this.filter2matchlength = val;
    }

    public void setfilter2nomatch(boolean val) {
        _paramPresentDict.put("filter2nomatch", true);
        this.filter2nomatch = val;
    }

}
