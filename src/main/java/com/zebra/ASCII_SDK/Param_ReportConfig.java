/*
 * Holds which per-tag report fields a reader should include, in two separate forms that share no
 * state. The ASCII form keeps an ordered map of field names to include or exclude flags.
 * FromString or the setInc/setExc methods fill it, ToString writes it back, and the getInc methods
 * read it. The JSON form keeps one boolean per tag metadata item. FromJson or the plain setters
 * fill it, ToJsonArray writes it, and the is methods read it. Setting a flag through one form does
 * not change what the other form reads or writes.
 */
package com.zebra.ASCII_SDK;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Param_ReportConfig {

    /**
     * PC through USER back only the JSON form; they start false and FromJson only turns them on.
     */
    private boolean PC;

    private boolean CRC;

    private boolean Antenna;

    private boolean RSSI;

    private boolean Phase;

    private boolean Channel;

    private boolean SeenCount;

    private boolean TID;

    private boolean USER;

    /** Report flags of an ASCII command: ".incpc" includes the PC, ".excpc" leaves it out, and so on. */
    private final java.util.LinkedHashMap<String, Boolean> asciiFields = new java.util.LinkedHashMap<String, Boolean>();

    /**
     * Splits on single spaces, so a run of spaces yields empty tokens that match neither prefix.
     * Each ".inc" or ".exc" token is lowercased and its remainder becomes the key: ".incRSSI
     * .excPC" stores rssi=true, then pc=false. Tokens with neither prefix, and a bare ".inc" or
     * ".exc", are ignored. A later token for the same key overwrites its flag but keeps the key's
     * first position in the map.
     */
    public void FromString(String sMsg) {
        for (String token : sMsg.split(" ")) {
            String t = token.trim().toLowerCase(Locale.ENGLISH);
            if (t.startsWith(".inc") && t.length() > 4) asciiFields.put(t.substring(4), true);
            else if (t.startsWith(".exc") && t.length() > 4) asciiFields.put(t.substring(4), false);
        }
    }

    /**
     * Writes entries in first-insertion order, each with a leading space, so the map above yields
     * " .incrssi .excpc"; an empty map yields an empty string.
     */
    public String ToString() {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, Boolean> e : asciiFields.entrySet()) {
            sb.append(e.getValue() ? " .inc" : " .exc").append(e.getKey());
        }
        return sb.toString();
    }

    /**
     * Each getInc returns true only when the key was last set to include; an absent key and an
     * excluded key both read as false.
     */
    public boolean getIncPC() { return Boolean.TRUE.equals(asciiFields.get("pc")); }
    public boolean getIncRSSI() { return Boolean.TRUE.equals(asciiFields.get("rssi")); }
    public boolean getIncPhase() { return Boolean.TRUE.equals(asciiFields.get("phase")); }
    public boolean getIncChannelIndex() { return Boolean.TRUE.equals(asciiFields.get("channelindex")); }
    public boolean getIncTagSeenCount() { return Boolean.TRUE.equals(asciiFields.get("tagseencount")); }
    public boolean getIncFirstSeenTime() { return Boolean.TRUE.equals(asciiFields.get("firstseentime")); }
    public boolean getIncLastSeenTime() { return Boolean.TRUE.equals(asciiFields.get("lastseentime")); }
    /**
     * Each setInc/setExc acts only when passed true; passing false leaves the map unchanged and
     * never removes a key, so setIncPC(true) then setExcPC(true) leaves pc excluded.
     */
    public void setIncPC(boolean inc) { if (inc) asciiFields.put("pc", true); }
    public void setExcPC(boolean exc) { if (exc) asciiFields.put("pc", false); }
    public void setIncRSSI(boolean inc) { if (inc) asciiFields.put("rssi", true); }
    public void setExcRSSI(boolean exc) { if (exc) asciiFields.put("rssi", false); }
    public void setIncPhase(boolean inc) { if (inc) asciiFields.put("phase", true); }
    public void setExcPhase(boolean exc) { if (exc) asciiFields.put("phase", false); }
    public void setIncChannelIndex(boolean inc) { if (inc) asciiFields.put("channelindex", true); }
    public void setExcChannelIndex(boolean exc) { if (exc) asciiFields.put("channelindex", false); }
    public void setIncTagSeenCount(boolean inc) { if (inc) asciiFields.put("tagseencount", true); }
    public void setExcTagSeenCount(boolean exc) { if (exc) asciiFields.put("tagseencount", false); }
    public void setIncFirstSeenTime(boolean inc) { if (inc) asciiFields.put("firstseentime", true); }
    public void setExcFirstSeenTime(boolean exc) { if (exc) asciiFields.put("firstseentime", false); }
    public void setIncLastSeenTime(boolean inc) { if (inc) asciiFields.put("lastseentime", true); }
    public void setExcLastseenTime(boolean exc) { if (exc) asciiFields.put("lastseentime", false); }

    /**
     * Reads the required "tagMetaData" array; a missing or non-array value raises JSONException,
     * rethrown unchecked. Names are matched case-sensitively, so "rssi" or an unknown name is
     * skipped, and a repeated name just sets the same flag again.
     */
    public static Param_ReportConfig FromJson(JSONObject jObj) {
        Param_ReportConfig obj = new Param_ReportConfig();
        try {
            JSONArray jarray = jObj.getJSONArray("tagMetaData");
            for (int i = 0; i < jarray.length(); i++) {
                switch (jarray.getString(i)) {
                    case "PC":
                        obj.setPC(true);
                        break;
                    case "CRC":
                        obj.setCRC(true);
                        break;
                    case "ANTENNA":
                        obj.setAntenna(true);
                        break;
                    case "RSSI":
                        obj.setRSSI(true);
                        break;
                    case "PHASE":
                        obj.setPhase(true);
                        break;
                    case "CHANNEL":
                        obj.setChannel(true);
                        break;
                    case "SEEN_COUNT":
                        obj.setSeenCount(true);
                        break;
                    case "TID":
                        obj.setTID(true);
                        break;
                    case "USER":
                        obj.setUSER(true);
                        break;
                    default:
                        break;
                }

            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return obj;
    }

    /**
     * Emits names in a fixed order regardless of input order, so FromJson of ["USER","PC"]
     * followed by ToJsonArray yields ["PC","USER"]; with no flags set the array is empty.
     */
    public JSONArray ToJsonArray() {
        JSONArray jarray = new JSONArray();
        if (isPC())
            jarray.put("PC");
        if (isCRC())
            jarray.put("CRC");
        if (isAntenna())
            jarray.put("ANTENNA");
        if (isRSSI())
            jarray.put("RSSI");
        if (isPhase())
            jarray.put("PHASE");
        if (isChannel())
            jarray.put("CHANNEL");
        if (isSeenCount())
            jarray.put("SEEN_COUNT");
        if (isTID())
            jarray.put("TID");
        if (isUSER())
            jarray.put("USER");

        return jarray;
    }

    /**
     * @return the antenna
     */
    public boolean isAntenna() {
        return Antenna;
    }

    /**
     * @return the cRC
     */
    public boolean isCRC() {
        return CRC;
    }

    /**
     * @return the channel
     */
    public boolean isChannel() {
        return Channel;
    }

    /**
     * @return the pC
     */
    public boolean isPC() {
        return PC;
    }

    /**
     * @return the phase
     */
    public boolean isPhase() {
        return Phase;
    }

    /**
     * @return the rSSI
     */
    public boolean isRSSI() {
        return RSSI;
    }

    /**
     * @return the seenCount
     */
    public boolean isSeenCount() {
        return SeenCount;
    }

    /**
     * @return the tID
     */
    public boolean isTID() {
        return TID;
    }

    /**
     * @return the uSER
     */
    public boolean isUSER() {
        return USER;
    }

    /**
     * @param antenna the antenna to set
     */
    public void setAntenna(boolean antenna) {
        this.Antenna = antenna;
    }

    /**
     * @param cRC the cRC to set
     */
    public void setCRC(boolean cRC) {
        this.CRC = cRC;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(boolean channel) {
        this.Channel = channel;
    }

    /**
     * @param pC the pC to set
     */
    public void setPC(boolean pC) {
        this.PC = pC;
    }

    /**
     * @param phase the phase to set
     */
    public void setPhase(boolean phase) {
        this.Phase = phase;
    }

    /**
     * @param rSSI the rSSI to set
     */
    public void setRSSI(boolean rSSI) {
        this.RSSI = rSSI;
    }

    /**
     * @param seenCount the seenCount to set
     */
    public void setSeenCount(boolean seenCount) {
        this.SeenCount = seenCount;
    }

    /**
     * @param tID the tID to set
     */
    public void setTID(boolean tID) {
        this.TID = tID;
    }

    /**
     * @param uSER the uSER to set
     */
    public void setUSER(boolean uSER) {
        this.USER = uSER;
    }
}
