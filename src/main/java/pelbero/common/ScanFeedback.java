/*
 * Wraps one ToneGenerator on the notification stream at volume 80 of 100 and plays a 150 ms beep
 * with it; if the generator cannot be built, the tone stays null and both methods do nothing.
 */
package pelbero.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The beep played on a good read.
 */
public class ScanFeedback {
    private ToneGenerator tone;

    public ScanFeedback(Context context) {
        try {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        } catch (RuntimeException e) {
            tone = null;
        }
    }

    public void playBeep() {
        if (tone != null) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    public void release() {
        if (tone != null) {
            tone.release();
            // Clearing the field makes a second release, or a playBeep after release, do nothing.
            tone = null;
        }
    }
}
