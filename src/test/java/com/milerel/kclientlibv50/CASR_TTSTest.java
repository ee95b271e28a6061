/*
 * Checks that CASR_TTS speaks only when a voice of the requested language and gender is listed in
 * the vocalizer.voices property. The finally block clears that property and the static dialogHead
 * so that later tests start clean.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CASR_TTSTest {
    @Test
    public void speaksOnlyWithAVoiceOfTheLanguageAndGender() {
        CMyFormDlg dlg = new CMyFormDlg();
        CDadosCarregados.dialogHead = dlg;
        System.setProperty("vocalizer.voices", "ENU/Tom/male;PTP/Joana/female");
        try {
            CASR_TTS tts = new CASR_TTS();
            // Initializing returns "" even when there is no matching voice; the error appears only
            // when speak is called.
            assertEquals("", tts.initializeTts(dlg, "", "ENU", "", "Ava", true));
            assertEquals("Voice: ENU(Ava) not found.", tts.speak("Hello", false));
            assertEquals("", tts.initializeTts(dlg, "", "PTP", "", "Ava", true));
            assertEquals("", tts.speak("Bom dia", true));
        } finally {
            CDadosCarregados.dialogHead = null;
            System.clearProperty("vocalizer.voices");
        }
    }
}
