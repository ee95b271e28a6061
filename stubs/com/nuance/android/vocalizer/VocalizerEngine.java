// Stand-in for the Nuance Vocalizer SDK (com.nuance.android.vocalizer), which can't be had here: an engine without
// synthesis. It reports its states to the listener (2 = ready, 3 = speaking), offers the voices named by the setting
// "vocalizer.voices" (system property, "LANG/Name/female;LANG/Name/male"), and finishes each text at once without sound.
package com.nuance.android.vocalizer;

import android.content.Context;

import java.util.ArrayList;

public class VocalizerEngine
{
    private VocalizerEngineListener listener = null;
    private VocalizerVoice voice = null;
    private int audioStream, speechRate = 100, speechVolume = 100, itemCount = 0;
    private boolean initialized = false;

    public VocalizerEngine(Context context)
    {
    }

    public void setListener(VocalizerEngineListener listener) { this.listener = listener; }
    public void setAudioStream(int stream) { audioStream = stream; }
    public void setSpeechRate(int rate) { speechRate = rate; }
    public void setSpeechVolume(int volume) { speechVolume = volume; }

    public void initialize()
    {
        initialized = true;
        report(2);
    }

    public VocalizerVoice[] getVoiceList()
    {
        ArrayList<VocalizerVoice> list = new ArrayList<VocalizerVoice>();
        for (String entry : System.getProperty("vocalizer.voices", "").split(";"))
        {
            String[] part = entry.split("/");
            if (part.length == 3)
                list.add(new VocalizerVoice(part[0].trim(), part[1].trim(), part[2].trim()));
        }
        return list.toArray(new VocalizerVoice[0]);
    }

    public boolean loadVoice(VocalizerVoice v)
    {
        for (VocalizerVoice installed : getVoiceList())
        {
            if (installed.getLanguageTLW().equals(v.getLanguageTLW()) && installed.getVoiceName().equals(v.getVoiceName()))
            {
                voice = v;
                return true;
            }
        }
        return false;
    }

    /** Returns null when the engine can't speak (not initialized or no voice loaded). */
    public VocalizerSpeechItem speak(String text, boolean queue, Object userData)
    {
        if (!initialized || voice == null)
            return null;
        VocalizerSpeechItem item = new VocalizerSpeechItem(text);
        String id = String.valueOf(++itemCount);
        report(3);
        if (listener != null) listener.onSpeakElementStarted(id);
        item.setComplete();
        if (listener != null) listener.onSpeakElementCompleted(id);
        report(2);
        return item;
    }

    public void stop()
    {
    }

    public void release()
    {
        initialized = false;
        voice = null;
        report(1);
    }

    private void report(int state)
    {
        if (listener != null)
            listener.onStateChanged(state);
    }
}
