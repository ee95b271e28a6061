/*
 * The builders return unframed command payloads whose first byte is the command code, followed by
 * any arguments; generateCMD then wraps a payload in its frame. The UUID constants name the sled's
 * characteristics, and GattManager checks UUID_HANDLER_BTN to send button notifications to its
 * decoder. The two helpers at the end turn boxed bytes read from the sled into hex or text.
 */
package com.honeywell;

import com.honeywell.rfidservice.utils.Log;

import java.util.UUID;

/**
 * GATT services of the sled and the commands written to its command characteristic. A command is
 * framed by generateCMD as 0x5A, length, the command bytes and their XOR.
 */
public final class HoneyCMDHelper {
    private HoneyCMDHelper() {
    }

    /**
     * Puts the four hex digits into a fixed 128-bit base, so "5001" gives
     * e093f3b5-00a3-a9e5-9eca-50016e0edc24.
     */
    private static UUID sled(String id) {
        return UUID.fromString("e093f3b5-00a3-a9e5-9eca-" + id + "6e0edc24");
    }

    /**
     * Puts a 16-bit id onto the Bluetooth base UUID, so "180f" gives
     * 0000180f-0000-1000-8000-00805f9b34fb.
     */
    private static UUID standard(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    public static final UUID UUID_SEVICE = sled("5001");
    public static final UUID UUID_HONEY_WRITE_CMD = sled("5002");
    public static final UUID UUID_HONEY_FLASH_OPT_RESULT = sled("5003");
    public static final UUID UUID_HANDLER_BTN = sled("5004");
    public static final UUID UUID_DEVICE_INFO_SERVICE = standard("180a");
    public static final UUID UUID_HANDLER_APP_VERSION = standard("2a26");
    public static final UUID UUID_HANDLER_HW_VERSION = standard("2a27");
    public static final UUID UUID_HANDLER_SW_VERSION = standard("2a28");
    public static final UUID UUID_BATTERY_SEVICE = standard("180f");
    public static final UUID UUID_BATTERY_LEVEL = standard("2a19");
    public static final UUID UUID_HANDLER_BATTERY_CHARGE_CYCLE = sled("5005");
    public static final UUID UUID_HANDLER_BATTERY_TEMPERATURE = sled("5006");

    static final byte CMD_FOTA = 0x01;
    static final byte CMD_GET_TRIGGER_MODE = 0x02;
    static final byte CMD_SET_TRIGGER_MODE = 0x03;
    static final byte CMD_GET_TRIGGER_SWITCH = 0x04;
    static final byte CMD_SET_TRIGGER_SWITCH = 0x05;
    static final byte CMD_BEEPER = 0x06;
    static final byte CMD_LED = 0x07;
    static final byte CMD_READ_FLASH = 0x08;
    static final byte CMD_WRITE_FLASH = 0x09;

    /**
     * The length byte counts only the command bytes, and the XOR covers only those bytes, not the
     * header or the length; {0x03, 0x01} gives 5A 02 03 01 02. The cast keeps only the low 8 bits
     * of the length, so a 256-byte payload records 0.
     */
    public static byte[] generateCMD(byte[] cmd) {
        byte[] frame = new byte[cmd.length + 3];
        frame[0] = 0x5A;
        frame[1] = (byte) cmd.length;
        byte xor = 0;
        for (int i = 0; i < cmd.length; i++) {
            frame[2 + i] = cmd[i];
            xor ^= cmd[i];
        }
        frame[frame.length - 1] = xor;
        return frame;
    }

    /**
     * Like every builder here, it returns the payload only; generateCMD adds the frame.
     */
    public static byte[] setBlutoothFota(byte mode) {
        return new byte[] { CMD_FOTA, mode };
    }

    public static byte[] getTriggerMode() {
        return new byte[] { CMD_GET_TRIGGER_MODE };
    }

    public static byte[] setTriggerMode(byte mode) {
        return new byte[] { CMD_SET_TRIGGER_MODE, mode };
    }

    public static byte[] getTriggerSwitchStatus() {
        return new byte[] { CMD_GET_TRIGGER_SWITCH };
    }

    public static byte[] setTriggerSwitchStatus(byte enable) {
        return new byte[] { CMD_SET_TRIGGER_SWITCH, enable };
    }

    /**
     * Arguments follow the code in the order frequency, time, count.
     */
    public static byte[] setBeeper(byte freq, byte time, byte count) {
        return new byte[] { CMD_BEEPER, freq, time, count };
    }

    public static byte[] setLEDBlink(byte count) {
        return new byte[] { CMD_LED, count };
    }

    public static byte[] sendReadFlash() {
        return new byte[] { CMD_READ_FLASH };
    }

    /**
     * Copies data after the command code, so {0xAA, 0xBB} becomes {0x09, 0xAA, 0xBB}.
     */
    public static byte[] writeFlash(byte[] data) {
        byte[] cmd = new byte[data.length + 1];
        cmd[0] = CMD_WRITE_FLASH;
        System.arraycopy(data, 0, cmd, 1, data.length);
        return cmd;
    }

    /** Logs the bytes as hex after prefix and returns the hex. */
    public static String ByteToString(Byte[] bytes, String prefix) {
        // Masking to 0..255 makes negative bytes print as two hex digits, so -1 gives FF; trim
        // removes the trailing space before the string is logged and returned.
        StringBuilder sb = new StringBuilder();
        for (Byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        String hex = sb.toString().trim();
        Log.d("honRfid", prefix + hex);
        return hex;
    }

    /** The bytes as ASCII text, up to the first zero byte. */
    public static String parseAscii(Byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (Byte b : bytes) {
            // Unboxes each byte and stops at the first zero, so {0x41, 0x42, 0, 0x43} gives "AB";
            // bytes above 0x7F become chars U+0080 to U+00FF.
            if (b == 0) {
                break;
            }
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }
}
