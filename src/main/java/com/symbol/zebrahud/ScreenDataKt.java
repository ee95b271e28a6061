/*
 * Parses screen-layout JSON into ScreenData with Gson and links the result to an optional parent
 * ScreenData through init.
 */
package com.symbol.zebrahud;

import com.google.gson.Gson;

public final class ScreenDataKt
{
    /**
     * Guideline index meaning the parent edge rather than a created guideline.
     */
    public static final int GUIDELINE_MATCH_PARENT = -1;

    public static final ScreenData createScreenData(String jsonString, ScreenData dataParent)
    {
        ScreenData instance = null;
        try {
            final Gson gson = new Gson();
            instance = gson.fromJson(jsonString, ScreenData.class);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Gson yields null for empty input; that case returns null like a parse error, without
        // calling init.
        if (null == instance) {
            return null;
        }

        instance.init(dataParent);

        return instance;
    }
}
