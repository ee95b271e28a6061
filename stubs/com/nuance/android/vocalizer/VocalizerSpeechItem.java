// Stand-in for the Nuance Vocalizer SDK, which can't be had here: one text handed to the engine to speak.
package com.nuance.android.vocalizer;

public class VocalizerSpeechItem
{
    final String text;
    private boolean complete = false;

    VocalizerSpeechItem(String text)
    {
        this.text = text;
    }

    synchronized void setComplete()
    {
        complete = true;
        notifyAll();
    }

    /** Blocks until the engine has finished (or stopped) this text. */
    public synchronized void waitForComplete()
    {
        while (!complete)
        {
            try { wait(); } catch (InterruptedException e) { return; }
        }
    }
}
