/*
 * Converts one select record between ASCII command text and a JSON object. The two forms encode
 * target differently: the text uses the constant's ordinal, the JSON its name, while action and
 * memory bank use getEnumValue in both. FromString updates the current object and keeps any field
 * its text lacks, whereas FromJson builds a fresh record from optional keys.
 */
package com.zebra.ASCII_SDK;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One select record (pre-filter): a pattern matched at a bit position of a memory bank, the flag it
 * acts on and the action. ASCII form: "SelectRecord .target 0 .action 1 .maskbank epc .maskstartpos 32
 * .matchpattern 3000 .matchlength 16 [.dotruncate]"; ZIOTC readers exchange it as JSON.
 */
public class Param_SelectRecord {
    /**
     * Defaults for a record never set: target S0 and the EPC bank; action stays null and is then
     * left out of both outputs.
     */
    private ENUM_TARGET target = ENUM_TARGET.SESSION_S0;
    private ENUM_ACTION action;
    private ENUM_MEMORY_BANK maskBank = ENUM_MEMORY_BANK.EPC;
    private short maskStartPos;
    private byte[] matchPattern;
    private short matchLength;
    private boolean doTruncate;

    public ENUM_TARGET getTarget() { return target; }
    public void setTarget(ENUM_TARGET target) { this.target = target; }
    public ENUM_ACTION getAction() { return action; }
    public void setAction(ENUM_ACTION action) { this.action = action; }
    /**
     * Converts by constant name; valueOf throws IllegalArgumentException if this enum has no
     * constant of that name.
     */
    public void setAction(com.zebra.rfid.ZIOTC_SDK.ENUM_ACTION action) { this.action = ENUM_ACTION.valueOf(action.name()); }
    public ENUM_MEMORY_BANK getMaskBank() { return maskBank; }
    public void setMaskBank(ENUM_MEMORY_BANK bank) { maskBank = bank; }
    public void setMaskBank(com.zebra.rfid.ZIOTC_SDK.ENUM_MEMORY_BANK bank) { maskBank = ENUM_MEMORY_BANK.valueOf(bank.name()); }
    public short getMaskStartPos() { return maskStartPos; }
    public void setMaskStartPos(short pos) { maskStartPos = pos; }
    public byte[] getMatchPattern() { return matchPattern; }
    public void setMatchPattern(byte[] pattern) { matchPattern = pattern; }
    public short getMatchLength() { return matchLength; }
    public void setMatchLength(short length) { matchLength = length; }
    public boolean getDoTruncate() { return doTruncate; }
    /**
     * Both truncate setters act only on true, so passing false to either leaves the flag as it
     * was.
     */
    public void setDoTruncate(boolean truncate) { if (truncate) doTruncate = true; }
    public void setNoTruncate(boolean noTruncate) { if (noTruncate) doTruncate = false; }

    public String ToString() {
        StringBuilder sb = new StringBuilder("SelectRecord");
        // Written as the ordinal, which FromString reads back as an index into
        // ENUM_TARGET.values(), so reordering those constants changes what stored text means.
        sb.append(" .target ").append(target.ordinal());
        if (action != null) sb.append(" .action ").append(action.getEnumValue());
        sb.append(" .maskbank ").append(maskBank.getEnumValue());
        sb.append(" .maskstartpos ").append(maskStartPos);
        if (matchPattern != null) sb.append(" .matchpattern ").append(ASCIIUtil.ConvertArrayToString(matchPattern, "byteArray", "HEX"));
        sb.append(" .matchlength ").append(matchLength);
        if (doTruncate) sb.append(" .dotruncate");
        return sb.toString();
    }

    public void FromString(String record) {
        // Each match is a dotted key plus an optional value that must not start with a dot, so
        // ".dotruncate .target 1" gives dotruncate with no value and target "1"; the leading word
        // "SelectRecord" has no dot and is skipped.
        Matcher m = Pattern.compile("\\.(\\w+)(?:\\s+([^\\s.][^\\s]*))?").matcher(record);
        while (m.find()) {
            String key = m.group(1).toLowerCase(Locale.ENGLISH);
            String value = m.group(2);
            // Checked before the null-value skip because dotruncate is a bare flag; nothing here
            // clears it.
            if (key.equals("dotruncate")) doTruncate = true;
            if (value == null) continue;
            switch (key) {
                // A non-numeric value throws NumberFormatException and an index past the last
                // constant throws ArrayIndexOutOfBoundsException.
                case "target": target = ENUM_TARGET.values()[Integer.parseInt(value)]; break;
                // Scans every constant without breaking; if no getEnumValue matches, action keeps
                // its previous value.
                case "action": for (ENUM_ACTION a : ENUM_ACTION.values()) if (a.getEnumValue() == Integer.parseInt(value)) action = a; break;
                case "maskbank": maskBank = ENUM_MEMORY_BANK.getEnum(value); break;
                case "maskstartpos": maskStartPos = Short.parseShort(value); break;
                case "matchpattern": matchPattern = (byte[]) ASCIIUtil.ParseArrayFromString(value, "byteArray", "HEX"); break;
                case "matchlength": matchLength = Short.parseShort(value); break;
            }
        }
    }

    public JSONObject ToJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("target", target.name());
            if (action != null) o.put("action", action.getEnumValue());
            o.put("membank", maskBank.getEnumValue());
            o.put("pointer", maskStartPos);
            if (matchPattern != null) o.put("mask", ASCIIUtil.ConvertArrayToString(matchPattern, "byteArray", "HEX"));
            o.put("length", matchLength);
            o.put("truncate", doTruncate);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    public static Param_SelectRecord FromJson(int index, JSONObject o) {
        Param_SelectRecord r = new Param_SelectRecord();
        r.target = ENUM_TARGET.valueOf(o.optString("target", ENUM_TARGET.SESSION_S0.name()));
        int a = o.optInt("action", -1);
        // If no constant's getEnumValue equals the number, action stays null.
        for (ENUM_ACTION e : ENUM_ACTION.values()) if (e.getEnumValue() == a) r.action = e;
        ENUM_MEMORY_BANK bank = ENUM_MEMORY_BANK.getEnum(o.optString("membank", "epc"));
        if (bank != null) r.maskBank = bank;
        // Values outside the short range wrap: a pointer of 40000 becomes -25536.
        r.maskStartPos = (short) o.optInt("pointer", 0);
        if (o.has("mask")) r.matchPattern = (byte[]) ASCIIUtil.ParseArrayFromString(o.optString("mask"), "byteArray", "HEX");
        r.matchLength = (short) o.optInt("length", 0);
        r.doTruncate = o.optBoolean("truncate", false);
        return r;
    }
}
