// Stand-in for the R2000 engineering-command helper of the Silion serial SDK, which can't be had
// here: builds the test-mode frames SilionSerialReader sends (type, length, payload, checksum).
package rfid.command;

import java.util.ArrayList;
import java.util.List;

public class R2000Command {
    public enum CommandType {
        ENGTEST(0x20), SetTestFre(0x21), carrier(0x22);

        final int code;

        CommandType(int code) {
            this.code = code;
        }
    }

    public enum CommandCode {
        SetTestAntPow(0x01);

        private final int code;

        CommandCode(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    public class AntennaPowerPacket {
        private final byte code;
        private final int antenna;
        private final int power;

        public AntennaPowerPacket(byte code, int antenna, int power) {
            this.code = code;
            this.antenna = antenna;
            this.power = power;
        }

        public byte[] toBytes() {
            return new byte[] { code, (byte) antenna, (byte) (power >> 8), (byte) power };
        }
    }

    public byte[] build(CommandType type, byte[] payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) type.code;
        frame[1] = (byte) payload.length;
        int sum = 0;
        for (int i = 0; i < payload.length; i++) {
            frame[2 + i] = payload[i];
            sum += payload[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    public static List<Byte> bytesToList(byte[] bytes) {
        List<Byte> list = new ArrayList<Byte>();
        for (byte b : bytes) {
            list.add(b);
        }
        return list;
    }

    public static byte[] intToBytes(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    public static byte[] listToBytes(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }
}
