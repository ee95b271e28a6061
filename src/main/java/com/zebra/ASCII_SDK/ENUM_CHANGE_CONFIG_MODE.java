/*
 * Maps the four lowercase configuration keywords to constants: save config, save custom defaults,
 * restore custom defaults and restore factory defaults. getEnum parses the text as a String and
 * matches it exactly, returning null for anything else. getEnumValue gives back the keyword.
 */
package com.zebra.ASCII_SDK;

public enum ENUM_CHANGE_CONFIG_MODE
{
    SAVE_CONFIG("saveconfig"),
    SAVE_CUSOME_DEFAULTS("savecustomdefaults"),
    RESTORE_CUSOME_DEFAULTS("restorecustomdefaults"),
    RESTORE_FACTORY_DEFAULTS("restorefactorydefaults");

    private String enumValue;

    private ENUM_CHANGE_CONFIG_MODE(String ENUM_CHANGE_CONFIG_MODE) {
        this.enumValue = ENUM_CHANGE_CONFIG_MODE;
    }

    public static ENUM_CHANGE_CONFIG_MODE getEnum(String data)
    {

        String enumstr = (String) ASCIIUtil.ParseValueTypeFromString(data, "String");

        // The case labels are all lowercase and the switch compares text exactly.
        switch(enumstr)
        {
            case "saveconfig":
                return SAVE_CONFIG;
            case "savecustomdefaults":
                return SAVE_CUSOME_DEFAULTS;
            case "restorecustomdefaults":
                return RESTORE_CUSOME_DEFAULTS;
            case "restorefactorydefaults":
                return RESTORE_FACTORY_DEFAULTS;
        }

        return null;

    }

    public String getEnumValue() {
        return enumValue;
    }
}
