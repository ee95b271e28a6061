// Stand-in for the Nuance Vocalizer SDK, which can't be had here: an installed voice (language code, name, "female"/"male").
package com.nuance.android.vocalizer;

public class VocalizerVoice
{
    private final String language, name, type;

    public VocalizerVoice(String language, String name, String type)
    {
        this.language = language;
        this.name = name;
        this.type = type;
    }

    public String getLanguageTLW() { return language; }
    public String getVoiceName() { return name; }
    public String getVoiceType() { return type; }
}
