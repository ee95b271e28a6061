/*
 * Holds the options of an access configuration as ASCII command text: FromString reads them and
 * ToString writes them. The map records which options were set, by parsing or by a setter, and
 * ToString writes only those. Flags are written only when they are also true. ToString output
 * begins with a space and holds no command word.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Param_AccessConfig {

    private boolean DoSelect;

    private boolean NoSelect;

    private boolean EnableSummaryNotify;

    private boolean DisableSummaryNotify;

    private short Power;

    /**
     * Every key is seeded false in the constructor, because ToString unboxes each get() and an
     * unseeded key would give null and throw NullPointerException.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

    public Param_AccessConfig() {
        _paramPresentDict.put("DoSelect", false);
        _paramPresentDict.put("NoSelect", false);
        _paramPresentDict.put("EnableSummaryNotify", false);
        _paramPresentDict.put("DisableSummaryNotify", false);
        _paramPresentDict.put("Power", false);
    }

    public void FromString(String sMsg) {
        // Only the text before the first comma is used, split at dots into nodes; an empty string
        // still yields one element, so data[0] exists.
        String[] data = sMsg.split(",");
        data = data[0].split("\\.");

        if(ASCIIUtil.IsNodePresent(data, "DoSelect"))
        {
            _paramPresentDict.put("DoSelect", true);
            DoSelect = true;
        }
        else
        {
            // Absence clears the flag but leaves its map entry as it was, so a flag set earlier by
            // a setter stays marked yet prints nothing while false.
            DoSelect = false;
        }

        if(ASCIIUtil.IsNodePresent(data, "NoSelect"))
        {
            _paramPresentDict.put("NoSelect", true);
            NoSelect = true;
        }
        else
        {
            NoSelect = false;
        }

        if(ASCIIUtil.IsNodePresent(data, "EnableSummaryNotify"))
        {
            _paramPresentDict.put("EnableSummaryNotify", true);
            EnableSummaryNotify = true;
        }
        else
        {
            EnableSummaryNotify = false;
        }

        if(ASCIIUtil.IsNodePresent(data, "DisableSummaryNotify"))
        {
            _paramPresentDict.put("DisableSummaryNotify", true);
            DisableSummaryNotify = true;
        }
        else
        {
            DisableSummaryNotify = false;
        }

        // Power keeps its previous value and mark when the node is absent or blank; the parsed
        // value must unbox as a Short.
        String sTemp = ASCIIUtil.GetNodeValue(data, "Power");
        if(!ASCIIUtil.isNullOrBlank(sTemp))
        {
            Power = (short)ASCIIUtil.ParseValueTypeFromString(sTemp, "short", "");
            _paramPresentDict.put("Power", true);
        }
    }

    public String ToString() {
        StringBuilder sb = new StringBuilder();

        // Example: after setDoSelect(true) and setPower((short) 30) the result is " .doselect
        // .power 30", while setDoSelect(false) marks the option but writes nothing.
        if (_paramPresentDict.get("DoSelect") && DoSelect)
        {
            sb.append(" " + ".DoSelect".toLowerCase(Locale.ENGLISH));
        }
        if (_paramPresentDict.get("NoSelect") && NoSelect)
        {
            sb.append(" " + ".NoSelect".toLowerCase(Locale.ENGLISH));
        }
        if (_paramPresentDict.get("EnableSummaryNotify") && EnableSummaryNotify)
        {
            sb.append(" " + ".EnableSummaryNotify".toLowerCase(Locale.ENGLISH));
        }
        if (_paramPresentDict.get("DisableSummaryNotify") && DisableSummaryNotify)
        {
            sb.append(" " + ".DisableSummaryNotify".toLowerCase(Locale.ENGLISH));
        }
        // Power is written whenever it is marked, even when its value is 0.
        if (_paramPresentDict.get("Power"))
        {
            sb.append(" " + ".Power".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(Power);
        }
        return sb.toString();
    }

    public boolean getDisableSummaryNotify() {
        return DisableSummaryNotify;
    }

    public boolean getDoSelect() {
        return DoSelect;
    }

    public boolean getEnableSummaryNotify() {
        return EnableSummaryNotify;
    }

    public boolean getNoSelect() {
        return NoSelect;
    }

    public short getPower() {
        return Power;
    }

    /**
     * Each setter marks its option present, so ToString considers it even when it is set to false
     * or 0.
     */
    public void setDisableSummaryNotify(boolean val) {
        _paramPresentDict.put("DisableSummaryNotify", true);
        this.DisableSummaryNotify = val;
    }

    public void setDoSelect(boolean val) {
        _paramPresentDict.put("DoSelect", true);
        this.DoSelect = val;
    }

    public void setEnableSummaryNotify(boolean val) {
        _paramPresentDict.put("EnableSummaryNotify", true);
        this.EnableSummaryNotify = val;
    }

    public void setNoSelect(boolean val) {
        _paramPresentDict.put("NoSelect", true);
        this.NoSelect = val;
    }

    public void setPower(short val) {
        _paramPresentDict.put("Power", true);
        this.Power = val;
    }
}
