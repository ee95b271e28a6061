package com.honeywell.rfidservice.rfid;

import com.uhf.api.cls.Reader;

import pelbero.reader.Region2;

/**
 * RFID reader region enumeration.
 */
public enum Region {
    /**
     * Chinese frequency.
     */
    China("China", Region2.China,Reader.g.RG_PRC),
    /**
     * North America frequency.
     */
    NA("NA", Region2.NA,Reader.g.RG_NA),
    /**
     * European frequency.
     */
    Europe("Europe", Region2.Europe3,Reader.g.RG_EU3),
    /**
     * Algerian frequency.
     */
    Algeria("Algeria", Region2.NA,Reader.g.RG_NA),
    /**
     * Australia, New Zealand.
     */
    ANZ("ANZ", Region2.NA,Reader.g.RG_NA),
    /**
     * Bangladesh frequency.
     */
    Bangladesh("Bangladesh", Region2.NA,Reader.g.RG_NA),
    /**
     * Brazil frequency.
     */
    Brazil("Brazil", Region2.NA,Reader.g.RG_NA),
    /**
     * Brunei Darussalam frequency.
     */
    BruneiDarussalam("Brunei Darussalam", Region2.NA,Reader.g.RG_NA),
    /**
     * Chilean frequency.
     */
    Chile("Chile", Region2.NA,Reader.g.RG_NA),
    /**
     * Hongkong frequency.
     */
    HongKong("Hong Kong", Region2.NA,Reader.g.RG_NA),
    /**
     * Indian frequency.
     */
    India("India", Region2.Europe3,Reader.g.RG_EU3),
    /**
     * Indonesian frequency.
     */
    Indonesia("Indonesia", Region2.NA,Reader.g.RG_NA),
    /**
     * Israel frequency.
     */
    Israel("Israel", Region2.NA,Reader.g.RG_NA),
    /**
     * Korean frequency.
     */
    Korea("Korea", Region2.Korea,Reader.g.RG_KR),
    /**
     * Malaysian frequency.
     */
    Malaysia("Malaysia", Region2.NA,Reader.g.RG_NA),
    /**
     * Peru frequency.
     */
    Peru("Peru", Region2.NA,Reader.g.RG_NA),
    /**
     * Russian frequency.
     */
    Russian("Russian", Region2.Europe3,Reader.g.RG_EU3),
    /**
     * Singapore frequency.
     */
    Singapore("Singapore", Region2.NA,Reader.g.RG_NA),
    /**
     * South Africa frequency.
     */
    SouthAfrica("South Africa", Region2.NA,Reader.g.RG_NA),
    /**
     * Taiwan frequency.
     */
    Taiwan("Taiwan", Region2.NA,Reader.g.RG_NA),
    /**
     * Thai frequency.
     */
    Thailand("Thailand", Region2.NA,Reader.g.RG_NA),
    /**
     * Venezuela frequency.
     */
    VenezuelaRB("Venezuela, RB", Region2.NA,Reader.g.RG_NA),
    /**
     * VietNam frequency.
     */
    Vietnam("Vietnam", Region2.NA,Reader.g.RG_NA),
    /**
     * Morocco frequency.
     */
    Morocco("Morocco", Region2.Europe3,Reader.g.RG_EU3),
    /**
     * Japan frequency.
     */
    Japan("Japan", Region2.OPEN,Reader.g.RG_OPEN),
    /**
     * Unknown frequency.
     */
    Unknown("Unknown", Region2.Unknown,Reader.g.RG_NONE),

    /**
     * Open regions.
     */
    OPEN("OPEN", Region2.OPEN,Reader.g.RG_OPEN);

    /**
     * Display name; Region.get compares it exactly, case-sensitive.
     */
    private String mName;
    /**
     * Region value for the reader library in package pelbero.reader; several regions share one,
     * e.g. Algeria and NA both use Region2.NA.
     */
    private Region2 mSilionRegion;
    private Reader.g mSilionRegion_serialDevice;

    /**
     * Each constant carries two library region values, one per reader type, so both mappings must
     * be kept in step when adding a region.
     */
    Region(String name, Region2 region, Reader.g serialRegion) {
        mName = name;
        mSilionRegion = region;
        mSilionRegion_serialDevice = serialRegion;
    }

    /**
     * Gets the enumeration value based on the display.
     *
     * @param name Display.
     * @return Enumeration.
     */
    public static Region get(String name) {
        // Exact, case-sensitive match on the display name; null or an unmatched name gives
        // Unknown.
        for (Region region : Region.values()) {
            if (region.mName.equals(name)) {
                return region;
            }
        }
        return Unknown;
    }

    /**
     * Because many constants share one library value, this returns the first in declaration order,
     * e.g. Region2.NA always maps back to NA, never Brazil; unmatched gives Unknown.
     */
    static Region getHonRegion(Region2 region) {
        for (Region honRegion : Region.values()) {
            if (honRegion.getSilionRegion() == region) {
                return honRegion;
            }
        }
        return Unknown;
    }

    /**
     * Same first-match rule for the serial-device value: RG_EU3 maps to Europe and RG_OPEN to
     * Japan, not OPEN.
     */
    static Region getHonRegion_serialDevice(Reader.g serialRegion) {
        for (Region honRegion : Region.values()) {
            if (honRegion.getSilionRegion_serialDevice() == serialRegion) {
                return honRegion;
            }
        }
        return Unknown;
    }

    /**
     * Returns the declaration position, e.g. China 0 and NA 1; reordering constants changes these
     * indexes, and null gives 0.
     */
    static int getIndex(Region region) {
        for (int i = 0; i < Region.values().length; i++) {
            if (Region.values()[i] == region) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gets the enumeration display.
     */
    public String getName() {
        return mName;
    }

    Region2 getSilionRegion() {
        return mSilionRegion;
    }

    Reader.g getSilionRegion_serialDevice() {
        return mSilionRegion_serialDevice;
    }
}
