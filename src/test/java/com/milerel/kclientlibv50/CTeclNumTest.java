/*
 * Drives the CTeclNum keypad the way a form opens it. enter sets the integer and negative options,
 * appends the keys one at a time into the edit, presses OK and returns the result intent. The test
 * then checks which characters were refused.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.Shami.QRCodeScannerApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTeclNumTest {
    /** Opens the keypad as a form does, types keys one by one and presses OK. */
    private Intent enter(boolean integer, boolean negative, String keys) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CTeclNum.class)
                .putExtra("m_title", "Qty").putExtra("m_valor", "").putExtra("m_maxDecimais", 2)
                .putExtra("m_inteiro", integer).putExtra("m_password", false).putExtra("m_allowNegative", negative)
                .putExtra("m_kbTranslationOk", "").putExtra("m_kbTranslationClear", "").putExtra("m_kbTranslationCancel", "");
        CTeclNum dlg = Robolectric.buildActivity(CTeclNum.class, in).setup().get();
        EditText edit = dlg.findViewById(R.id.CTeclNum_Edit);
        // Each key is appended separately, so the edit checks every character on its own, as
        // typing would.
        for (char c : keys.toCharArray())
            edit.getText().append(String.valueOf(c));
        dlg.findViewById(R.id.CTeclNum_btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
        return shadowOf(dlg).getResultIntent();
    }

    @Test
    public void returnsTypedValueRefusingSecondPointAndUnallowedSign() {
        // Negatives are not allowed here, so the minus is dropped and the second point is refused
        // while its 3 is kept: "-12.5.3" gives "12.53".
        assertEquals("12.53", enter(false, false, "-12.5.3").getStringExtra("m_valor"));
        // In integer mode the point is refused but the allowed sign is kept: "-7.5" gives "-75".
        assertEquals("-75", enter(true, true, "-7.5").getStringExtra("m_valor"));
    }
}
