// Stand-in for the Nuance Vocalizer SDK, which can't be had here: the engine's listener as TtsEngine implements it.
package com.nuance.android.vocalizer;

public interface VocalizerEngineListener
{
    void onStateChanged(int state);
    void onSpeakElementStarted(String id);
    void onSpeakElementCompleted(String id);
    void onVoiceListChanged();
}
