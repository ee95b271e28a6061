/*
 * Converter for the connected-antennas parameter. On the two-antenna model it sends GetConnetedAnt
 * and collects 1-based antenna numbers from the bits of the reply's status byte. Any other model
 * reports antenna 1 only.
 */
package pelbero.reader;

import java.util.ArrayList;
import java.util.List;

class ConnectedAntennaQuery extends RfidReader2.ConverterBase {
    final UhfReader reader;
    /**
     * Takes the owning reader so the inner ConverterBase can be created with this_.super(), and so
     * fromStored can reach the reader's protocol and model.
     */
    ConnectedAntennaQuery(UhfReader this_) {
        this_.super();
        reader = this_;
    }

    @Override
    public Object fromStored(Object value) {
        if(reader.model == PortConfig.MT200_TWOANTS) {
            ReaderDriver.ParamReply reply = reader.protocol.new
                    ParamReply();
            reply.parse(reader.protocol.sendCommand(ReaderDriver
                    .Opcode.GetConnetedAnt));
            List<Integer> arrayList = new ArrayList<Integer>();

            byte status1 = reply.getStatus();

            for (int i = 0; i < 8; i++) {
                status1 >>= i;
                if ((status1 & 0x01) == 1) {
                    arrayList.add(i + 1);
                }
            }
            return ReaderDriver.toIntArray(arrayList);
        } else {
            return new int[] { 1 };
        }
    }
}
