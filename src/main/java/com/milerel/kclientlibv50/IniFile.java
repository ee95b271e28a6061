/*
 * Reads an .ini file into a single map and answers lookups from it: load fills the map, getValue
 * reads it, and both build each map key with keyOf.
 */
package com.milerel.kclientlibv50;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

/**
 * Windows-style .ini file (KClient.ini): [Section] headers and Key=Value lines; section and key
 * names are matched without regard to case, lines starting with ';' or '#' are comments.
 */
public class IniFile {
    HashMap<String, String> values = new HashMap<String, String>();

    public boolean load(String path) {
        // Clearing first means a load replaces earlier values rather than adding to them; a load
        // that fails part way keeps the lines read so far.
        values.clear();
        // Keys that come before any section header are filed under the empty section.
        String section = "";
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.ISO_8859_1))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
                    continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    continue;
                }
                int p = line.indexOf('=');
                // A line with no '=' or with '=' as its first character is ignored; a repeated key
                // keeps its last value.
                if (p > 0)
                    values.put(keyOf(section, line.substring(0, p).trim()), line.substring(p + 1).trim());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getValue(String section, String key, String defaultValue) {
        String v = values.get(keyOf(section, key));
        return (v == null) ? defaultValue : v;
    }

    static String keyOf(String section, String key) {
        // Upper-casing with Locale.ROOT makes matching ignore case under any device locale; for
        // example, [Server] with Port=80 is stored under SERVER, a newline, then PORT.
        return (section + "\n" + key).toUpperCase(Locale.ROOT);
    }
}
