/*
 * Builds the firmware version string for the software-version parameter by sending GetVersion
 * under a 1000 ms timeout, then restores the previous timeout.
 */
package pelbero.reader;

class VersionQuery extends RfidReader2.ConverterBase {
    final UhfReader reader;
    VersionQuery(UhfReader this_) {
        this_.super();
        reader = this_;
    }

    @Override
    public Object fromStored(Object value) {
        String version="";
        int timeout = reader.protocol.getTimeout();
        reader.protocol.setTimeout(1000);
        try {
            ReaderDriver.ParamReply reply = reader.protocol.new
                    ParamReply();
            reply.parse(reader.protocol.sendCommand(ReaderDriver
                    .Opcode.GetVersion));

            // A major of 1 gives the status value after a fixed prefix. Otherwise the first
            // getVersionMajor firmware bytes are joined with dots, so bytes 2, 1, 7 with a major
            // of 3 give "2.1.7".
            if (reply.getVersionMajor() == 1) {
                version = ". . ." + reply.getStatus();
            } else {
                version = "" + reply.getFirmware()[0];
                for (int i = 1; i < reply.getVersionMajor(); i++) {
                    version += "." + reply.getFirmware()[i];
                }
            }
        } catch (ReaderException e) {
            // the version stays empty when the query fails
        } finally {
            // Runs on success and on failure, so the shared protocol timeout does not stay at
            // 1000.
            reader.protocol.setTimeout(timeout);
        }
        return version;
    }
}
