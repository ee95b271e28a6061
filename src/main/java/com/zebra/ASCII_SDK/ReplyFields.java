package com.zebra.ASCII_SDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Copies the values of a reply into the public fields of a response object by name: from an ASCII line
 * ("Key:Value,Key:Value") or from a JSON object. Text, numbers, flags and enum constants are set;
 * values that do not fit a field leave it unset.
 */
public class ReplyFields {

    /**
     * Each field splits at its first colon only, so "Time:12:30" gives time=12:30. A field without
     * a colon is dropped, and a value holding a comma is cut at it. Keys are trimmed and
     * lowercased.
     */
    public static <T> T fill(T target, String line) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (String field : line.split(",")) {
            String[] kv = field.split(":", 2);
            if (kv.length == 2) values.put(kv[0].trim().toLowerCase(java.util.Locale.ENGLISH), kv[1].trim());
        }
        return fill(target, values);
    }

    /**
     * Every value is taken as text through optString, so numbers and nested objects arrive in
     * string form. Keys that differ only in case collapse into one, and the last one read wins.
     */
    public static <T> T fill(T target, JSONObject json) {
        HashMap<String, String> values = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key.toLowerCase(java.util.Locale.ENGLISH), json.optString(key));
        }
        return fill(target, values);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T fill(T target, HashMap<String, String> values) {
        // getFields includes inherited public fields. Names match keys ignoring case.
        for (Field f : target.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            String value = values.get(f.getName().toLowerCase(java.util.Locale.ENGLISH));
            if (value == null) continue;
            Class<?> t = f.getType();
            try {
                // NumberFormatException is an IllegalArgumentException, so an unparsable number
                // leaves the field unset. A flag is true only for "true" in any case, an enum
                // needs the exact constant name, and other field types are never set.
                if (t == String.class) f.set(target, value);
                else if (t == int.class) f.setInt(target, Integer.parseInt(value));
                else if (t == short.class) f.setShort(target, Short.parseShort(value));
                else if (t == long.class) f.setLong(target, Long.parseLong(value));
                else if (t == float.class) f.setFloat(target, Float.parseFloat(value));
                else if (t == boolean.class) f.setBoolean(target, Boolean.parseBoolean(value));
                else if (t.isEnum()) f.set(target, Enum.valueOf((Class<Enum>) t, value));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // left unset
            }
        }
        return target;
    }
}
