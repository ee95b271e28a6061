/*
 * Builds the voice-signal dialog through Robolectric with all six captions passed as intent
 * extras, then checks how the captions are shown and that the plus and minus buttons and typed
 * text keep the threshold and sensitivity fields inside their limits.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CVoiceSignalTest {
    @Test
    public void showsCaptionsAndKeepsThresholdAndSensitivityInBounds() {
        // The engine is put in place before the activity is built, so anything the dialog reads
        // from CDadosCarregados.ttsEngine during setup finds an object there.
        CDadosCarregados.ttsEngine = new CASR_TTS();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CVoiceSignal.class)
                .putExtra("m_title", "Signal").putExtra("m_recognitionCaption", "Heard")
                .putExtra("m_thresholdCaption", "Threshold").putExtra("m_sensitivityCaption", "Sensitivity")
                .putExtra("m_setSignalCaption", "Set").putExtra("m_exitCaption", "Exit");
        CVoiceSignal dlg = Robolectric.buildActivity(CVoiceSignal.class, in).setup().get();
        // The recognition caption is shown with a colon added, while the threshold caption and
        // button caption appear exactly as passed.
        assertEquals("Heard:", ((TextView) dlg.findViewById(R.id.CVoiceSignal_stRecognition)).getText().toString());
        assertEquals("Threshold", ((TextView) dlg.findViewById(R.id.CVoiceSignal_stThreshold)).getText().toString());
        assertEquals("Set", ((Button) dlg.findViewById(R.id.CVoiceSignal_btnSetSignal)).getText().toString());

        EditText threshold = dlg.findViewById(R.id.CVoiceSignal_edThreshold);
        EditText sensitivity = dlg.findViewById(R.id.CVoiceSignal_edSensitivity);
        // Starting from the dialog's initial threshold, four presses of plus must end on 1800.
        for (int i = 0; i < 4; i++) dlg.findViewById(R.id.CVoiceSignal_btnPlusThreshold).performClick();
        assertEquals("1800", threshold.getText().toString());
        // Typed text is corrected by the field itself: -9000 lies below the lower limit and is
        // replaced by -7200, the limit.
        threshold.setText("-9000");
        assertEquals("-7200", threshold.getText().toString());
        // One press of minus ends at 0, so sensitivity cannot go below zero.
        dlg.findViewById(R.id.CVoiceSignal_btnMinusSensitivity).performClick();
        assertEquals("0", sensitivity.getText().toString());
        // Eleven presses of plus stop at 100, the upper limit, rather than climbing past it.
        for (int i = 0; i < 11; i++) dlg.findViewById(R.id.CVoiceSignal_btnPlusSensitivity).performClick();
        assertEquals("100", sensitivity.getText().toString());
    }
}
