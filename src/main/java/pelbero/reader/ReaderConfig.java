/*
 * Detects which reader module answers on a transport. Both static methods send a fixed 5-byte
 * query at 115200 and then at 9600 baud, and read a 5-byte header whose second byte sets how much
 * more to read. Byte 9 of the frame then maps to a ModuleType; if the query fails, a 7-byte read
 * that succeeds means MODOULE_R902_M1S instead. detectModule also opens the transport, writes a
 * setup frame first and, for most transport types, closes it afterwards, while detectModuleSimple
 * does neither. The result comes back in a ConfigEntry.
 */
package pelbero.reader;

import bluetooth.v2.BtRfidChannel;
import pelbero.channel.PersistentChannel;
import pelbero.transport.Transport;

public abstract class ReaderConfig {
    /**
     * Probes the module at each baud rate and returns the first module type recognised.
     */
    static ConfigEntry detectModuleSimple(Transport transport) throws ReaderException {
        ConfigEntry config = new ConfigEntry();
        // The query frame is sent unchanged at every baud rate, and ver holds up to 40 bytes,
        // which bounds the reply length accepted below.
        byte[] cmd = new byte[]{-1, 0, 3, 29, 12};
        byte[] ver = new byte[40];
        int[] bauds = new int[]{115200, 9600};
        config.mainboard = MainboardType.MAINBOARD_NONE;
        config.module = ModuleType.MODOULE_NONE;
        transport.clear();
        transport.setReadTimeout(3000);
        transport.setWriteTimeout(3000);
        transport.setBaudRate(115200);
        // The mainboard is set to SERIAL before any probing, so every normal return reports
        // MAINBOARD_SERIAL, even when no module answers.
        config.mainboard = MainboardType.MAINBOARD_SERIAL;

        for(int i = 0; i < bauds.length; ++i) {
            // Each pass switches the rate and waits 100 ms before writing. An interrupt during the
            // wait is printed, the probe carries on, and the thread's interrupt status is left
            // cleared.
            transport.setBaudRate(bauds[i]);

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // times starts at 2 and the check is --times >= 0, so the query is written at most
                // three times, stopping at the first read that returns more than 0.
                int times = 2;

                int len;
                do {
                    transport.write(cmd, 0, cmd.length);
                    len = transport.read(ver, 0, 5);
                } while(len <= 0 && --times >= 0);
            } catch (ReaderException e) {
                try {
                    transport.read(ver, 0, 7);
                    config.module = ModuleType.MODOULE_R902_M1S;
                    return config;
                } catch (ReaderException retryError) {
                    continue;
                }
            }

            // ver[1] is a signed byte, so a value above 127 reads as negative and is skipped like
            // an oversized one. Since infol + 7 must fit in 40, infol is capped at 33.
            int infol = ver[1];
            if (infol < 0 || infol + 7 > ver.length) {
                continue;
            }
            // The frame is the 5 header bytes plus infol + 2 more read at offset 5, infol + 7
            // bytes in all; for example, infol 20 gives a 27-byte frame.
            int rlen = transport.read(ver, 5, infol + 2);
            int sm = 0;

            for(int k = 0; k < infol + 7; ++k) {
                sm += ver[i];
            }

            // A zero sum throws instead of continuing, which ends the whole probe, including any
            // baud rates not yet tried.
            if (sm == 0) {
                throw new ReaderException(String.format("blue set happend error，reboot"));
            }

            // Only a 27-byte frame (infol 20) is copied and handed to the transport as its VERSION
            // parameter; other lengths skip this step.
            byte[] tver = new byte[27];
            if (infol + 7 == 27) {
                System.arraycopy(ver, 0, tver, 0, 27);
                transport.setParam("VERSION", tver);
            }

            // Byte 9 is consulted only when the tail read returned more than 9; otherwise the next
            // rate is tried. Any byte 9 value returns, an unrecognised one as MODOULE_NONE, so
            // 9600 is not tried after such a reply at 115200.
            if (rlen > 9) {
                // Values are compared as signed Java bytes: -96 to -89 select the SLR types (-93
                // gives SLR5100, for example), and 0, 1, 24, 25 and 32 select the M5E and M6E
                // types.
                switch (ver[9]) {
                    case -96:
                        config.module = ModuleType.MODOULE_SLR1100;
                        return config;
                    case -95:
                        config.module = ModuleType.MODOULE_SLR1200;
                        return config;
                    case -94:
                        config.module = ModuleType.MODOULE_SLR3000;
                        return config;
                    case -93:
                        config.module = ModuleType.MODOULE_SLR5100;
                        return config;
                    case -92:
                        config.module = ModuleType.MODOULE_SLR5200;
                        return config;
                    case -91:
                        config.module = ModuleType.MODOULE_SLR3100;
                        return config;
                    case -90:
                        config.module = ModuleType.MODOULE_SLR5300;
                        return config;
                    case -89:
                        config.module = ModuleType.MODOULE_SLR3200;
                        return config;
                    default:
                        switch (ver[9]) {
                            case 0:
                                config.module = ModuleType.MODOULE_M5E;
                                return config;
                            case 1:
                                config.module = ModuleType.MODOULE_M5E_C;
                                return config;
                            case 24:
                                config.module = ModuleType.MODOULE_M6E;
                                return config;
                            case 25:
                                config.module = ModuleType.MODOULE_M6E_PRC;
                                return config;
                            case 32:
                                config.module = ModuleType.MODOULE_M6E_MICRO;
                                return config;
                            default:
                                config.module = ModuleType.MODOULE_NONE;
                                return config;
                        }
                }
            }
        }

        // Reached only when every pass moved on to the next rate, so the module is still
        // MODOULE_NONE.
        return config;
    }

    /**
     * Sends the setup command, then probes the module at each baud rate and returns the first module type recognised.
     */
    static ReaderConfig.ConfigEntry detectModule(Transport transport) throws ReaderException {
        ReaderConfig.ConfigEntry config = new ReaderConfig.ConfigEntry();
        byte[] cmd = new byte[]{-1, 0, 3, 29, 12};
        byte[] cmdReboot = new byte[]{-86, 0, 69, 29, 74};
        byte[] cmdSet = new byte[]{-1, 14, -86, 77, 111, 100, 117, 108, 101, 116, 101, 99, 104, -86, 73, -13, -69, 3, -111};
        byte[] ver = new byte[40];
        int[] bauds = new int[]{115200, 9600};
        config.mainboard = ReaderConfig.MainboardType.MAINBOARD_NONE;
        config.module = ReaderConfig.ModuleType.MODOULE_NONE;
        transport.open();
        transport.clear();
        transport.setReadTimeout(3000);
        transport.setWriteTimeout(3000);
        transport.setBaudRate(115200);
        config.mainboard = ReaderConfig.MainboardType.MAINBOARD_SERIAL;
        // The setup frame is written once, at 115200 and before the baud loop, and no reply is
        // read for it.
        transport.write(cmdSet, 0, cmdSet.length);

        search:
        for(int i = 0; i < bauds.length; ++i) {
            transport.setBaudRate(bauds[i]);

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // clear() runs only on the first pass, after the setup frame; the 9600 pass
                // queries without it.
                if (i == 0) {
                    transport.clear();
                }

                int times = 2;

                int len;
                do {
                    transport.write(cmd, 0, cmd.length);
                    len = transport.read(ver, 0, 5);
                } while(len <= 0 && --times >= 0);
            } catch (ReaderException e) {
                // The reboot frame is written before the 7-byte read. That write sits outside the
                // inner try, so if it throws, the exception leaves the method instead of moving to
                // the next rate.
                transport.write(cmdReboot, 0, cmdReboot.length);

                try {
                    transport.read(ver, 0, 7);
                    config.module = ReaderConfig.ModuleType.MODOULE_R902_M1S;
                    // break search ends the labelled outer loop, so each detection still reaches
                    // the close step below; thrown exceptions, including the zero-sum one, leave
                    // before it.
                    break search;
                } catch (ReaderException retryError) {
                    continue;
                }
            }

            int infol = ver[1];
            if (infol < 0 || infol + 7 > ver.length) {
                continue;
            }
            int rlen = transport.read(ver, 5, infol + 2);
            int sm = 0;

            for(int k = 0; k < infol + 7; ++k) {
                sm += ver[i];
            }

            if (sm == 0) {
                throw new ReaderException(String.format("blue set happend error，reboot"));
            }

            byte[] tver = new byte[27];
            if (infol + 7 == 27) {
                System.arraycopy(ver, 0, tver, 0, 27);
                transport.setParam("VERSION", tver);
            }

            if (rlen > 9) {
                switch (ver[9]) {
                    case -96:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR1100;
                        break search;
                    case -95:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR1200;
                        break search;
                    case -94:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR3000;
                        break search;
                    case -93:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR5100;
                        break search;
                    case -92:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR5200;
                        break search;
                    case -91:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR3100;
                        break search;
                    case -90:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR5300;
                        break search;
                    case -89:
                        config.module = ReaderConfig.ModuleType.MODOULE_SLR3200;
                        break search;
                    default:
                        switch (ver[9]) {
                            case 0:
                                config.module = ReaderConfig.ModuleType.MODOULE_M5E;
                                break search;
                            case 1:
                                config.module = ReaderConfig.ModuleType.MODOULE_M5E_C;
                                break search;
                            case 24:
                                config.module = ReaderConfig.ModuleType.MODOULE_M6E;
                                break search;
                            case 25:
                                config.module = ReaderConfig.ModuleType.MODOULE_M6E_PRC;
                                break search;
                            case 32:
                                config.module = ReaderConfig.ModuleType.MODOULE_M6E_MICRO;
                                break search;
                            default:
                                config.module = ReaderConfig.ModuleType.MODOULE_NONE;
                                break search;
                        }
                }
            }
        }

        // Bluetooth and persistent channels are left open for the caller, and any other transport
        // is closed before the result is returned.
        if (!(transport instanceof BtRfidChannel) && !(transport instanceof PersistentChannel)) {
            transport.close();
        }

        return config;
    }

    /**
     * Module kinds; MODOULE_NONE is both the starting value in each detect method and the result
     * for an unrecognised byte 9.
     */
    public static enum ModuleType {
        MODOULE_NONE,
        MODOULE_R902_M1S,
        MODOULE_R902_M2S,
        MODOULE_M5E,
        MODOULE_M5E_C,
        MODOULE_M6E,
        MODOULE_PR9000,
        MODOULE_M5E_PRC,
        MODOULE_M6E_PRC,
        MODOULE_R2000,
        MODOULE_M6E_MICRO,
        MODOULE_SLR1100,
        MODOULE_SLR1200,
        MODOULE_SLR1300,
        MODOULE_SLR3000,
        MODOULE_SLR5100,
        MODOULE_SLR5200,
        MODOULE_SLR3100,
        MODOULE_SLR3200,
        MODOULE_SLR5300;

        private ModuleType() {
        }
    }

    /**
     * Mainboard kinds; the detect methods set only MAINBOARD_NONE and then MAINBOARD_SERIAL.
     */
    public static enum MainboardType {
        MAINBOARD_NONE,
        MAINBOARD_ARM7,
        MAINBOARD_SERIAL,
        MAINBOARD_WIFI;

        private MainboardType() {
        }
    }

    /**
     * Mutable result holder with public fields. The detect methods fill only module and mainboard,
     * so config stays null, valid false and flags 0 unless a caller sets them.
     */
    public static class ConfigEntry {
        public ReaderConfig.ModuleType module;
        public ReaderConfig.MainboardType mainboard;
        public PortConfig config;
        public boolean valid;
        public int flags;

        public ConfigEntry() {
        }
    }
}
