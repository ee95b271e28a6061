/*
 * Loads INI text with IniFile and checks that section names and keys are matched without regard to
 * case, that values are trimmed, and that a missing key or an unreadable file gives the default
 * passed in.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class IniFileTest {
    @Test
    public void readsKClientIniWithoutRegardToCase() throws Exception {
        File f = File.createTempFile("KClient", ".ini");
        f.deleteOnExit();
        // The [Other] section also has DemoMode, and the key under [KConfig] has spaces around it;
        // the lookup must choose the KConfig value and trim it to "Yes".
        Files.write(f.toPath(), "; client settings\r\n[Other]\r\nDemoMode=NO\r\n[KConfig]\r\n demomode = Yes \r\n".getBytes("ISO-8859-1"));
        IniFile ini = new IniFile();
        ini.load(f.getAbsolutePath());
        assertEquals("Yes", ini.getValue("KCONFIG", "DemoMode", "N"));
        assertEquals("N", ini.getValue("KConfig", "Missing", "N"));
    }

    @Test
    public void missingFileGivesDefaults() {
        IniFile ini = new IniFile();
        // load returns false for a file that does not exist, and later lookups then return their
        // defaults.
        assertFalse(ini.load(new File("/nonexistent/KClient.ini").getAbsolutePath()));
        assertEquals("DEF", ini.getValue("KConfig", "DemoMode", "DEF"));
    }
}
