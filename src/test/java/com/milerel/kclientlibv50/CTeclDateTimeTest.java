/*
 * Opens CTeclDateTime on the date 20240305 and the time 143000, checks that the pickers show them,
 * then changes both pickers and presses OK. The results come back as eight-digit date and
 * six-digit time strings.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Shami.QRCodeScannerApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CTeclDateTimeTest {
    @Test
    public void returnsChosenDateAndTime() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CTeclDateTime.class)
                .putExtra("m_title", "").putExtra("m_useDate", true).putExtra("m_useTime", true)
                .putExtra("m_dateVal", "20240305").putExtra("m_timeVal", "143000")
                .putExtra("m_kbTranslationOk", "").putExtra("m_kbTranslationCancel", "");
        CTeclDateTime dlg = Robolectric.buildActivity(CTeclDateTime.class, in).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // DatePicker months count from 0, so March shows as 2.
        assertEquals(2, dlg.datePicker.getMonth());
        assertEquals(14, (int) dlg.timePicker.getCurrentHour());

        // Month 11 is December, which becomes 20251231 in the result.
        dlg.datePicker.updateDate(2025, 11, 31);
        dlg.timePicker.setCurrentHour(9);
        // Hour 9 and minute 7 come back zero-padded, with the seconds as 00: 090700.
        dlg.timePicker.setCurrentMinute(7);
        dlg.findViewById(R.id.CTeclDateTime_btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
        assertEquals("20251231", shadowOf(dlg).getResultIntent().getStringExtra("m_dateVal"));
        assertEquals("090700", shadowOf(dlg).getResultIntent().getStringExtra("m_timeVal"));
    }
}
