/*
 * Checks that turning on speech recognition without a licence makes checkLicense return the
 * licence error; the static flag is reset afterwards so other tests see it off.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechLicenseTest {
    @Test
    public void speechWithoutLicenceIsRefused() {
        CDadosCarregados.asrEnabled = true;
        try {
            assertEquals("License for Kalipso Client 5.0 not found or invalid!", CDadosCarregados.checkLicense(new CMyFormDlg()));
        } finally {
            CDadosCarregados.asrEnabled = false;
        }
    }
}
